/*
 * Click handler for the shortcut checkbox: flips the item's checked flag, hands the item to
 * addOrRemoveData on the shortcut view's shortcutView, then redraws the grid.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ToggleCheckClickListener implements android.view.View.OnClickListener {
	ToggleCheckClickListener(ModShortcutAdapter adapter, FunctionInfo info) {
		super();
		this.adapter = adapter;
		item = info;
	}

	@Override
	public void onClick(View view) {
		item.setShortCutChecked(!item.isShortCutChecked());
		adapter.shortcutView.shortcutView.addOrRemoveData(item);
		adapter.notifyDataSetChanged();
	}

	final ModShortcutAdapter adapter;
	final FunctionInfo item;
}
