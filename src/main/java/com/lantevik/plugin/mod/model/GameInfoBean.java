/*
 * Serializable game record built from a JSON object; the constructor reads only the package name
 * and game name, and those two are the only fields with accessors.
 */
package com.lantevik.plugin.mod.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 游戏信息bean
 */
public class GameInfoBean implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable across builds as long as the
	 * class stays compatible.
	 */
	private static final long serialVersionUID = 1055117893353976843L;

	private String ceshiModel;
	private String developer;
	private int developerId;
	private String gameCategory;
	private String gameDesc;
	private String gameIcon;
	private String gameId;
	private long gameSize;
	private String gameUpdateTime;
	private int gameVercode;
	private String gameVersion;
	private int googleServiceState;
	private boolean isCheckMd5;
	private boolean isUnionGame;
	private String md5;
	private int rewardCount;
	private String romId;
	private int romType;
	private String romTypeTipIcon;
	private String roomId;
	private String roomName;
	private int roomScore;
	private String shareUrl;
	private boolean supportBox;
	private String gamePkgName;//游戏包名
	private String gameName;//游戏名称

	/**
	 * Missing keys yield empty strings from optString; every other field keeps its Java default of
	 * null, 0 or false.
	 */
	public GameInfoBean(JSONObject jsObject){
		this.gamePkgName = jsObject.optString("gamePkgName");
		this.gameName = jsObject.optString("gameName");
	}


	public String getGamePkgName() {
		return gamePkgName;
	}

	public void setGamePkgName(String gamePkgName) {
		this.gamePkgName = gamePkgName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}


}
