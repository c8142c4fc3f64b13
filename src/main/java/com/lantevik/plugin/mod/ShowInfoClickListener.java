/*
 * Click handler for a one-shot item's use label: reports the item with state 0 and time 0, then
 * toasts the activated text followed by the item's name, without redrawing the row.
 */
package com.lantevik.plugin.mod;

import android.view.View;
import android.widget.Toast;

import com.lantevik.memsearch.ui.Strings;

class ShowInfoClickListener implements android.view.View.OnClickListener {
	ShowInfoClickListener(ModShortcutAdapter adapter, FunctionInfo info) {
		super();
		this.adapter = adapter;
		item = info;
	}

	@Override
	public void onClick(View view) {
		adapter.shortcutView.iPluginItem.reportEvent(item.getCommodityId(), item.getNativeId(), 0, 0);
		Toast.makeText(adapter.shortcutView.getContext(), (new StringBuilder()).append(adapter.shortcutView.getResources().getString(Strings.activated)).append(item.getName()).toString(), Toast.LENGTH_SHORT).show();
	}

	final ModShortcutAdapter adapter;
	final FunctionInfo item;
}
