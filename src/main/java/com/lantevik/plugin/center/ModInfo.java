package com.lantevik.plugin.center;

import org.json.JSONObject;

/**
 * mod资料
 */
public class ModInfo {

    private String userJid;

    /**
     * Only userJid is kept, and the other values are discarded. Missing keys give "" or 0. A null
     * object throws NullPointerException.
     */
    public void parseMod(JSONObject jsonObject) {
        String modDesc = jsonObject.optString("modDesc");
        String modName = jsonObject.optString("modName");
        int modPrice = jsonObject.optInt("modPrice");
        String userIcon = jsonObject.optString("userIcon");
        int userId = jsonObject.optInt("userId");
        userJid = jsonObject.optString("userJid");
        String modVercode = jsonObject.optString("modVercode");
        String modPkgName = jsonObject.optString("modPkgName");
        String modVersion = jsonObject.optString("modVersion");
        int modId = jsonObject.optInt("modId");
        int downloadCount = jsonObject.optInt("downloadCount");
        int modLevel = jsonObject.optInt("modLevel");
    }

    public String getUserJid() {
        return userJid;
    }
}
