package com.lantevik.plugin.center;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse implements Serializable {
    /**
     * -1 before any parse. parse sets -2 so that a failure before rc is read stays
     * distinguishable.
     */
    private int rc = -1;//业务结果标识
    private JSONObject data;
    private ShowMessage showMsg;

    public BaseResponse() {
    }

    public JSONObject getData() {
        return this.data;
    }

    public int getRc() {
        return this.rc;
    }

    public void parse(String respond) {
        this.rc = -2;
        this.data = null;
        this.showMsg = null;

        try {
            JSONObject e = new JSONObject(respond);
            String msg = e.optString("msg");//响应信息
            this.rc = e.optInt("rc");
            this.data = e.optJSONObject("data");//业务信息

            //showMessage
            JSONObject showMsgJson = this.data == null ? null : this.data.optJSONObject("showMsg");
            this.showMsg = new ShowMessage(this, showMsgJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void showMessage() {
        if (this.showMsg == null) {
            return;
        }

        // Shows only when the server set isShow.
        if (this.showMsg.isShow) {
            GToast.show(this.showMsg.msg);

        }

    }
}
