/*
 * Click handler that hands an item's own view to the plugin item's addView. Items whose
 * getItemView returns null do nothing.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
	final ModItemAdapter list;
	final FunctionInfo item;

	ItemViewClickListener(ModItemAdapter adapter, FunctionInfo info) {
		list = adapter;
		item = info;
	}

	public void onClick(View paramView) {
		View localView = item.getItemView();
		if (localView != null)
			list.modView.iPluginItem.addView(localView);
	}

}
