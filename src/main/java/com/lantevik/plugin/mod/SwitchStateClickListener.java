/*
 * Click handler for a switch row: sets group 1 (on) when it is anything else and 0 when it is 1,
 * reports the new group as both state and time, then redraws.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class SwitchStateClickListener implements android.view.View.OnClickListener {
	SwitchStateClickListener(ModShortcutAdapter adapter, FunctionInfo info) {
		super();
		this.adapter = adapter;
		item = info;
	}

	@Override
	public void onClick(View view) {
		if (item.getGroup() == 1) {
			item.setGroup(0);
		} else {
			item.setGroup(1);
		}
		adapter.shortcutView.iPluginItem.reportEvent(item.getCommodityId(), item.getNativeId(), item.getGroup(), item.getGroup());
		adapter.notifyDataSetChanged();
	}

	final ModShortcutAdapter adapter;
	final FunctionInfo item;
}
