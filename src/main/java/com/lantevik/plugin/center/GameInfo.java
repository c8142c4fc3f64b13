package com.lantevik.plugin.center;

import java.io.Serializable;

import org.json.JSONObject;

public class GameInfo implements Serializable {

    public GameInfo(JSONObject jsonObject) {
        // Values are read into locals only, and the object keeps no state.
        String gamePkgName = jsonObject.optString("gamePkgName");
        String gameName = jsonObject.optString("gameName");
    }
}
