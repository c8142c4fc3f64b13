/*
 * Gives constant names to view ids from com.lantevik.plugin.center.R for findViewById on inflated
 * rows. Each field is bound by the R id on its right, and its name need not echo that id: nameText
 * is mod_view_char_item_add and timeText is mod_view_char_item_unlock_confirm. Match a field to a
 * layout by its R id.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * View ids of the character rows (mod_view_char_item) and the shortcut grid rows (mod_main_shortcut_item).
 */
public final class Ids {
    public static final int footerLayout = R.id.mod_view_char_click_ll;
    public static final int toggleCheck = R.id.mod_view_char_item_cb;
    public static final int hongbaoText = R.id.mod_view_char_item_desc;
    public static final int descText = R.id.mod_view_char_item_desc_text;
    public static final int progressBar = R.id.mod_view_char_item_loading;
    public static final int tipText = R.id.mod_view_char_item_name;
    public static final int itemImage = R.id.mod_view_char_item_name_iv;
    public static final int positionIcon = R.id.mod_view_char_item_reward;
    /**
     * shortcutCheck (mod_view_char_item_shortcut) and shortcut_check
     * (mod_view_shortcut_item_shortcut) are two different ids, as are toggleCheck and
     * shortcut_switch. Swapping them makes findViewById look for an id the row may not hold, and
     * it then returns null.
     */
    public static final int shortcutCheck = R.id.mod_view_char_item_shortcut;
    public static final int extraText = R.id.mod_view_char_item_tv;
    public static final int countdownText = R.id.mod_view_char_item_tv2;
    public static final int rowLayout = R.id.mod_view_char_item_unlock;
    public static final int timeText = R.id.mod_view_char_item_unlock_confirm;
    public static final int labelText = R.id.mod_view_char_item_unlock_info;
    public static final int giftIcon = R.id.mod_view_char_item_unlock_iv;
    public static final int statusText = R.id.mod_view_char_item_unlock_value;
    public static final int nameText = R.id.mod_view_char_item_add;
    public static final int originalPriceText = R.id.mod_view_char_item_sub;
    public static final int priceText = R.id.mod_view_char_item_price;
    public static final int stateIcon = R.id.mod_view_char_item_state;
    public static final int shortcut_title = R.id.mod_view_shortcut_item_name;
    public static final int shortcut_remove = R.id.mod_view_shortcut_item_close;
    public static final int shortcut_check = R.id.mod_view_shortcut_item_shortcut;
    public static final int shortcut_switch = R.id.mod_view_shortcut_item_cb;
    public static final int shortcut_use = R.id.mod_view_shortcut_item_tv;
    public static final int shortcut_level = R.id.mod_view_shortcut_item_tv2;
    public static final int shortcut_unlock = R.id.mod_view_shortcut_item_unlock;
}
