/* Stand-in for the game assistant's server (it can't be had here). It holds one signed-in user and answers
 * the api keys of the Config table: the profile, the commodities of a mod plug-in with its experience card,
 * purchases (a gift count paid in score or diamonds), tips and the card's draw. Billing is unpaid: the
 * user's score and diamonds start at 0, and only a test's own call to grant() gives a balance. Its clock is
 * the device's (SystemClock), which a Robolectric run moves on. */
package com.ixtatec.assistant;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class GameServer {
    static final String PATH_PREFIX = "/api/";
    static final String[] API_KEYS = {"forumUserMinePage", "forumGetCommodity", "forumUnLockMod", "giftReward", "modReward",
            "forumChatSortRewardJumpSort", "forumChatSortGetUserSort"};
    static final String CARD_PATH = "/forum/commodity/score_experience_card";
    /** How long a drawn experience card unlocks its commodities (its permissionTime, seconds). */
    static final int CARD_SECONDS = 600;
    /** The gift list of the Config table: giftId, giftName, score, diamond. */
    static final Object[][] GIFTS = {{"gift1", "Coin", 1, 0}, {"gift2", "Gem", 10, 1}, {"gift5", "Star", 5, 0}};
    /** The commodities of each mod package: package, commodityId, name, giftId, gift count, unlocked for
     * everyone, retention seconds (-1 permanent, 0 one use), price per period in the gift's unit. c108's gift
     * is one the gift list doesn't hold yet. */
    static final Object[][] COMMODITIES = {
            {"com.melvabex.mini.program", "c101", "God mode", "gift1", 1, true, -1, 1},
            {"com.melvabex.mini.program", "c102", "Speed", "gift1", 1, true, -1, 1},
            {"com.melvabex.mini.program", "c103", "Full health", "gift1", 1, true, -1, 1},
            {"com.melvabex.mini.program", "c104", "Map", "gift1", 1, true, -1, 1},
            {"com.melvabex.mini.program", "c105", "One hit", "gift5", 2, false, -1, 5},
            {"com.melvabex.mini.program", "c106", "Shield", "gift5", 1, false, 2, 5},
            {"com.melvabex.mini.program", "c107", "Gold rain", "gift1", 3, false, 0, 1},
            {"com.melvabex.mini.program", "c108", "Lucky hit", "gift6", 1, false, -1, 2}};
    /** Goods offered when a payment falls short: a score pack bought with money. */
    static final String SCORE_GOODS = "{goodsId:'score100',goodsImage:'',goodsName:'100 score',goodsDesc:'Score for unlocking mod functions',"
            + "originalPriceText:'<s>12.00</s>',discountPriceText:'10.00',price:1000,isMoneyPay:true}";

    private static GameServer instance;

    final String token = "token-1001";
    private final long uid = 1001;
    private int score;
    private int diamond;
    private final Set<String> unlocked = new HashSet<>();
    private boolean cardUsed;
    private long cardUntil;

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
            case "forumGetCommodity":
            case "getCommodityByMod":
                return modInfo(new JSONObject(params).optString("modPkgName"));
            case "forumUnLockMod":
            case "giftReward":
                return purchase(new JSONObject(params));
            case "modReward":
            case "forumChatSortRewardJumpSort":
                return pay(new JSONObject(params).optInt("score"), 0);
            case "forumChatSortGetUserSort":
                return ok(new JSONObject().put("sort", 1));
            case CARD_PATH:
                return drawCard(new JSONObject(params).optString("card_id"));
            default:
                return new JSONObject().put("rc", 404).put("msg", "no such api: " + path).toString();
        }
    }

    private JSONObject profile() throws JSONException {
        return new JSONObject().put("uid", uid).put("nickname", "player" + uid).put("avatarUrl", "")
                .put("score", score).put("diamond", diamond).put("vipType", 0)
                .put("imInfo", new JSONObject().put("imJid", uid + "@im").put("imResource", "game").put("imPassword", "").put("imPriority", 0));
    }

    /** The mod's page: its author, the unused experience card, and each commodity with its prices and trial data. */
    private String modInfo(String modPkgName) throws JSONException {
        JSONArray commodities = new JSONArray();
        for (Object[] row : COMMODITIES) {
            if (!row[0].equals(modPkgName)) continue;
            int retention = (int) row[6], price = (int) row[7];
            commodities.put(new JSONObject().put("commodityId", row[1]).put("name", row[2]).put("desc", row[2] + " for this level")
                    .put("needGiftId", row[3]).put("needGiftCount", row[4]).put("isUnlock", (boolean) row[5] || unlocked.contains(row[1])
                            || Integer.parseInt(((String) row[3]).substring(4)) < 5 && SystemClock.elapsedRealtime() < cardUntil)
                    .put("commodityLevel", 0).put("price", price * (int) row[4]).put("discountPrice", price).put("ggPrice", price * (int) row[4])
                    .put("retentionTime", retention).put("trial", retention > 0 ? 1 : 0).put("trialCnt", retention > 0 ? 2 : 0)
                    .put("trialTime", Math.max(retention, 0)).put("superposition", retention > 0).put("isSupportSave", false).put("imageUrl", ""));
        }
        if (commodities.length() == 0)
            return new JSONObject().put("rc", 404).put("msg", "no such mod: " + modPkgName).toString();
        JSONObject modInfo = new JSONObject().put("modPkgName", modPkgName).put("userJid", "author@im").put("commoditys", commodities);
        if (!cardUsed)
            modInfo.put("scoreExperienceCard", new JSONArray().put(new JSONObject().put("cardId", "card1")
                    .put("cardInfo", "10 minutes of a card gift's function").put("cardType", 2).put("expireTime", 0).put("permissionTime", String.valueOf(CARD_SECONDS))));
        return ok(new JSONObject().put("modInfo", modInfo).put("userMod", new JSONArray()));
    }

    /** Sends giftCount gifts: paid in the gift's score, else its diamonds. A commodity takes only its own gift,
     * its gift count times the periods bought (code 10127 otherwise); bought this way it is unlocked for good
     * (retention -1), for its retention time (code 10171), which the client counts down, or for one use (0). */
    private String purchase(JSONObject params) throws JSONException {
        int count = params.optInt("giftCount");
        for (Object[] row : COMMODITIES)
            if (row[1].equals(params.optString("commodityId"))
                    && (!row[3].equals(params.optString("giftId")) || count < (int) row[4] || count % (int) row[4] != 0))
                return new JSONObject().put("rc", 10127).put("msg", "礼物不足以兑换该商品").toString();
        for (Object[] gift : GIFTS) {
            if (!gift[0].equals(params.optString("giftId"))) continue;
            int score = (int) gift[2] * count, diamond = (int) gift[2] > 0 ? 0 : (int) gift[3] * count;
            String paid = pay(score, diamond);
            if (new JSONObject(paid).optInt("rc") != 0) return paid;
            for (Object[] row : COMMODITIES) {
                if (!row[1].equals(params.optString("commodityId"))) continue;
                if ((int) row[6] > 0)
                    return new JSONObject(paid).put("rc", 10171).toString();
                if ((int) row[6] < 0)
                    unlocked.add((String) row[1]);
            }
            return paid;
        }
        return new JSONObject().put("rc", 404).put("msg", "no such gift").toString();
    }

    /** Takes the amount from the balance; with too little, code 10126 (score) or 10150 (diamonds) and the goods on offer. */
    private String pay(int score, int diamond) throws JSONException {
        if (score > this.score || diamond > this.diamond)
            return new JSONObject().put("rc", score > this.score ? 10126 : 10150).put("msg", score > this.score ? "积分不足" : "钻石不足")
                    .put("data", new JSONObject().put("goodsInfo", new JSONObject(SCORE_GOODS))).toString();
        this.score -= score;
        this.diamond -= diamond;
        return ok(new JSONObject().put("score", this.score).put("diamond", this.diamond));
    }

    /** Draws the experience card once: for its permissionTime it unlocks every commodity whose gift is a card
     * gift (gift1 to gift4). */
    private String drawCard(String cardId) throws JSONException {
        if (cardUsed || !"card1".equals(cardId))
            return new JSONObject().put("rc", 10160).put("msg", "no such card").toString();
        cardUsed = true;
        cardUntil = SystemClock.elapsedRealtime() + CARD_SECONDS * 1000L;
        return ok(new JSONObject());
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("rc", 0).put("msg", "").put("data", data).toString();
    }
}
