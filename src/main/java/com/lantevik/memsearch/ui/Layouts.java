/*
 * Names nine layout ids from com.lantevik.plugin.center.R, with portrait and landscape forms of
 * the main panel under mod_main_vertical and mod_main_horizontal.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * Layout ids of the mod panel, its pages and its rows.
 */
public final class Layouts {
    public static final int mod_main_vertical = R.layout.mod_main_portrait;
    public static final int mod_main_horizontal = R.layout.mod_main_landscape;
    public static final int mod_view_char = R.layout.mod_view_char;
    public static final int mod_view_pack = R.layout.mod_view_pack;
    /**
     * mod_shortcut_view (mod_main_shortcut) and shortcut_view (mod_view_shortcuts) are different
     * layouts, as are item_shortcut here and ResLayout.shortcut_item.
     */
    public static final int mod_shortcut_view = R.layout.mod_main_shortcut;
    public static final int item_shortcut = R.layout.mod_main_shortcut_item;
    public static final int shortcut_view = R.layout.mod_view_shortcuts;
    public static final int modItem = R.layout.mod_view_char_item;
    public static final int view_dialog_confirm = R.layout.mod_dialog_confirm;
}
