/*
 * Puts the item back to state 0, the start of ItemTouchListener's tap sequence, and refreshes the
 * rows.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ItemResetListener implements View.OnClickListener {
	final ModItemAdapter adapter;
	final FunctionInfo item;

	ItemResetListener(ModItemAdapter adapter, FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		this.item.setState(0);
		this.adapter.notifyDataSetChanged();
	}
}
