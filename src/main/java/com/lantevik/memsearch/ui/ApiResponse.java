/*
 * Turns an API reply body into a result code, message, data object and ShowMessage, which the
 * getters read after parseJson.
 */
package com.lantevik.memsearch.ui;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse implements Serializable {
    private int resultCode = -1;
    private JSONObject data;
    private String msg;
    private ShowMessage showMsg;

    public String getMsg() {
        return msg;
    }

    public void parseJson(String json) {
        // These failure values survive only when the body isn't valid JSON. A parsed root replaces
        // msg and resultCode even when the keys are absent, since optString gives an empty string
        // and optInt gives 0.
        resultCode = -2;
        msg = "error -2";
        data = null;
        showMsg = null;
        try {
            JSONObject root = new JSONObject(json);
            msg = root.optString("msg");
            resultCode = root.optInt("rc");
            showMsg = new ShowMessage(this, root.optJSONObject("showMsg") );
            data = root.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public JSONObject getData() {
        return this.data;
    }
}
