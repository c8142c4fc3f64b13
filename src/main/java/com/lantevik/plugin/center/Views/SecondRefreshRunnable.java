/*
 * Runnable that redraws item detail on the PluginViewImpl reached through a SecondRefreshCallback.
 */
package com.lantevik.plugin.center.Views;

public final class SecondRefreshRunnable implements Runnable {
    public final PluginViewImpl.SecondRefreshCallback callback;

    public SecondRefreshRunnable(PluginViewImpl.SecondRefreshCallback r1) {
        this.callback = r1;
    }

    @Override
    public final void run() {
        PluginViewImpl pluginViewImpl = this.callback.outer;
        // Uses whatever item is current at run time.
        pluginViewImpl.refreshItemDetail(pluginViewImpl.currentShowItem);
    }
}
