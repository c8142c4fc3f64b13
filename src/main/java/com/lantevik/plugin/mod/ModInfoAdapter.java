/*
 * List adapter over the pack's menuList that shows each item as a checkbox row. The checked row is
 * the one identical to pack.currentInfo, and tapping a row makes it current.
 */
package com.lantevik.plugin.mod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lantevik.memsearch.ui.ResId;
import com.lantevik.memsearch.ui.ResLayout;

class ModInfoAdapter extends BaseAdapter {
	final ModViewPack pack;

	ModInfoAdapter(ModViewPack modViewPack) {
		pack = modViewPack;
	}

	public int getCount() {
		return pack.menuList.size();
	}

	public Object getItem(int paramInt) {
		return pack.menuList.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// The position doubles as the id.
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		InfoHolder holder;
		// A new row is inflated and its checkbox looked up once. Recycled rows reuse the holder
		// stored in the tag.
		if (paramView == null) {
			paramView = View.inflate(pack.getContext(), ResLayout.pack_menu_item, null);
			holder = new InfoHolder(this);
			holder.checkBox = ((CheckBox) paramView
					.findViewById(ResId.menu_checkbox));
			paramView.setTag(holder);
		} else {
			holder = (InfoHolder) paramView.getTag();
		}
		FunctionInfo item = (FunctionInfo) getItem(paramInt);
		// A null item leaves the recycled row's text and check state as they were.
		if (item != null) {
			holder.checkBox.setText(item.getName());
			// This is an identity compare, so at most one row is checked. The listener is set on
			// every bind because a recycled row still carries the last item's listener.
			holder.checkBox.setChecked(item == pack.currentInfo);
			holder.checkBox.setOnClickListener(new InfoClickListener(this,
					item));
		}
		return paramView;
	}

}
