package com.lantevik.memsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lantevik.plugin.Plugin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class FilterManager {
    private static volatile FilterManager instance;
    public boolean filterEnabled = false;
    public int flagType = FILTERALL;
    public boolean isCanHide;
    public boolean isSystemFloat;
    private Context context;
    private HashSet filteredActivities = new HashSet();
    private Context targetContext;
    private Plugin hostPlugin;
    private Plugin controllerPlugin;
    private HashSet filteredPlugins = new HashSet();

    private static final int FILTERALL = 1999;

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    public void loadFilterList(Plugin hostPlugin) {
        if (filteredActivities.isEmpty()) {
            String filterActivity = "";
            try {
                Bundle b = hostPlugin.getPluginManager().call(hostPlugin, hostPlugin.getPluginName(), 101, null);
                if (b != null) {
                    filterActivity = b.getString("FilterActivity");
                    Object type = b.get("FlagType");
                    if (type != null && type instanceof Integer) {
                        flagType = (int) type;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("filterActivity e:" + e.getMessage());
            }
            filteredActivities.add("com.android.Game11Bits.PurchasePassportActivity");
            filteredActivities.add("com.android.Game11Bits.VideoActivity");

            filteredActivities.add("com.inject.InjectActivity");
            filteredActivities.add("com.sthh.StShellActivity");
            filteredActivities.add("com.xhtt.app.fzjh.activity.LauncherActivity");

            filteredActivities.add("fi.twomenandadog.zombiecatchers.InitActivity");
            filteredActivities.add("com.wepie.snake.activity.LoadingActivity");
            filteredActivities.add("com.ptbus.dnasdw.Main");
            filteredActivities.add("com.inca.security.DexProtect.LauncherActivity");
            filteredActivities.add("com.netease.messiah.VideoPlayer");
            filteredActivities.add("com.manjuu.azurlane.PrePermissionActivity");
            filteredActivities.add("com.manjuu.azurlane.SplashActivity");
            filteredActivities.add("com.flamingo.sdk.splash.ThirdSDKSplashActivity");
            filteredActivities.add("com.netease.g66.Launcher");
            filteredActivities.add("cn.gundam.sdk.shell.activity.ProxyActivity");
            if (filterActivity != null && !TextUtils.isEmpty(filterActivity)) {
                String[] strings = filterActivity.split(",");
                filteredActivities.addAll(Arrays.asList(strings));
            }

            StringBuilder message = new StringBuilder();
            message.append("filterActivity:");
            message.append(filteredActivities);
            message.append("---flagtype:");
            message.append(flagType);
            Logger.log(message.toString());
        }
    }

    public boolean isActivityFiltered(Activity activity) {
        boolean flag = false;
        if (filteredActivities.contains(activity.getClass().getName())) {
            Logger.log("OnActivityResume---->Filter--->" + activity.getClass().getName());
            flag = true;
        } else {
            boolean isNeedFilter = activity.getPackageName().contains("com.gameloft.android.ANMP.Gloft");
            if (isNeedFilter) {
                String className = activity.getClass().getName();
                if (className.contains(".installer.GameInstaller")) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    public boolean isNetworkUnavailable(Context context) {
        boolean unavailable = true;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                unavailable = ni == null || !ni.isAvailable();
            }
        }
        return unavailable;
    }

    public Plugin getController() {
        return controllerPlugin;
    }

    public void initFloatSettings(Plugin plugin) {
        this.context = plugin.getContext();
        this.targetContext = plugin.getTargetApplication();
        JSONObject localJsonObject = PluginBridge.getInstance().loadConfig(context);
        if (localJsonObject != null) {
            getInstance().isCanHide = localJsonObject.optBoolean(IntentKey.FlipHideWindow.getName(), false);
            getInstance().isSystemFloat = localJsonObject.optBoolean(IntentKey.UseSystemWindow.getName(), false);
        }
        Logger.log("s---isSystemFloat:" + isSystemFloat + "---isCanHide:" + isCanHide);
    }

    public int[] getScreenSize(Activity activity) {
        int[] integers = new int[2];
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        integers[0] = screenWidth;
        integers[1] = screenHeight;
        return integers;
    }

    public Plugin findHostPlugin(Plugin plugin) {
        filteredPlugins.add("com.lantevik.plugin.nolvl");
        filteredPlugins.add("com.lantevik.plugin.noiab");
        filteredPlugins.add("com.lantevik.pluginmanager");
        filteredPlugins.add("com.lantevik.plugin.center");
        filteredPlugins.add("com.lantevik.plugin.support");
        filteredPlugins.add("com.cynevik.plugin.entry");
        filteredPlugins.add("com.lantevik.plugin.v");
        filteredPlugins.add("com.assist.plugin.loader");
        HashSet hashSet = new HashSet(plugin.getLoadedPlugins());
        HashSet plugins = new HashSet(hashSet);
        try {
            Plugin loaded;
            if (!hashSet.isEmpty()) {
                Iterator i = hashSet.iterator();
                while (i.hasNext()) {
                    loaded = (Plugin) i.next();
                    if (loaded != null) {
                        if (loaded.getPluginName().startsWith("com.lantevik.plugin.") && loaded.getPluginName().endsWith(".controller")) {
                            controllerPlugin = loaded;
                        } else if (!filteredPlugins.contains(loaded.getPluginInfo().packageName)) {
                            plugins.add(loaded);
                            hostPlugin = loaded;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostPlugin;
    }
}
