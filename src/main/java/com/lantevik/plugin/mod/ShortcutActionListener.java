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
		// One-shot action: reports the item with both values 0 and changes no state.
		adapter.view.iPluginItem.reportEvent(item.getCommodityId(),
				item.getType(), 0, 0);
	}

}
