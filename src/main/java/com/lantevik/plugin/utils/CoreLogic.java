/*
 * A process-wide singleton turns JSON command strings from the host into calls on the request
 * object returned by w.b(), and answers with JSON or plain strings. init must run first, because
 * it sets the contexts, the base addresses, the encryption helper, the preference store and the
 * PluginEntry that later calls use. callFunction dispatches on the "Function" key. Login, Buy and
 * commodity-detail results are also pushed to the plugin manager under codes 5, 6 and 7. Most
 * query methods share one pattern: they build a small JSON body, often from gameId, and return the
 * payload when the code is 0, otherwise the message text, otherwise an empty string.
 */
package com.lantevik.plugin.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.a;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.d;
import com.lantevik.plugin.entity.RewardInfo;
import com.lantevik.plugin.m;
import com.lantevik.plugin.s;
import com.lantevik.plugin.w;
import com.lantevik.plugin.y;
import com.lantevik.plugin.z;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it through getInstance; callFunction also routes through the static coreLogic, so
 * both paths share one set of fields.
 */
public class CoreLogic {
    /**
     * Static, but init replaces it on every call, with the host package name as its argument;
     * getProfile needs it before it can save a profile.
     */
    private static DESUtil desUtil;
    private static CoreLogic coreLogic = null;
    private final static String TAG = "lantevik";
    /**
     * Created by init under the name "security"; getProfile writes the encrypted profile under the
     * key "profile".
     */
    private d sprefUtils;

    /**
     * Double-checked creation, so concurrent first callers still get one instance; the lock is
     * taken only while the field is null.
     */
    public static CoreLogic getInstance() {
        if (coreLogic == null) {
            synchronized (CoreLogic.class) {
                if (coreLogic == null) {
                    coreLogic = new CoreLogic();
                }
            }
        }
        return coreLogic;
    }

    /**
     * Both are set only by init; Login and isLogin return an empty string while context is null.
     */
    private Context context, pluginContext;
    /**
     * Filled by the "Init" command in callFunction and read into the game_id body field of the
     * query methods.
     */
    public String gameId;
    private boolean end = false, start = true;
    /**
     * Set in init; the Login and Buy branches of callFunction use it without a null check.
     */
    private PluginEntry instance;

