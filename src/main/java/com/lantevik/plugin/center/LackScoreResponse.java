package com.lantevik.plugin.center;

import org.json.JSONObject;

public class LackScoreResponse extends BaseResponse {
    private String lackScoreText;
    private String lackScoreDesc;

    public LackScoreResponse() {
    }

    @Override
    public void parse(String data) {
        // If the response lacks a "data" object, this throws NullPointerException before getting
        // here, and so would getData() below.
        super.parse(data);
        this.lackScoreText = this.getData().optString("lackScoreTextInfo");
        this.lackScoreDesc = this.getData().optString("lackScoreDescInfo");
         // These values are read but not stored.
         int userRedEnvelopes = this.getData().optInt("userRedEnvelopes");
         int diamondCount = this.getData().optInt("diamondCount");
         JSONObject goodsInfo = this.getData().optJSONObject("goodsInfo");
    }

    public String getLackScoreDesc() {
        return this.lackScoreDesc;
    }

    public String getLackScoreText() {
        return this.lackScoreText;
    }
}
