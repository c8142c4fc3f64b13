/*
 * Screenshot record stored as JSON: toJS writes path, time, progress, sharedCoin and shared, and
 * the JSON constructor reads the same keys back with 0 or empty-string defaults.
 */
package com.lantevik.plugin.mod.model;

import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotItem {
    public String imagePath;
    public long time;
    public int progress;
    public int sharedCoin;
    public int shared;
    /**
     * status, view and bitmap are not written by toJS, so they reset to 0 and null when an item is
     * rebuilt from JSON.
     */
    public int status = 0;
    public View view;
    public Bitmap bitmap;


    public ScreenshotItem() {

    }

    public ScreenshotItem(JSONObject js) {
        this.imagePath = js.optString("path", "");
        this.time = js.optLong("time", 0);
        this.progress = js.optInt("progress", 0);
        this.sharedCoin = js.optInt("sharedCoin", 0);
        this.shared = js.optInt("shared", 0);
    }

    public JSONObject toJS() {
        JSONObject j = new JSONObject();
        try {
            j.put("path", imagePath);
            j.put("time", time);
            j.put("progress", progress);
            j.put("sharedCoin", sharedCoin);
            j.put("shared", shared);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }
}
