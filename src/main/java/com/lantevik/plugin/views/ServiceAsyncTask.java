/*
 * Loads all pushed messages in the background through CoreLogic.pushAll and turns each entry of
 * the msgs array into a MessageInfo. On the main thread it hands the list to the view's adapter or
 * shows the empty text.
 */
package com.lantevik.plugin.views;

import android.os.AsyncTask;
import android.view.View;

import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.support.CoreLogic;
import com.lantevik.plugin.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class ServiceAsyncTask extends AsyncTask<Object, Object, ArrayList> {
	private static final String ACTION = "action";
	private static final String CREATE_TIME = "create_time";
	private static final String DESC = "desc";
	private static final String HREF = "href";
	private static final String MSGS = "msgs";
	private static final String TITLE = "title";
	private static final String TYPE = "type";
	
	final ServiceView serviceView;

	ServiceAsyncTask(ServiceView serviceview) {
		this.serviceView = serviceview;
	}
	
	protected ArrayList doInBackground(Object... params) {
		// Never returns null: on any failure the rows parsed so far are kept, e.g. if the third
		// message lacks href, the first two are still shown.
		ArrayList list = new ArrayList();
		try {
			String result = CoreLogic.getInstance().pushAll();
			JSONObject response = new JSONObject(result);
			JSONArray msgs = new JSONArray(response.optString("msgs"));
			for (int i = 0; i < msgs.length(); i++) {
				JSONObject json = (JSONObject) msgs.get(i);
				list.add(new MessageInfo(this.serviceView,
						CommonUtils.dateFormat(json.getString("create_time")), json.getInt("action"),
						json.getString("desc"), json.getString("href"), json.getString("title"), json.getInt("type")));
			}
		} catch (Exception e) {
			MyLog.e(e.getMessage());
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList messages) {
		if (messages != null) {
			// With no messages the placeholder stays visible and only its text changes to the
			// no-messages string.
			if (messages.size() >= 1) {
				serviceView.tv_service_default.setVisibility(View.GONE);
				serviceView.serviceAdapter.addData(messages);
				Iterator iterator = messages.iterator();
				while(iterator.hasNext()){
					MessageInfo messageInfo = (MessageInfo) iterator.next();
					MyLog.e("title" + messageInfo.getTitle());
				}
			}
			else{
				serviceView.tv_service_default.setText("暂无消息");
			}
		}
		super.onPostExecute(messages);
	}
}
