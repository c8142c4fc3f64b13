/*
 * Click handler that asks the clicked view's parent not to intercept touch events.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class UnlockTouchParentListener implements View.OnClickListener {
	final ViewUnlock unlock;

	UnlockTouchParentListener(ViewUnlock viewUnlock) {
		unlock = viewUnlock;
	}

	public void onClick(View paramView) {
		paramView.getParent().requestDisallowInterceptTouchEvent(true);
	}

}
