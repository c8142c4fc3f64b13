package com.lantevik.plugin.mod;

import android.view.View;

class ViewActionClickListener implements android.view.View.OnClickListener {
	ViewActionClickListener(ShortcutAdapter2 adapter2, FunctionInfo functioninfo) {
		super();
		adapter = adapter2;
		item = functioninfo;
	}

	@Override
	public void onClick(View view) {
		// Rows without an item view do nothing.
		View itemView = item.getItemView();
		if (itemView != null) {
			adapter.shortcutView.iPluginItem.addView(itemView);
		}
	}

	final ShortcutAdapter2 adapter;
	final FunctionInfo item;
}
