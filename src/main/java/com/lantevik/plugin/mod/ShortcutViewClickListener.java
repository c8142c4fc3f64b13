/*
 * Click handler that hands an item's own view to the shortcut view's plugin item. Items whose
 * getItemView returns null do nothing.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ShortcutViewClickListener implements View.OnClickListener {
	final ShortcutAdapter adapter;
	final FunctionInfo item;

	ShortcutViewClickListener(ShortcutAdapter adapter,
			FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View paramView) {
		View view = item.getItemView();
		if (view != null)
			adapter.view.iPluginItem.addView(view);
	}

}
