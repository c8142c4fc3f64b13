/*
 * View-holder caching a main menu row's checkbox, plus the adapter passed in.
 */
package com.lantevik.plugin.mod;

import android.widget.CheckBox;

class MenuHolder {
	CheckBox checkBox;
	final ModMenuAdapter adapter;

	MenuHolder(ModMenuAdapter adapter) {
		this.adapter = adapter;
	}

}
