/*
 * Raises the item's chosen count by one on each click, with no upper limit, then refreshes the
 * adapter's rows.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ItemIncreaseListener implements View.OnClickListener {
	final ModItemAdapter adapter;
	final FunctionInfo item;

	ItemIncreaseListener(ModItemAdapter adapter, FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		this.item.count += 1;
		this.adapter.notifyDataSetChanged();
	}
}
