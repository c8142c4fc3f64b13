/*
 * Long-click listener that schedules removal of the long-pressed view's shortcut from a
 * PluginViewBase.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;

public final class PluginLongClickListener implements View.OnLongClickListener {
    public final PluginViewBase pluginView;

    public PluginLongClickListener(PluginViewBase pluginViewBase) {
        this.pluginView = pluginViewBase;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Posting runs removeShortcut later from the view's message queue instead of inside this
        // callback.
        this.pluginView.post(new RemoveShortcutRunnable(this.pluginView, view));
        // Returning false reports the long press as not consumed.
        return false;
    }
}
