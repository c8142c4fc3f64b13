/*
 * Click listener that moves a PluginManagerView into its ShowManager state.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;

public final class ManagerClickListener implements View.OnClickListener {
    public final PluginManagerView managerView;

    public ManagerClickListener(PluginManagerView pluginManagerView) {
        this.managerView = pluginManagerView;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, so any view using this listener triggers the same switch.
        this.managerView.switchState(ShowState.ShowManager);
    }
}
