/*
 * Click handler that flips an item's state between 1 and 0, with any other value becoming 1, and
 * only redraws. Unlike the group toggles, it does not call addItem.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ToggleSelectListener implements View.OnClickListener {
	final ModItemAdapter list;
	final FunctionInfo item;

	ToggleSelectListener(ModItemAdapter adapter, FunctionInfo info) {
		list = adapter;
		item = info;
	}

	public void onClick(View paramView) {
		if (item.getState() == 1)
			item.setState(0);
		else
			item.setState(1);
		list.notifyDataSetChanged();
	}

}
