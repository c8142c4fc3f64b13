package com.lantevik.plugin.center.Views;

/**
 * Posted to set the manager view's visibility later.
 */
public final class VisibilityRunnable implements Runnable {
    public final PluginManagerView managerView;
    public final boolean visible;

    public VisibilityRunnable(PluginManagerView pluginManagerView, boolean z) {
        this.managerView = pluginManagerView;
        this.visible = z;
    }

    @Override
    public final void run() {
        // 0 is VISIBLE and 8 is GONE.
        this.managerView.setVisibility(this.visible ? 0 : 8);
    }
}
