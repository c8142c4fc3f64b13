/*
 * A process-wide singleton that takes JSON requests through callFunction, routes them by their
 * "Function" value to request methods, and returns each answer as a string. Most methods build a
 * small JSON payload, pass it to a call on a.b(), and then read the returned q: when its a() is 0
 * the c() payload is returned, and otherwise the b() text is. init must run first because it sets
 * the context, the entry instance, the encryptor and the preference store that later calls read.
 * The "Init" request stores the game id, which later payloads and the plugin report include.
 * Login, Buy and commodity-detail results are also forwarded to the plugin manager with codes 5, 6
 * and 7.
 */
package com.lantevik.plugin.support;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.a;
import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.entity.RewardInfo;
import com.lantevik.plugin.j;
import com.lantevik.plugin.k;
import com.lantevik.plugin.p;
import com.lantevik.plugin.q;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreLogic {
    /**
     * Entry object used to reach the plugin manager and to list loaded plugins; set in init and
     * null before it.
     */
    private PluginEntry instance;
    private Context pluginContext;
    /**
     * Shared instance returned by getInstance; init passes this field, not this, to the socket
     * server.
     */
    private static CoreLogic coreLogic = null;
    private Context context;
    private static final String TAG = "lantevik";
    /**
     * Set only by the "Init" request; until then every payload that reads it carries a null game
     * id.
     */
    private String gameId;
    /**
     * Static and rebuilt on each init call, keyed by the host package name; token and profile
     * values are encrypted with it before being stored.
     */
    private static DESUtil desUtil;
    String isFront = null;
    private boolean end = false;
    private boolean start = true;

    /**
     * Creates the instance on the first call and returns the same one afterwards; it holds no
     * context or entry until init runs.
     */
    public static CoreLogic getInstance() {
        if (coreLogic == null) {
            synchronized (CoreLogic.class) {
                coreLogic = new CoreLogic();
            }
        }
        return coreLogic;
    }

    /**
     * The steps run in order: context and entry are stored, server URLs are chosen, the encryptor
     * and the "security" preference store are set up, and only then do the socket server and the
     * plugin report start, since these may call back into methods that need them.
     */
    public void init(Context context, Context pluginContext) {
        instance = PluginEntry.getInstance();
        this.context = context;
        this.pluginContext = pluginContext;
        initUrl();
        desUtil = new DESUtil(context.getPackageName());
        SprefUtils.init(context, "security");
        // Hands the static singleton to the server, so init is meant to run on the instance from
        // getInstance.
        new SupportServerSocket(coreLogic).start();

        k.a().a(this.pluginContext);
        a.b();

        // Runs before any "Init" request, so gameId is usually still null here and, because
        // JSONObject.put with a null value removes the key, the report holds only "plugins" and
        // "ggvercode".
        a.a(getPluginsInfo(instance));
    }

    /**
     * Writes both base URLs into static fields of p, so this must run before any request is sent;
     * a later call can switch servers again.
     */
    public void initUrl() {
        // a "ggtest" marker folder in DCIM switches to the test servers
        File testenv = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)), "ggtest");
        if (testenv.exists()) {
            MyLog.e("--ggtest--");
            p.a = "https://forum.service.example:444";
            p.b = "https://store.service.example:444";
        } else {
            MyLog.e("--production--");
            p.a = "https://forum.service.example";
            p.b = "https://store.service.example";
        }
    }

    /**
     * A missing or non-string "Function", a missing field, or any thrown exception makes the
     * method return ""; an unknown function name also returns "" because result keeps its initial
     * value.
     */
    public String callFunction(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            String method = data.getString("Function");
            String result = "";
            final Bundle bundle;
            MyLog.i("callfunction:====" + method);
            switch (method) {
                case "Init":
                    String gameid = data.getString("Gameid");
                    gameId = gameid;
                    result = "Success";
                    break;
                case "Login": {
                    result = coreLogic.Login();
                    bundle = new Bundle();
                    bundle.putString("data", result);
                    // The same Login result string is both returned and sent to the plugin manager
                    // under code 5.
                    instance.getPluginManager().call(instance, instance.getPluginName(), 5, bundle);
                    break;
                }
                case "Buy": {
                    String commodityId = data.getString("Commodityid");
                    String myBuyresult = coreLogic.buyGoods(commodityId);
                    // buyGoods output must parse as a JSON object; if the success payload does
                    // not, the JSONException skips the forward and callFunction returns "". For id
                    // "7" the JSON sent on gets "Commodityid":"7" added.
                    JSONObject myJson = new JSONObject(myBuyresult);
                    myJson.put("Commodityid", commodityId);
                    result = myJson.toString();
                    bundle = new Bundle();
                    bundle.putString("data", result);
                    instance.getPluginManager().call(instance, instance.getPluginName(), 6, bundle);
                    break;
                }
                case "PushNew":
                    result = coreLogic.pushMessage();
                    break;
                case "PushAll":
                    result = coreLogic.pushAll();
                    break;
                case "getAvatar": {
                    String avatarUrl = data.getString("avatarUrl");
                    result = coreLogic.getAvatar(avatarUrl);
                    break;
                }
                case "isLogin":
                    result = coreLogic.isLogin();
                    break;
                // "getGuide" has no code of its own and falls through, so it behaves exactly like
                // "getCommodityDetail".
                case "getGuide":
                case "getCommodityDetail": {
                    String commodityid = data.getString("Commodityid");
                    result = coreLogic.getCommodityDetail(commodityid);
                    final Bundle bundle1 = new Bundle();
                    bundle1.putString("data", result);
                    // Only this branch checks for a null entry; without one the detail is still
                    // returned but not forwarded.
                    if (instance != null) {
                        instance.getPluginManager().call(instance, instance.getPluginName(), 7, bundle1);
                        MyLog.i("getCommodityDetail:=====" + result);
                    }
                    break;
                }
                case "getProfile":
                    result = coreLogic.getProfile();
                    break;
                case "getBought":
                    result = coreLogic.getBought();
                    break;
                case "Comment": {
                    String value = data.getString("commentValue");
                    result = coreLogic.putComment(value);
                    break;
                }
                case "getEssence":
                    result = coreLogic.getEssence();
                    break;
                case "getModInfo": {
                    String pkg_name = data.getString("pkg_name");
                    result = coreLogic.getModInfo(pkg_name);
                    break;
                }
                case "getChat":
                    result = coreLogic.getChat();
                    break;
                case "upload_trial":
                    String commodityid = data.getString("Commodityid");
                    result = coreLogic.upload_trial(commodityid);
                    break;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Payload is {"commodity_id":<id>}; success returns c() cast to String, a failure with a
     * non-empty b() returns that text, and a failure with empty b() returns "".
     */
    private String upload_trial(String commodityId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("commodity_id", commodityId);
        String obj = new JSONObject(map).toString();
        String result = "";
        q response = a.b().k(obj);
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    /**
     * Same result rule as upload_trial, with a payload of only the stored game id.
     */
    private String getChat() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("game_id", gameId);
        String obj = new JSONObject(map).toString();
        String result = "";
        MyLog.i("getChat====gameid" + gameId);
        q response = a.b().j(obj);
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }


    /**
     * Sends the game id and the requested package name together; the LinkedHashMap keeps the keys
     * in insertion order before they are copied into the JSON.
     */
    private String getModInfo(String pkg_name) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("game_id", gameId);
        map.put("pkg_name", pkg_name);
        String obj = new JSONObject(map).toString();
        String result = "";
        q response = a.b().i(obj);
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    private String getEssence() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("game_id", gameId);
        String obj = new JSONObject(map).toString();
        String result = "";
        q response = a.b().h(obj);
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    public String getAvatar(String avatarUrl) {
        try {
            if (!TextUtils.isEmpty(avatarUrl)) {
                if (avatarUrl.startsWith("https")) {

                }
            }

        } catch (Exception e) {

        }
        return "";
    }


    /**
     * Returns "" when init has not set a context. On success the token is encrypted and stored
     * before c() is parsed, so a payload that is not a JSON object still leaves the token saved
     * while the reply becomes rc -2 with the j.a(-2) text.
     */
    public String isLogin() {
        String result = "";
        if (context != null) {
            try {
                q response = a.b().d();
                JSONObject json = new JSONObject();
                if (response.a() == 0) {
                    SprefUtils.putString("token", desUtil.encrypt((String) response.c()));
                    json.put("rc", response.a());
                    // Unlike Login, the data is parsed, so the reply nests an object:
                    // {"rc":0,"data":{...}}.
                    json.put("data", new JSONObject((String) response.c()));
                    result = json.toString();
                } else {
                    json.put("rc", response.a());
                    json.put("msg", response.b());
                    result = json.toString();

                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    JSONObject json = new JSONObject();
                    json.put("rc", -2);
                    json.put("msg", j.a(-2));
                    result = json.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Tries the d() check first and returns at once when it succeeds; only otherwise does it try
     * c(). A failure reports the second attempt's code and message, and any exception gives rc -2.
     * Without a context it returns "".
     */
    public String Login() {
        JSONObject json = new JSONObject();
        if (context != null) {
            try {
                q response = a.b().d();
                if (response.a() == 0) {
                    SprefUtils.putString("token", desUtil.encrypt((String) response.c()));
                    json.put("rc", response.a());
                    // Here data is put as the raw string, so the reply holds it as a quoted JSON
                    // string rather than a nested object.
                    json.put("data", response.c());
                    return json.toString();
                }
                q loginResponse = a.b().c();
                if (loginResponse.a() == 0) {
                    SprefUtils.putString("token", desUtil.encrypt((String) loginResponse.c()));
                    json.put("rc", loginResponse.a());
                    json.put("data", loginResponse.c());
                    return json.toString();
                }
                json.put("rc", loginResponse.a());
                json.put("msg", loginResponse.b());
                return json.toString();
            } catch (Exception e) {
                try {
                    JSONObject json1 = new JSONObject();
                    json1.put("rc", -2);
                    json1.put("msg", j.a(-2));
                    return json1.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Same payload and result rule as pushMessage, but sent through f() instead of g().
     */
    public String pushAll() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("game_id", gameId);
        String obj = new JSONObject(map).toString();
        String result = "";
        q response = a.b().f(obj);
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }

        return result;
    }

    public String pushMessage() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("game_id", gameId);
        String obj = new JSONObject(map).toString();
        String result = "";
        q response = a.b().g(obj);
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }


    /**
     * Failures always come back as JSON: with no network no request is made and rc is -2, and a
     * failure with an empty message also maps to rc -2. Only the success case returns c()
     * unchanged.
     */
    public String buyGoods(String commodity_id) {
        String result = "";
        try {
            if (CommonUtil.isNetworkConnected(context)) {
                q response = a.b().a(commodity_id);
                if (response.a() == 0) {
                    result = (String) response.c();
                } else {
                    JSONObject json = new JSONObject();
                    if (!TextUtils.isEmpty(response.b())) {
                        json.put("msg", response.b());
                        json.put("rc", response.a());
                        result = json.toString();
                    } else {
                        json.put("rc", -2);
                        json.put("msg", j.a(-2));
                        result = json.toString();
                    }
                }
            } else {
                result = new JSONObject().put("rc", -2).put("msg", j.a(-2)).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            try {
                json.put("rc", -2);
                json.put("msg", j.a(-2));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result = json.toString();
        }
        return result;
    }


    /**
     * The profile is encrypted and stored only on success, and only after c() has parsed; a
     * payload that fails to parse throws before the save and returns rc -2.
     */
    public String getProfile() {
        String result = "";
        try {
            q response = a.b().e();
            JSONObject json = new JSONObject();
            if (response.a() == 0) {
                json.put("data", new JSONObject((String) response.c()));
                json.put("rc", response.a());
                result = json.toString();
                MyLog.e("profile-save:" + (String) response.c());
                SprefUtils.putString("profile", desUtil.encrypt((String) response.c()));
            } else if (!TextUtils.isEmpty(response.b())) {
                json.put("msg", response.b());
                json.put("rc", response.a());
                result = json.toString();
            } else {
                json.put("rc", -2);
                json.put("msg", j.a(-2));
                result = json.toString();
            }
        } catch (Exception e) {
            try {
                JSONObject json = new JSONObject();
                json.put("rc", -2);
                json.put("msg", j.a(-2));
                result = json.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The topic id is put as an int, so the payload is e.g. {"topic_id":12} with no quotes around
     * the number.
     */
    public String getReward(int topic_id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("topic_id", topic_id);
        JSONObject obj = new JSONObject(map);
        String result = "";
        q response = a.b().m(obj.toString());
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    /**
     * Copies three fields of the reward into the payload in the order topic_id, score, desc; the
     * result rule matches getReward.
     */
    public String putReward(RewardInfo rewardInfo) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("topic_id", rewardInfo.getTopic_id());
        map.put("score", rewardInfo.getScore());
        map.put("desc", rewardInfo.getDesc());
        JSONObject obj = new JSONObject(map);
        String result = "";
        q response = a.b().l(obj.toString());
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    /**
     * The comment text is passed straight through without wrapping it in a JSON payload.
     */
    public String putComment(String value) {
        String result = "";
        q response = a.b().c(value);
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    /**
     * Nests the given record under "data", e.g. {"data":{...record...}}.
     */
    public String putRecord(JSONObject record) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("data", record);
        JSONObject obj = new JSONObject(map);
        String result = "";
        q response = a.b().n(obj.toString());
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds {"gametime":{report fields plus "gametime_start" or "gametime_end"}}, marking the end
     * when isEnd is true. Unlike buyGoods, an exception here is only logged and the method returns
     * "".
     */
    public String putGameTime(boolean isEnd) {
        JSONObject jsonObject = null;
        final JSONObject json = new JSONObject();
        String result = "";
        try {
            // Re-parses the report into its own object before the timestamp key is added.
            jsonObject = new JSONObject(getPluginsInfo(instance).toString());
            if (isEnd) {
                jsonObject.put("gametime_end", CommonUtil.currentDate());
            } else {
                jsonObject.put("gametime_start", CommonUtil.currentDate());
            }
            json.put("gametime", jsonObject);
            q response = a.b().e(json.toString());
            if (response.a() == 0) {
                result = (String) response.c();
            } else {
                JSONObject json1 = new JSONObject();
                if (!TextUtils.isEmpty(response.b())) {
                    json1.put("msg", response.b());
                    json1.put("rc", response.a());
                    result = json1.toString();
                } else {
                    json1.put("rc", -2);
                    json1.put("msg", j.a(-2));
                    result = json1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Returns {"gameid":..., "plugins":[...], "ggvercode":...}, with one array entry per loaded
     * plugin holding its package name, version code and label. Any exception, such as a null
     * plugin, is logged and the object is returned as built so far; a failure inside the loop
     * leaves it empty.
     */
    public JSONObject getPluginsInfo(Plugin plugin) {
        int gv = CommonUtil.getGGVersionCode(context);
        JSONObject data = new JSONObject();
        JSONArray array = new JSONArray();
        Plugin temp = null;
        try {
            // Each element is cast to Plugin, so a list holding any other type ends the loop
            // through the catch.
            List plugins = plugin.getLoadedPlugins();
            for (int i = 0; i < plugins.size(); i++) {
                temp = (Plugin) plugins.get(i);
                JSONObject object = new JSONObject()
                        .put("plugin_pkgname", temp.getPluginInfo().packageName)
                        .put("plugin_vc", temp.getPluginInfo().versionCode)
                        .put("plugin_label", temp.getPluginLabel());
                array.put(object);
            }
            data.put("gameid", gameId)
                    .put("plugins", array)
                    .put("ggvercode", gv);
        } catch (Exception e) {
            MyLog.e(e.getMessage());
        }
        return data;
    }

    /**
     * Needs no payload and uses the same result rule as the other request methods.
     */
    public String getBought() {
        q response = a.b().f();
        String result = "";
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }
        return result;
    }

    /**
     * The id is passed straight through, not wrapped in JSON; callFunction also uses this method
     * for "getGuide".
     */
    public String getCommodityDetail(String commodityid) {
        q response = a.b().d(commodityid);
        String result = "";
        if (response.a() == 0) {
            result = (String) response.c();
        } else if (!TextUtils.isEmpty(response.b())) {
            result = response.b();
        }

        return result;
    }
}
