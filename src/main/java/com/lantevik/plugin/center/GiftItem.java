package com.lantevik.plugin.center;

import org.json.JSONObject;

/**
 * 礼物详情类
 */

public class GiftItem {

    private String giftId;
    private String giftImage;
    private int diamond;
    private int score;

    public GiftItem(JSONObject jsonObject) {
        // A null object leaves the fields at null and 0. Missing keys give "" and 0. The gift name
        // is not kept.
        if (jsonObject != null) {
            giftId = jsonObject.optString("giftId");//礼物唯一标识Id
            giftImage = jsonObject.optString("giftImage");//礼物图片地址
            String giftName = jsonObject.optString("giftName");//礼物名称
            score = jsonObject.optInt("score");//消耗积分数量
            diamond = jsonObject.optInt("diamond");//消耗钻石数量
        }
    }


    public int getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public int getScore() {
        return score;
    }
}
