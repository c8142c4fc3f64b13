/*
 * Gives constant names to R ids from com.lantevik.plugin.center.R for findViewById. A class in
 * this package that imports com.lantevik.plugin.memsearch.ViewIds, as ScriptPage does, gets that
 * class instead, because a single-type import shadows a same-package type. A field missing from
 * the imported class then fails to compile rather than falling back to this one.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * View ids of the mod pages and dialogs.
 */
public final class ViewIds {
    /**
     * Down to tv_unlock_u, each field has the same name as its R id, so a layout's id finds its
     * constant by name.
     */
    public static final int dialog_view_self = R.id.dialog_view_self;
    public static final int et_search = R.id.et_search;
    public static final int experience_title = R.id.experience_title;
    public static final int grid_itemlist = R.id.grid_itemlist;
    public static final int iv_scoreless_icon = R.id.iv_scoreless_icon;
    public static final int iv_unlock_ic = R.id.iv_unlock_ic;
    public static final int ll_search = R.id.ll_search;
    public static final int ll_unlock = R.id.ll_unlock;
    public static final int ll_unlock_retention_time = R.id.ll_unlock_retention_time;
    public static final int mod_char_hListView = R.id.mod_char_hListView;
    public static final int mod_container = R.id.mod_container;
    public static final int mod_hListView = R.id.mod_hListView;
    public static final int mod_main_shortcut = R.id.mod_main_shortcut;
    public static final int pb_unlock = R.id.pb_unlock;
    /**
     * The reward_ ids are split: reward_close to reward_title are here, while reward_confirm and
     * reward_score_group, which point at reward_send and reward_score, are among the renamed ids
     * below.
     */
    public static final int reward_close = R.id.reward_close;
    public static final int reward_myscore = R.id.reward_myscore;
    public static final int reward_tip = R.id.reward_tip;
    public static final int reward_title = R.id.reward_title;
    public static final int sb_item_count = R.id.sb_item_count;
    public static final int shortcuts_fl = R.id.shortcuts_fl;
    public static final int shortcuts_gv = R.id.shortcuts_gv;
    public static final int btn_search = R.id.btn_search;
    public static final int tv_dialog_confirm_sure = R.id.tv_dialog_confirm_sure;
    public static final int tv_dialog_confirm_title = R.id.tv_dialog_confirm_title;
    public static final int tv_item_count = R.id.tv_item_count;
    public static final int tv_main_left = R.id.tv_main_left;
    public static final int tv_main_right = R.id.tv_main_right;
    public static final int tv_menu_left = R.id.tv_menu_left;
    public static final int tv_menu_right = R.id.tv_menu_right;
    public static final int tv_scoreless_desc = R.id.tv_scoreless_desc;
    public static final int tv_scoreless_name = R.id.tv_scoreless_name;
    public static final int tv_scoreless_price = R.id.tv_scoreless_price;
    public static final int tv_scoreless_title = R.id.tv_scoreless_title;
    /**
     * The tv_unlock_ ids are joined by unlock_close and unlock_get_score below, which point at
     * iv_unlock_close and tv_dialog_receive.
     */
    public static final int tv_unlock_add = R.id.tv_unlock_add;
    public static final int tv_unlock_coin = R.id.tv_unlock_coin;
    public static final int tv_unlock_desc = R.id.tv_unlock_desc;
    public static final int tv_unlock_name = R.id.tv_unlock_name;
    public static final int tv_unlock_sub = R.id.tv_unlock_sub;
    public static final int tv_unlock_time = R.id.tv_unlock_time;
    public static final int tv_unlock_u = R.id.tv_unlock_u;
    /**
     * From here on the names differ from the R ids: btn_add is btn_additem, dialog_confirm_close
     * is tv_dialog_confirm_cancel and tv_recharge is tv_main_join. Look these up by the R id.
     */
    public static final int btn_add = R.id.btn_additem;
    public static final int btn_search_reset = R.id.btn_search_clear;
    public static final int dialog_confirm_close = R.id.tv_dialog_confirm_cancel;
    /**
     * experience_content and experience_draw name R ids that begin experinence_, so a search for
     * experience_ in the layouts misses them.
     */
    public static final int experience_content = R.id.experinence_content_tv;
    public static final int experience_ok = R.id.experience_close_iv;
    public static final int experience_draw = R.id.experinence_confirm_tv;
    public static final int lv_menus = R.id.pack_menus;
    public static final int mod_shortcut_grid = R.id.grid_shortcut_items;
    public static final int reward_confirm = R.id.reward_send;
    public static final int reward_score_group = R.id.reward_score;
    public static final int scoreless_close = R.id.iv_scoreless_close;
    public static final int scoreless_confirm = R.id.tv_scoreless_purchase;
    public static final int tv_tips = R.id.tips;
    public static final int unlock_close = R.id.iv_unlock_close;
    public static final int unlock_get_score = R.id.tv_dialog_receive;
    public static final int tv_recharge = R.id.tv_main_join;
    public static final int tv_receive_score = R.id.tv_main_free;
}
