/*
 * Click handler for a custom-view row: shows the item's plugin-supplied view through the
 * controller's addView dialog; an item without a view ignores the click.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ViewActionClickListener implements android.view.View.OnClickListener {
	ViewActionClickListener(ModShortcutAdapter adapter, FunctionInfo info) {
		super();
		this.adapter = adapter;
		item = info;
	}

	@Override
	public void onClick(View view) {
		View itemView = item.getItemView();
		if (itemView != null) {
			adapter.shortcutView.iPluginItem.addView(itemView);
		}
	}

	final ModShortcutAdapter adapter;
	final FunctionInfo item;
}
