/*
 * Bridges a plugin mod running inside a game to a host app through a content provider. Server
 * requests go through networkRequest, which hands an endpoint path and a JSON body to the
 * provider's RequestApi call and returns the reply string for ResultModel to parse. Most endpoint
 * paths are looked up in the apis object that getConfigInfo stores, so getConfigInfo must run
 * first; before that, networkRequest returns "" without calling out. Most methods run their work
 * as tasks on one single-thread executor, so requests run one at a time in the order submitted.
 * Results go back as Handler messages, either to a handler passed in or to one registered with
 * setHandler. Key 1 is the shared target for balance and error messages.
 */
package com.lantevik.plugin.mod.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.mod.FunctionInfo;
import com.lantevik.plugin.mod.IPluginItem;
import com.lantevik.plugin.mod.ModManager;
import com.lantevik.plugin.mod.model.ExperienceModel;
import com.lantevik.plugin.mod.model.GiftModel;
import com.lantevik.plugin.mod.model.MessageModel;
import com.lantevik.plugin.mod.model.ModInfo;
import com.lantevik.plugin.mod.model.ProfileModel;
import com.lantevik.plugin.mod.model.ProviderKey;
import com.lantevik.plugin.mod.model.ProviderMethod;
import com.lantevik.plugin.mod.model.ResultModel;
import com.lantevik.plugin.mod.model.ScreenshotItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientUtils {

    /**
     * Holds the single instance built lazily by getInstance. It is volatile so that other threads
     * see a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ClientUtils clientUtils;
    /**
     * Context set by init and used for most provider calls and package lookups. It is static, so
     * init must run before any method that reaches the provider.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private final int INDEX0 = 0;
    /**
     * Bundle key under which getConfigInfo passes the game's package name to the provider's Config
     * call.
     */
    public static final String PACKAGE_NAME = "PackageName";
    /**
     * Sub-function ids gathered from unlocked items in initPluginCommodity. The list is only
     * appended to, so entries accumulate across runs.
     */
    private ArrayList<String> subfunctionIdList = new ArrayList<>();
    /**
     * Cached user profile. netProfile refills it, reward and share calls deduct from its score
     * locally, and it is read from both the caller's thread and the executor thread.
     */
    private ProfileModel profileModel = new ProfileModel();
    /**
     * Gift definitions appended by getConfigInfo and searched by getGiftInfoFromId.
     */
    private Vector<GiftModel> giftsInfo = new Vector<>();
    /**
     * Runs every queued task one at a time, so a slow provider call delays all later tasks.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Handlers keyed by module id, filled by setHandler. Entry 1 receives the shared messages
     * (what 9, 6, 66, 31 and -1), and tasks read this map from the executor thread.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Handler> handlerHashMap = new HashMap<>();
    /**
     * Maps a jid to a module id. initPluginCommodity stores the mod author's jid under 1, and
     * initScriptInfo stores the first script's userJid under 3. Both write it on the executor
     * thread while rewardGift and forumChatSortGetUserSort read it on the caller's.
     */
    private Map<String, Integer> JIDHashMap = new ConcurrentHashMap<>();
    /**
     * Stays null until initPluginCommodity finds a non-empty scoreExperienceCard array. After that
     * it holds the first card only.
     */
    public ExperienceModel experienceModel;

    /**
     * Filled by initPluginCommodity. Its user jid is stored in JIDHashMap under 1, and
     * getAuthorAvatar reads its icon.
     */
    private ModInfo modInfo = new ModInfo();
    /**
     * Set by initPluginCommodity. track and getTackInfo dereference it, so tracking needs that
     * call first, while repeatReward checks it for null.
     */
    private Plugin targetPlugin;
    /**
     * Set to true on every initPluginCommodity path that does not post what 30. Nothing in this
     * class sets it back to false.
     */
    public boolean isLargeVipMod;
    /**
     * Used by wakeUp and toLogin, which send its package and class names to the provider's
     * WakeLock call only when it is non-null.
     */
    private Activity currentActivity;
    /**
     * Maps API keys to endpoint paths. It is null until getConfigInfo finds Api.data.apis, and it
     * is reset to an empty object when that parsing throws.
     */
    private JSONObject jsonObjectApis = null;
    /**
     * Second context from init. It supplies the game package name and label whenever CommonUtils
     * has no game info bean.
     */
    private Context target;
    /**
     * Raw reply kept only when initPluginCommodity receives rc 10158. Otherwise it stays null.
     */
    private String diamondGoodsInfoRet;
    /**
     * Sent as "roomId" for gift types 1 and 2. No method in this class assigns it, so it goes out
     * as false.
     */
    private boolean roomId;

    /**
     * Set to true by the private toLogin(Context) when rewardGift finds no token. Only setToLogin
     * clears it.
     */
    private boolean toLogin;

    public boolean isToLogin() {
        return toLogin;
    }

    /**
     * The method-level lock already serializes all callers, so the inner block only repeats the
     * null check under the class lock.
     */
    public static synchronized ClientUtils getInstance() {
        if (clientUtils == null) {
            synchronized (ClientUtils.class) {
                if (clientUtils == null)
                    clientUtils = new ClientUtils();
            }
        }
        return clientUtils;
    }

    /**
     * Stores the first context statically, shared by every request method, and the second on the
     * instance. Both must be set before any provider call.
     */
    public void init(Context context, Context target) {
        ClientUtils.context = context;
        this.target = target;
    }

    /**
     * Registering a second handler under the same id replaces the first one.
     */
    public void setHandler(int i, Handler handler) {
        handlerHashMap.put(i, handler);
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    private final static String HostPkgName = "com.ixtatec.assistant";
    private final static String PLUGIN_URI = "content://com.ixtatec.assistant.PluginProvider";

    /**
     * Returns null before getConfigInfo has run or when the key is unknown. networkRequest treats
     * that as "skip the call" and returns "".
     */
    private String getApiFromKey(String key) {
        if (jsonObjectApis != null && jsonObjectApis.has(key))
            return jsonObjectApis.optString(key);
        return null;
    }

    /**
     * Drops the request when CommonUtils.isFastClick(1000) reports a fast click, or when the id is
     * empty. Only a non-zero rc is reported, as what -1 with the server message to the module's
     * handler; success posts nothing.
     */
    public void sendUnlockMessage(final int module_id, final String commodityId) {
        if (CommonUtils.isFastClick(1000)) return;

        if (TextUtils.isEmpty(commodityId))
            return;

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commodityId", commodityId);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Posts the commodity id to the sendModGiftMessage endpoint.
                String ret = networkRequest(getApiFromKey("sendModGiftMessage"), jsonObject.toString());
                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                if (resultModel.getRc() != 0) {
                    handlerHashMap.get(module_id).obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                    return;
                }
            }
        });
    }

    /**
     * Sends the host context's package name to the same sendScriptGiftMessage endpoint that
     * sendScriptUnlockMessage uses, with no fast-click guard. Only a non-zero rc produces a
     * message: what -1 on the handler passed in.
     */
    public void rewardHistory(final Handler rewardMessage) {

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkgName", context.getPackageName());
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String ret = networkRequest(getApiFromKey("sendScriptGiftMessage"), jsonObject.toString());
                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                if (resultModel.getRc() != 0) {
                    rewardMessage.obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                    return;
                }
            }
        });
    }

    /**
     * Works like sendUnlockMessage but takes a numeric script id; ids of zero or below are dropped
     * before any request.
     */
    public void sendScriptUnlockMessage(final int module_id, final int scriptId) {
        if (CommonUtils.isFastClick(1000)) return;

        if (scriptId <= 0)
            return;

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scriptId", scriptId);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String ret = networkRequest(getApiFromKey("sendScriptGiftMessage"), jsonObject.toString());
                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                if (resultModel.getRc() != 0) {
                    handlerHashMap.get(module_id).obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                    return;
                }
            }
        });
    }

    /**
     * Reverse lookup in JIDHashMap, scanning every entry. If several jids map to the same module
     * id, whichever the map yields first wins. Returns "" when none matches. The Integer value
     * is unboxed for the == test, so this compares values, not references.
     */
    private String getJid(int moduleId) {
        for (Map.Entry<String, Integer> entry : JIDHashMap.entrySet()) {
            if (entry.getValue() == moduleId)
                return entry.getKey();
        }
        return "";
    }

    /**
     * @param giftType operateType；6 和 9 走 forumUnLockMod 接口（6 为商品，9 为脚本）
     */
    public void rewardGift(final int module_id, final String giftId, final int count, final int giftType, final String jid, final String msgID, final String commodity_id, final String commodity_name) {
        // The token is fetched synchronously on the caller's thread. A null or empty token
        // triggers the login flow and a toast, and no gift request is sent.
        String ret = ClientUtils.getInstance().getToken(context);
        LogUtils.e("rewardGift token:" + ret);
        if (TextUtils.isEmpty(ret)) {
            ClientUtils.getInstance().toLogin(context);
            ToastUtils.makeText("需要登录");
            return;
        }

        // The body depends on giftType. Type 1 adds the target jid and roomId, type 2 repeats
        // count as toPersonCount, and types 6 and 9 switch to forumUnLockMod and resolve the
        // receiver with getJid. For example, giftType 6 with module_id 1 sends the mod author's
        // jid, while any other type sends only giftId, giftCount and operateType.
        final JSONObject jsonObject = new JSONObject();
        String api = "giftReward";
        try {
            jsonObject.put("giftId", giftId);
            jsonObject.put("giftCount", count);
            jsonObject.put("operateType", giftType);
            if (giftType == 1) {
                jsonObject.put("toJid", jid);
                jsonObject.put("roomId", roomId);
            } else if (giftType == 2) {
                jsonObject.put("toPersonCount", count);
                jsonObject.put("roomId", roomId);
            } else if (giftType == 6) {
                api = "forumUnLockMod";
                // getJid returns "" when no jid has been registered for this module yet.
                jsonObject.put("toJid", getJid(module_id));
                jsonObject.put("commodityId", commodity_id);
                jsonObject.put("commodityName", commodity_name);
            } else if (giftType == 9) {
                api = "forumUnLockMod";
                jsonObject.put("toJid", getJid(module_id));
                jsonObject.put("scriptId", commodity_id);
                jsonObject.put("scriptName", commodity_name);
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

        // Falls back to the giftReward endpoint when the config has no forumUnLockMod entry, so
        // types 6 and 9 still send their unlock fields, but to giftReward.
        String apiFromKey = getApiFromKey(api);
        if (TextUtils.isEmpty(apiFromKey)) {
            apiFromKey = getApiFromKey("giftReward");
        }

        final String finalApi = apiFromKey;
        LogUtils.e("get_commodity rc:" + apiFromKey);


        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String ret = networkRequest(finalApi, jsonObject.toString());
                try {
                    ResultModel resultModel = new ResultModel();
                    resultModel.parseJSONObject(ret);
                    // On rc 0, score and diamond are copied from the reply only when data contains
                    // "score". Handler 1 then gets what 9, and for types 6 and 9 the module's
                    // handler gets what 8 with the commodity id; the host is told the message is
                    // unlocked when msgID is non-empty.
                    if (resultModel.getRc() == 0) {

                        JSONObject data = resultModel.getData();
                        if (data != null && data.has("score")) {
                            profileModel.setScore(data.optInt("score"));
                            profileModel.setDiamond(data.optInt("diamond"));
                        }
                        handlerHashMap.get(1).sendEmptyMessage(9);//金额变动

                        if (giftType == 6 || giftType == 9) {
                            handlerHashMap.get(module_id).obtainMessage(8, commodity_id).sendToTarget();
                            if (!TextUtils.isEmpty(msgID))
                                NotifyClientUnlockMessage(msgID);
                        }
                    } else if (resultModel.getRc() == 10126 || resultModel.getRc() == 10150) {
                        // For rc 10126 or 10150, handler 1 gets the raw reply as what 6 and the
                        // commodity id as what 66; nothing here interprets those codes further.
                        handlerHashMap.get(1).obtainMessage(6, ret).sendToTarget();
                        handlerHashMap.get(1).obtainMessage(66, commodity_id).sendToTarget();
                    } else if (resultModel.getRc() == 10169) {
                        // For rc 10169, types 6 and 9 take the same unlock path as on success, but
                        // the cached balance is left untouched and no what 9 is sent.
                        if (giftType == 6 || giftType == 9) {
                            handlerHashMap.get(module_id).obtainMessage(8, commodity_id).sendToTarget();
                            if (!TextUtils.isEmpty(msgID))
                                NotifyClientUnlockMessage(msgID);
                        }
                    } else if (resultModel.getRc() == 10171) {
                        // For rc 10171, the module's handler gets what 10, and then the balance is
                        // refreshed exactly as on success.
                        handlerHashMap.get(module_id).obtainMessage(10, commodity_id).sendToTarget();
                        JSONObject data = resultModel.getData();
                        if (data != null && data.has("score")) {
                            profileModel.setScore(data.optInt("score"));
                            profileModel.setDiamond(data.optInt("diamond"));
                        }
                        handlerHashMap.get(1).sendEmptyMessage(9);//金额变动
                    }

                    // Runs after every branch, including rc 0, so handler 1 gets the server
                    // message as what -1 unless something above threw.
                    handlerHashMap.get(1).obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * targetPlugin is set at once on the caller's thread, before the request runs. The commodity
     * list is then fetched by plugin name from forumGetCommodity, or from getCommodityByMod when
     * that key is missing.
     */
    public void initPluginCommodity(final Handler handler, Plugin target, IPluginItem iPluginItem) {
        targetPlugin = target;
        executorService.execute(new Runnable() {
            @TargetApi(19)
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("modPkgName", target.getPluginName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String apiFromKey = getApiFromKey("forumGetCommodity");
                if (TextUtils.isEmpty(apiFromKey)) {
                    apiFromKey = getApiFromKey("getCommodityByMod");
                }
                String ret = networkRequest(apiFromKey, jsonObject.toString());

                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);

                // Any non-zero rc sets isLargeVipMod and stops. Code 10158 also keeps the raw
                // reply for getDiamondGoodsInfoRet.
                if (resultModel.getRc() != 0) {
                    if (resultModel.getRc() == 10158) {
                        diamondGoodsInfoRet = ret;
                    }
                    isLargeVipMod = true;
                    return;
                }
                // Only when data, data.modInfo and modInfo.commoditys are all present does the
                // task post what 30; every other path falls through to set isLargeVipMod.
                if (resultModel.getData() != null) {
                    JSONObject modInfo = resultModel.getData().optJSONObject("modInfo");
                    JSONArray userMod = resultModel.getData().optJSONArray("userMod");
                    if (modInfo != null) {
                        JSONArray scoreExperienceCard = modInfo.optJSONArray("scoreExperienceCard");
                        if (scoreExperienceCard != null && scoreExperienceCard.length() > 0) {
                            if (experienceModel == null)
                                experienceModel = new ExperienceModel();
                            // Only the first experience card is parsed, into an existing model
                            // when one is already there.
                            experienceModel.parseExperienceModel(scoreExperienceCard.optJSONObject(INDEX0));
                        }


                        // The qualifier is needed because the local JSONObject named modInfo
                        // shadows the field.
                        ClientUtils.this.modInfo.parseGGJSON(modInfo);
                        // Registers the author under module id 1, which is the id getJid(1)
                        // resolves for rewardGift types 6 and 9.
                        JIDHashMap.put(ClientUtils.this.modInfo.getUserJid(), 1);


                        JSONArray commoditys = modInfo.optJSONArray("commoditys");
                        if (commoditys != null) {
                            // Each FunctionInfo is offered every commodity object, so 3 functions
                            // and 4 commodities make 12 parse calls. Sub-function ids are appended
                            // after every call while the function is unlocked, so the same ids can
                            // be added more than once.
                            for (FunctionInfo functionInfo : ModManager.functionInfos) {
                                for (int i = 0; i < commoditys.length(); i++) {
                                    JSONObject jsonObject1 = commoditys.optJSONObject(i);
                                    functionInfo.parseGGJSONObject(jsonObject1, iPluginItem);
                                    if (functionInfo.isUnlock() && functionInfo.getSubfunctionId() != null)
                                        Collections.addAll(subfunctionIdList, functionInfo.getSubfunctionId());
                                }
                            }

                            // Second pass: a function is marked removed when its commodity id
                            // equals any gathered sub-function id, which hides items that an
                            // unlocked item already covers.
                            for (FunctionInfo functionInfo : ModManager.functionInfos) {
                                for (String id : subfunctionIdList) {
                                    if (functionInfo.getCommodityId().equals(id)) {
                                        functionInfo.setRemoved(true);
                                    }
                                }

                            }

                            handler.obtainMessage(30).sendToTarget();
                            return;
                        }
                    }
                }
                isLargeVipMod = true;
            }
        });
    }

    /**
     * When pos > 0, pays pos as a score to jump the sort order; otherwise it only queries the
     * user's sort. The jid comes from getJid(module_id).
     */
    public void forumChatSortGetUserSort(final int module_id, final int pos) {
        final String Jid = getJid(module_id);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jid", Jid);
            if (pos > 0) {
                jsonObject.put("score", pos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String ret;
                if (pos > 0) {
                    ret = networkRequest(getApiFromKey("forumChatSortRewardJumpSort"), jsonObject.toString());
                } else {
                    ret = networkRequest(getApiFromKey("forumChatSortGetUserSort"), jsonObject.toString());
                }

                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                // A failure is reported only when a handler is registered for the module.
                if (resultModel.getRc() != 0) {
                    if (handlerHashMap.get(module_id) != null)
                        handlerHashMap.get(module_id).obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                    return;
                }
                // The reply data is not read; the cached score is reduced by pos. For example,
                // score 500 with pos 120 gives 380, while pos 0 leaves it unchanged.
                if (profileModel != null)
                    profileModel.setScore(profileModel.getScore() - pos);
                handlerHashMap.get(1).sendEmptyMessage(9);//金额变动
            }
        });
    }

    /**
     * Linear search of giftsInfo that returns the first gift with a matching id. It returns null
     * for an empty id or when no gift matches.
     */
    public GiftModel getGiftInfoFromId(String giftId) {
        if (!TextUtils.isEmpty(giftId)) {
            for (GiftModel giftModel : giftsInfo) {
                if (giftId.equals(giftModel.getGiftId()))
                    return giftModel;
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Calls the provider synchronously on the current thread; every shown caller runs it on the
     * executor. It returns "" for a null or empty api, a null reply bundle, a missing Result key,
     * or any exception.
     */
    private String networkRequest(String api, String body) {
        try {
            if (TextUtils.isEmpty(api))
                return "";
            Bundle bundle = new Bundle();
            bundle.putString(ProviderKey.RequestUrl.key(), api);
            LogUtils.e(api + ":--reuqest:" + body);
            bundle.putString(ProviderKey.RequestParams.key(), body);
            // The provider method name is passed as both the method and the arg of
            // ContentResolver.call.
            Bundle ret = context.getContentResolver().call(Uri.parse(PLUGIN_URI),
                    ProviderMethod.RequestApi.getKey(), ProviderMethod.RequestApi.getKey(), bundle);
            if (ret != null) {
                String result = ret.getString(ProviderKey.Result.key(), "");
                LogUtils.e(api + "--ret:" + result);
                return result;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }


    /**
     * Synchronous query of the provider's server state. It returns the provider's boolean when the
     * reply carries the XmppServerAvaliable key, and true in every other case that reaches the
     * end, including a caught exception.
     */
    public boolean checkStatus() {
        try {
            Bundle isServerAvaliable = context.getContentResolver().call(Uri.parse(PLUGIN_URI),
                    ProviderMethod.XmppServerState.getKey(), ProviderMethod.XmppServerState.getKey(), new Bundle());
            assert isServerAvaliable != null;
            LogUtils.e("checkStatus1--->" + isServerAvaliable.keySet().toString());
            if (isServerAvaliable.containsKey(ProviderKey.XmppServerAvaliable.key())) {
                return isServerAvaliable.getBoolean(ProviderKey.XmppServerAvaliable.key());
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return true;
    }

    public ProfileModel getProfile() {
        return profileModel;
    }

    /**
     * Runs on the executor and dereferences targetPlugin, so it needs initPluginCommodity to have
     * run first.
     */
    public void track(final String action) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(ProviderMethod.EventAction.getKey(), action);
                bundle.putString(ProviderMethod.EventParams.getKey(), getTackInfo(targetPlugin.getTargetApplication()).toString());
                context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.Track.getKey(), ProviderMethod.Track.getKey(), bundle);
            }
        });
    }

    /**
     * Fills host, game and mod package names and versions in a fixed order. A failure stops the
     * filling, so the object keeps only the fields written before it; for example, an unknown game
     * package leaves just id, CHANNEL and the center fields.
     */
    private JSONObject getTackInfo(Context targetC) {
        JSONObject _callerInfo = new JSONObject();
        try {
            _callerInfo = new JSONObject();
            _callerInfo.put("id", "gg_center");
            _callerInfo.put("CHANNEL", "");
            _callerInfo.put("centerPkgName", context.getPackageName());
            _callerInfo.put("centerVersionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            _callerInfo.put("centerVersionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            _callerInfo.put("gamePkgName", targetC.getPackageName());
            _callerInfo.put("gameVersionCode", targetC.getPackageManager().getPackageInfo(targetC.getPackageName(), 0).versionCode);
            _callerInfo.put("gameVersionName", targetC.getPackageManager().getPackageInfo(targetC.getPackageName(), 0).versionName);
            _callerInfo.put("modPkgName", targetPlugin.getPluginName());
            _callerInfo.put("modVersionCode", targetPlugin.getPluginInfo().versionCode);
            _callerInfo.put("modVersionName", targetPlugin.getPluginInfo().versionName);
            _callerInfo.put("modName", targetPlugin.getPluginLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _callerInfo;
    }

    /**
     * get mod status
     */
    public void forumUserModStatus(final String commodity_id) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("commodityId", commodity_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String ret = networkRequest(getApiFromKey("forumUserModStatus"), jsonObject.toString());
                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                Handler handler = handlerHashMap.get(1);
                if (resultModel.getRc() != 0) {
                    if (handler != null)
                        handler.obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                    return;
                }
                boolean existed = resultModel.getData() != null && resultModel.getData().optBoolean("existed");
                if (existed) {
                    if (handler != null)
                        handler.obtainMessage(31, commodity_id).sendToTarget();
                }

            }
        });
    }

    /**
     * Sends an empty body. An empty or non-JSON reply, or one without a data object, throws
     * JSONException, which is logged, so no message reaches any handler.
     */
    public void netProfile() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String ret = networkRequest(getApiFromKey("forumUserMinePage"), "");
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    // The profile arrives as a string under data.profile and is handed to
                    // ProfileModel to parse.
                    profileModel.parseJSONObject(jsonObject.getJSONObject("data").optString("profile"));
                    Handler handler = handlerHashMap.get(1);
                    if (handler != null)
                        handler.sendEmptyMessage(9);//金额变动
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the flag at once on the caller's thread. On the executor it then asks the provider to
     * log in, followed by the same WakeLock call as wakeUp, inside a try so failures are only
     * logged. It uses the context parameter, not the static one.
     */
    private void toLogin(final Context context) {
        toLogin = true;
        executorService.execute(new Runnable() {
            @TargetApi(19)
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.Login.getKey(), ProviderMethod.Login.getKey(), bundle);


                    if (currentActivity != null) {
                        Bundle wake = new Bundle();
                        wake.putString(ProviderKey.PackageName.name(), currentActivity.getPackageName());
                        wake.putString(ProviderKey.ClassName.name(), currentActivity.getClass().getName());
                        context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.WakeLock.getKey(), ProviderMethod.WakeLock.getKey(), wake);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronous, in three independent stages: fetch the config for the game package, extract the
     * API map, then load gifts. It returns the parsed config, or null when the fetch or parse
     * failed; each call appends gifts again.
     */
    public JSONObject getConfigInfo(Context context, Context game) {
        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_NAME, game.getPackageName());
        JSONObject jsonObject = null;
        try {
            Bundle call = context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.Config.getKey(), ProviderMethod.Config.getKey(), bundle);
            assert call != null;
            jsonObject = new JSONObject(call.getString(ProviderKey.Result.key(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (jsonObject != null) {
                if (jsonObject.has("Api")) {
                    // The Api value is parsed a second time. optString returns a nested object's
                    // text as well as a string, so either form parses.
                    JSONObject jsObj1 = new JSONObject(jsonObject.optString("Api"));
                    if (jsObj1.has("data")) {
                        JSONObject jsObj2 = jsObj1.optJSONObject("data");
                        // When data is not an object, jsObj2 is null and the NPE lands in the
                        // catch below, leaving an empty API map. When Api is absent, the previous
                        // map is kept.
                        if (jsObj2.has("apis")) {
                            jsonObjectApis = jsObj2.optJSONObject("apis");
                            LogUtils.e("jsonObjectApis:" + jsonObjectApis);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObjectApis = new JSONObject();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (jsonObject != null) {
            try {
                // optString returns "" when Config is missing, and new JSONArray("") throws, so no
                // gifts are added in that case.
                JSONArray jsonArray = new JSONArray(jsonObject.optString("Config"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    giftsInfo.add(new GiftModel(jsonArray.optJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
        }
        return jsonObject;
    }

    /**
     * 积分不足调用充值界面
     */
    public void scoreLessToRecharge(String scoreBuy) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(ProviderKey.ScoreBuyJson.name(), scoreBuy);
            Bundle call = context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.ScoreLess.getKey(), ProviderMethod.ScoreLess.getKey(), bundle);
            if (call != null) {
                wakeUp();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 充值
     */
    public void toRecharge() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e("torecharge");
                    context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.Recharge.getKey(), ProviderMethod.Recharge.getKey(), new Bundle());
                    LogUtils.e("torecharge2");
                    wakeUp();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });

    }

    /**
     * 解锁成功之后 通知宿主该消息已解锁
     */
    private void NotifyClientUnlockMessage(String messgaeId) {
        try {
            LogUtils.e("messageidId:" + messgaeId);
            Bundle bundle = new Bundle();
            bundle.putString(ProviderKey.MessageId.name(), messgaeId);
            context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.NotifyClientUnlockMessage.getKey(), ProviderMethod.NotifyClientUnlockMessage.getKey(), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronous. It returns "" when the call throws and null when the reply lacks the Result
     * key; rewardGift's isEmpty check treats both as logged out.
     */
    public String getToken(Context context) {
        String result = "";
        try {
            Bundle bundle = new Bundle();
            Bundle cs = context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.Token.getKey(), ProviderMethod.Token.getKey(), bundle);
            assert cs != null;
            result = cs.getString(ProviderKey.Result.key());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return result;
    }

    /**
     * Loads the icon URL from the cached profile, so it reflects the last netProfile parse.
     */
    public void getUserAvatar(ImageView view) {
        if (profileModel != null)
            BitmapUtils.getInstance().loadUrlRoundBitmap(view, profileModel.getIconUrl());
    }


    public void getAuthorAvatar(ImageView view, String url) {
        BitmapUtils.getInstance().loadUrlRoundBitmap(view, url);
    }


    /**
     * The author icon is available only after initPluginCommodity has parsed modInfo.
     */
    public void getAuthorAvatar(ImageView view) {
        if (modInfo != null)
            BitmapUtils.getInstance().loadUrlRoundBitmap(view, modInfo.getUserIcon());
    }

    /**
     * Requests goods info for a fixed goods id on the executor. The reply is only logged inside
     * networkRequest.
     */
    public void getGoodFromId() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("goodsId", "FY67oLaV54O0NvZ2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                networkRequest(getApiFromKey("forumShopGetGoodsInfo"), jsonObject.toString());
            }
        });
    }

    /**
     * Uses a literal endpoint path instead of a config key, so it works even without an API map.
     * On rc 0 it unlocks every function whose gift level StringUtils.isGiftScore accepts and posts
     * what 30. Otherwise it posts what 66 and then what -1 with the message.
     */
    public void toExperience(final ExperienceModel experienceModels, final Handler handler) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("card_id", experienceModels.getCardId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String ret = networkRequest("/forum/commodity/score_experience_card", jsonObject.toString());
                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                if (resultModel.getRc() == 0) {
                    for (FunctionInfo functionInfo : ModManager.functionInfos) {
                        if (StringUtils.isGiftScore(functionInfo.getGiftLevel())) {
                            functionInfo.setUnlock(true);
                        }

                    }
                    handler.obtainMessage(30).sendToTarget();
                } else {
                    handler.obtainMessage(66).sendToTarget();
                    handler.obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                }
            }
        });
    }

    /**
     * Fetches scripts for the game package and version. A failure posts what -1 with the message
     * prefixed "脚本:".
     */
    public void initScriptInfo(final Context context, final Handler handler) {
        executorService.execute(new Runnable() {
            @TargetApi(19)
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("gamePkgName", context.getPackageName());
                    jsonObject.put("gameVersion", CommonUtils.getLocalVersion(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String ret = networkRequest(getApiFromKey("getGameScript"), jsonObject.toString());
                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                if (resultModel.getRc() != 0) {
                    handler.obtainMessage(-1, "脚本:" + resultModel.getMsg()).sendToTarget();
                    return;
                }

                if (resultModel.getData() != null) {
                    JSONArray scriptInfo = resultModel.getData().optJSONArray("scriptInfo");
                    // JSONArray.isNull(0) is also true for an empty array, so an empty scriptInfo
                    // returns silently. Only the first script's jid is registered, under 3, and
                    // the whole array goes out as what 10.
                    if (scriptInfo != null && !scriptInfo.isNull(0)) {
                        ClientUtils.this.JIDHashMap.put(scriptInfo.optJSONObject(0).optString("userJid"), 3);
                    } else {
                        return;
                    }
                    handler.obtainMessage(10, scriptInfo).sendToTarget();
                } else {
                    return;//如果为空  暂时不显示
                }
            }
        });

    }

    public void setActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Synchronous ReceiveScore call followed by wakeUp, both inside one try so an exception from
     * either is logged.
     */
    public void getReceive() {
        try {
            Bundle bundle = new Bundle();
            context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.ReceiveScore.getKey(), ProviderMethod.ReceiveScore.getKey(), bundle);
            wakeUp();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Has no try of its own, so exceptions reach the caller.
     */
    private void wakeUp() {
        if (currentActivity != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putString(ProviderKey.PackageName.name(), currentActivity.getPackageName());
            bundle1.putString(ProviderKey.ClassName.name(), currentActivity.getClass().getName());
            context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.WakeLock.getKey(), ProviderMethod.WakeLock.getKey(), bundle1);
        }
    }


    /**
     * The body is built on the caller's thread: pluginPkgName only once initPluginCommodity has
     * set the plugin, and diamond only when positive. On success only score is deducted locally;
     * for example, 1000 with a reward of 200 leaves 800.
     */
    public void repeatReward(final int score, final int diamond) {
        final JSONObject jsonObject = new JSONObject();
        try {
            if (targetPlugin != null)
                jsonObject.put("pluginPkgName", targetPlugin.getPluginName());
            jsonObject.put("score", score);
            if (diamond > 0)
                jsonObject.put("diamond", diamond);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String ret = networkRequest(getApiFromKey("modReward"), jsonObject.toString());

                ResultModel resultModel = new ResultModel();
                resultModel.parseJSONObject(ret);
                if (resultModel.getRc() == 0) {
                    handlerHashMap.get(1).obtainMessage(-1, "谢谢您的赞赏！").sendToTarget();
                    if (profileModel != null)
                        profileModel.setScore(profileModel.getScore() - score);
                    handlerHashMap.get(1).sendEmptyMessage(9);//金额变动
                } else {
                    // Codes 10126 and 10150 also send the raw reply as what 6 before the message
                    // goes out as what -1.
                    if (resultModel.getRc() == 10126 || resultModel.getRc() == 10150) {
                        handlerHashMap.get(1).obtainMessage(6, ret).sendToTarget();
                    }
                    handlerHashMap.get(1).obtainMessage(-1, resultModel.getMsg()).sendToTarget();
                }
            }
        });
    }

    public String getDiamondGoodsInfoRet() {
        return diamondGoodsInfoRet;
    }

    /**
     * Compares the cached score with sharedCoin. When it is enough, it shares straight away;
     * otherwise it asks forumScoreGetGoods for that amount. For example, score 30 with sharedCoin
     * 50 takes the request branch.
     */
    public void checkScore(final Handler handler, final ScreenshotItem screenshotItem) {
        try {
            int score = profileModel.getScore();
            if (score < screenshotItem.sharedCoin) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("score", screenshotItem.sharedCoin);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String ret = networkRequest(getApiFromKey("forumScoreGetGoods"), jsonObject.toString());
                        ResultModel resultModel = new ResultModel();
                        resultModel.parseJSONObject(ret);
                        // rc 0 sends the raw reply as what 6 and releases the item as what -1. rc
                        // 10047 goes on to share, and any other rc sends the message as what 0 and
                        // then the item.
                        if (resultModel.getRc() == 0) {
                            handler.obtainMessage(6, ret).sendToTarget();
                            handler.obtainMessage(-1, screenshotItem).sendToTarget();
                        } else if (resultModel.getRc() == 10047) {
                            // shareInApp only submits a task, so it queues behind this one on the
                            // same single thread and runs after this task returns.
                            shareInApp(handler, screenshotItem);
                        } else {
                            handler.obtainMessage(0, resultModel.getMsg()).sendToTarget();
                            handler.obtainMessage(-1, screenshotItem).sendToTarget();
                        }
                    }
                });
            } else {
                shareInApp(handler, screenshotItem);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


    /**
     * The game package comes from CommonUtils' game info, falling back to the target context. The
     * outer try only covers submitting the task.
     */
    public void commodityLeaveComments(final Handler handler, final MessageModel messageModel) {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (CommonUtils.getInstance().getGameInfoBean() != null)
                            jsonObject.put("gamePkgName", CommonUtils.getInstance().getGameInfoBean().getGamePkgName());
                        else
                            jsonObject.put("gamePkgName", target.getPackageName());
                        jsonObject.put("message", messageModel.getBody());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String ret = networkRequest(getApiFromKey("CommodityLeaveComments"), jsonObject.toString());
                    ResultModel resultModel = new ResultModel();
                    resultModel.parseJSONObject(ret);
                    if (resultModel.getRc() == 0) {
                        // optString gives "" when messageId is absent, so the model always
                        // receives a non-null id on success.
                        String messageId = resultModel.getData() == null ? "" : resultModel.getData().optString("messageId");
                        messageModel.setMessageID(messageId);
                        handler.obtainMessage(1, messageModel).sendToTarget();
                    } else {
                        handler.obtainMessage(0, resultModel.getMsg()).sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Sends the message id, with the body as responseMsg. It posts what 2 with the ResultModel
     * whatever the rc, so the receiving handler has to check rc itself.
     */
    public void getCommodityLeaveComments(final Handler handler, final MessageModel messageModel) {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("messageId", messageModel.getMessageID());
                        jsonObject.put("responseMsg", messageModel.getBody());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String ret = networkRequest(getApiFromKey("getCommodityLeaveComments"), jsonObject.toString());
                    ResultModel resultModel = new ResultModel();
                    resultModel.parseJSONObject(ret);

                    handler.obtainMessage(2, resultModel).sendToTarget();

                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


    /**
     * Uses the same package fallback as commodityLeaveComments and posts what 5 with the
     * ResultModel whatever the rc.
     */
    public void commodityGetAnnouncement(final Handler handler) {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (CommonUtils.getInstance().getGameInfoBean() != null)
                            jsonObject.put("pkgName", CommonUtils.getInstance().getGameInfoBean().getGamePkgName());
                        else
                            jsonObject.put("pkgName", target.getPackageName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String ret = networkRequest(getApiFromKey("commodityGetAnnouncement"), jsonObject.toString());
                    ResultModel resultModel = new ResultModel();
                    resultModel.parseJSONObject(ret);
                    handler.obtainMessage(5, resultModel).sendToTarget();
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Checks the token synchronously; when it is missing it shows only a toast and does not start
     * the login flow. The reply is only logged, and wakeUp follows.
     */
    public void shareOutApp(final Handler handler, final ScreenshotItem screenshotItem) {

        String ret = ClientUtils.getInstance().getToken(context);
        LogUtils.e("shareOutApp token:" + ret);
        if (TextUtils.isEmpty(ret)) {
            ToastUtils.makeText("需要登录");
            return;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                if (CommonUtils.getInstance().getGameInfoBean() != null) {
                    bundle.putString(ProviderKey.PackageName.key(), CommonUtils.getInstance().getGameInfoBean().getGamePkgName());
                    bundle.putString(ProviderKey.GameName.key(), CommonUtils.getInstance().getGameInfoBean().getGameName());
                } else {
                    bundle.putString(ProviderKey.PackageName.key(), target.getPackageName());
                    bundle.putString(ProviderKey.GameName.key(), target.getApplicationInfo().loadLabel(target.getPackageManager()).toString());
                }
                bundle.putString(ProviderKey.FilePath.key(), screenshotItem.imagePath);
                Bundle ret = context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.ShareOutApp.getKey(), ProviderMethod.ShareOutApp.getKey(), bundle);
                LogUtils.e("object:" + ret);
                wakeUp();
            }
        });


    }

    /**
     * Always posts what 40 with a boolean, which is false when the reply is null or unparseable or
     * lacks IsShowButton.
     */
    public void isMoreGameBtnShow(final Handler handler) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                Bundle ret = context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.IsShowButton.getKey(), ProviderMethod.IsShowButton.getKey(), bundle);
                boolean moreGameMode = false;
                if (ret != null) {
                    try {
                        JSONObject ss = new JSONObject(ret.getString(ProviderKey.Result.key(), ""));
                        moreGameMode = ss.optBoolean("IsShowButton", false);
                        LogUtils.e("isMoreGameBtnShow" + " moreGameMode:" + moreGameMode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.obtainMessage(40, moreGameMode).sendToTarget();
            }
        });
    }


    /**
     * Fire-and-forget provider call on the executor; the reply is not read.
     */
    public void setMoreGameMode() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.SetMoreGameMode.getKey(), ProviderMethod.SetMoreGameMode.getKey(), bundle);
            }
        });
    }

    /**
     * Fire-and-forget provider call on the executor, like setMoreGameMode.
     */
    public void JumpMoreGame() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.JumpMoreGame.getKey(),ProviderMethod.JumpMoreGame.getKey(), bundle);
            }
        });
    }

    /**
     * Sends sharedCoin as Score together with the package, game name and image path. A String
     * result is read as a JSON reply; on rc 0 it increments shared and deducts sharedCoin from the
     * cached score, so score 100 with sharedCoin 20 gives 80. A Boolean result only increments
     * shared when true and leaves the score alone.
     */
    public void shareInApp(final Handler handler, final ScreenshotItem screenshotItem) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt(ProviderKey.Score.key(), screenshotItem.sharedCoin);
                if (CommonUtils.getInstance().getGameInfoBean() != null) {
                    bundle.putString(ProviderKey.PackageName.key(), CommonUtils.getInstance().getGameInfoBean().getGamePkgName());
                    bundle.putString(ProviderKey.GameName.key(), CommonUtils.getInstance().getGameInfoBean().getGameName());
                } else {
                    bundle.putString(ProviderKey.PackageName.key(), target.getPackageName());
                    bundle.putString(ProviderKey.GameName.key(), target.getApplicationInfo().loadLabel(target.getPackageManager()).toString());
                }
                bundle.putString(ProviderKey.FilePath.key(), screenshotItem.imagePath);
                Bundle ret = context.getContentResolver().call(Uri.parse(PLUGIN_URI), ProviderMethod.ShareInApp.getKey(), ProviderMethod.ShareInApp.getKey(), bundle);
                assert ret != null;
                // When the Result key is missing, get returns null, neither branch runs, and only
                // the final what -1 is posted.
                Object object = ret.get(ProviderKey.Result.key());
                try {
                    // 结果可能是 JSON 字符串或 Boolean
                    if (object instanceof String) {
                        ResultModel resultModel = new ResultModel();
                        resultModel.parseJSONObject((String) object);
                        if (resultModel.getRc() == 0) {
                            screenshotItem.shared++;
                            profileModel.setScore(profileModel.getScore() - screenshotItem.sharedCoin);
                            handler.obtainMessage(0, "炫耀成功").sendToTarget();
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.obtainMessage(0, resultModel.getMsg()).sendToTarget();
                        }
                    } else if (object instanceof Boolean) {
                        if ((Boolean) object)
                            screenshotItem.shared++;
                        handler.obtainMessage(0, (Boolean) object ? "炫耀成功" : "炫耀失败").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted on every outcome that reaches this line, including a caught parse
                // failure.
                handler.obtainMessage(-1, screenshotItem).sendToTarget();
            }
        });


    }

    /**
     * The only way to clear the flag that toLogin(Context) sets.
     */
    public void setToLogin(boolean toLogin) {
        this.toLogin = toLogin;
    }
}
