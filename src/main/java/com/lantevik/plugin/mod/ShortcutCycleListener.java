package com.lantevik.plugin.mod;

import android.view.View;

class ShortcutCycleListener implements View.OnClickListener {
	final ShortcutAdapter adapter;
	final FunctionInfo item;

	ShortcutCycleListener(ShortcutAdapter adapter,
			FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View paramView) {
		// Same cycle as the mod list, 0 → 2 → 4 → 0, and the same lock check, which reports the
		// new group in both value slots.
		if (item.getGroup() == 0)
			item.setGroup(1);
		else if (item.getGroup() == 4)
			item.setGroup(0);
		item.setGroup(item.getGroup() * 2);
		adapter.view.iPluginItem.addItem(item);
		adapter.notifyDataSetChanged();
	}

}
