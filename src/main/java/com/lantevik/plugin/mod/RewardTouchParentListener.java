/*
 * Click handler that asks the clicked view's parent not to intercept touch events.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class RewardTouchParentListener implements View.OnClickListener {
	final ViewReward reward;

	RewardTouchParentListener(ViewReward viewReward) {
		reward = viewReward;
	}

	public void onClick(View paramView) {
		paramView.getParent().requestDisallowInterceptTouchEvent(true);
	}

}
