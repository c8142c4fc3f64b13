package com.lantevik.plugin.mod;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap moves the item from state 0 to 1, then from 1 to 2. On the move to 2, the item is added
 * through the item callback. The chosen count stays until the purchase goes through.
 */
class ItemTouchListener implements View.OnTouchListener {
	int downX;
	final ModItemAdapter adapter;
	final FunctionInfo item;

	ItemTouchListener(ModItemAdapter adapter, FunctionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int currentX = (int) event.getRawX();
			// A horizontal move of 100px or more is not treated as a tap
			if (Math.abs(currentX - downX) >= 100) {
				return true;
			}
			if (this.item.getState() == 0) {
				this.item.setState(1);
			} else if (this.item.getState() == 1) {
				adapter.modView.iPluginItem.addItem(this.item);
				this.item.setState(2);
			}
			this.adapter.notifyDataSetChanged();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getRawX();
		}
		// Every event is consumed, including swipes that change nothing.
		return true;
	}
}
