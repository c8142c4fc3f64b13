package com.lantevik.plugin.memsearch;

import android.content.Context;
import android.view.View;

public class MemsearchPlugin {

    /**
     * appContext is overwritten by every construction; observer is the overlay of this instance,
     * which its view's keypad focus and hide go to.
     */
    public static Context appContext;
    private MemsearchObserver observer;
    private View pluginView;


    public MemsearchPlugin(Context targetContext, MemsearchObserver observer) {
        this.appContext = targetContext;
        this.observer = observer;
    }


    public View getPluginView() {
        // The view is created once on first request with the current appContext, then reused.
        if (pluginView == null) {
            pluginView = new MainPluginView(appContext, observer);
        }

        return pluginView;
    }

    /** Its overlay is gone: the view's saved list stops writing frozen values. */
    public void onDestroy() {
        if (pluginView != null) {
            ((MainPluginView) pluginView).onDestroy();
        }
    }

    public void initNative(String configPath) {
        // NativeUtil receives configPath as its cache path.
        NativeUtil.nativeSetCachePath(configPath);
    }
}
