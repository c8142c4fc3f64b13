/*
 * Context wrapper that serves assets, resources, theme, class loader and layout inflater from an
 * APK file instead of its base context. Assets are built lazily by reflectively calling
 * AssetManager.addAssetPath with the APK path. Resources wrap those assets with the base context's
 * display metrics and configuration, and the theme is built from them. The inflater is cloned once
 * and pointed at this wrapper, so layouts inflated through it resolve against these resources. The
 * constructor passes a null base context and sets no fields; getResources and getSystemService
 * need a base context attached, and getAssets needs apkFile.
 */
package com.lantevik.plugin.utils.rom.load;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class CustomContext extends ContextWrapper {

    /**
     * Cached assets are reused; if the reflective setup throws, the field goes back to null, the
     * base context's assets are returned, and setup is tried again on the next call.
     */
    public final AssetManager getAssets() {
        if (assets == null) {
            try {
                assets = AssetManager.class.newInstance();
                // AssetManager#addAssetPath
                Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                addAssetPath.setAccessible(true);
                addAssetPath.invoke(assets, apkFile.getAbsolutePath());

            } catch (Exception e) {
                e.printStackTrace();

                assets = null;
            }
        }
        return assets != null ? assets : super.getAssets();
    }


    @Override
    public final ClassLoader getClassLoader() {
        // Returns the field as it is, even null, with no fallback to the base context.
        return classLoader;
    }


    @Override
    public final String getPackageResourcePath() {
        // The APK path is reported only once a class loader is set.
        return classLoader != null ? apkFile.getAbsolutePath() : super.getPackageResourcePath();
    }

    public final Resources getResources() {
        // Built once from getAssets, so it uses the base assets if the reflective setup failed.
        if (resources == null) {
            resources = new Resources(getAssets(), getBaseContext().getResources().getDisplayMetrics(),
                    getBaseContext().getResources().getConfiguration());
        }
        return resources != null ? resources : super.getResources();
    }


    @Override
    public final Object getSystemService(String name) {
        // The base service is fetched for every name; only the layout inflater is replaced.
        Object service = super.getSystemService(name);
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Cloned once and cached; the reflective write to mContext points the clone at
                // this wrapper, and if that write fails the clone is still used.
                inflater = ((LayoutInflater) service).cloneInContext(this);
                // mContext field
                try {
                    Field mContext = LayoutInflater.class.getDeclaredField("mContext");
                    mContext.setAccessible(true);
                    mContext.set(inflater, this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            service = inflater;
        }
        return service;
    }

    @Override
    public final Resources.Theme getTheme() {
        if (theme == null) {
            theme = getResources().newTheme();
            // Theme_Black is applied over these resources on first use; later calls return the
            // cached theme.
            theme.applyStyle(android.R.style.Theme_Black, true);
        }
        return theme != null ? theme : super.getTheme();
    }

    @SuppressWarnings("WeakerAccess")
    protected CustomContext() {
        super(null);
    }

    private ClassLoader classLoader;
    private File apkFile;
    private AssetManager assets;
    private Resources resources;
    private Resources.Theme theme;
    private LayoutInflater inflater;
}
