package com.lantevik.plugin.memsearch;

import android.content.Context;
import android.view.View;

public class MemsearchPlugin {

    /**
     * Both statics are overwritten by every construction. setKeypadEnabled fails on a null
     * observer if no instance has been built.
     */
    public static Context appContext;
    private static MemsearchObserver observer;
    private View pluginView;


    public MemsearchPlugin(Context targetContext, MemsearchObserver observer) {
        this.appContext = targetContext;
        this.observer = observer;
    }


    public static void setKeypadEnabled(boolean enabled) {
        observer.enableKeypad(enabled);
    }

    public View getPluginView() {
        // The view is created once on first request with the current appContext, then reused.
        if (pluginView == null) {
            pluginView = new MainPluginView(appContext);
        }

        return pluginView;
    }

    public void initNative(String mLibPath) {
        // NativeUtil receives mLibPath as its cache path.
        new StringBuilder().append("start so ...").append(mLibPath);
        NativeUtil.nativeSetCachePath(mLibPath);
    }
}
