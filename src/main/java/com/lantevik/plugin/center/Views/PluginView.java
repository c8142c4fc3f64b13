/*
 * PluginViewImpl subclass that adds nothing; its constructor just passes the context up.
 */
package com.lantevik.plugin.center.Views;

import android.content.Context;

public class PluginView extends PluginViewImpl {

    public PluginView(Context context) {
        super(context);

    }
}
