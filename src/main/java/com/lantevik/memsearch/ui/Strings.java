/*
 * Names string ids from com.lantevik.plugin.center.R for the mod pages. Several names point at one
 * resource, so editing that string changes each of them: activated and toast_activated, toggleOn
 * and switch_on, toggleOff and switch_off, the two score and two diamond formats, viewLabel and
 * open_view, and zeroCountLabel and level_off. ResString also shares mod_char_close and
 * toast_active.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * String ids of the mod pages; the price formats take one int.
 */
public final class Strings {
    public static final int operation_failed = R.string.function_error;
    public static final int activated = R.string.toast_active;
    public static final int toast_activated = R.string.toast_active;
    public static final int activePrefix = R.string.mod_turn_on_prefix;
    public static final int toggleOn = R.string.mod_turn_on;
    public static final int toggleOff = R.string.mod_turn_off;
    public static final int switch_on = R.string.mod_turn_on;
    public static final int switch_off = R.string.mod_turn_off;
    public static final int scorePriceFormat = R.string.mod_score;
    public static final int price_score = R.string.mod_score;
    public static final int diamondPriceFormat = R.string.mod_diamond;
    public static final int price_diamond = R.string.mod_diamond;
    /**
     * The timed and permanent unlock formats are separate from unlock_timed and unlock_permanent,
     * which point at other resources.
     */
    public static final int timedPriceFormat = R.string.mod_unlock_info1;
    public static final int permanentPriceFormat = R.string.mod_unlock_info2;
    public static final int unlock_timed = R.string.trial;
    public static final int unlock_permanent = R.string.mod_unlock;
    public static final int timeUnit = R.string.second;
    public static final int toast_no_selection = R.string.mod_not_selected;
    public static final int zeroCountLabel = R.string.mod_char_close;
    public static final int level_off = R.string.mod_char_close;
    public static final int useLabel = R.string.mod_char_tv;
    public static final int viewLabel = R.string.view_pack_tv;
    public static final int open_view = R.string.view_pack_tv;
}
