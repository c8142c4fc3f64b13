/*
 * Bridges the plugin host and the in-app float UI: the host calls OnPluginCreate and pluginCall,
 * while activity lifecycle events arrive through ActivityCallBackImpl, which keeps one
 * PluginManagerView per unfiltered Activity and makes the resumed one current in pmView.
 * Screenshot requests (code 4) and unlock queries (code 11) are posted to a main-looper
 * MainHandler. Screenshots hide the float view, capture after a one-second delay through a native
 * helper or a capture fragment, and come back through onShowImage, which saves the image and
 * passes its path to the host with code 5. Unlocked ids go back with code 6. OnPluginCreate must
 * run first, since it creates the handler and callback the other paths use.
 */
package com.lantevik.plugin.proxy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lantevik.plugin.ActivityCallback;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.center.PluginManagerView;
import com.lantevik.plugin.center.ShowState;
import com.lantevik.plugin.mod.utils.ClientUtils;
import com.lantevik.plugin.mod.utils.LogUtils;
import com.lantevik.plugin.mod.utils.ToastUtils;
import com.lantevik.plugin.utils.ConfigManager;
import com.lantevik.plugin.utils.MRZHUtils;
import com.lantevik.plugin.utils.UcUtils;
import com.cynevik.plugin.nativeutils.ScreenCaptureFragment;
import com.cynevik.plugin.nativeutils.ScreenshotHelper;
import com.cynevik.plugin.nativeutils.ScreenshotUtils;
import com.cynevik.plugin.nativeutils.ShowImage;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginEntryProxy extends BaseProxy implements ShowImage {
    /**
     * Forwards to the plugin manager only once the shared static instance exists; before get has
     * been called it returns null without calling the host.
     */
    public Bundle call(int callFrom, Bundle params) {
        if (pluginEntryProxy != null) {
            return getPluginManager().call(instance, getPluginName(), callFrom, params);
        }
        return null;
    }

    /**
     * Process-wide instance set only by get; an object built directly with the constructor does
     * not set it.
     */
    public static PluginEntryProxy pluginEntryProxy = null;

    /**
     * Creates the instance on the first call only; later calls ignore their argument and return
     * the first one.
     */
    public static PluginEntryProxy get(PluginEntry instance) {
        if (pluginEntryProxy == null) {
            pluginEntryProxy = new PluginEntryProxy(instance);
        }
        return pluginEntryProxy;
    }

    public PluginEntryProxy(PluginEntry instance) {
        super(instance);
    }

    /**
     * View of the most recently made-current Activity, used as the target for state switches,
     * keypad focus and screenshots; null until an unfiltered Activity resumes or the one special
     * Activity is created.
     */
    private PluginManagerView pmView;
    private ActivityCallback activityCallback;
    private UcUtils ucUtils;
    private MainHandler mainHandler;


    // 匹配每个Activity 与PluginManagerView对应关系
    private HashMap<Activity, PluginManagerView> pluginManagerViewHashMap = new HashMap<>();

    /**
     * Screenshot result. A null bitmap from mode 1 retries in mode 2 after one second. A null
     * bitmap from any other mode ends with a toast and shows the float view again.
     */
    @Override
    public void onShowImage(Bitmap bitmap, int type) {
        LogUtils.e("bmp:" + bitmap + ":" + type);
        if (bitmap == null) {
            if (type == 1) {
                //如果这个类型等于1，一定要做延时，先在MainHandler中 发送消息，给1秒种延时后改用模式2重新截屏。
                Message message = new Message();
                // what 4 with obj 2 sends the retry through MainHandler's screenshot path, which
                // picks the capture fragment for mode 2.
                message.what = 4;
                message.obj = 2;
                mainHandler.sendMessageDelayed(message, 1000);
            } else {
                ToastUtils.makeText("截屏失败,暂不支持");
                pmView.setFloatViewVisible(true);
            }
        } else {
            //bitmap存储为地址path
            String path = ScreenshotUtils.getInstance().savehotImage(bitmap, getTargetApplication());//给静态图需要保存。然后给插件
            Bundle bundle = new Bundle();
            bundle.putString("bmpPath", path);
            // Code 5 hands the saved image path to the plugin under bmpPath; the float view is
            // shown again only after this call returns.
            instance.getPluginManager().call(instance, getPluginName(), 5, bundle);
            pmView.setFloatViewVisible(true);
        }
    }

    /**
     * 用于给插件通知，哪些商品被解锁，可以打开
     *
     * @param id
     */
    private void call6Plugin(String id) {
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Commodityid", id);
            // rc "0" with the message text marks the id as unlocked in the JSON sent under the key
            // data.
            jsonObject.put("rc", "0");
            jsonObject.put("msg", "已解锁");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("data", jsonObject.toString());
        getPluginManager().call(getThis(), getPluginName(), 6, bundle);
        //尝试反射通知
        try {
            //通知插件，哪些商品已经被解锁。
            Method[] mods = pmView.modManager.miniSdkPlugin.getClass().getDeclaredMethods();
            Method pluginCallMethod = null;
            // Takes the first method named pluginCall regardless of its parameters;
            // getDeclaredMethods lists only methods declared on that exact class, not inherited
            // ones.
            for (Method method : mods) {
                if (TextUtils.equals(method.getName(), "pluginCall")) {
                    pluginCallMethod = method;
                    break;
                }
            }
            if (pluginCallMethod != null) {
                //通过反射调用
                pluginCallMethod.invoke(pmView.modManager.miniSdkPlugin, pmView.modManager.miniSdkPlugin, getPluginName(), 6, bundle);
            }
        } catch (Exception e) {
            // A reflection failure, including a null pmView or modManager, is only printed; the
            // code-6 call through the plugin manager has already been made.
            e.printStackTrace();
        }
    }

    /**
     * Must run before any lifecycle callback or pluginCall code 4 or 11, because it creates
     * activityCallback, ucUtils and mainHandler.
     */
    public void OnPluginCreate() {
        try {
            ClientUtils.getInstance().init(getContext(), getTargetApplication());
            ConfigManager.getInstance().initConfig(instance);
        } catch (Exception e) {
            // Init failures are printed and startup continues with the remaining steps.
            e.printStackTrace();
        }
        // Private directory under the target app's data dir, created with its parents when
        // missing; the mkdirs result is not checked.
        File gaDir = new File(getTargetApplication().getApplicationInfo().dataDir, "app_lantevik/ps");
        if (!gaDir.exists()) {
            gaDir.mkdirs();
        }
        activityCallback = new ActivityCallBackImpl();
        // ucUtils is kept across repeated calls, while a new callback object is created each time,
        // so after a second call ucUtils still holds the first callback.
        if (ucUtils == null) {
            ucUtils = new UcUtils(activityCallback);
        }
        registerActivityCallback(activityCallback);
        // Handler on the main looper, so screenshot and unlock work runs on the UI thread
        // whichever thread pluginCall comes from.
        mainHandler = new MainHandler(Looper.getMainLooper());

        ToastUtils.init(getContext(), getTargetApplication());
        com.lantevik.plugin.memsearch.container.ToastUtils.init(getContext(), getTargetApplication());
    }

    public void OnPlguinDestroy() {

    }

    /**
     * Returns the current float view, which is null until some Activity has been made current.
     */
    public View OnPluginUIShow() {
        return pmView;
    }

    public void OnPluginUIHide() {

    }

    public boolean pluginHasUI() {
        return false;
    }

    public boolean pluginAutoHide() {
        return false;
    }


    public Bundle pluginCall(Plugin pluginEntry, String callerName, int callFrom, Bundle params) {
        LogUtils.e("id:" + callFrom);
        // Codes 0 to 3 act only when a view exists, 4 and 11 are deferred to mainHandler, 12
        // returns an empty Bundle, and every other code returns null.
        switch (callFrom) {
            case 0:
                if (pmView != null) {
                    pmView.switchState(ShowState.ShowDrag);
                }
                break;
            case 1:
                if (pmView != null) {
                    pmView.switchState(ShowState.ShowManager);
                }
                break;
            case 2:
                if (pmView != null) {
                    pmView.enableKeypadFocus(true);
                }
                break;
            case 3:
                if (pmView != null) {
                    pmView.enableKeypadFocus(false);
                }
                break;
            case 4:
                // Case 4 requires pmView and params to be non-null; the float view is hidden on
                // its own thread before the delayed capture.
                pmView.post(new Runnable() {
                    @Override
                    public void run() {
                        pmView.setFloatViewVisible(false);
                    }
                });
                //延时执行，给截屏延时时间。
                Message message = new Message();
                message.what = 4;
                // Mode 1 selects the native helper and mode 2 the capture fragment; any other
                // value makes the handler only clear pending screenshot messages.
                int type = params.getInt("screenshotMode");
                message.obj = type;
                // One second gives the hide time to take effect before capture starts.
                mainHandler.sendMessageDelayed(message, 1000);
                break;
            case 11:
                //传递id过来了
                String id = params.getString("Commodityid");
                String menuCommodityId = params.getString("MenuCommodityid");
                // Example: Commodityid "A" with MenuCommodityid "B" becomes "A;B", which the
                // handler splits again; without a menu id only "A" is sent.
                if (!TextUtils.isEmpty(menuCommodityId)) {
                    id = id + ";" + menuCommodityId;
                }
                Message msg = mainHandler.obtainMessage(11, id);
                msg.sendToTarget();
                break;
            case 12:
                Bundle bundle = new Bundle();
                return bundle;
        }
        return null;
    }

    private class MainHandler extends Handler {

        MainHandler(Looper looper) {
            super(looper);//获取主线程的Looper
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // Unboxes the Integer set by case 4 of pluginCall or by the retry in
                    // onShowImage.
                    int type = (int) msg.obj;
                    if (type == 1) {
                        //在这里开始,做截屏工作。判定原画面是否有作弊，
                        ScreenshotHelper.getInstance().nativeDoScreenshotCheatCheck(pmView.currentActivity, getPluginManager(), PluginEntryProxy.this);
                    } else if (type == 2) {
                        ScreenCaptureFragment.getInstance().onActivityCreated(pmView.currentActivity);
                        ScreenCaptureFragment.getInstance().startScreenCapture(pmView.currentActivity, PluginEntryProxy.this);
                    }
                    // Drops any other pending screenshot messages, so requests queued before this
                    // one runs start no second capture.
                    removeMessages(4);
                    break;
                case 11:
                    String id = (String) msg.obj;
                    LogUtils.e("id:" + id);
                    //当前id是否被解锁，查询id状态。
                    if (!TextUtils.isEmpty(id) && pmView != null && pmView.modManager != null) {
                        //如果id包含子ID，还需要查询一下子ID
                        String id0 = id;
                        String id1 = "";
                        // Example: "A;B" gives id0 "A" and id1 "B"; parts after the second are
                        // ignored, and a plain "A" leaves id1 empty.
                        if (id.contains(";")) {//含子ID则拆分
                            String[] ids = id.split(";");
                            id0 = ids[0];
                            id1 = ids[1];
                        }
                        LogUtils.e("id0:" + id0);
                        LogUtils.e("id1:" + id1);
                        // The parent id is checked first and the sub-id only when the parent is
                        // locked, so each message yields at most one code-6 notice.
                        if (pmView.modManager.isUnlock(id0)) {
                            call6Plugin(id0);
                        } else if (!TextUtils.isEmpty(id1) && pmView.modManager.isUnlock(id1)) {
                            call6Plugin(id1);
                        }
                    }
                    // Other pending what-11 messages are matched by object identity, so only those
                    // carrying this same String instance are removed.
                    removeMessages(11, id);
                    break;
            }
        }
    }

    /**
     * Serializable so that it can travel in a Bundle to the host with call 100.
     */
    class ActivityCallBackImpl implements ActivityCallback, Serializable {

        @Override
        public void OnActivityCreate(final Activity activity, Bundle savedInstanceState) {

            // Filter configuration is refreshed on each Activity creation before the filter check
            // below uses it.
            ConfigManager.getInstance().initFilter(instance);
            Bundle T_bundle = new Bundle();
            T_bundle.putSerializable("activityCallback", (Serializable) activityCallback);
            // Code 100 passes this callback to the host; the Bundle it returns goes to the UC SDK
            // check.
            Bundle bundle = instance.getPluginManager().call(instance, getPluginName(), 100, T_bundle);
            ucUtils.checkUcSdk(getTargetApplication(), activity, bundle);
            MRZHUtils.checkInstrumentation(activity);
            if (!ConfigManager.getInstance().isFilterActivity(activity)) {
                // One view per Activity object; a repeated create for the same object keeps the
                // first view.
                if (!pluginManagerViewHashMap.containsKey(activity)) {
                    PluginManagerView pm = new PluginManagerView(getContext(), activity);
                    pluginManagerViewHashMap.put(activity, pm);
                    pm.onActivityCreate(activity, savedInstanceState);
                }
                // Only this one Activity class is made current at creation instead of waiting for
                // its resume.
                if (activity.getClass().getName().equals("com.ss.android.ugc.aweme.main.MainActivity")) {
                    pmView = pluginManagerViewHashMap.get(activity);
                    if (pmView == null) {
                        pmView = new PluginManagerView(getContext(), activity);
                    }
                    pmView.onActivityResumed(activity);
                    ClientUtils.getInstance().setActivity(activity);
                }
            }
        }

        @Override
        public void OnActivityResume(Activity mainActivity) {
            // Filtered Activities get no view and leave pmView unchanged.
            if (!ConfigManager.getInstance().isFilterActivity(mainActivity)) {
                // An Activity not seen in OnActivityCreate gets a new view, stored so that later
                // resumes reuse it and pause and destroy reach it.
                pmView = pluginManagerViewHashMap.get(mainActivity);
                if (pmView == null) {
                    pmView = new PluginManagerView(getContext(), mainActivity);
                    // An Activity not seen in OnActivityCreate gets a new view, stored so later
                    // resumes reuse it and pause and destroy reach it.
                    pluginManagerViewHashMap.put(mainActivity, pmView);
                }
                pmView.onActivityResumed(mainActivity);
                ClientUtils.getInstance().setActivity(mainActivity);

            }

        }

        @Override
        public void OnActivityPause(Activity mainActivity) {
            if (!ConfigManager.getInstance().isFilterActivity(mainActivity)) {
                PluginManagerView pm = pluginManagerViewHashMap.get(mainActivity);
                if (pm != null) {
                    pm.onActivityPaused(mainActivity);
                }
            }
        }

        @Override
        public void OnActivityDestroy(Activity mainActivity) {
            if (!ConfigManager.getInstance().isFilterActivity(mainActivity)) {
                // Removing on destroy drops the map's reference to the Activity, so a later
                // Activity never reuses this view.
                PluginManagerView pm = pluginManagerViewHashMap.remove(mainActivity);
                if (pm != null) {
                    pm.onActivityDestroy(mainActivity);
                }
            }
        }
    }

}
