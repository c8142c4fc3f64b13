/*
 * Dialog for giving a score reward. show records the module id, reads the user's current score,
 * shows it in the primary color and hides the tip and title for module 5. Confirm sends the chosen
 * score through PluginBridge, either as giveReward for module 5 or as sortForumChat for other
 * modules, and then closes. Repeated confirms are filtered by CommonUtils.isFastClick, and a
 * failure in init or show is only printed.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lantevik.plugin.mod.utils.CommonUtils;
import com.lantevik.memsearch.ui.LayoutIds;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.ResourceIds;
import com.lantevik.memsearch.ui.StringIds;
import com.lantevik.memsearch.ui.UserInfo;
import com.lantevik.memsearch.ui.ViewIds;

public class ViewReward extends FrameLayout implements View.OnClickListener {
	private PluginManagerCallback iPluginManagerView;
	private TextView reward_myscore;

	private int moduleId;

	private TextView reward_tip;

	private TextView reward_title;

	/**
	 * Starts at 666, the first entry of score_list; RewardRadioListener is registered on the score
	 * group.
	 */
	int score = 666;

	int[] score_list = {666, 233, 66};
	/**
	 * Stays at its last value, or 0 on the first show, when getScoreStore returns null.
	 */
	private int currentscore = 0;

	public ViewReward(Context context, PluginManagerCallback iPluginManagerView) {
		super(context);
		this.iPluginManagerView = iPluginManagerView;
		init();
	}

	void init() {
		try {
			inflate(getContext(), LayoutIds.view_reward, this);
			findViewById(ViewIds.reward_close).setOnClickListener(this);
			findViewById(ViewIds.reward_confirm).setOnClickListener(this);
			reward_myscore = (TextView) findViewById(ViewIds.reward_myscore);
			reward_tip = (TextView) findViewById(ViewIds.reward_tip);
			reward_title = (TextView) findViewById(ViewIds.reward_title);

			RadioGroup radioGroup = (RadioGroup) this.findViewById(ViewIds.reward_score_group);

			radioGroup.setOnCheckedChangeListener(new RewardRadioListener(this));

			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// The layout is sized to the whole screen in pixels, so the outer click and touch
			// listeners cover everything around the card.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
			this.setLayoutParams(params);
			this.setOnClickListener(new RewardTouchParentListener(this));
			this.setOnTouchListener(new RewardTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.reward_close) {
			iPluginManagerView.closeDialog();
		} else if (id == ViewIds.reward_confirm) {
			// A confirm that CommonUtils.isFastClick rejects does nothing, and the dialog stays
			// open.
			if (!CommonUtils.isFastClick(1000)) {
				// A score of zero or below is replaced by 6, so the bridge never receives a
				// non-positive amount.
				score = score <= 0 ? 6 : score;
				// Module 5 uses giveReward with 0 as its second argument; show hides the tip and
				// title for the same id.
				if (moduleId == 5) {
					PluginBridge.getInstance().giveReward(score, 0);
				} else {
					PluginBridge.getInstance().sortForumChat(moduleId, score);
				}
				iPluginManagerView.closeDialog();
			}
		}
	}

	public void show(int moduleId) {
		try {
			this.moduleId = moduleId;
			UserInfo userInfo = PluginBridge.getInstance().getScoreStore();
			if (userInfo != null) {
				currentscore = userInfo.getScore();
			}
			String myscore = String.valueOf(currentscore);
			SpannableString content = new SpannableString(myscore);
			// The span covers the whole number and nothing else, so only the score is colored and
			// the label stays plain.
			content.setSpan(new ForegroundColorSpan(getResources().getColor(ResourceIds.primaryResId)), 0, myscore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (moduleId == 5) {
				reward_tip.setVisibility(View.GONE);
				reward_title.setVisibility(View.GONE);
			} else {
				reward_tip.setVisibility(View.VISIBLE);
				reward_title.setVisibility(View.VISIBLE);
			}

			// TextUtils.concat keeps the span, which a plain String join would drop.
			reward_myscore.setText(TextUtils.concat(getResources().getString(StringIds.reward_my_score_label), content));
			iPluginManagerView.openDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
