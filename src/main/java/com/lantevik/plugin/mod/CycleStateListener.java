/*
 * Click handler that cycles an item's group, passes the item to the mod view's plugin item and
 * redraws the list.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class CycleStateListener implements View.OnClickListener {
	final ModItemAdapter list;
	final FunctionInfo item;

	CycleStateListener(ModItemAdapter adapter, FunctionInfo info) {
		this.list = adapter;
		this.item = info;
	}

	public void onClick(View paramView) {
		if (item.getGroup() == 0)
			item.setGroup(1);
		else if (item.getGroup() == 4)
			item.setGroup(0);
		// Runs after either branch, giving the cycle 0 → 2 → 4 → 0: 0 became 1 and doubles, 2
		// doubles to 4, and 4 became 0 and stays 0.
		item.setGroup(item.getGroup() * 2);
		list.modView.iPluginItem.addItem(item);
		list.notifyDataSetChanged();
	}

}
