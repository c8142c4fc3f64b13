/*
 * Names four list row layout ids. shortcut_item is mod_view_shortcuts_item, a different layout
 * from Layouts.item_shortcut (mod_main_shortcut_item).
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * Layout ids of the mod list rows.
 */
public final class ResLayout {
    public static final int shortcut_item = R.layout.mod_view_shortcuts_item;
    public static final int main_menu_item = R.layout.mod_main_menu_item;
    public static final int pack_menu_item = R.layout.mod_view_pack_menu_item;
    public static final int pack_option_item = R.layout.mod_view_pack_item;
}
