package com.lantevik.memsearch.ui;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends empty params. Only JSONException is caught, which covers the "" returned by request on
 * failure and a reply without a data object. Message 9 is posted only when handler 1 exists.
 */
class LoadProfileTask implements Runnable {

    final PluginBridge owner;

    LoadProfileTask(PluginBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String s = owner.request(owner.getApiUrl("forumUserMinePage"), "");
        try {
            JSONObject response = new JSONObject(s);
            JSONObject data = response.getJSONObject("data");
            owner.scoreStore.parseJson(data.optString("profile"));
            Handler handler = (Handler) owner.handlers.get(1);
            if (handler != null) handler.sendEmptyMessage(9);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
