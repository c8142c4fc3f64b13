/*
 * Holds a menu row's icon and highlight views, so recycled rows skip findViewById.
 */
package com.lantevik.plugin.center.Views;

import android.widget.ImageView;

class ViewHolder {
    ImageView main_menu_item_iv;
    ImageView main_menu_item_bg;
    final ModuleAdapter adapter;

    ViewHolder(ModuleAdapter adapter) {
        this.adapter = adapter;
    }
}
