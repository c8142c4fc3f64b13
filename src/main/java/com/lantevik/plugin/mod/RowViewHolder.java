/*
 * Holds one row's widgets and its owning ModShortcutAdapter; only the owner is set at
 * construction, and every other field starts null.
 */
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

    final ModShortcutAdapter owner;
    CheckBox checkBoxEnable;
    CheckBox checkBoxAuto;

    RowViewHolder(ModShortcutAdapter adapter) {
        owner = adapter;
    }
}
