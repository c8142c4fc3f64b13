package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * Drawable ids of the price icons and of the image shown while one loads.
 */
public final class DrawableIds {
    public static final int ic_score = R.drawable.mod_ic_coin;
    public static final int ic_diamond = R.drawable.mod_ic_gem;
    public static final int defaultImage = R.drawable.mod_image_default;
}
