/*
 * Connects a plugin to a host app through one ContentProvider URI: each host operation fills a
 * Bundle and passes through call(), which invokes ContentResolver.call with the action's name as
 * the method. A lazily created singleton holds the shared state: the contexts from init, the
 * Activity from setActivity, the cached token, the API map and gift map loaded by getConfigInfo,
 * and the user profile. Many operations are queued on a single-thread executor, so those host
 * calls run one at a time in submission order; others, such as getConfigInfo, getToken, forceStop
 * and showMemberPromotion, block the caller's thread. Results reach listeners through a weakly
 * held DataChangedObserver list, and ad results come back as content change notifications on
 * per-request URIs. init must run before any host call, and getConfigInfo before any call that
 * looks up an API, or getApiFromKey returns null and networkRequest returns "".
 */
package com.lantevik.plugin.center.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.center.GToast;
import com.lantevik.plugin.center.R;
import com.lantevik.plugin.center.GiftItem;
import com.lantevik.plugin.center.ModInfo;
import com.lantevik.plugin.center.UserInfo;
import com.lantevik.plugin.center.observer.DataChangedObserver;
import com.lantevik.plugin.center.p;
import com.lantevik.plugin.center.q;
import com.lantevik.plugin.center.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientConnectUtils {

    public static final String PACKAGE_NAME = "PackageName";
    public static final String EXTRA_DYNAMIC = "dynamic_id";
    private static final String HostPkgName = "com.ixtatec.assistant";
    /**
     * Every host call targets this authority; requestVideoAd appends "/" plus a request id, with
     * or without a "fail" suffix, to build the URIs it listens on.
     */
    private static final String PLUGIN_URI = "content://" + HostPkgName + ".PluginProvider";
    /**
     * Static but assigned through the instance in init; call() dereferences it, so any host call
     * made before init throws a NullPointerException.
     */
    static Context context;
    /**
     * Set to true by initPluginCommodity when the commodity reply code is 10158; nothing in this
     * class sets it back to false.
     */
    public static boolean isLargeVipMod;
    private static volatile ClientConnectUtils clientUtils;
    /**
     * Filled from "lastQQkey" in the GetClientInfo reply; null until that task has parsed a reply.
     */
    String QQKey;
    /**
     * Stays 0 until GetClientInfo reads "verCode", and also stays 0 if that key is missing,
     * because optInt defaults to 0; wakeUp only sends while it is 0.
     */
    int clientVersion;
    /**
     * Supplies the package and class name that most host bundles carry; tasks that read it assume
     * setActivity has already run.
     */
    Activity currentActivity;
    /**
     * Filled in place by netProfile on the executor thread, so objects returned by getProfile see
     * later updates.
     */
    UserInfo profileModel = new UserInfo();
    /**
     * Second context from init; getConfigInfo sends its package name, and track describes it as
     * the game in getTackInfo.
     */
    Context target;
    private final int INDEX0 = 0;
    private String diamondGoodsInfoRet;
    /**
     * Gift id to GiftItem, filled by getConfigInfo; initPluginCommodity hands this same map to
     * observers as giftMap, so gifts added later show up in maps they already hold.
     */
    private HashMap giftsInfo = new HashMap<>();
    /**
     * Single worker thread, so queued host calls never overlap and run in the order they were
     * submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Maps each mod user jid to 1; getJid does the reverse lookup by value.
     */
    private HashMap JIDHashMap = new HashMap<>();
    private ModInfo modInfo = new ModInfo();
    /**
     * Null until getConfigInfo parses Api.data.apis; an API name maps to a URL string.
     */
    private JSONObject jsonObjectApis = null;
    private ArrayList subfunctionIdList = new ArrayList<>();

    /**
     * Guarded by this object's monitor: the executor thread and the main thread both walk it.
     */
    private ArrayList<WeakReference<DataChangedObserver>> observers = new ArrayList<>();
    /**
     * Last maps passed to onPluginDataChanged, replayed to observers that register afterwards.
     */
    private HashMap lastCommodityMap, lastGiftMap;
    /**
     * Its handler uses the main looper, so onChange runs on the main thread; one instance serves
     * every ad request in turn.
     */
    final ClientConnectUtils.MyContentObserver myContentObserver = new ClientConnectUtils.MyContentObserver(new Handler(Looper.getMainLooper()));

    /**
     * Set by toLogin and toDynamic; nothing in this class clears it.
     */
    private boolean toLogin;
    static String token;

    private Plugin targetPlugin;

    /**
     * Uses the cached profile when present; otherwise asks the host for account data and parses it
     * into a throwaway UserInfo. A null reply or any exception gives 0.
     */
    public static int getVipType() {
        if (getInstance().profileModel != null) {
            return getInstance().profileModel.getVipType();
        }
        try {
            Bundle bundle = new Bundle();
            Bundle result = getInstance().call(q.AccountIno, q.AccountIno.name(), bundle);
            if (result != null) {
                String mode = result.getString(p.Result.name(), "");
                UserInfo profile = new UserInfo();
                profile.parseUser(mode);
                return profile.getVipType();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Sends action.name() as the provider method and arg as the arg. Returns the
     * host's Bundle as is, which may be null.
     */
    final Bundle call(q action, String arg, Bundle bundle) {
        // Runs on the calling thread and blocks until the host answers; an exception from the
        // resolver is passed on to the caller.
        Bundle call = context.getContentResolver().call(Uri.parse(PLUGIN_URI), action.name(), arg, bundle);
        if (call != null) {
            String result = call.getString(p.Result.name());
        }
        return call;
    }

    /**
     * Sends only while clientVersion is still 0 and an Activity is set; getReceive and toRecharge
     * call it right after their own host call.
     */
    final void wakeUp() {
        if (clientVersion == 0 && currentActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
            bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
            call(q.WakeLock, q.WakeLock.name(), bundle);
        }
    }

    /**
     * Runs on the caller's thread; a missing Activity or a failing host call is swallowed, and
     * scoreLessToRecharge queues it on the executor instead.
     */
    public void scoreLess(String json) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
            bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
            bundle.putString(p.ScoreBuyJson.name(), json);
            call(q.ScoreLess, q.ScoreLess.name(), bundle);
        } catch (Exception e) {

        }
    }

    public ClientConnectUtils() {
    }

    /**
     * Double-checked locking on the volatile field creates one shared instance; objects made with
     * the public constructor get their own instance fields and do not share this state.
     */
    public static ClientConnectUtils getInstance() {
        if (clientUtils == null) {
            synchronized (ClientConnectUtils.class) {
                if (clientUtils == null) {
                    clientUtils = new ClientConnectUtils();
                }
            }
        }
        return clientUtils;
    }

    /**
     * Linear scan for the first key whose value equals the argument. Only 1 is ever stored, so
     * getJid(1) returns one of the stored jids (HashMap order is unspecified when there are
     * several), and any other value returns "".
     */
    final String getJid(int value) {
        Set<HashMap.Entry<String, Integer>> entries = JIDHashMap.entrySet();
        for (HashMap.Entry<String, Integer> entry : entries) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * The parameter shadows the static host context: center fields come from the static context,
     * game fields from the argument (track passes target), and mod fields from targetPlugin. An
     * exception stops filling, so a partial object is returned; for example, before
     * initPluginCommodity sets targetPlugin, every mod field is missing.
     */
    final JSONObject getTackInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", "gg_center");
            jsonObject.put("CHANNEL", "");
            jsonObject.put("centerPkgName", ClientConnectUtils.context.getPackageName());
            jsonObject.put("centerVersionCode", ClientConnectUtils.context.getPackageManager().getPackageInfo(ClientConnectUtils.context.getPackageName(), 0).versionCode);
            jsonObject.put("centerVersionName", ClientConnectUtils.context.getPackageManager().getPackageInfo(ClientConnectUtils.context.getPackageName(), 0).versionName);

            jsonObject.put("gamePkgName", context.getPackageName());
            jsonObject.put("gameVersionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            jsonObject.put("gameVersionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            jsonObject.put("modPkgName", targetPlugin.getPluginName());
            jsonObject.put("modVersionCode", targetPlugin.getPluginInfo().versionCode);
            jsonObject.put("modVersionName", targetPlugin.getPluginInfo().versionName);
            jsonObject.put("modName", targetPlugin.getPluginLabel());

        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * Parses the "ClientInfo" JSON string from the reply. Fields are assigned in order, so a
     * failure partway keeps whatever was already set, and an unparsable or missing string leaves
     * all of them unchanged.
     */
    public void GetClientInfo() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = call(q.GetClientInfo, q.GetClientInfo.name(), new Bundle());
                if (bundle != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(bundle.getString("ClientInfo"));
                        clientVersion = jsonObject.optInt("verCode", 0);
                        QQKey = jsonObject.optString("lastQQkey");
                        HttpUtils.getInstance(context).setDeviceInfo(jsonObject.optJSONObject("device"));
                        HttpUtils.getInstance(context).setCallerInfo(jsonObject.optJSONObject("caller"));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    public void JumpMoreGame() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
                bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
                call(q.JumpMoreGame, q.JumpMoreGame.name(), bundle);
            }
        });
    }

    /**
     * pkgs travels as the call's arg rather than inside the bundle; this runs on the caller's
     * thread and does not catch exceptions.
     */
    public void forceStop(String pkgs) {

        call(q.ForceStop, pkgs, new Bundle());
    }

    /**
     * Returns null when the API map is not loaded yet or lacks the key; callers such as
     * initPluginCommodity try a second key when the result is empty.
     */
    public String getApiFromKey(String key) {
        if (jsonObjectApis == null || !jsonObjectApis.has(key)) {
            return null;
        }
        jsonObjectApis.optString(key);
        return jsonObjectApis.optString(key);
    }

    public String getDiamondGoodsInfoRet() {
        return diamondGoodsInfoRet;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Returns null for an id that getConfigInfo has not loaded.
     */
    public GiftItem getGiftModel(String id) {
        return (GiftItem) giftsInfo.get(id);
    }

    public UserInfo getProfile() {
        return profileModel;
    }

    public String getQQKey() {
        return QQKey;
    }

    /**
     * Runs on the caller's thread in three stages: fetch the config JSON, then extract the API
     * map, then load gifts and the window flag. If the host reply is null or unparsable, it
     * returns null and leaves the API map and gifts as they were.
     */
    public JSONObject getConfigInfo() {
        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_NAME, target.getPackageName());
        JSONObject jsonObject = null;
        try {
            Bundle result = call(q.Config, q.Config.name(), bundle);
            // A null reply throws a NullPointerException here, which is caught and leaves
            // jsonObject null.
            jsonObject = new JSONObject(result.getString(p.Result.name(), ""));
        } catch (Exception e) {

        }
        try {
            if (jsonObject != null && jsonObject.has("Api")) {
                // Api is read as a string and parsed again, so it may arrive either as a JSON
                // string or as a nested object.
                JSONObject api = new JSONObject(jsonObject.optString("Api"));
                if (api.has("data")) {
                    JSONObject data = api.optJSONObject("data");
                    if (data.has("apis")) {
                        jsonObjectApis = data.optJSONObject("apis");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading Api, such as data not being an object, empties the map, so
            // every getApiFromKey call then returns null until the next successful load.
            jsonObjectApis = new JSONObject();
        }
        if (jsonObject != null) {
            try {
                // Config is read as a string and parsed as an array; a failure partway keeps the
                // gifts stored so far and skips the UseSystemWindow update.
                JSONArray configs = new JSONArray(jsonObject.optString("Config"));
                // Gifts are keyed by gift.getGiftId(). A repeated key replaces the earlier entry, and
                // entries from earlier loads are never cleared here.
                for (int i = 0; i < configs.length(); i++) {
                    GiftItem gift = new GiftItem(configs.optJSONObject(i));
                    giftsInfo.put(gift.getGiftId(), gift);
                    BitmapUtils.getInstance().loadUrlBitmapInCache(gift.getGiftImage());
                }
                ConfigManager.getInstance();
                // Defaults to false when the key is absent, so a reload without it turns the flag
                // off.
                ConfigManager.isSystemFloat = jsonObject.optBoolean("UseSystemWindow", false);
            } catch (Exception e) {

            }
        }
        return jsonObject;
    }

    /**
     * Caches any non-empty value, and getToken returns whatever non-empty value it holds. On
     * failure, such as a null reply, the current value is returned.
     */
    public String getToken() {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        try {
            Bundle bundle = new Bundle();
            // A null reply throws here, and the catch returns the old value; an empty result is
            // cached, but isEmpty makes the next call ask the host again.
            token = call(q.Token, q.Token.name(), bundle).getString(p.Result.name());
            return token;
        } catch (Exception e) {
            return token;
        }
    }

    /**
     * The token check runs on the caller's thread: without a token it starts login and shows a
     * toast; with one, ReceiveScore and then wakeUp run on the executor.
     */
    public void getReceive() {
        if (TextUtils.isEmpty(getToken())) {
            toLogin(context);
            GToast.show(R.string.logintips);
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
                    bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
                    call(q.ReceiveScore, q.ReceiveScore.name(), bundle);
                    wakeUp();
                } catch (Exception e) {

                }
            }
        });
    }

    public void getUserAvatar(ImageView view) {
        if (profileModel != null) {
            BitmapUtils.getInstance().loadUrlRoundBitmap(view, profileModel.getAvatarUrl(), R.mipmap.my_avatar);
        }
    }

    /**
     * Writes the static host context through the instance, so every instance sees the new value.
     */
    public void init(Context host, Context target) {
        this.context = host;
        this.target = target;
    }

    /**
     * Queues one commodity fetch for the plugin. The finally block always notifies observers, even
     * when parsing fails. For example, rc 10158 stores the raw reply and notifies with (null,
     * null), so lastCommodityMap stays null and later registrants get no replay; rc 0 with a
     * two-element commoditys array notifies with a two-entry map keyed by commodityId, plus the
     * gift map.
     */
    public void initPluginCommodity(final Plugin plugin) {
        targetPlugin = plugin;
        PluginData pluginData = new PluginData();
        executorService.execute(() -> {
            try {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("modPkgName", targetPlugin.getPluginName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Falls back to the second key when the first is missing; if both are missing, api
                // is null and networkRequest returns "".
                String api = getApiFromKey("forumGetCommodity");
                if (TextUtils.isEmpty(api)) {
                    api = getApiFromKey("getCommodityByMod");
                }

                String ret = networkRequest(api, jsonObject.toString());

                BaseResponse resultModel = new BaseResponse();
                resultModel.parse(ret);
                if (resultModel.getRc() == 10158) {
                    diamondGoodsInfoRet = ret;
                    isLargeVipMod = true;
                } else if (resultModel.getRc() == 0 && resultModel.getData() != null) {
                    JSONObject modInfo = resultModel.getData().optJSONObject("modInfo");
                    if (modInfo != null) {
                        this.modInfo.parseMod(modInfo);
                        // Records the mod author's jid so getJid(1) can return it.
                        JIDHashMap.put(this.modInfo.getUserJid(), 1);
                        JSONArray jsonArray = modInfo.optJSONArray("commoditys");
                        if (jsonArray != null) {
                            // Both maps are set only once a commoditys array exists, so a reply
                            // without one notifies with nulls.
                            pluginData.commodityMap = new HashMap<>();
                            pluginData.giftMap = giftsInfo;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                // A non-object element makes jsonObject1 null and throws; the
                                // finally still notifies with the commodities added before it.
                                pluginData.commodityMap.put(jsonObject1.optString("commodityId"), jsonObject1);
                            }
                        }
                    }
                }
            } finally {
                onPluginDataChanged(pluginData.commodityMap, pluginData.giftMap);
            }
        });

    }

    public boolean isToLogin() {
        return toLogin;
    }

    /**
     * Needs the API map from getConfigInfo; an empty reply fails JSON parsing, which is caught and
     * leaves the profile unchanged.
     */
    public void netProfile() {
        executorService.execute(() -> {
            String res = networkRequest(getApiFromKey("forumUserMinePage"), "");
            try {
                JSONObject jsonObject = new JSONObject(res);
                profileModel.parseUser(jsonObject.getJSONObject("data").optString("profile"));
                BitmapUtils.getInstance().loadUrlBitmapInCache(profileModel.getAvatarUrl());
            } catch (JSONException e) {

            }
        });
    }

    /**
     * Never returns null: a blank URL, a null reply, a missing result key or any exception all
     * give "".
     */
    public String networkRequest(String url, String data) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Bundle bundle = new Bundle();
            bundle.putString(p.RequestUrl.name(), url);
            bundle.putString(p.RequestParams.name(), data);
            Bundle result = call(q.RequestApi, q.RequestApi.name(), bundle);
            if (result != null) {
                return result.getString(p.Result.name(), "");
            }
            return "";
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Iterates backwards so removing a cleared reference does not shift an element that is still
     * to be visited. Observers run while this object's lock is held, on the caller's thread, which
     * is the main thread when called from onChange.
     */
    public synchronized void onADUnlock(boolean success) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            DataChangedObserver observer = observers.get(i).get();
            if (observer == null) {
                observers.remove(i);
            } else {
                observer.onADUnlocked(success);
            }
        }
    }

    /**
     * Same sweep as onADUnlock: it drops cleared references and passes the gift id and name to the
     * rest.
     */
    public synchronized void onGiftUnlock(String gid, String gName) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            DataChangedObserver observer = observers.get(i).get();
            if (observer == null) {
                observers.remove(i);
            } else {
                observer.onGiftUnlocked(gid, gName);
            }
        }
    }

    /**
     * Stores the maps before notifying, so an observer registering during or after this call gets
     * the replay; called from the executor, observers therefore run on that thread.
     */
    public synchronized void onPluginDataChanged(HashMap commodityMap, HashMap giftMap) {
        lastCommodityMap = commodityMap;
        lastGiftMap = giftMap;
        for (int i = observers.size() - 1; i >= 0; i--) {
            DataChangedObserver observer = observers.get(i).get();
            if (observer == null) {
                observers.remove(i);
            } else {
                observer.onPluginDataChanged(commodityMap, giftMap);
            }
        }
    }

    /**
     * Only a weak reference is kept, so the caller must hold the observer strongly or it may be
     * dropped on a later sweep. Registering the same observer twice adds two entries, and it is
     * notified twice. The replay runs immediately when either stored map is non-null.
     */
    public synchronized void registerUnlockObserver(DataChangedObserver observer) {
        observers.add(new WeakReference<>(observer));
        if (lastCommodityMap != null || lastGiftMap != null) {
            observer.onPluginDataChanged(lastCommodityMap, lastGiftMap);
        }
    }

    /**
     * Queued version; reportActivityPauseSync blocks the caller until the host call returns.
     */
    public void reportActivityPause(ComponentName name) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                reportActivityPauseSync(name);
            }
        });
    }

    /**
     * Swallows failures, so a pause report that fails is lost without notice.
     */
    public void reportActivityPauseSync(ComponentName name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable(p.ComponentName.name(), name);
            call(q.ReportActivityPause, "", bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Only a queued variant exists; failures are swallowed.
     */
    public void reportActivityResume(ComponentName name) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(p.ComponentName.name(), name);
                    call(q.ReportActivityResume, "", bundle);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Per request: drops the previous registration, generates a fresh UUID, listens on two URIs
     * derived from it, then asks the host to show the ad. For example, request id X gives
     * PLUGIN_URI + "/X" for success and PLUGIN_URI + "/Xfail" for failure.
     */
    public void requestVideoAd(int unlockSource, String id) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shares the observer's monitor with onChange, so the register flag and the
                    // registrations change together.
                    synchronized (myContentObserver) {
                        if (myContentObserver.register) {
                            // One unregister call removes the observer from both URIs of the
                            // previous request.
                            context.getContentResolver().unregisterContentObserver(myContentObserver);
                            myContentObserver.setRegister(false);
                        }
                        myContentObserver.setUnlockSource(unlockSource);
                        myContentObserver.setId(id);
                        String requestId = UUID.randomUUID().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
                        bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
                        bundle.putString(p.extra.name(), requestId);
                        // the host notifies one of these URIs when the ad succeeds or fails
                        context.getContentResolver().registerContentObserver(Uri.parse(PLUGIN_URI + "/" + requestId), true, myContentObserver);
                        context.getContentResolver().registerContentObserver(Uri.parse(PLUGIN_URI + "/" + requestId + "fail"), true, myContentObserver);
                        // Set before the host call, so a call that throws still leaves both
                        // registrations for the next request to drop.
                        myContentObserver.setRegister(true);
                        call(q.RequestVideoAd, q.RequestVideoAd.name(), bundle);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same token check as getReceive, but the toast comes before the login request; the bundle
     * carries price, name, recommendType, chapterNumber, gid and adType.
     */
    public void rewardGift(int price, String name, int recommendType, int chapterNumber, String free, String tag, String gid, String adType) {
        if (TextUtils.isEmpty(getToken())) {
            GToast.show(R.string.logintips);
            toLogin(context);
            return;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
                    bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
                    bundle.putInt("price", price);
                    bundle.putString("name", name);
                    bundle.putInt("recommendType", recommendType);
                    bundle.putInt("chapterNumber", chapterNumber);
                    bundle.putString("gid", gid);
                    bundle.putString("adType", adType);
                    call(q.RewardGift, q.RewardGift.name(), bundle);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Moves scoreLess off the caller's thread; it shares the executor's ordering with other queued
     * calls.
     */
    public void scoreLessToRecharge(String json) {
        executorService.execute(() -> scoreLess(json));
    }

    public void setActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * Runs on the caller's thread with no try block, so a null Activity or a failing host call
     * throws to the caller.
     */
    public void showMemberPromotion() {
        Bundle bundle = new Bundle();
        bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
        bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
        call(q.MemberPromotion, "", bundle);
    }

    /**
     * Sets toLogin before queuing; the cached token is sent as is and can be null if getToken has
     * never succeeded.
     */
    public void toDynamic(Context context, int value) {
        toLogin = true;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt(EXTRA_DYNAMIC, value);
                    bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
                    bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
                    bundle.putString(p.extra.name(), token);
                    call(q.Dynamic, q.Dynamic.name(), bundle);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * The flag is set on the caller's thread before the task runs, so isToLogin is already true
     * while the login call is still queued.
     */
    public void toLogin(Context context) {
        toLogin = true;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
                    bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
                    call(q.Login, q.Login.name(), bundle);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Without a token it only starts login and shows no toast, unlike getReceive; otherwise it
     * runs Recharge and then wakeUp on the executor.
     */
    public void toRecharge() {
        if (TextUtils.isEmpty(getToken())) {
            toLogin(context);
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(p.PackageName.name(), currentActivity.getPackageName());
                    bundle.putString(p.ClassName.name(), currentActivity.getClass().getName());
                    call(q.Recharge, q.Recharge.name(), bundle);
                    wakeUp();
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Each event carries getTackInfo(target), built on the executor thread at send time rather
     * than when track is called.
     */
    public void track(String action) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(q.EventAction.name(), action);
                    bundle.putString(q.EventParams.name(), getTackInfo(target).toString());
                    call(q.Track, q.Track.name(), bundle);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * One shared instance; register records whether it is currently registered, and it is guarded
     * by this instance's monitor in requestVideoAd and onChange.
     */
    class MyContentObserver extends ContentObserver {

        private String id;
        private int unlockSource;
        private boolean register;

        public void setId(String id) {
            this.id = id;
        }

        public void setRegister(boolean register) {
            this.register = register;
        }

        public void setUnlockSource(int unlockSource) {
            this.unlockSource = unlockSource;
        }

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            synchronized (myContentObserver) {
                onADUnlock(!uri.toString().contains("fail"));
                context.getContentResolver().unregisterContentObserver(this);
                register = false;
            }
        }
    }

    /**
     * Lets the executor lambda fill maps while the finally block reads them, since locals captured
     * by a lambda must be effectively final; both fields stay null unless a commoditys array was
     * read.
     */
    static class PluginData {
        public HashMap commodityMap;
        public HashMap giftMap;
    }
}
