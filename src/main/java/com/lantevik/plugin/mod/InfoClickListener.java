/*
 * Click handler that makes an item the pack's current info, loads its content through
 * addContentDatas, then rebinds the list so only that row shows checked.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
	final ModInfoAdapter adapter;
	final FunctionInfo item;

	InfoClickListener(ModInfoAdapter adapter,
			FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View paramView) {
		this.adapter.pack.currentInfo = this.item;
		this.adapter.pack.addContentDatas(this.adapter.pack.currentInfo);
		this.adapter.notifyDataSetChanged();
	}

}
