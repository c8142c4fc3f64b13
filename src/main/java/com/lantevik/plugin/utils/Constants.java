/*
 * Holds the string keys, action names and int codes the plugin shares as static final constants,
 * with no methods or mutable state. All are compile-time constants, so their values are inlined
 * into the classes that use them, and a change needs those classes recompiled.
 */
package com.lantevik.plugin.utils;

public class Constants {
	public static final String AUTHORITY = "com.ixtatec.assistant.account.provider.LoginInfoProvider";

	public static final String LOGIN_INFO_URI = "content://"+AUTHORITY+"/LoginInfo";

	public static final String DATA = "data";
	public static final String FUNCTION = "Function";
	public static final String FLIP_HIDE_FLOAT_WINDOW_PERMISSION = "FlipHideFloatWindowPermission";
	public static final String SYSTEM_WINDOW_FLOAT = "SystemWindowFloat";
	public static final String PUSH_NEW = "PushNew";

	public static final String INIT = "Init";
	public static final String LOGIN = "Login";

	public static final String ACTION = "action";

	public static final String MSG = "msg";

	public static final String UPLOAD_TRIAL = "upload_trial";

	public static final String MOD = "(MOD)";

	public static final int TIMEOUT = 5000;

	public static final String RC = "rc";

	public static final int SUCCESSS = 0;
	public static final int FAIL = -1;

	public static final String BUY = "Buy";
	public static final String REWARD = "Reward";
	public static final String GAMEID = "Gameid";
	public static final String COMMODITYID = "Commodityid";

	public static final String COMMENT = "Comment";
	/**
	 * Differs from GAMEID's "Gameid" only in case; string comparisons are case-sensitive, so the
	 * two keys are not interchangeable.
	 */
	public static final String GAME_ID = "gameId";
	public static final String COMMENT_VALUE = "commentValue";
	public static final String GET_PROFILE = "getProfile";
	public static final String PROFILE = "profile";

	public static final String NICKNAME = "nickname";
	public static final String AVATAR_URL = "avatar_url";

	public static final String ACCOUNT = "account";

	/**
	 * The leading space means appending V and then VC to a name yields text such as "Name v50".
	 */
	public static final String V = " v";
	public static final int VC = 50;

	public static final String IS_LOGIN = "isLogin";

	public static final String GET_AVATAR = "getAvatar";

	public static final String SCORE = "score";
	public static final int OWNED = 20002;
	public static final String METHOD_JO_GET_TOKEN_FROM_GG = "jo_get_token_from_gg";
}
