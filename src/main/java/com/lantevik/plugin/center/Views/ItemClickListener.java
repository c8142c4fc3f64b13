/*
 * Click listener that passes the PluginFunction stored as the clicked view's tag to
 * PluginViewBase.doClick.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;

import com.lantevik.plugin.center.PluginFunction;

public final class ItemClickListener implements View.OnClickListener {
    public final PluginViewBase pluginView;

    public ItemClickListener(PluginViewBase pluginViewBase) {
        this.pluginView = pluginViewBase;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a PluginFunction or null; any other type throws ClassCastException.
        this.pluginView.doClick((PluginFunction) view.getTag());
    }
}
