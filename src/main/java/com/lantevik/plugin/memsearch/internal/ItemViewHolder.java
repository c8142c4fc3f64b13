package com.lantevik.plugin.memsearch.internal;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The child views of a hit row or a saved row, kept in the row's tag.
 */
public class ItemViewHolder {
    public TextView titleText;
    public TextView valueText;
    public ImageView removeButton;
    public ImageView editButton;
    public ImageView freezeButton;
}
