/*
 * Gives names to six drawable ids from com.lantevik.plugin.center.R: three position icons, an on
 * and an off state icon, and one row background.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * Drawable ids of the character rows.
 */
public final class Drawables {
    public static final int positionOne = R.drawable.mod_char_reward1;
    public static final int positionTwo = R.drawable.mod_char_reward2;
    public static final int positionThree = R.drawable.mod_char_reward3;
    public static final int stateOnIcon = R.drawable.mod_char_on;
    public static final int stateOffIcon = R.drawable.mod_char_off;
    public static final int activeRowBackground = R.drawable.mod_char_unlock_bg2;
}
