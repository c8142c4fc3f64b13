/*
 * User profile filled from a JSON string by parseJSONObject, with the messaging account details
 * grouped in the inner ImInfo class. Parsing sets the id, avatar, nickname, permissions, gender,
 * diamond, score, age, vip type and ImInfo; the remaining fields, such as the follow and fan
 * counts, change only through their setters.
 */
package com.lantevik.plugin.mod.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModel {
    private String userName;
    private String nickname;
    private String iconUrl;
    /**
     * Boxed, so it is null before any parse or setUserId call; after a successful parse it is
     * never null because optLong returns 0 for a missing uid.
     */
    private Long userId;
    private int followCount;
    private int fansCount;
    private int giftCount;
    private String mineSign;
    private int gender;
    /**
     * Null until parse or setImInfo; each successful parse replaces it with a new instance.
     */
    private ImInfo imInfo;
    private int age;
    private int diamond;
    private int score;
    /**
     * Kept as a raw int; VipTypeEnum.getEnumByKey maps it to a named level, with unknown numbers
     * becoming Error.
     */
    private int vipType;
    private String authorId;
    private boolean isFollow;
    private String userPermissions;


    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setImInfo(ImInfo imInfo) {
        this.imInfo = imInfo;
    }

    public ImInfo getImInfo() {
        return imInfo;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setMineSign(String mineSign) {
        this.mineSign = mineSign;
    }

    public String getMineSign() {
        return mineSign;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    /**
     * Server key names differ from the field names: uid fills userId and avatarUrl fills iconUrl.
     * If the string is not valid JSON the constructor throws and the exception is swallowed
     * without logging, so all fields keep their previous values.
     */
    public void parseJSONObject(String ret) {
        try {
            JSONObject json = new JSONObject(ret);
            userId = json.optLong("uid");
            iconUrl = json.optString("avatarUrl");
            nickname = json.optString("nickname");
            userPermissions = json.optString("userPermissions");
            gender = json.optInt("gender");
            diamond = json.optInt("diamond");
            score = json.optInt("score");
            age = json.optInt("age");
            vipType = json.optInt("vipType");
            JSONObject imInfoJson = json.optJSONObject("imInfo");
            // A new ImInfo is created even when imInfo is absent, so callers get a non-null object
            // whose strings are null and whose priority is 0; when it is present, missing keys
            // give empty strings or 0.
            imInfo = new ImInfo();
            if (imInfoJson != null) {
                // The outer class can assign the inner class's private fields directly, so no
                // setters are needed here.
                imInfo.imJid = imInfoJson.optString("imJid");
                imInfo.imResource = imInfoJson.optString("imResource");
                imInfo.imPassword = imInfoJson.optString("imPassword");
                imInfo.imPriority = imInfoJson.optInt("imPriority");
            }
        } catch (JSONException e) {
        }
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPermissions() {
        return userPermissions;
    }

    public void setUserPermissions(String userPermissions) {
        this.userPermissions = userPermissions;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Non-static inner class, so every instance is tied to a ProfileModel and outside code must
     * create it through one, as in profile.new ImInfo().
     */
    public class ImInfo {
        private String imJid;
        private String imResource;
        private String imPassword;
        private int imPriority;

        public void setImPriority(int imPriority) {
            this.imPriority = imPriority;
        }

        public int getImPriority() {
            return imPriority;
        }

        public void setImJid(String imJid) {
            this.imJid = imJid;
        }

        public String getImJid() {
            return imJid;
        }

        public void setImResource(String imResource) {
            this.imResource = imResource;
        }

        public String getImResource() {
            return imResource;
        }

        public void setImPassword(String imPassword) {
            this.imPassword = imPassword;
        }

        public String getImPassword() {
            return imPassword;
        }
    }

}
