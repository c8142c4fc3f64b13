/*
 * Shows the user's point balance with a back button and two forward buttons; each forward button
 * asks a content provider to open a screen. Any constructor runs init, which inflates the layout,
 * fills in the balance, sizes the view to the full screen and makes it consume touches. onClick
 * then routes taps on the three buttons.
 */
package com.lantevik.plugin.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.center.PluginManagerView;
import com.lantevik.plugin.entity.Profile;

public class ScoresView extends FrameLayout implements View.OnClickListener {

	private PluginManagerView pluginManagerView;
	private static final String ACTION = "action";
	private static final String FROM_PAGE = "fromPage";
	/**
	 * Taken from PluginEntry.usrProfile during field initialisation, which runs before init in
	 * every constructor.
	 */
	private Profile loginInfo = PluginEntry.usrProfile;
	public TextView userScore;
	public ScoresView(Context context) {
		super(context);
		init();
	}

	public ScoresView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public ScoresView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScoresView(Context context, PluginManagerView pluginManagerView) {
		super(context);
		this.pluginManagerView = pluginManagerView;
		init();
	}

	void init() {
		inflate(getContext(), R.layout.plugin_menu_scoresview, this);
		findViewById(R.id.scores_back).setOnClickListener(this);
		findViewById(R.id.score_forward).setOnClickListener(this);
		findViewById(R.id.reward_forward).setOnClickListener(this);
		userScore = (TextView) findViewById(R.id.user_score_plugin);
		userScore.setText(String.valueOf(loginInfo.getScore()));
		DisplayMetrics dm = PluginEntry.getInstance().getTargetApplication()
				.getResources().getDisplayMetrics();
		int mWidth = dm.widthPixels;
		int mHeight = dm.heightPixels;
		ViewGroup.LayoutParams viewlLayoutParam = new android.view.ViewGroup.LayoutParams(
				mWidth, mHeight);
		this.setLayoutParams(viewlLayoutParam);

		// The empty click listener and a touch listener that returns true consume all touches, so
		// views behind this one do not react.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.scores_back:
			// pluginManagerView is set only by the constructor that takes it.
			pluginManagerView.backPlugin();
			break;
		case R.id.score_forward:
			// Both forward buttons call the same provider URI and method. Their Bundles differ in
			// the action entry and in one extra field: requestUrl here, fromPage below.
			Uri providerUri = Uri
					.parse("content://com.ixtatec.assistant.account.provider.LoginInfoProvider/LoginInfo");
			ContentResolver cr = getContext().getContentResolver();
			String operationName = "jo_get_token_from_gg";
			Bundle targetBd = new Bundle();
			targetBd.putString(ACTION,
					"Action_Jump_GamePresentGameScoreActivity");
			targetBd.putString("requestUrl", "/download_score/game_list");
			// ContentResolver.call throws IllegalArgumentException when no provider matches the
			// URI; the error is logged and the tap has no effect.
			try {
				cr.call(providerUri, operationName, operationName, targetBd);
			} catch (IllegalArgumentException e) {
				MyLog.e(e.getMessage());
			}
			break;
		case R.id.reward_forward:
			Uri operationUri2 = Uri
					.parse("content://com.ixtatec.assistant.account.provider.LoginInfoProvider/LoginInfo");
			ContentResolver resolver2 = getContext().getContentResolver();
			String operationName2 = "jo_get_token_from_gg";
			Bundle targetBd2 = new Bundle();
			targetBd2.putString(ACTION, "Action_Jump_GoCancelAdActivity");
			targetBd2.putString(FROM_PAGE, "gg_center");

			try {
				resolver2.call(operationUri2, operationName2, operationName2,
						targetBd2);
			} catch (IllegalArgumentException e) {
				MyLog.e(e.getMessage());
			}
			break;
		default:
			break;
		}
	}
}
