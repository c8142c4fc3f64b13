package com.lantevik.plugin.mod;

import android.view.MotionEvent;
import android.view.View;

class RewardTouchListener implements View.OnTouchListener {
	final ViewReward reward;

	RewardTouchListener(ViewReward viewReward) {
		reward = viewReward;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Every touch on the dialog's own area is consumed, so it never reaches the views behind.
		return true;
	}
}
