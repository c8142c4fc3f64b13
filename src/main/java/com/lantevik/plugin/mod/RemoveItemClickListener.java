package com.lantevik.plugin.mod;

import android.view.View;

class RemoveItemClickListener implements android.view.View.OnClickListener {
	RemoveItemClickListener(ShortcutAdapter2 adapter2, FunctionInfo functioninfo) {
		super();
		adapter = adapter2;
		item = functioninfo;
	}

	@Override
	public void onClick(View view) {
		// The flag is cleared before removeItem so the main view sees the item as removed.
		item.setAddShortCutView(false);
		adapter.shortcutView.iPluginItem.removeItem(item);
		adapter.notifyDataSetChanged();
	}

	final ShortcutAdapter2 adapter;
	final FunctionInfo item;
}
