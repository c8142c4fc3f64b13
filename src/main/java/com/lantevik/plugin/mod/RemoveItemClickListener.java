package com.lantevik.plugin.mod;

import android.view.View;

class RemoveItemClickListener implements android.view.View.OnClickListener {
	RemoveItemClickListener(ModShortcutAdapter adapter, FunctionInfo info) {
		super();
		this.adapter = adapter;
		item = info;
	}

	@Override
	public void onClick(View view) {
		// The flag is cleared before updateShortcut so the main view sees the item as removed.
		item.setAddShortCutView(false);
		adapter.shortcutView.iPluginItem.updateShortcut(item);
		adapter.notifyDataSetChanged();
	}

	final ModShortcutAdapter adapter;
	final FunctionInfo item;
}
