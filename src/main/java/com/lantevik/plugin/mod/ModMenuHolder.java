/*
 * Plain field bag: twenty row widget references, covering layouts, checkboxes, images, texts and a
 * progress bar, plus the ModItemAdapter passed to its constructor.
 */
package com.lantevik.plugin.mod;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ModMenuHolder {
	LinearLayout footerLayout;
	LinearLayout rowLayout;
	CheckBox shortcutCheck;
	CheckBox toggleCheck;
	ImageView itemImage;
	ImageView stateIcon;
	ImageView positionIcon;
	ImageView giftIcon;
	TextView hongbaoView;
	TextView labelView;
	TextView statusView;
	TextView descView;
	TextView extraView;
	TextView tipView;
	TextView nameView;
	TextView timeView;
	ProgressBar progressBar;
	TextView countdownView;
	TextView originalPriceView;
	TextView priceView;
	final ModItemAdapter list;

	ModMenuHolder(ModItemAdapter adapter) {
		this.list = adapter;
	}
}
