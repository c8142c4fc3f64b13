/*
 * View-holder caching a pack menu row's checkbox, plus the adapter passed in.
 */
package com.lantevik.plugin.mod;

import android.widget.CheckBox;

class InfoHolder {
	CheckBox checkBox;
	final ModInfoAdapter adapter;

	InfoHolder(ModInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
