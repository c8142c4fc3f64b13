/*
 * Connects the host app to a mini-program plugin that is loaded at run time. initData finds the
 * plugin's entry object by reflection, reads the plugin's item list into FunctionInfo records and
 * builds the main mod view. Later, unlock, isUnlock and sendNativeProcess use checkCommodity to
 * choose one path: run the plugin's native call, show a purchase, trial or VIP dialog, or spend a
 * gift. ClientUtils and the dialogs report back as messages to MainHandler, which updates unlock
 * flags and views on the main thread. The static functionInfos list is shared by all instances and
 * is cleared and refilled whenever the plugin entry class is found.
 */
package com.lantevik.plugin.mod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lantevik.mod.R;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.mod.model.ProfileModel;
import com.lantevik.plugin.mod.model.Type;
import com.lantevik.plugin.mod.model.VipTypeEnum;
import com.lantevik.plugin.mod.utils.ClientUtils;
import com.lantevik.plugin.mod.utils.LogUtils;
import com.lantevik.plugin.mod.utils.SharedPreferencesUtils;
import com.lantevik.plugin.mod.utils.StringUtils;
import com.lantevik.plugin.mod.utils.TimeUtils;
import com.lantevik.plugin.mod.utils.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPluginItem so the views and dialogs it creates can call back into it for unlock
 * checks, native calls and shortcut updates; it is passed to them as ModManager.this.
 */
@SuppressLint("ViewConstructor")
public class ModManager implements IPluginItem {
    /**
     * Per-instance menu entries (items with viewId and type both 0), filled only by
     * initFunctionInfos and never cleared here, so a second initData call appends to the existing
     * entries.
     */
    private ArrayList<FunctionInfo> menuList = new ArrayList<>();
    private final IPluginManagerView iPluginManagerView;

    /**
     * Return codes of checkCommodity; unlock and isUnlock switch on them to choose the next step.
     */
    private static final int CHECK_LOCK = 0;
    private static final int CHECK_UNLOCK = 1;
    private static final int CHECK_SCORELESS = 2;
    private static final int CHECK_EXPERIENCECARD = 3;
    public static final int NEW_MODE = 2;
    public static final int OLD_MODE = 1;

    /**
     * Fully qualified class names compared against field types in getPluginEntryClass; the SDK
     * entry name is also loaded through the plugin's class loader.
     */
    public static final String COM_YYHD_MINI_PROGRAM_MINISDK_MINI_SDK = "com.melvabex.mini.program.minisdk.MiniSdk";
    public static final String COM_YYHD_MINI_PROGRAM_MINISDK_MINI_SDK_ENTRY = "com.melvabex.mini.program.minisdk.MiniSdkEntry";
    /**
     * Class names of views returned by the plugin's getItems; setCustomView matches them to pick a
     * container wrapper and widget type.
     */
    public static final String COM_YYHD_MINI_PROGRAM_F_PACK_VIEW = "com.melvabex.mini.program.f.PackView";
    public static final String COM_YYHD_MINI_PROGRAM_F_ROLE_VIEW = "com.melvabex.mini.program.f.RoleView";
    public static final String COM_YYHD_MINI_PROGRAM_F_PACK_VIEW_CUSTOM = "com.melvabex.mini.program.f.PackViewCustom";
    public static final String COM_YYHD_MINI_PROGRAM_F_VIEW_RADIO_BTN = "com.melvabex.mini.program.f.ViewRadioBtn";


    /**
     * Identifies this module to ClientUtils for handler registration, gift rewards and the
     * scoreless dialog.
     */
    private final int moduleId;
    /**
     * Created on the main looper, so every message below runs on the UI thread no matter which
     * thread sends it; it is handed to ClientUtils and to the experience dialog as their reply
     * channel.
     */
    public final Handler mainHandler;

