package com.lantevik.plugin.center;

import org.json.JSONObject;

public class LackScoreResponse extends BaseResponse {
    private String lackScoreText;
    private String lackScoreDesc;

    public LackScoreResponse() {
    }

    @Override
    public void parse(String data) {
        // A response without a "data" object, such as an error reply, leaves both texts null.
        super.parse(data);
        if (this.getData() == null) {
            return;
        }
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
