/* Stand-in for a controller plug-in that the host may load beside this one (a plug-in named
 * com.lantevik.plugin.<x>.controller; none can be had here): its OnPluginUIShow view is what the
 * settings panel's second tab shows. */
package com.lantevik.plugin.game.controller;

import android.view.View;
import android.widget.TextView;

import com.lantevik.plugin.Plugin;

public class ControllerPlugin extends Plugin {
    @Override
    public View OnPluginUIShow() {
        TextView view = new TextView(getContext());
        view.setText("Controller settings");
        return view;
    }
}
