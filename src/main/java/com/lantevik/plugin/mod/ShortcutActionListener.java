package com.lantevik.plugin.mod;

import android.view.View;

class ShortcutActionListener implements View.OnClickListener {
	final ShortcutAdapter adapter;
	final FunctionInfo item;

	ShortcutActionListener(ShortcutAdapter adapter,
			FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View paramView) {
		// One-shot action through the same lock check as the page's use; changes no state.
		adapter.view.iPluginItem.addItem(item);
	}

}
