/*
 * Shows a screen for tipping points on the current topic: the user picks one of three preset
 * amounts or types their own, writes a message, and sends. Every constructor runs init, which
 * inflates the layout, wires the listeners and starts RewardAsyncTask. That task fetches the
 * preset amounts and recent tippers in the background, then fills the radio buttons, score_list
 * and the avatar row on the UI thread. The shared field score holds the chosen preset and drops to
 * 0 when the custom field is used, and onClick sends score plus the typed number. onClick
 * validates the amount and message before handing a RewardInfo to PluginEntry.sendReward.
 */
package com.lantevik.plugin.menu;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.center.PluginManagerView;
import com.lantevik.plugin.center.SystemInfo;
import com.lantevik.plugin.entity.RecordInfo;
import com.lantevik.plugin.entity.RewardInfo;
import com.lantevik.plugin.support.CoreLogic;
import com.lantevik.plugin.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardView extends FrameLayout implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Fetches the reward settings off the UI thread and applies them to rewardView, which it keeps
	 * so onPostExecute can write that view's fields.
	 */
	public class RewardAsyncTask extends AsyncTask<Object, Object, JSONObject> {

		private static final String COUNT = "count";
		private static final String RANKS = "ranks";
		private static final String SCORES = "scores";
		final RewardView rewardView;

		public RewardAsyncTask(RewardView rewardView) {
			super();
			this.rewardView = rewardView;
		}

		@Override
		protected JSONObject doInBackground(Object... params) {
			// Starts as an empty object, so a failed request or a non-zero rc still returns
			// non-null; onPostExecute then finds no arrays, and the resulting JSONException is
			// logged.
			JSONObject data = new JSONObject();

			try {
				String rewardDetail = CoreLogic.getInstance().getReward(
						PluginEntry.topic_id);
				JSONObject jsonObject = new JSONObject(rewardDetail);
				// Only an rc of 0 counts as success; the data field is read as text and parsed
				// into its own object.
				if (jsonObject.optInt("rc", -1) == 0) {
					data = new JSONObject(jsonObject.optString("data"));
				}
			} catch (Exception e) {
				MyLog.e(e.getMessage());
			}
			return data;
		}

		@Override
		protected void onPostExecute(JSONObject data) {
			if (data != null) {
				try {
					JSONArray scores = new JSONArray(data.optString(SCORES));
					JSONArray ranks = new JSONArray(data.optString(RANKS));
					int count = data.optInt(COUNT, 0);
					// Each score is stored in score_list at the same index, and the first three
					// also label the matching preset button; e.g. scores [2, 8, 20] give labels 2,
					// 8 and 20, each followed by the plugin_menu_rewardview_jifen string.
					for (int i = 0; i < scores.length(); i++) {
						int data1 = (Integer) scores.get(i);
						switch (i) {
						case 0:
							((RadioButton) rewardView
									.findViewById(R.id.reward_score_0))
									.setText(data1 + rewardView.getString(R.string.plugin_menu_rewardview_jifen));
							break;
						case 1:
							((RadioButton) rewardView
									.findViewById(R.id.reward_score_1))
									.setText(data1+ rewardView.getString(R.string.plugin_menu_rewardview_jifen));
							break;
						case 2:
							((RadioButton) rewardView
									.findViewById(R.id.reward_score_2))
									.setText(data1+ rewardView.getString(R.string.plugin_menu_rewardview_jifen));
							break;
						default:
							break;
						}
						// score_list starts as {1, 5, 10} and keeps those values for any index the
						// server leaves out, so onCheckedChanged still has a value for each
						// preset.
						rewardView.score_list[i] = (Integer) scores.get(i);
					}
					// 最多显示5个打赏头像
					for (int i = 0; i < 5 && i < ranks.length(); i++) {
						// Each rank entry is used as an avatar image address and shown as a square
						// of SystemInfo.dip2px(22) on each side, appended to the avatar row.
						String avatar = (String) ranks.get(i);
						ImageView avatarIv = new ImageView(rewardView.getContext());
						ViewGroup.LayoutParams avatarLl = new ViewGroup.LayoutParams(
								(int) SystemInfo.dip2px(rewardView.getContext(),
										22), (int) SystemInfo.dip2px(rewardView
										.getContext(), 22));
						CommonUtils.loadImageRoundReward(avatarIv, avatar);
						rewardView.reward_rewardlist_avatar.addView(avatarIv,
								avatarLl);
					}
					// The tipper total comes from count, which defaults to 0 when it is absent.
					rewardView.reward_rewardlist.setText("\u5df2\u6709" + count
							+ "\u4eba\u6253\u8d4f");
				} catch (JSONException e) {
					MyLog.e(e.getMessage());
				}
			}
			super.onPostExecute(data);
		}

	}

	private PluginManagerView pluginManagerView;

	public RewardView(Context context) {
		super(context);
		init();
	}

	public RewardView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public RewardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	EditText reward_0_et;
	public EditText et_reward;
	public TextView tv_send;
	
	TextView reward_rewardlist;
	LinearLayout reward_rewardlist_avatar;
	/**
	 * Resolves a string resource through the context; both the view and the inner task use it to
	 * build labels and hints.
	 */
	final String getString(int id) {
		return getContext().getResources().getString(id);
	}
	/**
	 * Shared setup run by every constructor; the background fetch is started last.
	 */
	void init() {
		inflate(getContext(), R.layout.plugin_menu_rewardview, this); //加载打赏窗体
		findViewById(R.id.reward_back).setOnClickListener(this); //返回按钮
		tv_send = (TextView) findViewById(R.id.reward_send);  //发表
		tv_send.setOnClickListener(this);


		reward_rewardlist = (TextView) findViewById(R.id.reward_rewardlist);//***人打赏
		reward_rewardlist_avatar = (LinearLayout) findViewById(R.id.reward_rewardlist_avatar);
		reward_rewardlist.setText("");
		TextView rewardview_user_score = (TextView) findViewById(R.id.rewardview_user_score);//当前积分
		// The balance is read once from PluginEntry.usrProfile here and is not refreshed later in
		// this class.
		rewardview_user_score.setText("\u5f53\u524d\u79ef\u5206:" + PluginEntry.usrProfile.getScore());
		et_reward = (EditText) findViewById(R.id.reward_et);
		et_reward.setOnClickListener(this);
		// The keyboard's send action in the message field only updates the hint and hides the
		// keyboard; nothing is sent from here.
		et_reward.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String content_s = et_reward.getText().toString();
					// reward_0_et is assigned further down in init, which works because this
					// listener only runs on user input. Prepending 0 lets a blank field parse as
					// 0, e.g. blank gives "0" and 25 gives "025" = 25.
					int numinput_s = Integer.parseInt("0" + reward_0_et.getText().toString());
					numinput_s += score;
					if(TextUtils.isEmpty(content_s)){
						if(!TextUtils.isEmpty(reward_0_et.getText().toString()))
						    et_reward.setHint(getString(R.string.plugin_menu_rewardview_haojiarenwu));
						else
							et_reward.setHint(getString(R.string.plugin_menu_rewardview_kailai));
					}else{
						et_reward.setHint("");
					}
					
					// A message outside 1 to 50 characters, while some amount is chosen, gets the
					// same prompt hint as the empty case.
					if((content_s.length()<1||content_s.length()>50) && numinput_s>0){
						if(!TextUtils.isEmpty(reward_0_et.getText().toString()))
						    et_reward.setHint(getString(R.string.plugin_menu_rewardview_haojiarenwu));
						else
							et_reward.setHint(getString(R.string.plugin_menu_rewardview_kailai));
					}
					InputMethodManager imm = (InputMethodManager) PluginEntry.getInstance().getTargetApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_reward.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});

		RadioGroup reward_group = (RadioGroup) findViewById(R.id.reward_group);			
		reward_group.setOnCheckedChangeListener(this);
		reward_group.setOnClickListener(this);
		reward_0_et = (EditText) findViewById(R.id.reward_0);
		reward_0_et.setOnClickListener(this);
		// Focusing the custom amount field sets the preset to 0 and checks the other button, so
		// the typed value alone becomes the amount.
		reward_0_et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							score=0;
							((RadioButton) findViewById(R.id.reward_score_other))
							.setChecked(true);
						}
						

					}
				});
		// Any editor action in the amount field updates the message hint; only the send action
		// also checks the total and hides the keyboard.
		reward_0_et.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String numinput = reward_0_et.getText().toString();
                String contentinput = et_reward.getText().toString();
                if(TextUtils.isEmpty(numinput))
                	numinput="0";
                if(TextUtils.isEmpty(contentinput))
                	if(numinput!="0")
                	   et_reward.setHint(getString(R.string.plugin_menu_rewardview_haojiarenwu));
                	else
                		et_reward.setHint(getString(R.string.plugin_menu_rewardview_kailai));
                if (actionId == EditorInfo.IME_ACTION_SEND) {
    				int numinput_s = Integer.parseInt("0" + reward_0_et.getText().toString());
    				numinput_s += score;
    				// A total of exactly 1 also shows a toast, e.g. a typed 1 while score is 0.
    				if(numinput_s == 1){
    					Toast.makeText(getContext(),getString(R.string.plugin_menu_rewardview_jidaofuwenqian), Toast.LENGTH_SHORT).show();
    					et_reward.setHint(getString(R.string.plugin_menu_rewardview_haojiarenwu));
    				}
                    InputMethodManager imm = (InputMethodManager) PluginEntry.getInstance().getTargetApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reward_0_et.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
		
		ImageView authorImg = (ImageView) findViewById(R.id.reward_touhead_plugin);
		CommonUtils.loadImageRound(authorImg, PluginEntry.pluginAuthorIcon);

		// Kept for sendReward in onClick.
		pluginEntry = PluginEntry.getInstance();
		DisplayMetrics dm = pluginEntry.getTargetApplication().getResources()
				.getDisplayMetrics();
		// The view takes the host application's full screen size in pixels.
		int mWidth = dm.widthPixels;
		int mHeight = dm.heightPixels;
		ViewGroup.LayoutParams viewlLayoutParam = new android.view.ViewGroup.LayoutParams(
				mWidth, mHeight);
		this.setLayoutParams(viewlLayoutParam);

		// An empty click listener and a touch listener that returns true make this view consume
		// every touch, so views behind it do not react.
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

		// Runs last so that every view the task fills has already been looked up.
		new RewardAsyncTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

	}

	private PluginEntry pluginEntry;
	/**
	 * Preset part of the amount; it starts at 1 to match the first default in score_list.
	 */
	int score = 1;
	/**
	 * Default presets, overwritten by the scores the server returns.
	 */
	int[] score_list = { 1, 5, 10 };
	/**
	 * Minimum gap between accepted send taps, in milliseconds.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 4000;
	private long lastClickTime = 0;

	/**
	 * The only constructor that sets pluginManagerView, which the back button uses.
	 */
	public RewardView(Context context, PluginManagerView pluginManagerView) {
		super(context);
		this.pluginManagerView = pluginManagerView;
		init();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A preset copies its value from score_list and sets a hint that starts with that amount,
		// e.g. the second button with the defaults gives score 5. The other button falls to
		// default and keeps score as set by the amount field.
		switch (checkedId) {
		case R.id.reward_score_0:
			score = score_list[0];
			et_reward.setHint(score + getString(R.string.plugin_menu_rewardview_zhijiayouwenqian));
			break;
		case R.id.reward_score_1:
			score = score_list[1];
			et_reward.setHint(score + getString(R.string.plugin_menu_rewardview_maoxianshenla));
			break;
		case R.id.reward_score_2:
			score = score_list[2];
			et_reward.setHint(score + getString(R.string.plugin_menu_rewardview_wozuihaode));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.reward_back:// 返回
			pluginManagerView.backPlugin();
			pluginManagerView.enableKeypadFocus(false);
			break;
		// A click on the amount field does the same as focusing it.
		case R.id.reward_0:
			score = 0;
			((RadioButton) findViewById(R.id.reward_score_other)).setChecked(true);
			break;
		case R.id.reward_send:
			String content1 = et_reward.getText().toString();
			
			long currentTime1 = System.currentTimeMillis();
			// 防止重复点击
			if (currentTime1 - lastClickTime > MIN_CLICK_DELAY_TIME) {
				// The time is recorded before validation, so even a rejected tap blocks the next
				// one for 4 s, e.g. taps at 0 s and 3 s: the second is ignored.
				lastClickTime = currentTime1;
				// An empty message falls back to the current hint, so a preset's hint text can be
				// sent as the message.
				if(TextUtils.isEmpty(content1))
					content1=(String) et_reward.getHint();
				// The typed amount plus the preset, as in the send actions above.
				int amount = score + Integer.parseInt("0" + reward_0_et.getText().toString());
				// Checks run in order: a topic_id of 0, then an amount outside 1 to 999999, then
				// an amount above the balance. E.g. score 5 plus a typed 20 gives 25, which is
				// rejected when the balance is 24.
				if(PluginEntry.topic_id==0){
					Toast.makeText(PluginEntry.targetContext, "\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d", Toast.LENGTH_SHORT).show();
				}else if (amount <= 0 || amount > 999999) {
					Toast.makeText(PluginEntry.targetContext, "\u79ef\u5206\u8f93\u5165\u9519\u8bef", Toast.LENGTH_SHORT).show();
				}else if(amount>PluginEntry.usrProfile.getScore()){
					Toast.makeText(PluginEntry.targetContext, R.string.plugin_menu_rewardview_Toast_2, Toast.LENGTH_SHORT).show();
				}else{
					// The message must be 5 to 150 characters long.
					if(TextUtils.isEmpty(content1) || content1.length() < 5)
						Toast.makeText(PluginEntry.targetContext, "\u518d\u8d50\u51e0\u4e2a\u5b57\u5427", Toast.LENGTH_SHORT).show();
					else if(content1.length() > 150)
						Toast.makeText(PluginEntry.targetContext, "\u4e0d\u80fd\u591a\u4e8e150\u4e2a\u5b57", Toast.LENGTH_SHORT).show();
					else {
						// Hiding the send button after a send stops a second send from this view;
						// nothing here shows it again.
						tv_send.setVisibility(View.INVISIBLE);
						RewardInfo rewardInfo = new RewardInfo(amount,
								PluginEntry.topic_id, content1);
						pluginEntry.sendReward(rewardInfo);
						CommonUtils.putRecord(new RecordInfo("RewardView", "", "RewardView_reward").getRecordInfo());
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
