/*
 * Gift entry filled from a JSON object, with a bitmap attached afterwards through setBitmap rather
 * than parsed.
 */
package com.lantevik.plugin.mod.model;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

public class GiftModel {
    private String giftId;
    private String giftImage;
    private String giftName;
    /**
     * Not part of the JSON; only setBitmap writes it.
     */
    private Bitmap bitmap;
    private int diamond;
    private int score;

    /**
     * A null object leaves every field at its default; otherwise missing string keys become empty
     * strings and a missing score or diamond becomes 0.
     */
    public GiftModel(JSONObject jsObject) {
        if (jsObject != null) {
            giftId = jsObject.optString("giftId");
            giftImage = jsObject.optString("giftImage");
            giftName = jsObject.optString("giftName");
            score = jsObject.optInt("score");
            diamond = jsObject.optInt("diamond");
        }
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * Returns whatever setBitmap last stored, null until then; the context argument is not read.
     */
    public Bitmap getBitmap(Context context) {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
