/*
 * Click handler that makes its element the pack's currentSelected and rebinds the option list so
 * only that row is checked.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
	final ModOptionAdapter adapter;
	final Object item;

	OptionClickListener(ModOptionAdapter adapter, Object item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View paramView) {
		adapter.pack.currentSelected = item;
		adapter.notifyDataSetChanged();
	}

}
