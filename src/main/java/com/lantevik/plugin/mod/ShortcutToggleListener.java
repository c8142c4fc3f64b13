package com.lantevik.plugin.mod;

import android.view.View;

class ShortcutToggleListener implements View.OnClickListener {
	final ShortcutAdapter adapter;
	final FunctionInfo item;

	ShortcutToggleListener(ShortcutAdapter adapter,
			FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View paramView) {
		// Group flips between 1 and 0 (other values become 1). The item goes through the same lock
		// check as the page's toggle, which reports the new group in both value slots.
		if (item.getGroup() == 1)
			item.setGroup(0);
		else
			item.setGroup(1);
		adapter.view.iPluginItem.addItem(item);
		adapter.notifyDataSetChanged();
	}

}
