package com.lantevik.plugin.mod;

import android.view.MotionEvent;
import android.view.View;

class UnlockTouchListener implements View.OnTouchListener {
	final ViewUnlock unlock;

	UnlockTouchListener(ViewUnlock viewUnlock) {
		unlock = viewUnlock;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Every touch on the dialog's own area is consumed, so it never reaches the views behind.
		return true;
	}
}
