/*
 * Click handler that flips an item's group between 1 and 0, with any other value becoming 1. It
 * then hands the item to the plugin item's addItem and redraws the list.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ToggleStateListener implements View.OnClickListener {
	final ModItemAdapter list;
	final FunctionInfo item;

	ToggleStateListener(ModItemAdapter adapter, FunctionInfo info) {
		this.list = adapter;
		this.item = info;
	}

	public void onClick(View paramView) {
		if (item.getGroup() == 1)
			item.setGroup(0);
		else
			item.setGroup(1);
		list.modView.iPluginItem.addItem(item);
		list.notifyDataSetChanged();
	}

}
