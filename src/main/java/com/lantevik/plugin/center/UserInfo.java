package com.lantevik.plugin.center;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料类
 */
public class UserInfo {

    private String avatarUrl;
    private int vipType;

    public void parseUser(String data) {

        try {
            // optX never throws, so either every field is assigned or, on invalid JSON, none is.
            // In that case earlier values remain.
            JSONObject jsonObject = new JSONObject(data);
            long uid = jsonObject.optLong("uid");
            avatarUrl = jsonObject.optString("avatarUrl");
            String nickname = jsonObject.optString("nickname");
            String userPermissions = jsonObject.optString("userPermissions");
            int diamond = jsonObject.optInt("diamond");
            int score = jsonObject.optInt("score");
            vipType = jsonObject.optInt("vipType");
        } catch (JSONException e) {
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getVipType() {
        return vipType;
    }

}
