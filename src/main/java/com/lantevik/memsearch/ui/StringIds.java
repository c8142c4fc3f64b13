/*
 * Names nine string ids from com.lantevik.plugin.center.R for the experience and unlock dialogs,
 * each experience text and title in a default and a minutes form.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * String ids of the mod dialogs; experience_text_minutes takes two ints, unlock_time_format one.
 */
public final class StringIds {
    public static final int experience_text_default = R.string.experinence_content1;
    /**
     * Pass both ints, as in getString(experience_text_minutes, a, b); leaving one out makes the
     * formatting throw.
     */
    public static final int experience_text_minutes = R.string.experinence_content2;
    public static final int experience_title_default = R.string.experinence_single;
    public static final int experience_title_minutes = R.string.experinence_duration;
    public static final int reward_my_score_label = R.string.reward_curscore;
    public static final int unlock_time_format = R.string.unlock_time;
    public static final int unlock_time_zero = R.string.mod_active_once;
    public static final int unlock_unit = R.string.mod_active_second;
    public static final int unlock_unit_no_time = R.string.mod_unlock_now;
}
