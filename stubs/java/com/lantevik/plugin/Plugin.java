/* Stand-in for the host app's plug-in API (the game assistant that loads this plug-in can't be had here):
 * the base class of a loaded plug-in. The host (PluginManager.load) hands it its context, the game's
 * Application, its PackageInfo, name, label and config folder, and calls the On* methods below. */
package com.lantevik.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class Plugin {
    private Context context;
    private Application targetApplication;
    private PackageInfo pluginInfo;
    private CharSequence pluginLabel;
    private File configPath;
    private PluginManager pluginManager;
    private final List<ActivityCallback> activityCallbacks = new ArrayList<>();

    void attach(PluginManager manager, Context context, Application target, PackageInfo info, CharSequence label, File configPath) {
        this.pluginManager = manager;
        this.context = context;
        this.targetApplication = target;
        this.pluginInfo = info;
        this.pluginLabel = label;
        this.configPath = configPath;
    }

    public Context getContext() {
        return context;
    }

    public Application getTargetApplication() {
        return targetApplication;
    }

    public PackageInfo getPluginInfo() {
        return pluginInfo;
    }

    public String getPluginName() {
        return pluginInfo.packageName;
    }

    public CharSequence getPluginLabel() {
        return pluginLabel;
    }

    public File getConfigPath() {
        return configPath;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<Plugin> getLoadedPlugins() {
        return pluginManager.getLoadedPlugins();
    }

    public void registerActivityCallback(ActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    void dispatch(Activity activity, int event, Bundle state) {
        for (ActivityCallback callback : new ArrayList<>(activityCallbacks)) {
            switch (event) {
                case PluginManager.CREATE: callback.OnActivityCreate(activity, state); break;
                case PluginManager.RESUME: callback.OnActivityResume(activity); break;
                case PluginManager.PAUSE: callback.OnActivityPause(activity); break;
                default: callback.OnActivityDestroy(activity);
            }
        }
    }

    public boolean OnPluginCreate() {
        return false;
    }

    public void OnPlguinDestroy() {
    }

    public View OnPluginUIShow() {
        return null;
    }

    public void OnPluginUIHide() {
    }

    public boolean pluginAutoHide() {
        return false;
    }

    public boolean pluginHasUI() {
        return false;
    }

    /** A call that the plug-in does not answer goes on to the host. */
    public Bundle pluginCall(Plugin caller, String packageName, int action, Bundle args) {
        return pluginManager.call(caller, packageName, action, args);
    }
}
