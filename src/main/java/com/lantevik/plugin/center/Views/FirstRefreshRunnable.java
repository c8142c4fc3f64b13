/*
 * Runnable that redraws item detail on the PluginViewImpl reached through a FirstRefreshCallback.
 */
package com.lantevik.plugin.center.Views;

public final class FirstRefreshRunnable implements Runnable {
    public final PluginViewImpl.FirstRefreshCallback callback;

    public FirstRefreshRunnable(PluginViewImpl.FirstRefreshCallback r1) {
        this.callback = r1;
    }

    @Override
    public final void run() {
        PluginViewImpl pluginViewImpl = this.callback.outer;
        // Reads currentShowItem when run, not when built.
        pluginViewImpl.refreshItemDetail(pluginViewImpl.currentShowItem);
    }
}
