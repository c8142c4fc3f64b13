/*
 * Binds each FunctionInfo in the shortcut view's mList to a recycled row and gives each control
 * its own click listener. A locked item without an active trial shows an unlock label priced from
 * its gift config, which buys on click; an unlocked or trial item shows a shortcut checkbox when
 * permanent, plus one control chosen by category. Each listener reaches the controller through
 * shortcutView.iPluginItem, and those that change the item call notifyDataSetChanged so getView
 * redraws from the new state.
 */
package com.lantevik.plugin.mod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevik.memsearch.ui.GiftInfo;
import com.lantevik.memsearch.ui.Ids;
import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.Strings;

/**
 * Grid of the shortcut page (ModShortcutView); ShortcutAdapter fills the floating shortcut panel.
 */
public class ModShortcutAdapter extends BaseAdapter {
	public ModShortcutAdapter(ModShortcutView view) {
		shortcutView = view;
	}

	@Override
	public int getCount() {
		return shortcutView.mList.size();
	}

	@Override
	public Object getItem(int i) {
		return shortcutView.mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable across list changes.
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		RowViewHolder holder = null;
		// A holder is built only for a newly inflated row and kept in its tag for reuse.
		if (view == null) {
			view = View.inflate(shortcutView.getContext(), Layouts.item_shortcut, null);
			holder = new RowViewHolder(this);
			holder.checkBoxEnable = (CheckBox) view.findViewById(Ids.shortcut_check);
			holder.titleText = (TextView) view.findViewById(Ids.shortcut_title);
			holder.checkBoxAuto = (CheckBox) view.findViewById(Ids.shortcut_switch);
			holder.countText = (TextView) view.findViewById(Ids.shortcut_use);
			holder.priceText = (TextView) view.findViewById(Ids.shortcut_level);
			holder.iconImage = (ImageView) view.findViewById(Ids.shortcut_remove);
			holder.statusText = (TextView) view.findViewById(Ids.shortcut_unlock);
			view.setTag(holder);
		} else {
			holder = (RowViewHolder) view.getTag();
		}
		FunctionInfo item = (FunctionInfo) getItem(i);
		// A null item returns the row unchanged, still showing whatever it held before.
		if (item == null) {
			return view;
		}
		holder.titleText.setText(item.getName());
		// Every optional control is reset first, because a recycled row keeps the previous item's
		// visibility.
		holder.checkBoxEnable.setVisibility(View.INVISIBLE);
		holder.statusText.setVisibility(View.GONE);
		holder.checkBoxAuto.setVisibility(View.GONE);
		holder.countText.setVisibility(View.GONE);
		holder.priceText.setVisibility(View.GONE);
		holder.iconImage.setOnClickListener(new RemoveItemClickListener(this, item));
		if (!item.isUnlocked() && !item.isTrialActive()) {
			holder.statusText.setVisibility(View.VISIBLE);
			GiftInfo giftinfo = PluginBridge.getInstance().findConfig(item.getNeedGiftId());
			StringBuilder stringbuilder = new StringBuilder();
			int labelId;
			// A retention time of 0 or more is labelled timed; -1, the loader's default, is
			// permanent.
			if (item.getRetentionTime() >= 0) {
				labelId = Strings.unlock_timed;
			} else {
				labelId = Strings.unlock_permanent;
			}

			stringbuilder.append(shortcutView.getResources().getString(labelId));
			// A config with a positive score prices the item in score, otherwise in diamonds, both
			// through getPrice; without a config the discount price is shown as score.
			if (giftinfo != null) {
				if (giftinfo.getScore() > 0) {
					stringbuilder.append(String.format(shortcutView.getResources().getString(Strings.price_score),
							new Object[]{Integer.valueOf(shortcutView.getPrice(item, giftinfo))}));
				} else {
					stringbuilder.append(String.format(shortcutView.getResources().getString(Strings.price_diamond),
							new Object[]{Integer.valueOf(shortcutView.getPrice(item, giftinfo))}));
				}
			} else {
				stringbuilder.append(String.format(shortcutView.getResources().getString(Strings.price_score),
						new Object[]{Integer.valueOf(item.getDiscountPrice())}));
			}
			holder.statusText.setText(stringbuilder.toString());
			holder.statusText.setOnClickListener(new BuyItemClickListener(this, item));
		} else {
			// Only permanent items get the checkbox that adds them to the shortcut panel.
			if (item.getRetentionTime() < 0) {
				holder.checkBoxEnable.setVisibility(View.VISIBLE);
				holder.checkBoxEnable.setChecked(item.isShortCutChecked());
				holder.checkBoxEnable.setOnClickListener(new ToggleCheckClickListener(this, item));
			}
			// Categories 0 and 3 trigger once, 1 and 4 switch, 2 steps a level and 5 opens a
			// custom view; any other shows only the title.
			switch (item.getCategory()) {
				default:
					break;

				case 0:
				case 3:
					holder.countText.setText(Strings.useLabel);
					holder.countText.setVisibility(View.VISIBLE);
					holder.countText.setOnClickListener(new ShowInfoClickListener(this, item));
					break;

				case 1:
				case 4:
					holder.checkBoxAuto.setVisibility(View.VISIBLE);
					// Group 1 means on, any other value off.
					holder.checkBoxAuto.setChecked(item.getGroup() == 1);
					int textId;
					if (item.getGroup() == 1) {
						textId = Strings.switch_on;
					} else {
						textId = Strings.switch_off;
					}
					holder.checkBoxAuto.setText(textId);
					holder.checkBoxAuto.setOnClickListener(new SwitchStateClickListener(this, item));
					break;

				case 2:
					holder.priceText.setVisibility(View.VISIBLE);
					if (item.getGroup() == 0) {
						holder.priceText.setText(Strings.level_off);
					} else {
						// A level such as 4 is shown as x4.
						holder.priceText.setText((new StringBuilder("x")).append(item.getGroup()).toString());
					}
					holder.priceText.setOnClickListener(new CycleLevelClickListener(this, item));
					break;

				case 5:
					holder.countText.setText(Strings.open_view);
					holder.countText.setVisibility(View.VISIBLE);
					holder.countText.setOnClickListener(new ViewActionClickListener(this, item));
					break;
			}
		}
		return view;
	}

	final ModShortcutView shortcutView;
}
