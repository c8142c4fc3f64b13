/*
 * Fetches mod details for the ModView's plugin on a background thread and shows them in that view.
 * doInBackground sends a getModInfo request carrying the plugin's package name and unwraps the
 * reply through "data" and "modInfo", turning any failure into null. onPostExecute then either
 * reveals the filled main panel and stores the topic and plugin ids in PluginEntry, or puts a
 * placeholder message into the default text.
 */
package com.lantevik.plugin.menu;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevik.plugin.a;
import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.utils.CommonUtils;

import org.json.JSONObject;

public class ModInfoAsyncTask extends AsyncTask {

	/**
	 * Keys read from the modInfo object in onPostExecute.
	 */
	private static final String TOPIC_ID = "topicId";
	private static final String PLUGINID = "pluginId";
	private static final String PLUGIN_AUTHOR_ICON = "pluginAuthorIcon";
	private static final String PLUGIN_AUTHOR = "pluginAuthor";
	private static final String REWARD_MESSAGE = "rewardMessage";
	private static final String REWARD_AUTHOR = "rewardAuthor";
	private static final String AUTHOR_ICON = "authorIcon";

	/**
	 * The task reads the view's package-private plugin, mod_main and mod_default, so ModView.init
	 * must have set them before the task runs.
	 */
	final ModView modView;
	public ModInfoAsyncTask(ModView modView) {
		this.modView = modView;
	}
	@Override
	protected JSONObject doInBackground(Object... params) {
		JSONObject ret = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("Function", "getModInfo");
			// A null plugin throws a NullPointerException here, and the catch below turns it into
			// a null result.
			jo.put("pkg_name", modView.plugin.getPluginInfo().packageName);
			String jsonStr = PluginEntry.clientConnect.connectJo(5000, jo);
			JSONObject jo_rst = new JSONObject(jsonStr);
			// Only an "rc" of exactly 0 is accepted, and "data" must then hold a "modInfo" object,
			// given either as text or as an object; otherwise ret stays null.
			if (jo_rst.optInt("rc", -1) == 0) {
				JSONObject jo_data = new JSONObject(jo_rst.optString("data"));
				ret = new JSONObject(jo_data.optString("modInfo"));
			}
		} catch (Exception e) {
			MyLog.e(e.getMessage());
		}
		return ret;
	}

	/**
	 * The raw AsyncTask type delivers an Object, so this override casts it and forwards to the
	 * typed overload below.
	 */
	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((JSONObject) result);
	}

	protected void onPostExecute(JSONObject result) {
		if (result != null) {
			modView.mod_default.setVisibility(View.GONE);
			modView.mod_main.setVisibility(View.VISIBLE);
			((TextView) modView.findViewById(R.id.mod_reward_name)).setText(result.optString(REWARD_AUTHOR, ""));
			((TextView) modView.findViewById(R.id.mod_reward_msg)).setText(result.optString(REWARD_MESSAGE, ""));
			((TextView) modView.findViewById(R.id.mod_author)).setText(result.optString(PLUGIN_AUTHOR, ""));

			// A missing id defaults to 0, and the same two values are also copied into a.e and
			// a.d.
			PluginEntry.topic_id = result.optInt(TOPIC_ID, 0);
			PluginEntry.pluginId = result.optInt(PLUGINID, 0);

			PluginEntry.pluginAuthorIcon = result.optString(PLUGIN_AUTHOR_ICON, "");
			a.e = PluginEntry.topic_id;
			a.d = PluginEntry.pluginId;
			// The displayed icon comes from "authorIcon", while "pluginAuthorIcon" is only stored
			// in PluginEntry.
			CommonUtils.loadImageRound((ImageView) modView.findViewById(R.id.mod_author_icon),
					result.optString(AUTHOR_ICON, ""));
		} else {
			modView.mod_default.setText("暂无信息");
		}
		super.onPostExecute(result);
	}
}
