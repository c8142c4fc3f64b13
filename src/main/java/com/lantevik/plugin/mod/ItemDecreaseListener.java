/*
 * Lowers the item's chosen count by one on each click, never below 1, then refreshes the adapter
 * so the row shows the new count.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ItemDecreaseListener implements View.OnClickListener {
	final ModItemAdapter adapter;
	final FunctionInfo item;

	ItemDecreaseListener(ModItemAdapter adapter, FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		this.item.count -= 1;
		this.item.count = this.item.count >= 1 ? this.item.count : 1;
		this.adapter.notifyDataSetChanged();
	}
}