    public class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes are integers agreed with ClientUtils and the dialogs; each case
            // expects msg.obj to hold a specific type (String, or Boolean for 40), and a wrong
            // type throws ClassCastException.
            switch (msg.what) {
                // Shows the String in msg.obj as a toast; a cast failure is caught and only
                // printed.
                case -1:
                    try {
                        String commodityId = (String) msg.obj;
                        ToastUtils.makeText(commodityId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    removeMessages(-1);
                    break;
                case 30:
                    // Profile refresh: it stores the profile that checkCommodity depends on. Until
                    // this message runs, profileModel is null and every check returns CHECK_LOCK.
                    profileModel = ClientUtils.getInstance().getProfile();
                    // A Diamond VIP profile marks every shared item unlocked before the list is
                    // pushed to the main view.
                    if (profileModel.getVipType() == VipTypeEnum.DiamondVip.getKey()) {
                        for (FunctionInfo info : functionInfos) {
                            info.setUnlock(true);
                        }
                    }
                    if (modzView != null) {
                        modzView.addDatas(functionInfos, menuList);
                    }
                    removeMessages(30);
                    break;
                // Purchase result: msg.obj is the commodity id. Only the first item with that id
                // is unlocked, because of the break below, and a null id would throw on equals.
                case 8:
                    String commID = (String) msg.obj;

                    for (FunctionInfo info : functionInfos) {
                        if (commID.equals(info.getCommodityId())) {
                            info.setUnlock(true);
                            // Only items left with the plain CustomViewBtn widget type, meaning
                            // setCustomView's default branch, get the unlocked notice sent back
                            // into the plugin. Wrapped Char and Pack containers do not.
                            if (info.getWidgetType() == Type.CustomViewBtn.getType()) {
                                try {
                                    Bundle bundle = new Bundle();
                                    JSONObject jsonObject = new JSONObject();
                                    // The JSON holds the commodity id, result code "0" and an
                                    // unlocked message. A JSONException only drops fields, and the
                                    // bundle is still sent.
                                    try {
                                        jsonObject.put("Commodityid", info.getCommodityId());
                                        jsonObject.put("rc", "0");
                                        jsonObject.put("msg", "已解锁");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    bundle.putString("data", jsonObject.toString());
                                    if (method_pluginCall != null) {
                                        // Calls the plugin's pluginCall on the plugin object with
                                        // the host package name, operation code 6 and the bundle
                                        // under key "data"; it is skipped if pluginCall was not
                                        // found during initialization.
                                        method_pluginCall.invoke(miniSdkPlugin, miniSdkPlugin, "com.lantevik.mod", 6, bundle);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                    // Marks the id active in whichever panel is showing: the shortcut panel when
                    // its toggle is checked, otherwise the character view.
                    if (modzView != null) {
                        if (modzView.mod_main_shortcut.isChecked()) {
                            if (modzView.modShortcutView != null) {
                                modzView.modShortcutView.activeChar((String) msg.obj, true);
                            }
                        } else {
                            if (modzView.viewChar != null) {
                                modzView.viewChar.activeChar((String) msg.obj, true);
                            }
                        }
                    }
                    removeMessages(8);
                    break;
                // Trial start: marks the id active like case 8, without changing unlock flags, and
                // also tells the unlock dialog if it has been created. Unlike most cases, it does
                // not clear queued messages of the same code.
                case 10:
                    if (modzView != null) {
                        if (modzView.mod_main_shortcut.isChecked()) {
                            if (modzView.modShortcutView != null) {
                                modzView.modShortcutView.activeChar((String) msg.obj, true);
                            }
                        } else {
                            if (modzView.viewChar != null) {
                                modzView.viewChar.activeChar((String) msg.obj, true);
                            }
                        }
                    }
                    if (viewUnlock != null) {
                        viewUnlock.activeFactorTrial((String) msg.obj);
                    }
                    break;
                // Deactivation: the same panel choice as case 8, but passes false so the id is
                // shown as inactive.
                case 66:
                    if (modzView != null) {
                        if (modzView.mod_main_shortcut.isChecked()) {
                            if (modzView.modShortcutView != null) {
                                modzView.modShortcutView.activeChar((String) msg.obj, false);
                            }
                        } else {
                            if (modzView.viewChar != null) {
                                modzView.viewChar.activeChar((String) msg.obj, false);
                            }
                        }
                    }
                    removeMessages(66);
                    break;
                case 9:
                    iPluginManagerView.updateScoreDiamond();
                    removeMessages(9);
                    break;
                // msg.obj carries the result data string for the scoreless dialog, which is
                // created lazily on first use and reused afterwards.
                case 6:
                    String resultModel = (String) msg.obj;
                    if (viewScoreless == null) {
                        viewScoreless = new ViewScoreless(selfContext, iPluginManagerView);
                    }
                    viewScoreless.show(moduleId, resultModel);
                    removeMessages(6);
                    break;
                // msg.obj must be a Boolean; false returns at once and leaves the more-games row
                // hidden.
                case 40:
                    boolean show = (boolean) msg.obj;
                    if (!show) {
                        return;
                    }
                    if (modzView != null) {
                        modzView.ll_main_more_game.setVisibility(View.VISIBLE);

                        // The badge shows hours since the more-games button was last clicked, read
                        // from the stored click time. With no stored time, hour stays 99.
                        long lastClickTime = SharedPreferencesUtils.getInstance(target).getSPLong("click_more_game_time");
                        int hour = 99;
                        if (lastClickTime > 0) {
                            hour = TimeUtils.getInstance().hoursBetween(lastClickTime, System.currentTimeMillis());
                        }
                        LogUtils.e(" hour " + hour);
                        // Badge text: 0 or 1 hour shows "1", 5 hours shows "5", the never-clicked
                        // default of 99 shows "99", and 150 hours shows "99+".
                        String s = "1";
                        if (hour > 1) {
                            if (hour > 99) {
                                s = "99+";
                            } else {
                                s = String.valueOf(hour);
                            }
                        }
                        modzView.tv_main_more_game_reddot.setText(s);
                    }

                    break;
            }
        }
    }

    /**
     * Only stores references and creates the handler; nothing is loaded until initData is called
     * with the plugin.
     */
    public ModManager(Context context, final Activity activity, IPluginManagerView iPluginManagerView, int moduleId) {
        this.selfContext = context;
        this.iPluginManagerView = iPluginManagerView;
        this.target = activity;
        this.moduleId = moduleId;
        this.mainHandler = new MainHandler(Looper.getMainLooper());
    }

    /**
     * Static, so all ModManager instances read and rebuild the same list. It is a Vector because
     * handler code, the reflection loader and view callbacks all iterate it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Vector<FunctionInfo> functionInfos = new Vector<>();
    private ProfileModel profileModel;
    public ModMainView modzView;
    private final Context target;
    private Context selfContext;
    //功能
    private Method method_getItems = null;
    private Class<?> class_PluginEntry;
    /**
     * The plugin's SDK object, taken from the entry singleton in getPluginEntryClass. Every
     * reflective call in this class invokes on it, so it must be an instance of class_PluginEntry.
     */
    public Object miniSdkPlugin;
    private Method method_pluginCall;
    private Method method_getShortcutView;

    /**
     * Dialogs are created lazily on first use and then reused for the life of this manager.
     */
    private ViewUnlock viewUnlock;
    private ViewDialogCustom viewDialogSelf;
    private ViewExperience viewExperience;
    private ViewScoreless viewScoreless;

    /**
     * Order matters: the handler is registered before reflection and view creation so replies from
     * ClientUtils can be delivered. Message 30 is posted last, so the profile and unlock flags are
     * refreshed after the item list and view exist.
     */
    public void initData(Plugin targetplugin) {
        //把主线程handler交给ClientUtils
        ClientUtils.getInstance().setHandler(moduleId, mainHandler);

        initConvertFunctionInfo(targetplugin);
        modzView = new ModMainView(selfContext, target, this, iPluginManagerView);

        ClientUtils.getInstance().isMoreGameBtnShow(mainHandler);
        //调用平台初始化上数据
        ClientUtils.getInstance().initPluginCommodity(mainHandler, targetplugin, ModManager.this);

        ClientUtils.getInstance().track("initPluginCenter");
        mainHandler.obtainMessage(30).sendToTarget();
    }

    //初始化
    private void initConvertFunctionInfo(Plugin target) {
        // This also sets miniSdkPlugin as a side effect. If it returns null, no methods are looked
        // up and functionInfos keeps its previous contents because initFunctionInfos is not
        // called.
        class_PluginEntry = getPluginEntryClass(target);
        if (class_PluginEntry != null) {
            Method methodGetItemClick = null;
            Method methodGetList = null;
            // Matches public methods by name only, so if a name is overloaded the last one
            // returned by getMethods wins.
            for (Method f : class_PluginEntry.getMethods()) {
                switch (f.getName()) {
                    case "getItems":
                        method_getItems = f;
                        break;
                    case "OnPluginUIShow":
                        methodGetItemClick = f;
                        break;
                    case "getList":
                        methodGetList = f;
                        break;
                    case "pluginCall":
                        method_pluginCall = f;
                        break;
                    case "getShortcutView":
                        method_getShortcutView = f;
                        break;
                }
            }
            // Invokes OnPluginUIShow with no arguments before the list is read; a failure is
            // printed and loading continues.
            if (methodGetItemClick != null) {
                try {
                    methodGetItemClick.setAccessible(true);
                    methodGetItemClick.invoke(miniSdkPlugin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initFunctionInfos(methodGetList);
        }
    }

    private void initFunctionInfos(Method methodGetList) {
        // Cleared first, even when getList is missing, so a plugin without getList ends up with an
        // empty shared list.
        functionInfos.clear();
        if (methodGetList != null) {
            try {
                methodGetList.setAccessible(true);
                Object Vector = methodGetList.invoke(miniSdkPlugin);
                // Only a Vector result is read; any other return type leaves the list empty.
                if (Vector instanceof Vector) {
                    Vector temps = (Vector) Vector;
                    for (Object temp : temps) {
                        // Each element is read field by field by declared name. Fields that are
                        // absent keep the defaults below, for example viewId 1 and retentionTime
                        // -1.
                        Field[] fields = temp.getClass().getDeclaredFields();
                        String commodityId = "";
                        String name = "";
                        String desc = "";
                        int viewId = 1;
                        int menuId = 0;
                        int nativeId = 0;
                        int commodityLevel = 0;
                        boolean isUnlock = false;
                        boolean supportSave = false;
                        Object BASE_COUNT = null;
                        ArrayList<Object> mList = null;
                        Object subfunctionId = null;
                        boolean superposition = false;
                        int menuType = 0;
                        int retentionTime = -1;
                        String imageUrl = null;
                        String switchName = null;
                        //读取字段
                        for (Field f : fields) {
                            f.setAccessible(true);
                            // A field whose value has the wrong type makes getInt, getBoolean or
                            // the cast throw. That exception reaches the outer catch and stops
                            // processing of all remaining elements, not just this one.
                            switch (f.getName()) {
                                case "commodityId":
                                    commodityId = (String) f.get(temp);
                                    break;
                                case "name":
                                    name = (String) f.get(temp);
                                    break;
                                case "desc":
                                    desc = (String) f.get(temp);
                                    break;
                                case "viewId":
                                    viewId = f.getInt(temp);
                                    break;
                                case "nativeid":
                                    nativeId = f.getInt(temp);
                                    break;
                                // The element's "type" field becomes menuId, which getListFromType
                                // later filters on; "isOwned" becomes the initial unlock flag.
                                case "type":
                                    menuId = f.getInt(temp);
                                    break;
                                case "commodityLevel":
                                    commodityLevel = f.getInt(temp);
                                    break;
                                case "isOwned":
                                    isUnlock = f.getBoolean(temp);
                                    break;
                                case "isSupportSave":
                                    supportSave = f.getBoolean(temp);
                                    break;
                                case "retentionTime":
                                    retentionTime = f.getInt(temp);
                                    break;
                                case "subfunctionId":
                                    subfunctionId = f.get(temp);
                                    break;
                                case "basePrice":
                                    BASE_COUNT = f.get(temp);
                                    break;
                                case "superposition":
                                    superposition = f.getBoolean(temp);
                                    break;
                                case "menuType":
                                    menuType = f.getInt(temp);
                                    break;
                                case "imageUrl":
                                    imageUrl = (String) f.get(temp);
                                    break;
                                case "mList":
                                    mList = (ArrayList) f.get(temp);
                                    break;
                                case "switchName":
                                    switchName = (String) f.get(temp);
                                    break;
                            }
                        }
                        // Elements with viewId 0 and type 0 are menu entries, not purchasable
                        // items. Their view, if any, comes from the plugin's getItems, and any
                        // exception here is caught per element.
                        if (viewId == 0 && menuId == 0) {
                            try {
                                if (method_getItems != null) {
                                    method_getItems.setAccessible(true);
                                    Object newView = method_getItems.invoke(miniSdkPlugin, temp);
                                    View view = null;
                                    // A View result becomes a CustomView entry added to both
                                    // lists. A null result becomes a menu-only entry with an empty
                                    // commodity id. Any other non-null result is ignored.
                                    if (newView != null) {
                                        if (newView instanceof View) {
                                            FunctionInfo info = new FunctionInfo(target, commodityId, name, desc, 0, nativeId, "gift1", 0);
                                            LogUtils.e("view class:" + newView.getClass().getName());
                                            view = (View) newView;
                                            info.setCustomView(view);
                                            info.setMenuType(Type.CustomView.getType());
                                            menuList.add(info);
                                            functionInfos.add(info);
                                        }
                                    } else {
                                        FunctionInfo info = new FunctionInfo(target, "", name, desc, 0, nativeId, "gift1", 0);
                                        // A positive menuType from the plugin is kept; zero or
                                        // negative falls back to the character view type.
                                        if (menuType > 0) {
                                            info.setMenuType(menuType);
                                        } else {
                                            info.setMenuType(Type.CharView.getType());
                                        }
                                        menuList.add(info);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Items without a commodity id use their native id as text. For
                            // example, nativeId 12 gives commodityId "12", so unlock and the
                            // purchase messages can still find the item.
                            if (TextUtils.isEmpty(commodityId)) {
                                commodityId = String.valueOf(nativeId);
                            }
                            String l = "gift1";
                            FunctionInfo info = new FunctionInfo(target, commodityId, name, TextUtils.isEmpty(desc) ? name : desc, viewId, menuId, l, 0);
                            info.setCommodityLevel(commodityLevel);
                            info.setNativeId(nativeId);
                            info.setRetentionTime(retentionTime);
                            info.setBaseCount(BASE_COUNT);
                            info.setSubfunctionId(subfunctionId);
                            info.setSuperposition(superposition);
                            // Passes this manager along with the save flag.
                            info.setSupportSave(supportSave, ModManager.this);
                            //init unlock
                            info.setUnlock(isUnlock);
                            info.setImageUrl(imageUrl);
                            info.setList(mList);
                            info.setSwitchName(switchName);
                            // Only items whose viewId equals the CustomViewBtn type ask the plugin
                            // for a view; setCustomView then picks the wrapper and widget type.
                            if (Type.CustomViewBtn.getType() == viewId) {
                                //设置自定义的View
                                setCustomView(temp, info);
                            }

                            functionInfos.add(info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Maps the class of the view returned by getItems to a container. If getItems is missing,
     * returns null or returns a non-View, info keeps no custom view and its widget type is not
     * changed here.
     */
    private void setCustomView(Object temp, FunctionInfo info) {
        try {
            if (method_getItems != null) {
                method_getItems.setAccessible(true);
                Object newView = method_getItems.invoke(miniSdkPlugin, temp);
                View view = null;
                if (newView != null && newView instanceof View) {
                    view = (View) newView;
                    String classPath = view.getClass().getName();
                    int item;
                    switch (classPath) {
                        case COM_YYHD_MINI_PROGRAM_F_PACK_VIEW:
                            item = 2;
                            break;
                        case COM_YYHD_MINI_PROGRAM_F_ROLE_VIEW:
                            item = 0;
                            break;
                        case COM_YYHD_MINI_PROGRAM_F_VIEW_RADIO_BTN:
                            item = 3;
                            break;
                        case COM_YYHD_MINI_PROGRAM_F_PACK_VIEW_CUSTOM:
                            item = 1;
                            break;
                        default:
                            item = -1;
                            break;
                    }
                    // Role views and radio-button views get a ViewContainerChar; both pack view
                    // classes get a ViewContainerPack. Only the unknown-class default keeps the
                    // raw view with the CustomViewBtn type that MainHandler case 8 checks.
                    switch (item) {
                        case 0: {
                            ViewContainerBase viewContainer = new ViewContainerChar(selfContext, iPluginManagerView, ModManager.this, view);
                            info.setCustomView(viewContainer);
                            info.setWidgetType(Type.CustomCardViewBtn.getType());
                        }
                        break;
                        case 2: {
                            ViewContainerBase viewContainer = new ViewContainerPack(selfContext, iPluginManagerView, ModManager.this, view);
                            info.setCustomView(viewContainer);
                            info.setWidgetType(Type.CustomCardItemViewBtn.getType());
                        }
                        break;
                        case 1: {
                            ViewContainerBase viewContainer = new ViewContainerPack(selfContext, iPluginManagerView, ModManager.this, view);
                            info.setCustomView(viewContainer);
                            info.setWidgetType(Type.CustomCardItemViewBtn.getType());
                        }
                        break;
                        case 3: {
                            ViewContainerBase viewContainer = new ViewContainerChar(selfContext, iPluginManagerView, ModManager.this, view);
                            info.setCustomView(viewContainer);
                            info.setWidgetType(Type.CustomCardViewOnlyBtn.getType());
                        }
                        break;
                        default: {
                            info.setCustomView(view);
                            info.setWidgetType(Type.CustomViewBtn.getType());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取插件的Java的入口
    private Class getPluginEntryClass(Plugin target) {
        Class pluginEntryClass = null;
        try {
            // The plugin's manifest metadata key "Plugin" names the class whose methods are looked
            // up later.
            Bundle metaData = target.getPluginInfo().applicationInfo.metaData;
            //加载入口类
            Class<?> aClass = target.getContext().getClassLoader().loadClass(COM_YYHD_MINI_PROGRAM_MINISDK_MINI_SDK_ENTRY);
            Field field_pluginEntry = null;
            Field field_miniSdkPlugin = null;
            //寻找类的字段
            for (Field f : aClass.getDeclaredFields()) {
                if (f.getType().getName().equals(COM_YYHD_MINI_PROGRAM_MINISDK_MINI_SDK_ENTRY)) {
                    field_pluginEntry = f;
                } else if (f.getType().getName().equals(COM_YYHD_MINI_PROGRAM_MINISDK_MINI_SDK)) {
                    field_miniSdkPlugin = f;
                }
            }
            //通过反射 获取入口类
            if (field_pluginEntry != null && field_miniSdkPlugin != null) {
                field_pluginEntry.setAccessible(true);
                field_miniSdkPlugin.setAccessible(true);

                Object pluginEntry = field_pluginEntry.get((Object) null);
                //获取入口类的对应的代理方法对象
                miniSdkPlugin = field_miniSdkPlugin.get(pluginEntry);
                // The metadata class is loaded only when both fields were found. Any failure,
                // including a missing "Plugin" key, is caught and returns null.
                pluginEntryClass = target.getContext().getClassLoader().loadClass(metaData.getString("Plugin"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return pluginEntryClass;
    }

    @Override
    public void unlock(FunctionInfo mItemData) {
        if (mItemData != null) {
            String commodityId = mItemData.getCommodityId();
            if (!TextUtils.isEmpty(commodityId)) {
                int operationType = checkCommodity(mItemData);
                switch (operationType) {
                    case CHECK_LOCK:
                        // A locked item goes to the gift-reward path (type 2), not to the unlock
                        // dialog that isUnlock uses.
                        toSpendScoreDiamond(2, mItemData);
                        break;
                    case CHECK_UNLOCK:
                        // Without extra data, the item's status is sent as both status and value.
                        // With extra data, status 1 is sent with the integer "id" field read from
                        // the extra object. That path does nothing if the entry class was not
                        // found.
                        if (mItemData.getExtra() == null) {
                            nativeProcessCheat(commodityId, mItemData.getNativeId(), mItemData.getStatus(), mItemData.getStatus());
                        } else {
                            if (mItemData.getExtra() != null && class_PluginEntry != null) {
                                Object extra = mItemData.getExtra();
                                try {
                                    Field id = extra.getClass().getDeclaredField("id");
                                    id.setAccessible(true);
                                    int i = id.getInt(extra);
                                    nativeProcessCheat(commodityId, mItemData.getNativeId(), 1, i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    // Nothing to do: checkCommodity already showed the scoreless dialog before
                    // returning this code.
                    case CHECK_SCORELESS:
                        break;
                    case CHECK_EXPERIENCECARD:
                        if (viewExperience == null) {
                            viewExperience = new ViewExperience(selfContext, iPluginManagerView, ModManager.this);
                        }
                        // Mode 2 marks the experience dialog as opened from unlock; isUnlock
                        // passes 1.
                        viewExperience.show(ClientUtils.getInstance().experienceModel, mItemData, 2, mainHandler);
                        break;
                }
                return;
            }
        }
        ToastUtils.makeText(R.string.mod_function_error);
    }

    /**
     * Not a pure query: checkCommodity may write preferences or show a dialog, and a locked item
     * opens the unlock dialog. Only the first item with a matching id is checked. It returns true
     * only for CHECK_UNLOCK and false when no item matches.
     */
    public boolean isUnlock(String commodityId) {
        for (FunctionInfo info : functionInfos) {
            if (TextUtils.equals(info.getCommodityId(), commodityId)) {
                int operationType = checkCommodity(info);
                boolean unlock = false;
                switch (operationType) {
                    case CHECK_LOCK:
                        toSpendScoreDiamond(1, info);
                        unlock = false;
                        break;
                    case CHECK_UNLOCK:
                        unlock = true;
                        break;
                    case CHECK_SCORELESS:
                        break;
                    case CHECK_EXPERIENCECARD:
                        if (viewExperience == null) {
                            viewExperience = new ViewExperience(selfContext, iPluginManagerView, ModManager.this);
                        }
                        viewExperience.show(ClientUtils.getInstance().experienceModel, info, 1, mainHandler);
                        break;
                }
                return unlock;
            }
        }
        return false;
    }

    @Override
    public void toSpendScoreDiamond(int type, FunctionInfo mItemData) {
        // Type 1 opens the unlock dialog. Type 2 requests a gift reward from ClientUtils with the
        // item's gift level, count, commodity id and name and a fixed source code of 6. Any other
        // type is ignored.
        switch (type) {
            case 1:
                if (viewUnlock == null) {
                    viewUnlock = new ViewUnlock(selfContext, iPluginManagerView, ModManager.this);
                }
                viewUnlock.show(mItemData);
                break;
            case 2:
                ClientUtils.getInstance().rewardGift(moduleId, mItemData.getGiftLevel(), mItemData.getGiftCount(), 6, "", "", mItemData.getCommodityId(), mItemData.getName());
                break;
        }
    }

    @Override
    public Context getTargetApplication() {
        return target;
    }

    @Override
    public void sendNativeProcess(FunctionInfo mItemData) {
        if (mItemData.getExtra() == null) {
            nativeProcessCheat(mItemData.getCommodityId(), mItemData.getNativeId(), mItemData.getStatus(), mItemData.getStatus());
        } else {
            if (mItemData.getExtra() != null && class_PluginEntry != null) {
                Object extra = mItemData.getExtra();
                try {
                    Field id = extra.getClass().getDeclaredField("id");
                    id.setAccessible(true);
                    int i = id.getInt(extra);
                    nativeProcessCheat(mItemData.getCommodityId(), mItemData.getNativeId(), 1, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private int checkCommodity(FunctionInfo mItemData) {
        if (profileModel != null) {
            //1.判断是否解锁
            if (mItemData.isUnlock()) {
                // For savable items, the switch state is stored under the commodity id as true
                // when status is 1.
                if (mItemData.isSupportSave()) {
                    SharedPreferencesUtils.getInstance(target).putSPBoolean(mItemData.getCommodityId(), mItemData.getStatus() == 1);
                }
                return CHECK_UNLOCK;
            }
            //2.判断是否在试用期
            if (mItemData.isTrialing()) {
                return CHECK_UNLOCK;
            } else if (ClientUtils.getInstance().experienceModel != null && StringUtils.isGiftScore(mItemData.getGiftLevel())) {
                return CHECK_EXPERIENCECARD;
            }
            //3.判断是否是大VIP模式下
            if (ClientUtils.getInstance().isLargeVipMod) {
                if (profileModel.getVipType() == VipTypeEnum.DiamondVip.getKey()) {
                    mItemData.setUnlock(true);
                    if (mItemData.isSupportSave()) {
                        SharedPreferencesUtils.getInstance(target).putSPBoolean(mItemData.getCommodityId(), mItemData.getStatus() == 1);
                    }
                    return CHECK_UNLOCK;
                } else {
                    if (viewScoreless == null) {
                        viewScoreless = new ViewScoreless(selfContext, iPluginManagerView);
                    }
                    viewScoreless.show(moduleId, ClientUtils.getInstance().getDiamondGoodsInfoRet());
                    return CHECK_SCORELESS;
                }
            }
        }
        //未解锁
        return CHECK_LOCK;
    }

    //根据type获得列表
    @Override
    public ArrayList<FunctionInfo> getListFromType(int type) {
        // Builds a new list on each call that matches menuId against type. It returns an empty
        // list when nothing matches, and changes to it do not affect the shared list.
        ArrayList<FunctionInfo> tmp = new ArrayList<>();
        if (!functionInfos.isEmpty()) {
            for (FunctionInfo info : functionInfos) {
                if (info.getMenuId() == type) {
                    tmp.add(info);
                }
            }
        }
        return tmp;
    }

    //添加选中模块到快捷栏
    @Override
    public void addItemShortcut(FunctionInfo functionInfo) {
        if (modzView != null) {
            modzView.addItemShortcut(functionInfo);
        }
    }

    @Override
    public void notifyShortcutView() {
        if (modzView != null) {
            // Assumes the shortcut panel exists whenever the main view does; only modzView is
            // checked for null.
            modzView.modShortcutView.gridViewItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getPluginShortcutView() {
        // Returns null if getShortcutView was not found or the reflective call throws.
        if (method_getShortcutView != null) {
            method_getShortcutView.setAccessible(true);
            try {
                View view = (View) method_getShortcutView.invoke(miniSdkPlugin);
                return view;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void showDialogCustom(View customView) {
        if (viewDialogSelf == null) {
            viewDialogSelf = new ViewDialogCustom(selfContext, iPluginManagerView);
        }
        viewDialogSelf.show(customView);
    }

    //native 层的处理
    @Override
    public void nativeItemInfo(int nativeId, Object extra) {
        LogUtils.e("nativeId:" + nativeId);
        if (class_PluginEntry != null) {
            try {
                Field field_plugin = class_PluginEntry.getDeclaredField("pluginEntryData");
                field_plugin.setAccessible(true);
                Object pluginEntryData = field_plugin.get(miniSdkPlugin);
                Method[] declaredMethods = pluginEntryData.getClass().getDeclaredMethods();
                for (Method f : declaredMethods) {
                    LogUtils.e("f:" + f.getName());
                    if ("nativeItemInfo".equals(f.getName())) {
                        f.invoke(pluginEntryData, nativeId, extra);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void nativeProcessCheat(String commodityId, int nativeId, int status, int value) {
        if (class_PluginEntry != null) {
            try {
                Method method = class_PluginEntry.getDeclaredMethod("nativeProcessCheat", int.class, int.class, int.class);
                method.setAccessible(true);
                method.invoke(miniSdkPlugin, nativeId, status, value);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtils.makeText(R.string.mod_function_error);
    }

}
