/* Stand-in for the game assistant's server (it can't be had here). It holds one signed-in user and answers
 * the api keys of the Config table. Billing is unpaid: the user's score and diamonds start at 0, and only a
 * test's own call to grant() gives a balance. */
package com.ixtatec.assistant;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    static final String PATH_PREFIX = "/api/";
    static final String[] API_KEYS = {"forumUserMinePage"};
    /** The gift list of the Config table: giftId, giftName, score, diamond. */
    static final Object[][] GIFTS = {{"gift1", "Coin", 1, 0}, {"gift2", "Gem", 10, 1}};

    private static GameServer instance;

    final String token = "token-1001";
    private final long uid = 1001;
    private int score;
    private int diamond;

    public static synchronized GameServer get() {
        if (instance == null)
            instance = new GameServer();
        return instance;
    }

    /** Starts again with a new user who has nothing. */
    public static synchronized void reset() {
        instance = new GameServer();
    }

    /** A test's own call: the user's balance as if it had been paid for. */
    public synchronized void grant(int score, int diamond) {
        this.score += score;
        this.diamond += diamond;
    }

    synchronized String request(String path, String params) throws JSONException {
        String key = path != null && path.startsWith(PATH_PREFIX) ? path.substring(PATH_PREFIX.length()) : String.valueOf(path);
        switch (key) {
            case "forumUserMinePage":
                return ok(new JSONObject().put("profile", profile().toString()));
            default:
                return new JSONObject().put("rc", 404).put("msg", "no such api: " + path).toString();
        }
    }

    private JSONObject profile() throws JSONException {
        return new JSONObject().put("uid", uid).put("nickname", "player" + uid).put("avatarUrl", "")
                .put("score", score).put("diamond", diamond).put("vipType", 0)
                .put("imInfo", new JSONObject().put("imJid", uid + "@im").put("imResource", "game").put("imPassword", "").put("imPriority", 0));
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("rc", 0).put("msg", "").put("data", data).toString();
    }
}
