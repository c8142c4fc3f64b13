/*
 * View-holder caching an option row's checkbox, plus the adapter passed in.
 */
package com.lantevik.plugin.mod;

import android.widget.CheckBox;

class OptionHolder {
	CheckBox checkBox;
	final ModOptionAdapter adapter;

	OptionHolder(ModOptionAdapter adapter) {
		this.adapter = adapter;
	}
}
