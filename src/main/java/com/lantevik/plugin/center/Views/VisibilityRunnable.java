/*
 * Runnable that sets a PluginManagerView's visibility from a flag fixed at construction.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;

public final class VisibilityRunnable implements Runnable {
    public final PluginManagerView managerView;
    public final boolean visible;

    public VisibilityRunnable(PluginManagerView pluginManagerView, boolean visible) {
        this.managerView = pluginManagerView;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // Hiding uses GONE, so the view also gives up its layout space rather than leaving a blank
        // area as INVISIBLE would.
        this.managerView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
