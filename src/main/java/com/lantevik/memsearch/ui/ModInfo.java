/*
 * Holds a mod listing read from JSON: name, description, package, version fields, price, level,
 * download count, and the posting user's id, icon and jid. Only userJid has a getter.
 */
package com.lantevik.memsearch.ui;

import org.json.JSONObject;

public class ModInfo {
    private int modLevel;
    private String modDesc;
    private String modName;
    private String userIcon;
    private String modVercode;
    private String modVersion;
    private int userId;
    private int modPrice;
    private String userJid;
    private int modId;
    private String modPkgName;
    private int downloadCount;

    public String getUserJid() {
        return this.userJid;
    }

    /**
     * Each opt call gives an empty string or 0 for an absent key rather than throwing. A null json
     * throws NullPointerException, since nothing checks for it.
     */
    public void parseJson(JSONObject json) {
        modDesc = json.optString("modDesc");
        modName = json.optString("modName");
        modPrice = json.optInt("modPrice");
        userIcon = json.optString("userIcon");
        userId = json.optInt("userId");
        userJid = json.optString("userJid");
        modVercode = json.optString("modVercode");
        modPkgName = json.optString("modPkgName");
        modVersion = json.optString("modVersion");
        modId = json.optInt("modId");
        downloadCount = json.optInt("downloadCount");
        modLevel = json.optInt("modLevel");
    }
}
