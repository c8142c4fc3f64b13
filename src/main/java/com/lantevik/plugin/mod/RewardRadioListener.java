/*
 * Radio group handler that copies the score for the checked option into reward.score. The first,
 * second and third option ids take entries 0, 1 and 2 of score_list, and any other id leaves score
 * unchanged.
 */
package com.lantevik.plugin.mod;

import android.widget.RadioGroup;

import com.lantevik.memsearch.ui.ResId;

class RewardRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ViewReward reward;

	RewardRadioListener(ViewReward viewReward) {
		reward = viewReward;
	}

	public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
		if (paramInt == ResId.reward_option_first)
			reward.score = reward.score_list[0];
		else if (paramInt == ResId.reward_option_second)
			reward.score = reward.score_list[1];
		else if (paramInt == ResId.reward_option_third)
			reward.score = reward.score_list[2];
	}
}
