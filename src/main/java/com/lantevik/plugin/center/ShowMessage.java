package com.lantevik.plugin.center;

import org.json.JSONObject;

public class ShowMessage {
    String msg;
    boolean isShow;

    ShowMessage(BaseResponse response, JSONObject showMsg) {
        // With no object, msg stays null and isShow false, so showMessage displays nothing.
        if(showMsg!=null) {
            this.msg = showMsg.optString("msg");
            this.isShow = showMsg.optBoolean("isShow");
        }

    }
}
