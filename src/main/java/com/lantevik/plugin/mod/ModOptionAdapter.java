/*
 * List adapter over the pack's contents, whose elements may be of any class. Each row is a
 * checkbox labelled from the element's name field by reflection and checked when the element is
 * pack.currentSelected. Tapping a row selects that element.
 */
package com.lantevik.plugin.mod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lantevik.memsearch.ui.ResId;
import com.lantevik.memsearch.ui.ResLayout;

import java.lang.reflect.Field;

public class ModOptionAdapter extends BaseAdapter {
	final ModViewPack pack;

	public ModOptionAdapter(ModViewPack modViewPack) {
		pack = modViewPack;
	}

	public int getCount() {
		return this.pack.contents.size();
	}

	public Object getItem(int paramInt) {
		return this.pack.contents.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		OptionHolder holder;

		if (paramView == null) {
			paramView = View.inflate(this.pack.getContext(), ResLayout.pack_option_item, null);
			holder = new OptionHolder(this);
			holder.checkBox = ((CheckBox) paramView.findViewById(ResId.checkbox));
			paramView.setTag(holder);
		} else {
			holder = (OptionHolder) paramView.getTag();

		}

		Object obj = getItem(paramInt);

		if (obj != null)
			try {
				// the option's label is read from its private "name" field
				Field localField = obj.getClass().getDeclaredField("name");
				// getDeclaredField finds only fields declared by the element's own class, not
				// inherited ones. setAccessible lets a private field be read.
				localField.setAccessible(true);
				Object obj2 = localField.get(obj);
				// A null or non-String value leaves the checkbox text unchanged.
				if ((obj2 instanceof String))
					holder.checkBox.setText((String) obj2);

				holder.checkBox.setChecked(obj == this.pack.currentSelected);
				holder.checkBox.setOnClickListener(new OptionClickListener(this, obj));
			} catch (Exception e) {
				e.printStackTrace();
			}

		return paramView;
	}

}
