/*
 * Click handler that passes an item to the mod view's plugin item and shows a toast made of a
 * prefix string and the item's name.
 */
package com.lantevik.plugin.mod;

import android.view.View;
import android.widget.Toast;

import com.lantevik.memsearch.ui.ResString;

class ItemUseListener implements View.OnClickListener {
	final ModItemAdapter list;
	final FunctionInfo item;

	ItemUseListener(ModItemAdapter adapter, FunctionInfo info) {
		this.list = adapter;
		this.item = info;
	}

	public void onClick(View paramView) {
		list.modView.iPluginItem.addItem(item);
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(list.modView.getContext(),
				list.modView.getResources().getString(ResString.use_toast_prefix) + item.getName(),
				0).show();
	}

}
