package com.lantevik.plugin.mod;

import android.view.View;

class BuyItemClickListener implements android.view.View.OnClickListener {
	BuyItemClickListener(ShortcutAdapter2 adapter2, FunctionInfo functioninfo) {
		super();
		adapter = adapter2;
		item = functioninfo;
	}

	@Override
	public void onClick(View view) {
		adapter.shortcutView.iPluginItem.addItem(item);
		// The state is reset whether or not addItem succeeded.
		item.setState(0);
		adapter.notifyDataSetChanged();
	}

	final ShortcutAdapter2 adapter;
	final FunctionInfo item;
}
