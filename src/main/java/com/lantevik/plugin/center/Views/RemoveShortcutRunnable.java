/*
 * Runnable, posted by PluginLongClickListener, that removes the shortcut of the PluginFunction
 * tagged on a view from a PluginViewBase.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;

import com.lantevik.plugin.center.PluginFunction;

public final class RemoveShortcutRunnable implements Runnable {
    public final PluginViewBase pluginView;
    public final View view;

    public RemoveShortcutRunnable(PluginViewBase pluginViewBase, View view) {
        this.pluginView = pluginViewBase;
        this.view = view;
    }

    @Override
    public final void run() {
        // The tag is read when run executes, not when the runnable is built.
        this.pluginView.removeShortcut((PluginFunction) this.view.getTag());
    }
}
