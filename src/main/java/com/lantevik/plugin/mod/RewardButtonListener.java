/*
 * Click handler that opens the reward view and calls show with 5. The view is built on first use
 * and cached on the mod view, so later clicks reuse it.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class RewardButtonListener implements View.OnClickListener {
	final ModItemAdapter parent;

	RewardButtonListener(ModItemAdapter modItemAdapter) {
		parent = modItemAdapter;
	}

	public void onClick(View paramView) {
		try {
			if (null == parent.modView.viewReward)
				parent.modView.viewReward = new ViewReward(
						parent.modView.getContext(),
						parent.modView.iPluginManagerView);
			parent.modView.viewReward.show(5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
