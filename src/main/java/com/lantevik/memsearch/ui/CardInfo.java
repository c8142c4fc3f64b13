/*
 * Holds a card's id, text, type, expiry and permission time read from a JSON object, and reports
 * the permission time divided by 60.
 */
package com.lantevik.memsearch.ui;

import org.json.JSONObject;

public class CardInfo {
    private int expireTime;
    private int cardType;
    private String cardId;
    private int permissionTime;
    private String cardInfo;

    public String getCardId() {
        return cardId;
    }

    public void parseJson(JSONObject json) {
        try {
            cardId = json.optString("cardId");
            cardInfo = json.optString("cardInfo");
            cardType = json.optInt("cardType");
            expireTime = json.optInt("expireTime");
            // permissionTime arrives as a string. A missing or non-numeric value throws
            // NumberFormatException, which is caught below and leaves the earlier permissionTime
            // in place.
            permissionTime = Integer.parseInt(json.optString("permissionTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCardType() {
        return cardType;
    }

    public int getPermissionMinutes() {
        // Integer division truncates before Math.round sees the value, so 150 gives 2.
        return Math.round(permissionTime / 60);
    }
}
