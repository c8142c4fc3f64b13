/*
 * Mod listing entry whose fields are normally filled in one pass by parseGGJSON and then read or
 * adjusted through getters and setters. The user icon can only come from that parse, since it has
 * no setter.
 */
package com.lantevik.plugin.mod.model;

import org.json.JSONObject;

public class ModInfo {
    private String userJid;
    private String modName;
    private String modVersion;
    private String modDesc;
    private String modPkgName;
    /**
     * Kept as a string, exactly as optString returns it, not as a number.
     */
    private String modVercode;
    private String userIcon;
    /**
     * This and the other int fields stay 0 until parsed or set.
     */
    private int downloadCount;
    private int modId;
    private int modPrice;
    private int userId;
    private int modLevel;

    public void setModDesc(String modDesc) {
        this.modDesc = modDesc;
    }

    public String getModDesc() {
        return modDesc;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public String getModName() {
        return modName;
    }

    public void setModPrice(int modPrice) {
        this.modPrice = modPrice;
    }

    public int getModPrice() {
        return modPrice;
    }

    public void setModVercode(String modVercode) {
        this.modVercode = modVercode;
    }

    public String getModVercode() {
        return modVercode;
    }

    public void setModPkgName(String modPkgName) {
        this.modPkgName = modPkgName;
    }

    public String getModPkgName() {
        return modPkgName;
    }

    public void setModVersion(String modVersion) {
        this.modVersion = modVersion;
    }

    public String getModVersion() {
        return modVersion;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getModId() {
        return modId;
    }

    public void setModId(int modId) {
        this.modId = modId;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Overwrites all twelve fields; absent keys give empty strings or 0, so earlier values are not
     * preserved. There is no null check or try block, so a null argument throws
     * NullPointerException to the caller.
     */
    public void parseGGJSON(JSONObject jsonObjectModInfo) {
        this.modDesc = jsonObjectModInfo.optString("modDesc");
        this.modName = jsonObjectModInfo.optString("modName");
        this.modPrice = jsonObjectModInfo.optInt("modPrice");
        this.userIcon = jsonObjectModInfo.optString("userIcon");
        this.userId = jsonObjectModInfo.optInt("userId");
        this.userJid = jsonObjectModInfo.optString("userJid");
        this.modVercode = jsonObjectModInfo.optString("modVercode");
        this.modPkgName = jsonObjectModInfo.optString("modPkgName");
        this.modVersion = jsonObjectModInfo.optString("modVersion");
        this.modId = jsonObjectModInfo.optInt("modId");
        this.downloadCount = jsonObjectModInfo.optInt("downloadCount");
        this.modLevel = jsonObjectModInfo.optInt("modLevel");
    }

    /**
     * Only parseGGJSON assigns this, so it is null before the first parse and an empty string if
     * the key was missing.
     */
    public String getUserIcon() {
        return userIcon;
    }

    public int getModLevel() {
        return modLevel;
    }

    public void setModLevel(int modLevel) {
        this.modLevel = modLevel;
    }
}
