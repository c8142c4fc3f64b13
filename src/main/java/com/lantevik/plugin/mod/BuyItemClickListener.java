/*
 * Click handler for a locked row's price label: passes the row's item to addItem, sets its state
 * to 0 and redraws the shortcut grid.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class BuyItemClickListener implements android.view.View.OnClickListener {
	BuyItemClickListener(ModShortcutAdapter adapter, FunctionInfo info) {
		super();
		this.adapter = adapter;
		item = info;
	}

	@Override
	public void onClick(View view) {
		adapter.shortcutView.iPluginItem.addItem(item);
		item.setState(0);
		adapter.notifyDataSetChanged();
	}

	final ModShortcutAdapter adapter;
	final FunctionInfo item;
}
