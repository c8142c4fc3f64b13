/*
 * Parses a response made of rc, msg, showMsg and data from a JSON string and exposes each part
 * through a getter.
 */
package com.lantevik.plugin.mod.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultModel implements Serializable {
    private String msg;
    /**
     * -1 marks a model never parsed; parseJSONObject sets -2 before trying, so a failed parse
     * shows as -2 with msg "error -2".
     */
    private int rc = -1;
    private org.json.JSONObject data;
    private ShowMsg showMsg;

    public String getMsg() {
        return msg;
    }

    public int getRc() {
        return rc;
    }

    /**
     * On success a missing rc reads as 0 and showMsg is always non-null, because ShowMsg accepts a
     * null object and leaves msg null and isShow false.
     */
    public void parseJSONObject(String ret) {
        rc = -2;
        msg = "error " + rc;
        data = null;
        showMsg = null;
        try {
            JSONObject jsonObj = new JSONObject(ret);
            msg = jsonObj.optString("msg");
            rc = jsonObj.optInt("rc");
            showMsg = new ShowMsg(jsonObj.optJSONObject("showMsg"));
            data = jsonObj.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ShowMsg getShowMsg() {
        return showMsg;
    }

    public class ShowMsg {
        private boolean isShow;
        private String msg;

        ShowMsg(JSONObject jsonObject) {
            if (jsonObject != null) {
                msg = jsonObject.optString("msg");
                isShow = jsonObject.optBoolean("isShow");
            }
        }

        public String getMsg() {
            return msg;
        }

        public boolean getIsShow() {
            return isShow;
        }
    }

    public JSONObject getData() {
        return data;
    }
}
