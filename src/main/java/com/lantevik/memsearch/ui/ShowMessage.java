/*
 * Holds the show flag and text from a reply's showMsg object, linked to its ApiResponse. With no
 * object, show stays false and msg stays null.
 */
package com.lantevik.memsearch.ui;

import org.json.JSONObject;

public class ShowMessage {
    final ApiResponse response;

    private boolean show;
    private String msg;

    ShowMessage(ApiResponse response, JSONObject json) {
        this.response = response;

        if (json != null) {
            msg = json.optString("msg");
            show = json.optBoolean("isShow");
        }
    }

}
