package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * View ids of the mod list rows and the reward choices.
 */
public final class ResId {
    public static final int reward_option_first = R.id.reward_1;
    public static final int reward_option_second = R.id.reward_2;
    public static final int reward_option_third = R.id.reward_3;
    public static final int shortcut_text = R.id.item_sc_name;
    public static final int shortcut_checkbox = R.id.item_sc_cb;
    public static final int checkbox = R.id.cb_item;
    public static final int menu_checkbox = R.id.i_cb;
}
