/*
 * Click handler for a level-type row that steps the item's group through 0, 2 and 4, reports the
 * new level and redraws.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class CycleLevelClickListener implements android.view.View.OnClickListener {
	CycleLevelClickListener(ModShortcutAdapter adapter, FunctionInfo info) {
		super();
		this.adapter = adapter;
		item = info;
	}

	@Override
	public void onClick(View view) {
		// Trace: 0 becomes 1 and doubles to 2; 2 doubles to 4; 4 becomes 0 and doubling keeps it
		// 0.
		if (item.getGroup() == 0) {
			item.setGroup(1);
		} else if (item.getGroup() == 4) {
			item.setGroup(0);
		}
		item.setGroup(2 * item.getGroup());
		adapter.shortcutView.iPluginItem.reportEvent(item.getCommodityId(), item.getNativeId(), item.getGroup(), item.getGroup());
		adapter.notifyDataSetChanged();
	}

	final ModShortcutAdapter adapter;
	final FunctionInfo item;
}
