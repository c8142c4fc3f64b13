/*
 * List adapter over the main view's menuList, drawing each item as a checkbox row. A row is
 * checked when its item is the identical object held in currentMenuCommodityInfo, and tapping it
 * switches the main view to that item.
 */
package com.lantevik.plugin.mod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lantevik.memsearch.ui.ResId;
import com.lantevik.memsearch.ui.ResLayout;

public class ModMenuAdapter extends BaseAdapter {
	final ModMainView view;

	public ModMenuAdapter(ModMainView mainView) {
		view = mainView;
	}

	public int getCount() {
		return this.view.menuList.size();
	}

	public Object getItem(int paramInt) {
		return this.view.menuList.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// The position doubles as the id.
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		MenuHolder holder;

		// A new row is inflated and its checkbox looked up once. Recycled rows take the holder
		// back from the tag.
		if (paramView == null) {
			paramView = View.inflate(this.view.getContext(), ResLayout.main_menu_item, null);
			holder = new MenuHolder(this);
			holder.checkBox = ((CheckBox) paramView.findViewById(ResId.checkbox));
			paramView.setTag(holder);

		} else {
			holder = (MenuHolder) paramView.getTag();
		}
		FunctionInfo item = (FunctionInfo) getItem(paramInt);
		// A null item leaves the recycled row showing the previous text and check state.
		if (item != null) {
			holder.checkBox.setText(item.getName());
			holder.checkBox.setChecked(view.currentMenuCommodityInfo == item);
			// A fresh listener is set on each bind so a recycled row never acts on the item it
			// showed before.
			holder.checkBox.setOnClickListener(new MenuItemClickListener(this,
					item));
		}
		return paramView;
	}

}
