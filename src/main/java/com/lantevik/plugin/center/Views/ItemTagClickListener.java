/*
 * Click listener that forwards the PluginFunction tagged on the clicked view to the owning
 * PluginViewBase's doClick.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;

import com.lantevik.plugin.center.PluginFunction;

public final class ItemTagClickListener implements View.OnClickListener {
    public final PluginViewBase pluginView;

    public ItemTagClickListener(PluginViewBase pluginViewBase) {
        this.pluginView = pluginViewBase;
    }

    @Override
    public final void onClick(View view) {
        // A null tag is passed through; a tag of another type throws ClassCastException.
        this.pluginView.doClick((PluginFunction) view.getTag());
    }
}
