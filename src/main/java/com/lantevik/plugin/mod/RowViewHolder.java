package com.lantevik.plugin.mod;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
    TextView countText;

    TextView titleText;
    TextView priceText;
    TextView statusText;

    ImageView iconImage;

    final ShortcutAdapter2 owner;
    CheckBox checkBoxEnable;
    CheckBox checkBoxAuto;

    RowViewHolder(ShortcutAdapter2 adapter) {
        owner = adapter;
    }
}
