package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * String ids of the mod row labels.
 */
public final class ResString {
    public static final int multiplier_off = R.string.mod_char_close;
    public static final int use_toast_prefix = R.string.toast_active;
}
