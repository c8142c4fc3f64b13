/*
 * List adapter over the shortcut view's listinfo. Each row has a text view and a checkbox, and the
 * item's category decides which one shows and which listener it gets. Categories 0 and 3 give a
 * text action, 1 and 4 a toggle checkbox, 2 a text showing the group as a multiplier that cycles
 * on tap, and 5 a text that opens the item's view.
 */
package com.lantevik.plugin.mod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantevik.memsearch.ui.ResId;
import com.lantevik.memsearch.ui.ResLayout;
import com.lantevik.memsearch.ui.ResString;

public class ShortcutAdapter extends BaseAdapter {
	final ShortcutView view;

	public ShortcutAdapter(ShortcutView shortcutView) {
		view = shortcutView;
	}

	public int getCount() {
		return this.view.listinfo.size();
	}

	public Object getItem(int paramInt) {
		return this.view.listinfo.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ShortcutHolder holder;

		// A new row is inflated and looked up once. Recycled rows reuse the holder from the tag.
		if (paramView == null) {
			paramView = View.inflate(this.view.getContext(), ResLayout.shortcut_item, null);
			holder = new ShortcutHolder(this);
			holder.textView = ((TextView) paramView.findViewById(ResId.shortcut_text));
			holder.checkBox = ((CheckBox) paramView.findViewById(ResId.shortcut_checkbox));
			paramView.setTag(holder);
		} else {
			holder = (ShortcutHolder) paramView.getTag();

		}

		FunctionInfo localCommodityInfo = (FunctionInfo) getItem(paramInt);
		if (localCommodityInfo != null) {
			holder.textView.setText(localCommodityInfo.getName());
			holder.checkBox.setText(localCommodityInfo.getName());
			// Both views are hidden first so a recycled row never keeps the last item's layout. A
			// category outside 0 to 5 shows neither view.
			holder.checkBox.setVisibility(View.GONE);

			// Checked when the group is 1, the value the toggle listener sets.
			holder.checkBox.setChecked(localCommodityInfo.getGroup() == 1);
			holder.textView.setVisibility(View.GONE);
			
			switch (localCommodityInfo.getCategory()) {
			case 0:
			case 3:
				holder.textView.setVisibility(View.VISIBLE);
				holder.textView.setOnClickListener(new ShortcutActionListener(this,
						localCommodityInfo));
				break;
			case 1:
			case 4:
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setOnClickListener(new ShortcutToggleListener(this,
						localCommodityInfo));
				break;
			case 2:
				holder.textView.setVisibility(View.VISIBLE);
				if (localCommodityInfo.getGroup() == 0) {
					holder.textView.setText(ResString.multiplier_off);
				} else {
					// Group 4 shows x4, while group 0 shows the off string instead of x0.
					holder.textView.setText("x" + localCommodityInfo.getGroup());
				}
				holder.textView.setOnClickListener(new ShortcutCycleListener(this,
						localCommodityInfo));
				break;
			case 5:
				holder.textView.setVisibility(View.VISIBLE);
				holder.textView.setOnClickListener(new ShortcutViewClickListener(this,
						localCommodityInfo));
				break;
			}
		}
		
		return paramView;

	}

}
