/*
 * Click handler that unchecks the shortcut box and makes the item the main view's current menu
 * item. It then opens the container for that item's view type and rebinds the menu so the new row
 * shows checked.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final ModMenuAdapter adapter;
	final FunctionInfo item;

	MenuItemClickListener(ModMenuAdapter adapter, FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View paramView) {
		adapter.view.mod_main_shortcut.setChecked(false);
		adapter.view.currentMenuCommodityInfo = item;
		
		adapter.view.addViewContainer(adapter.view
				.getCurrentViewType(adapter.view.currentMenuCommodityInfo));
		adapter.notifyDataSetChanged();
	}

}
