/*
 * Fetches the plugin's reward and author details off the main thread and fills the owning ModView
 * with them. doInBackground asks CoreLogic for the info by package name, unwraps the nested JSON
 * and may cache a rounded author icon in PluginEntry. onPostExecute then swaps the placeholder for
 * the main panel and publishes the topic and plugin ids to shared static fields.
 */
package com.lantevik.plugin.views;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevik.plugin.R;
import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.support.CoreLogic;
import com.lantevik.plugin.utils.CommonUtils;
import com.lantevik.plugin.z;

import org.json.JSONObject;

class ModInfoAsyncTask extends AsyncTask<Object, Object, JSONObject> {
	final ModView modView;

	ModInfoAsyncTask(ModView modView) {
		this.modView = modView;
	}
	/* 
	 * {"rc":0,"data":{"modInfo":"{\"rewardAuthor\":...,\"rewardMessage\":...,\"topicId\":...,\"pluginAuthor\":...,\"pluginId\":...,\"authorIcon\":...}"}}
	 */
	@Override
	protected JSONObject doInBackground(Object... args) {
		JSONObject ret = null;
		try {
			// The response nests JSON inside strings: data is itself a JSON string, and modInfo
			// inside it is another, so each level is parsed separately.
			String modinfo = CoreLogic.getInstance().getModInfo(modView.plugin.getPluginInfo().packageName);
			JSONObject json = new JSONObject(modinfo);
			int rc = json.optInt("rc", -1);
			if (rc == 0) {
				JSONObject data = new JSONObject(json.optString("data"));
				ret = new JSONObject(data.optString("modInfo"));
				// The static bitmap is set once; later runs skip downloading and decoding the icon
				// again.
				if(PluginEntry.pluginAuthorIcon == null)
					PluginEntry.pluginAuthorIcon = CommonUtils.makeRoundCorner(BitmapFactory.decodeStream(CommonUtils.getInpuStream(ret.optString("pluginAuthorIcon", ""))));
				return ret;
			} else {
				ret = null;
			}
		} catch (Exception e) {
			// A failure before modInfo is parsed leaves ret null, but one while loading the icon
			// still returns the parsed info.
			MyLog.e(e.getMessage());
		}
		return ret;

	}

	protected void onPostExecute(JSONObject json) {
		if(json != null){
			modView.mod_default.setVisibility(View.GONE);
			modView.mod_main.setVisibility(View.VISIBLE);
			((TextView)modView.findViewById(R.id.mod_author)).setText(json.optString("rewardAuthor", ""));
			((TextView)modView.findViewById(R.id.mod_why)).setText(json.optString("rewardMessage", ""));
			((TextView)modView.findViewById(R.id.plugin)).setText(json.optString("pluginAuthor", ""));
			// Missing ids fall back to 0, and that 0 is also what lands in the shared static
			// fields.
			PluginEntry.topic_id = json.optInt("topicId", 0);
			PluginEntry.pluginId = json.optInt("pluginId", 0);
			z.e = PluginEntry.topic_id;
			z.d = PluginEntry.pluginId;
			CommonUtils.loadImageRound((ImageView)modView.findViewById(R.id.first_cup), json.optString("authorIcon", ""));
		}
		else
			modView.mod_default.setText("暂无信息");
		super.onPostExecute(json);
	}
}
