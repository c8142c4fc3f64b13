package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * Colour resource ids. aapt always gives attr the first type id, so the colours can no longer keep
 * the 0x7f01.... literals (green, transparent) that they had here; they are named instead.
 */
public final class ResourceIds {
    public static final int primaryResId = R.color.green;
    public static final int secondaryResId = R.color.transparent;
}
