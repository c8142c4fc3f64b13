/*
 * Connects the plugin UI to the assistant app's content provider. It loads API URLs and gift
 * configs, and queues server requests as Runnable tasks on one background thread. The queued tasks
 * share this object's parser, score store, mod id map and handler map. They report back by posting
 * to Handlers registered per mod id, with handler 1 getting general updates such as message 9 and
 * text message -1. loadConfig must run before any request that looks up a URL, and loadMod sets
 * the plugin that tracking and plugin info read. Provider calls that are not queued run on the
 * caller's thread.
 */
package com.lantevik.memsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.mod.ModViewCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginBridge {

    /**
     * Local score and diamond balance, overwritten or adjusted by the tasks after server replies.
     */
    UserInfo scoreStore = new UserInfo();
    /**
     * The request tasks parse into this one object and then read it back. The single-thread
     * executor keeps one task's parse from landing between another task's parse and reads.
     */
    ApiResponse parser = new ApiResponse();
    private Vector configs = new Vector();
    /**
     * One worker thread, so queued tasks run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    static private volatile PluginBridge instance;
    /**
     * getInstance passes this static value, so a PluginBridge must first be constructed with a
     * Context, or the singleton gets null.
     */
    static Context context;
    /**
     * Maps a mod id (Integer) to its Handler. Tasks look up their own key, or 1 for shared
     * updates.
     */
    HashMap handlers = new HashMap();
    /**
     * Maps a user jid to an Integer, searched in reverse by getModKey.
     */
    HashMap modIds = new HashMap();
    ModInfo modInfo = new ModInfo();
    /**
     * Filled by loadConfig. Until then getApiUrl returns null for every key.
     */
    private JSONObject apis = null;
    public boolean modLoaded;
    public CardInfo experienceCard;
    private final int reserved = 0;
    private boolean roomFlag;
    /**
     * Option texts collected by LoadModTask and matched against commodity ids there.
     */
    ArrayList pendingCommodityNames = new ArrayList();
    Activity activity;
    Plugin plugin;
    /**
     * Raw reply stored by LoadModTask when the server returns code 10158.
     */
    String lastResponse;

    public PluginBridge(Context appContext) {
        context = appContext;
    }

    /**
     * The first call creates the instance from the static context, and later calls return the same
     * object.
     */
    public static synchronized PluginBridge getInstance() {
        if (instance == null) {
            synchronized (PluginBridge.class) {
                if (instance == null) {
                    instance = new PluginBridge(context);
                }
            }
        }
        return instance;
    }

    private String getModKey(int modId) {
        String key;
        // Linear scan by value with HashMap ordering, so with duplicate values the key returned is
        // unspecified. After LoadModTask every jid maps to 1, so getModKey(1) returns one of them.
        for (Map.Entry entry : (Set<Map.Entry>) modIds.entrySet()) {
            if (((Integer) entry.getValue()).intValue() == modId) {
                key = (String) entry.getKey();
                return key;
            }
        }
        // No match gives "", which is then sent as the jid or toJid.
        key = "";
        return key;
    }

    // Sends an API request through the assistant app's content provider and returns the raw reply.
    String request(String path, String params) {
        try {
            // An empty or null path skips the provider. Since getApiUrl returns null for unknown
            // keys, a missing API key yields "".
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.RequestUrl.getName(), path);
            Logger.log(path + ":--reuqest:" + params);
            bundle.putString(IntentKey.RequestParams.getName(), params);
            // Synchronous provider call carrying the URL and the JSON params in a Bundle.
            Bundle result = context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.RequestApi.getName(), ServiceAction.RequestApi.getName(), bundle);
            if (result != null) {
                // A result without the key gives "".
                String response = result.getString(IntentKey.Result.getName(), "");
                Logger.log(path + "--ret:" + response);
                return response;
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            return "";
        }
        return "";
    }

    /**
     * Describes the center app from the bridge's context, the game from targetContext, and the mod
     * from the current plugin. If plugin is unset or a package lookup fails, the exception is
     * caught and the fields put so far are returned.
     */
    JSONObject buildPluginInfo(Context targetContext) {
        JSONObject info = new JSONObject();
        try {
            info = new JSONObject();
            info.put("id", "gg_center");
            info.put("CHANNEL", "");
            info.put("centerPkgName", context.getPackageName());
            info.put("centerVersionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            info.put("centerVersionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            info.put("gamePkgName", targetContext.getPackageName());
            info.put("gameVersionCode", targetContext.getPackageManager().getPackageInfo(targetContext.getPackageName(), 0).versionCode);
            info.put("gameVersionName", targetContext.getPackageManager().getPackageInfo(targetContext.getPackageName(), 0).versionName);
            info.put("modPkgName", this.plugin.getPluginName());
            info.put("modVersionCode", this.plugin.getPluginInfo().versionCode);
            info.put("modVersionName", this.plugin.getPluginInfo().versionName);
            info.put("modName", this.plugin.getPluginLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    final String getApiUrl(String key) {
        // Returns the URL string for a key found in the loaded apis object, and null otherwise.
        if (this.apis != null && this.apis.has(key)) {
            return this.apis.optString(key);
        }
        return null;
    }

    /**
     * Tells the provider that the message with this id was unlocked. Failures are only printed.
     */
    final void notifyUnlock(String messageId) {
        try {
            Logger.log("messageidId:" + messageId);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.MessageId.name(), messageId);
            context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.NotifyClientUnlockMessage.getName(), ServiceAction.NotifyClientUnlockMessage.getName(), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GiftInfo findConfig(String giftId) {
        GiftInfo giftInfo;
        // Returns the first config whose gift id equals giftId, and null for an empty id or no
        // match.
        if (!TextUtils.isEmpty(giftId)) {
            Iterator iterator = this.configs.iterator();
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                giftInfo = (GiftInfo) iterator.next();
            }
            while (!giftId.equals(giftInfo.getGiftId()));
            return giftInfo;
        }
        return null;
    }


    public JSONObject loadConfig(Context targetContext) {
        Object holder = new Bundle();
        JSONObject config = null;
        try {
            // An empty Bundle is sent, and the reply's Result string holds the whole config JSON.
            Bundle result = targetContext.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.Config.getName(), ServiceAction.Config.getName(), (Bundle) holder);
            // Java assertions are off by default, so a null result instead throws at getString and
            // is caught, leaving config null.
            assert result != null;
            config = new JSONObject(result.getString(IntentKey.Result.getName(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (config != null && config.has("Api")) {
                // "Api" holds a nested JSON string, and the URLs sit under data.apis.
                holder = new JSONObject(config.optString("Api"));
                if (((JSONObject) holder).has("data")) {
                    JSONObject data = ((JSONObject) holder).optJSONObject("data");
                    if (data.has("apis")) {
                        this.apis = data.optJSONObject("apis");
                        Logger.log("jsonObjectApis:" + this.apis);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A malformed Api string leaves apis as an empty object, so every URL lookup
                // returns null.
                this.apis = new JSONObject();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (config != null) {
            try {
                // "Config" is a JSON array string. Entries are appended, so a second loadConfig
                // call repeats them, and findConfig returns the earliest.
                holder = new JSONArray(config.optString("Config"));
                for (int i = 0; i < ((JSONArray) holder).length(); i++) {
                    this.configs.add(new GiftInfo(((JSONArray) holder).optJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
            }
        }
        return config;
    }

    public void sortForumChat(int modId, int score) {
        // modId selects the jid here and also serves as ChatSortTask's handler key.
        String jid = getModKey(modId);
        JSONObject params = new JSONObject();
        try {
            params.put("jid", jid);
            // Score is sent only when positive, which also decides the API ChatSortTask calls.
            if (score > 0) {
                params.put("score", score);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.executor.execute(new ChatSortTask(this, score, params, modId));
    }

    public void registerHandler(int modId, Handler handler) {
        // A later call with the same id replaces the earlier handler.
        this.handlers.put(modId, handler);
    }

    public void buyCommodity(int modId, String gid, int count, int giftTag, String toJid, String messageId, String itemId, String itemName) {
        JSONObject params = new JSONObject();
        String apiKey = "giftReward";
        try {
            params.put("giftId", gid);
            params.put("giftCount", count);
            params.put("operateType", giftTag);
            // giftTag picks the parameter set. Tags 1 and 2 add the room flag, tags 6 and 9 switch
            // to the unlock API with commodity or script fields, and other tags send only the base
            // fields.
            if (giftTag == 1) {
                params.put("toJid", toJid);
                params.put("roomId", this.roomFlag);
            } else if (giftTag == 2) {
                params.put("toPersonCount", count);
                params.put("roomId", this.roomFlag);
            } else if (giftTag == 6) {
                apiKey = "forumUnLockMod";
                params.put("toJid", getModKey(modId));
                params.put("commodityId", itemId);
                params.put("commodityName", itemName);
            } else if (giftTag == 9) {
                apiKey = "forumUnLockMod";
                params.put("toJid", getModKey(modId));
                params.put("scriptId", itemId);
                params.put("scriptName", itemName);
            }
        } catch (JSONException e) {
            Logger.log(e.getMessage());
        }
        String apiUrl = getApiUrl(apiKey);
        // Without a forumUnLockMod URL, tags 6 and 9 fall back to giftReward and still carry their
        // unlock fields.
        if (TextUtils.isEmpty(apiUrl)) apiUrl = getApiUrl("giftReward");
        Logger.log("get_commodity rc:" + apiUrl);
        // modId becomes the handler key that PurchaseTask posts per-item results to.
        this.executor.execute(new PurchaseTask(this, apiUrl, params, giftTag, modId, itemId, messageId));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void loadMod(Handler handler, Plugin plugin, ModViewCallback callback) {
        // Sets plugin before queueing, because buildPluginInfo and TrackEventTask read it later.
        this.plugin = plugin;
        executor.execute(new LoadModTask(this, plugin, callback, handler));
    }

    public void drawExperienceCard(CardInfo card, Handler handler) {
        // The card id is sent, and the outcome is posted to the given handler, not to the handler
        // map.
        executor.execute(new ScoreCardTask(this, card, handler));
    }


    public String getToken(Context targetContext) {
        String token;
        try {
            Bundle bundle = new Bundle();
            Bundle result = targetContext.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.Token.getName(), ServiceAction.Token.getName(), bundle);
            assert result != null;
            // getString without a default returns null when the key is absent, and exceptions give
            // "".
            token = result.getString(IntentKey.Result.getName());
        } catch (Exception e) {
            Logger.log(e.getMessage());
            token = "";
        }
        return token;
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }

    public void giveReward(int score, int diamond) {
        JSONObject params = new JSONObject();
        try {
            if (this.plugin != null) {
                // Without a plugin the request goes out with no package name.
                params.put("pluginPkgName", this.plugin.getPluginName());
            }
            params.put("score", score);
            // Diamond is sent only when positive. The score is also handed to RewardTask to
            // subtract locally on success.
            if (diamond > 0) params.put("diamond", diamond);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.executor.execute(new RewardTask(this, params, score));
    }

    public void track(String event) {
        // Runs on the executor, so the event is sent after any work already queued.
        this.executor.execute(new TrackEventTask(this, event));
    }

    public UserInfo getScoreStore() {
        return this.scoreStore;
    }


    public void buyScore(String scoreBuyJson) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.ScoreBuyJson.name(), scoreBuyJson);
            // Sends the purchase JSON to the provider. Only a non-null reply with a known activity
            // triggers the WakeLock call, which passes the activity's package and class names.
            Bundle result = context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.ScoreLess.getName(), ServiceAction.ScoreLess.getName(), bundle);
            if ((result != null) && (this.activity != null)) {
                Bundle wakeBundle = new Bundle();
                wakeBundle.putString(IntentKey.PackageName.name(), activity.getPackageName());
                wakeBundle.putString(IntentKey.ClassName.name(), activity.getClass().getName());
                context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.WakeLock.getName(), ServiceAction.WakeLock.getName(), wakeBundle);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    public void loadUserProfile() {
        this.executor.execute(new LoadProfileTask(this));
    }

    public void recharge() {
        this.executor.execute(new RechargeTask(this));
    }

    public void receiveScore() {
        try {
            Bundle bundle = new Bundle();
            // Unlike buyScore, the WakeLock call here is made whenever an activity is set,
            // whatever the first call returned.
            context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.ReceiveScore.getName(), ServiceAction.ReceiveScore.getName(), bundle);
            if (this.activity != null) {
                Bundle wakeBundle = new Bundle();
                wakeBundle.putString(IntentKey.PackageName.name(), this.activity.getPackageName());
                wakeBundle.putString(IntentKey.ClassName.name(), this.activity.getClass().getName());
                context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.WakeLock.getName(), ServiceAction.WakeLock.getName(), wakeBundle);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    public String getLastResponse() {
        return this.lastResponse;
    }
}
