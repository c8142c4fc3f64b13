/*
 * Holds a gift's id, name, image, score and diamond values, copied once from a JSON object. No
 * setters change them afterwards.
 */
package com.lantevik.memsearch.ui;

import org.json.JSONObject;

public class GiftInfo {
    private String giftId;
    private String giftName;
    private String giftImage;
    private int score;

    private int diamond;

    public String getGiftId() {
        return giftId;
    }

    public GiftInfo(JSONObject data) {
        // A null object leaves the strings null and the numbers 0. An object that lacks a key
        // gives an empty string or 0 for it instead.
        if (data != null) {
            giftId = data.optString("giftId");
            giftImage = data.optString("giftImage");
            giftName = data.optString("giftName");
            score = data.optInt("score");
            diamond = data.optInt("diamond");
        }

    }

    public String getGiftImage() {
        return giftImage;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getScore() {
        return score;
    }
}
