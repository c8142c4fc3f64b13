/*
 * Touch handler that treats a short press as a tap. It records the raw x on down and, on up, sets
 * the item's state to 1 and redraws if the finger moved less than 100 px sideways.
 */
package com.lantevik.plugin.mod;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
	final ModItemAdapter list;
	final FunctionInfo item;

	SwipeTouchListener(ModItemAdapter adapter, FunctionInfo info) {
		this.list = adapter;
		this.item = info;
	}

	int downX;

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

		if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
			// Down at 300 and up at 350 is a move of 50, so it counts. Up at 450 is a move of 150
			// and is ignored.
			if (Math.abs(((int) paramMotionEvent.getRawX()) - downX) < 100) {
				item.setState(1);
				list.notifyDataSetChanged();
			}
		} else if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) paramMotionEvent.getRawX();
		}
		// Consuming every event keeps the up event coming to this listener.
		return true;
	}

}