    /**
     * Chooses between two sets of three static base addresses in y, based only on whether a file
     * named "ggtest" exists in the public DCIM directory; init runs this before it sets up the
     * request helpers.
     */
    private void initUrl() {
        // 存在 DCIM/ggtest 文件时使用测试服务器
        File file = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "ggtest");
        if (file.exists()) {
            a.b("--ggtest--");
            y.a = "https://bbs.assist.example:444";
            y.b = "https://cp40.assist.example:444";
            y.c = "https://api.assist.example:442";
        } else {
            y.a = "https://bbs.assist.example";
            y.b = "https://cp40.assist.example";
            y.c = "https://api.assist.example";
            a.b("--release--");
        }
    }

    /**
     * First tries w.b().d(); when its code is not 0 it falls back to w.b().c(). The result is
     * {"rc":0,"data":...} on success, or the second attempt's code and message on failure.
     */
    public String Login() {//登陆
        String result = "";
        JSONObject object = new JSONObject();

        // 在线登陆
        try {
            if (null != context) {
                z res = w.b().d();
                if (res.a() == 0) {//登录成功
                    object.put("rc", res.a());
                    object.put("data", res.c());
                    result = object.toString();
                } else {
                    // Reached only when the first attempt fails; the first attempt's code and
                    // message are dropped, and only this fallback's are reported.
                    z huoke = w.b().c();
                    if (huoke.a() == 0) {
                        object.put("rc", huoke.a());
                        object.put("data", huoke.c());
                        result = object.toString();
                    } else {//登陆失败
                        object.put("rc", huoke.a());
                        object.put("msg", huoke.b());
                        result = object.toString();
                    }

                }

            }
        } catch (Exception e) {
            try {
                // A fresh object is created so that fields written before the exception do not
                // leak into the rc -2 reply.
                object = new JSONObject();
                object.put("rc", -2);
                object.put("msg", m.a(-2));
                result = object.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Any exception, such as malformed JSON, a missing key or a cast failure, ends in an empty
     * string, and so does an unknown function name. Example: {"Function":"Init","Gameid":"42"}
     * sets gameId to "42" and returns "Success".
     */
    public String callFunction(String value) {
        try {
            JSONObject object = new JSONObject(value);
            final String functionName = object.getString("Function");
            a.c("callfunction:====" + functionName);
            switch (functionName) {
                case "Init":

                    gameId = object.getString("Gameid");
                    return "Success";
                case "Login"://游戏切换账号
                    String loginResult = coreLogic.Login();

                    Bundle bundle = new Bundle();
                    bundle.putString("data", loginResult);
                    // The login JSON goes to the plugin manager as "data" with code 5 before it is
                    // returned; if init has not set instance, the exception is caught and the
                    // caller gets "" instead.
                    instance.getPluginManager().call(instance, instance.getPluginName(), 5, bundle);
                    return loginResult;
                case "Buy"://购买
                    String goodsId = object.getString("Commodityid");
                    // buyGoods returns rc -2 when there is no network, so the code 6 notification
                    // carries that failure too.
                    String result = coreLogic.buyGoods(goodsId);
                    // The buy result is parsed again so that Commodityid can be added. For
                    // example, {"rc":-2,"msg":...} for id "g1" gains "Commodityid":"g1". A success
                    // payload that is not a JSON object makes this throw, so the caller gets "".
                    JSONObject jsonObject_buy = new JSONObject(result);
                    jsonObject_buy.put("Commodityid", goodsId);
                    Bundle bundleBuy = new Bundle();
                    bundleBuy.putString("data", jsonObject_buy.toString());
                    instance.getPluginManager().call(instance, instance.getPluginName(), 6, bundleBuy);
                    return jsonObject_buy.toString();

                case "PushNew"://查询信息
                    return coreLogic.pushMessage();
                case "PushAll"://查询所有
                    return coreLogic.pushAll();
                case "getAvatar"://查询头像
                    String imageUrl = object.getString("avatarUrl");
                    return coreLogic.getAvatar(imageUrl);

                case "isLogin"://查询是否登陆
                    return coreLogic.isLogin();

                case "getGuide"://商品详情
                // Both names share this branch. The payload is cast to String and sent with code
                // 7; unlike the Login and Buy branches, a null instance only skips the
                // notification.
                case "getCommodityDetail":
                    String commodityID = object.getString("Commodityid");
                    z pushMessageDetail = w.b().d(commodityID);
                    Bundle bundleDetail = new Bundle();
                    bundleDetail.putString("data", (String) pushMessageDetail.c());
                    if (instance != null) {
                        instance.getPluginManager().call(instance, instance.getPluginName(), 7, bundleDetail);
                        a.c("getCommodityDetail:=====" + pushMessageDetail);
                    }
                    return (String) pushMessageDetail.c();

                case "getProfile"://查询个人信息
                    return coreLogic.getProfile();

                case "getBought"://查询购买信息
                    return coreLogic.getBought();
                case "Comment"://评论
                    String comment = object.getString("commentValue");
                    return coreLogic.putComment(comment);
                case "getEssence"://精华
                    return coreLogic.getEssence();
                case "getModInfo"://模块信息
                    String pkgName = object.getString("pkg_name");
                    return coreLogic.getModInfo(pkgName);
                case "getChat"://聊天室
                    return coreLogic.getChat();
                case "upload_trial"://上报试用
                    String id = object.getString("Commodityid");
                    return coreLogic.upload_trial(id);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 下载测试版
     */
    public String doTrial(String id) {
        // Sends {"commodityId":id} to the path through s.a(context).a and returns its string
        // unchanged, with no rc wrapping.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("commodityId", id);
        String content = new JSONObject(params).toString();
        return s.a(context).a("/forum/commodity/do_trial", content);
    }

    public String getAvatar(String imageUrl) {
        try {
            if (!TextUtils.isEmpty(imageUrl)) {

                if (imageUrl.startsWith("https")) {

                }
            }
        } catch (Exception e) {

        }
        return "";
    }


    /**
     * The reply carries no rc wrapper: the caller gets the payload on code 0, otherwise the
     * message, otherwise "". The two cases can be told apart only by their content.
     */
    public String getBought() {
        String result = "";
        z res = w.b().f();

        if (res.a() == 0) {
            result = (String) res.c();
        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }
        }
        return result;
    }

    /**
     * 获取聊天室 信息
     */

    public String getChat() {
        // Same pattern as getBought, with body {"game_id":gameId} passed to j; gameId is null if
        // Init has not been called.
        String result = "";
        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("game_id", gameId);
        JSONObject object = new JSONObject(maps);
        a.c("getChat====gameid" + gameId);
        z res = w.b().j(object.toString());
        if (res.a() == 0) {
            result = (String) res.c();
        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }
        }
        return result;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取精华信息
     */
    public String getEssence() {
        // Same payload-or-message pattern, with the game_id body sent to h.
        String result = "";
        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("game_id", gameId);
        JSONObject object = new JSONObject(maps);
        z res = w.b().h(object.toString());
        if (res.a() == 0) {
            result = (String) res.c();
        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }
        }
        return result;
    }

    /**
     * 获取模块信息
     */

    public String getModInfo(String pkgname) {
        // LinkedHashMap keeps game_id before pkg_name when the map is iterated; both values go to
        // i.
        String result = "";
        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("game_id", gameId);
        maps.put("pkg_name", pkgname);
        JSONObject object = new JSONObject(maps);
        z res = w.b().i(object.toString());
        if (res.a() == 0) {
            result = (String) res.c();
        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }
        }
        return result;
    }


    /**
     * Builds {"gameid":...,"plugins":[...],"ggvercode":...}, with one entry holding package name,
     * version code and label for each loaded plugin. Two loaded plugins give a two-element array.
     */
    public JSONObject getPluginsInfo(Plugin plugin) {

        int ggVercode = CommonUtils.getGGVersionCode(context);

        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        try {
            List<Plugin> loadedPlugins = plugin.getLoadedPlugins();
            for (int i = 0; i < loadedPlugins.size(); i++) {
                Plugin p = loadedPlugins.get(i);
                JSONObject j = new JSONObject();
                j.put("plugin_pkgname", p.getPluginInfo().packageName);
                j.put("plugin_vc", p.getPluginInfo().versionCode);
                j.put("plugin_label", p.getPluginLabel());
                jsonArray.put(j);
            }
            // The top-level fields are added only after every plugin entry succeeds; an exception
            // in the loop is logged and leaves the returned object empty.
            jsonObject.put("gameid", gameId).put("plugins", jsonArray).put("ggvercode", ggVercode);
        } catch (Exception e) {
            a.b(e.getMessage());
        }
        return jsonObject;
    }

    /**
     * On code 0 it returns {"data":<parsed payload>,"rc":0} and stores the raw payload, encrypted,
     * under "profile". A failure with no message, and any exception, both become rc -2.
     */
    public String getProfile() {//profile
        String result = "";
        try {
            z res = w.b().e();
            JSONObject myobject = new JSONObject();
            if (res.a() == 0) {
                // If the payload is not a JSON object this throws before anything is saved, so the
                // caller sees rc -2.
                myobject.put("data", new JSONObject((String) res.c()));
                myobject.put("rc", res.a());
                result = myobject.toString();
                a.b("profile-save:" + (String) res.c());
                // This runs after result is set, so an exception here, for example when init has
                // not created the helpers, replaces a good result with rc -2.
                sprefUtils.a("profile", desUtil.encrypt((String) res.c()));
            } else {
                if (!TextUtils.isEmpty(res.b())) {
                    myobject.put("msg", res.b());
                    myobject.put("rc", res.a());
                    result = myobject.toString();
                } else {

                    myobject.put("rc", -2);
                    myobject.put("msg", m.a(-2));
                    result = myobject.toString();
                }
            }
        } catch (Exception e) {
            try {
                JSONObject myobject = new JSONObject();
                myobject.put("rc", -2);
                myobject.put("msg", m.a(-2));
                result = myobject.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }


    /**
     * The body carries the topic id and the current time in milliseconds as reqTime; the reply
     * follows the payload-or-message pattern through m.
     */
    public String getReward(int topicId) {
        String result = "";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("topicId", topicId);
        map.put("reqTime", System.currentTimeMillis());

        JSONObject json = new JSONObject(map);

        z res = w.b().m(json.toString());
        if (res.a() == 0) {
            result = (String) res.c();
        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }
        }

        return result;
    }


    /**
     * Same direct call path as doTrial, with body {"pluginId":pluginId}.
     */
    public String get_list(int pluginId) {//插件下载测试版
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pluginId", pluginId);
        String content = new JSONObject(params).toString();
        return s.a(context).a("/forum/commodity/get_list", content);

    }

    /**
     * Order matters here. context must be set before initUrl and before getPluginsInfo, which
     * reads the version code through it. The encryption helper and preference store are built from
     * this context. The plugin info handed to w.a carries whatever gameId holds at this moment.
     */
    public void init(Context ctx, Context pcont) {

        instance = PluginEntry.getInstance();
        this.context = ctx;
        this.pluginContext = pcont;
        initUrl();
        desUtil = new DESUtil(this.context.getPackageName());
        sprefUtils = new d(this.context, "security");
        w.b();
        w.a(getPluginsInfo(instance));

    }

    /**
     * Unlike Login, there is no fallback attempt. On code 0 the payload is parsed into a JSON
     * object, so a non-JSON payload gives rc -2.
     */
    public String isLogin() {
        String result = "";
        if (null != context) {
            try {
                z res = w.b().d();
                JSONObject myobject = new JSONObject();
                if (res.a() == 0) {// 登录成功
                    myobject.put("rc", res.a());
                    myobject.put("data", new JSONObject((String) res.c()));

                } else {

                    myobject.put("rc", res.a());
                    myobject.put("msg", res.b());
                }
                result = myobject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    JSONObject myobject = new JSONObject();
                    myobject.put("rc", -2);
                    myobject.put("msg", m.a(-2));
                    result = myobject.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Sends the game_id body through the single-argument f, which is a different call from the
     * no-argument f used by getBought.
     */
    public String pushAll() {//查询全部消息
        String result = "";
        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("game_id", gameId);
        JSONObject jsonObject = new JSONObject(maps);
        z res = w.b().f(jsonObject.toString());
        if (res.a() == 0) {

            result = (String) res.c();

        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }

        }


        return result;
    }

    /**
     * Same body and pattern as pushAll, sent through g instead.
     */
    public String pushMessage() {//推送消息
        String result = "";

        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("game_id", gameId);
        JSONObject jsonObject = new JSONObject(maps);
        z res = w.b().g(jsonObject.toString());

        if (res.a() == 0) {
            result = (String) res.c();

        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }

        }

        return result;
    }

    /**
     * The comment text is passed as the request body as is, without a JSON wrapper.
     */
    public String putComment(String value) {//评论
        String result = "";
        z res = w.b().c(value);

        if (res.a() == 0) {

            result = (String) res.c();

        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }

        }

        return result;
    }


    /**
     * Wraps a copy of the plugin info, plus a gametime_start or gametime_end timestamp, under
     * "gametime", e.g.
     * {"gametime":{"gameid":...,"plugins":[...],"ggvercode":...,"gametime_end":...}}. Failures use
     * the same rc -2 rule as buyGoods.
     */
    public String putGameTime(boolean isEnd) {//游戏时间统计
        JSONObject jo = new JSONObject();
        try {
            // Converting to a string and parsing it back gives an independent object, so adding
            // the time field does not change the value getPluginsInfo returned.
            JSONObject ob = new JSONObject(getPluginsInfo(instance).toString());
            if (isEnd) {
                ob.put("gametime_end", CommonUtils.currentDate());
            } else {
                ob.put("gametime_start", CommonUtils.currentDate());
            }
            jo.put("gametime", ob);

            z res = w.b().e(jo.toString());//执行提交
            String resultString;
            if (res.a() == 0) {//提交成功
                resultString = (String) res.c();
            } else {
                JSONObject myobject = new JSONObject();
                if (!TextUtils.isEmpty(res.b())) {
                    myobject.put("msg", res.b());
                    myobject.put("rc", res.a());
                    resultString = myobject.toString();
                } else {
                    myobject.put("rc", -2);
                    myobject.put("msg", m.a(-2));
                    resultString = myobject.toString();
                }
            }
            return resultString;

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Reached only when building or sending the report throws.
        return "";
    }

    public String putRecord(JSONObject jsonObject) {//记录
        return "";
    }

    /**
     * The score body has topicId, score, comment (taken from getDesc) and a fixed source of 1,
     * sent through l.
     */
    public String putReward(RewardInfo rewardInfo) { //投票
        String result = "";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("topicId", rewardInfo.getTopic_id());
        map.put("score", rewardInfo.getScore());
        map.put("comment", rewardInfo.getDesc());
        map.put("source", 1);

        JSONObject object = new JSONObject(map);

        z res = w.b().l(object.toString());
        if (res.a() == 0) {
            result = (String) res.c();
        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }
        }

        return result;
    }

    public String unclaimed() {//未领取积分
        // Sends an empty body; the raw reply is returned as is.
        return s.a(context).a("/forum/task/get_unreceived_score", "");
    }

    /**
     * 测试上报
     */
    public String upload_trial(String commodity_id) {
        String result = "";

        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("commodity_id", commodity_id);
        JSONObject jsonObject = new JSONObject(maps);
        z res = w.b().k(jsonObject.toString());
        if (res.a() == 0) {
            result = (String) res.c();

        } else {
            if (!TextUtils.isEmpty(res.b())) {
                result = res.b();
            }

        }

        return result;
    }

    /**
     * Returns rc -2 when there is no network, without making the request. A failure without a
     * message and any exception both become rc -2 too.
     */
    public String buyGoods(final String dataID) {//购买
        String result = "";
        try {
            if (CommonUtils.isNetworkConnected(context)) {
                z res = w.b().a(dataID);
                if (res.a() == 0) {
                    // On success the raw payload is returned unwrapped; the Buy branch of
                    // callFunction then requires it to parse as a JSON object.
                    result = (String) res.c();

                } else {
                    JSONObject myobject = new JSONObject();
                    if (!TextUtils.isEmpty(res.b())) {
                        myobject.put("msg", res.b());
                        myobject.put("rc", res.a());
                        result = myobject.toString();
                    } else {
                        myobject.put("rc", -2);
                        myobject.put("msg", m.a(-2));
                        result = myobject.toString();
                    }
                }


            } else {
                result = new JSONObject().put("rc", -2).put("msg", m.a(-2)).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A fresh object is used so that a half-built failure reply is not returned.
            JSONObject object = new JSONObject();
            try {
                object.put("rc", -2);
                object.put("msg", m.a(-2));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result = object.toString();
        }

        return result;
    }

}
