/*
 * Holds one card record filled from JSON by parseExperienceModel and read back through getters.
 */
package com.lantevik.plugin.mod.model;

import org.json.JSONObject;

public class ExperienceModel {
    private String cardId;
    private String cardInfo;
    private int cardType;
    private int permissionTime;
    private int expireTime;
    
    /**
     * Fields are assigned in order and any exception is only printed, so a failure keeps whatever
     * was set before it; a null argument sets nothing. permissionTime is parsed last from a
     * string, so if it is missing or not numeric parseInt throws after the other four fields are
     * stored and permissionTime keeps its old value.
     */
    public void parseExperienceModel(JSONObject jsonObjectData) {
        try {
            this.cardId = jsonObjectData.optString("cardId");
            this.cardInfo = jsonObjectData.optString("cardInfo");
            this.cardType = jsonObjectData.optInt("cardType");
            this.expireTime = jsonObjectData.optInt("expireTime");
            String str = jsonObjectData.optString("permissionTime");
            this.permissionTime = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public int getCardType() {
        return cardType;
    }

    public int getPermissionTime() {
        // Integer division runs before Math.round, so a stored 150 returns 2 and 59 returns 0.
        return Math.round(permissionTime / 60);
    }

    public int getExpireTime() {
        return expireTime;
    }
}
