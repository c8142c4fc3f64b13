/*
 * Builds a user profile from a JSON string: id, avatar, nickname, permissions, age, gender, score,
 * diamond, VIP type and a linked ImInfo. Score and diamond can also be set afterwards.
 */
package com.lantevik.memsearch.ui;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String avatarUrl;
    private String nickname;
    private int score;

    private String userPermissions;
    private Long uid;
    private ImInfo imInfo;
    private int age;
    private int gender;
    private int diamond;
    private int vipType;

    public int getScore() {
        return score;
    }

    public void parseJson(String json) {

        // Invalid JSON is swallowed silently. The constructor throws before any assignment, so
        // every field, imInfo included, keeps its earlier value.
        try {
            JSONObject root = new JSONObject(json);
            // optLong gives 0 for a missing uid, boxed into the Long. uid is therefore null only
            // until the first successful parse.
            uid = root.optLong("uid");
            avatarUrl = root.optString("avatarUrl");
            nickname = root.optString("nickname");
            userPermissions = root.optString("userPermissions");
            gender = root.optInt("gender");
            diamond = root.optInt("diamond");
            score = root.optInt("score");
            age = root.optInt("age");
            vipType = root.optInt("vipType");
            // The "imInfo" object is read into a new ImInfo that links back to this user; without
            // one the new ImInfo stays empty.
            JSONObject object = root.optJSONObject("imInfo");
            // A new ImInfo replaces the old one on every successful parse, even when imInfo is
            // absent. In that case its fields stay null and 0.
            imInfo = new ImInfo(this);
            if (object != null) {
                imInfo.jid = object.optString("imJid");
                imInfo.resource = object.optString("imResource");
                imInfo.password = object.optString("imPassword");
                imInfo.priority = object.optInt("imPriority");
            }
        } catch (JSONException ex) {

        }
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getVipType() {
        return vipType;
    }
}
