/*
 * View-holder caching a shortcut row's text view and checkbox, plus the adapter passed in.
 */
package com.lantevik.plugin.mod;

import android.widget.CheckBox;
import android.widget.TextView;

class ShortcutHolder {
	TextView textView;
	CheckBox checkBox;
	final ShortcutAdapter adapter;

	ShortcutHolder(ShortcutAdapter adapter) {
		this.adapter = adapter;
	}

}
