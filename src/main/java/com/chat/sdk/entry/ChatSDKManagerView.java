package com.chat.sdk.entry;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chat.sdk.chat.ViewChatPrimary;
import com.chat.sdk.chat.ViewUnlock;
import com.chat.sdk.view.ViewContainer;
import com.chat.sdk.view.model.FunctionInfo;
import com.lantevik.c.a.al;
import com.lantevik.c.a.an;
import com.lantevik.c.a.aq;
import com.lantevik.c.a.k;
import com.lantevik.c.a.s;
import com.lantevik.c.a.w;
import com.lantevik.plugin.Plugin;
import com.teltavel.chat.x;
import com.teltavel.chat.y;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Chat panel that loads an entry object through the plugin's class loader and turns the items it
 * lists into shared FunctionInfo entries. Clicks are checked against the user's profile level
 * before they are passed to the plugin.
 */
public class ChatSDKManagerView extends ChatManager
        implements com.lantevik.c.a.a {
    /**
     * Static, so all instances share one list. initConvertFunctionInfo clears and refills it, so
     * the most recently constructed view decides its contents.
     */
    public static Vector functionInfos = new Vector();
    Context selfContext;
    public ViewChatPrimary chatPrimaryMenu;
    private int orientation;
    public final c mainHandler;
    final int moduleId;

    public Object miniSdkPlugin_obj;
    private Class pluginEntryClass;
    private Method methodGetItems = null;

    ViewUnlock viewUnlock;

    String currentCommodityId;
    private Object showView;
    private Map menuMap = new HashMap();
    ViewContainer modzView;

    public ChatSDKManagerView(Context selfContext, com.chat.sdk.entry.a chatListener,
            Plugin plugin, int moduleId) {
        super(selfContext, chatListener);
        this.selfContext = selfContext;
        this.moduleId = moduleId;
        this.orientation = plugin.getTargetApplication().getResources()
                .getConfiguration().orientation;
        // Bound to the main looper, so messages sent from other threads are handled on the UI
        // thread.
        this.mainHandler = new c(this, Looper.getMainLooper());
        // The menu must exist before the addMessage call below, because addMessage drops messages
        // while it is null.
        if (this.chatPrimaryMenu == null)
            this.chatPrimaryMenu = new ViewChatPrimary(this.selfContext, this, moduleId);

        addMessage("谢谢支持！", "0");

        al.a(plugin);

        initConvertFunctionInfo(plugin);

        if (this.modzView == null)
            this.modzView = new ViewContainer(this.selfContext, this, this);

        w.a().a(moduleId, this.mainHandler);
        w.a().a(this.mainHandler, plugin);

        initView(this.selfContext);
        this.mainHandler.obtainMessage(30).sendToTarget();
    }

    /**
     * A view can have only one parent, so modzView is detached from its old parent before it is
     * added to the content frame. Otherwise addView throws IllegalStateException. Any exception is
     * logged and the frame stays as it was at that point.
     */
    private void initView(Context context) {
        an.a("screen:" + this.orientation);
        removeAllViews();
        LayoutInflater.from(context).inflate(
                this.orientation == Configuration.ORIENTATION_PORTRAIT ?
                        x.q : x.p, this);

        FrameLayout contentLayout = (FrameLayout) findViewById(com.teltavel.chat.w.X);
        findViewById(com.teltavel.chat.w.e);


        try {
            if (this.modzView != null) {
                ViewGroup containerGroup = (ViewGroup) this.modzView.getParent();
                // This removes every child of the old parent, not only modzView.
                if (containerGroup != null)
                    containerGroup.removeAllViews();
                contentLayout.removeAllViews();
                contentLayout.addView(this.modzView);
            }

        } catch (Exception ex) {
            an.a(ex.getMessage());
        }
    }

    /**
     * Only an Integer a3 with a loaded entry class reaches the plugin. Any other input, or a
     * failed reflective call, shows a toast and still returns true.
     */
    public boolean OnClick(String id, int a2, Object a3) {


        if ((a3 != null) && (this.pluginEntryClass != null)
                && ((a3 instanceof Integer))) {
            int a1 = ((Integer) a3).intValue();

            try {
                // getDeclaredMethod finds only methods declared on the class itself, not inherited
                // ones. The lookup is repeated on every click.
                Method function = this.pluginEntryClass
                        .getDeclaredMethod("nativeProcessCheat", new Class[]{
                                Integer.TYPE, Integer.TYPE, Integer.TYPE});
                function.setAccessible(true);
                function.invoke(this.miniSdkPlugin_obj, new Object[]{
                        Integer.valueOf(a1), Integer.valueOf(a2),
                        Integer.valueOf(a2)});

                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putInt("a1", a1);
                bundle.putInt("a2", a2);
                bundle.putInt("a3", a2);
                this.chatListener.callPluginCall(200, bundle);

                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(getContext(), y.g, Toast.LENGTH_LONG).show();
        return true;

    }

    /**
     * Posted to the menu's queue so the message is added on the UI thread.
     */
    public void addMessage(String message, String extra) {
        if (this.chatPrimaryMenu != null)
            this.chatPrimaryMenu.post(new b(this, message, extra));
    }

    public int getModuleId() {
        return this.moduleId;
    }

    /**
     * Items flagged by isD get their view from the plugin's getItems, and other items use their
     * stored view. A failure or a result that is not a View gives an empty View, so callers never
     * receive null.
     */
    public View getSelfView(Object object) {
        an.a("ooo:" + object);
        try {
            if ((object instanceof FunctionInfo)) {
                FunctionInfo functionInfo = (FunctionInfo) object;

                if ((functionInfo.isD())
                        && (this.methodGetItems != null)) {
                    this.methodGetItems.setAccessible(true);
                    Object itemView = this.methodGetItems.invoke(
                            this.miniSdkPlugin_obj, new Object[]{object});
                    an.a("getItems_Dodder:" + itemView);
                    if ((itemView instanceof View))
                        return (View) itemView;
                } else if (functionInfo.getSelfView() != null) {
                    return functionInfo.getSelfView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new View(this.selfContext);
    }

    /**
     * The plugin class name comes from the "Plugin" meta-data key. If the lookup fails, the
     * exception is logged, pluginEntryClass stays null and functionInfos is left untouched.
     */
    public void initConvertFunctionInfo(Plugin plugin) {
        String entryClassName = "com.melvabex.mini.program.minisdk.MiniSdkEntry";

        Bundle metaData = plugin.getPluginInfo().applicationInfo.metaData;

        an.a("metdat = " + metaData);

        try {
            Class<?> entryClass = plugin.getContext().getClassLoader()
                    .loadClass(entryClassName);
            Field[] fields = entryClass.getDeclaredFields();
            Field entryField = null;
            Field sdkField = null;
            int count = fields.length;
            for (int i = 0; i < count; i++) {
                Field field = fields[i];
                an.a("field:" + field.getType().getName());
                // Types are matched by name, so this code needs no compile-time reference to the
                // plugin's classes. Both fields must be found, or nothing is loaded.
                if (field.getType().getName()
                        .equals("com.melvabex.mini.program.minisdk.MiniSdkEntry")) {
                    entryField = field;
                } else if (field.getType().getName()
                        .equals("com.melvabex.mini.program.minisdk.MiniSdk")) {
                    sdkField = field;
                }
            }
            if ((entryField != null) && (sdkField != null)) {
                entryField.setAccessible(true);
                sdkField.setAccessible(true);

                // Reading with a null instance works only for a static field. A non-static field
                // throws here.
                Object entryInstance = entryField.get(null);
                this.miniSdkPlugin_obj = sdkField.get(entryInstance);
                this.pluginEntryClass = plugin.getContext()
                        .getClassLoader()
                        .loadClass(metaData.getString("Plugin"));
                an.a("minisdk:" + this.miniSdkPlugin_obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            an.a(e.getMessage());
        }

        if (this.pluginEntryClass != null) {

            // getMethods returns public methods only, inherited ones included. When several share
            // a name, the last one seen wins.
            Method[] methods = this.pluginEntryClass.getMethods();
            Method showMethod = null;
            Method getListMethod = null;

            for (Method method : methods) {
                an.a("method:" + method.getName());
                switch (method.getName()) {
                    case "getItems":
                        this.methodGetItems = method;
                        break;
                    case "OnPluginUIShow":
                        showMethod = method;
                        break;
                    case "getList":
                        getListMethod = method;
                        break;
                    default:
                        break;
                }
            }


            if (showMethod != null) {
                try {
                    showMethod.setAccessible(true);
                    // Called with no arguments, before the list is read. If the method takes
                    // parameters, the call throws and the exception is only logged.
                    showMethod.invoke(this.miniSdkPlugin_obj, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached only when an entry class was loaded, so a failed load keeps the old list.
            functionInfos.clear();

            if (getListMethod != null)
                try {
                    getListMethod.setAccessible(true);
                    Object listResult = getListMethod.invoke(
                            this.miniSdkPlugin_obj, new Object[0]);
                    Vector<Object> itemVector = null;
                    if ((listResult instanceof Vector)) {
                        itemVector = (Vector) listResult;
                    }
                    if (itemVector != null) {

                        for (Object obj : itemVector) {
                            // Matched by a substring of the class name. Such objects are wrapped
                            // as they are, without the field reading below.
                            if (obj.getClass().getName().contains("FunctionInfo")) {
                                FunctionInfo info = new FunctionInfo(obj);
                                functionInfos.add(info);

                            } else {
                                // Other item types are read field by field via reflection
                                boolean owned = false;
                                // These defaults apply when the item lacks a field. A missing
                                // viewId stays 1, so the item is not treated as a menu entry.
                                String fid = "";
                                String name = "";

                                int view_type = 1;
                                int nativeId = 0;
                                int commodityLevel = 0;
                                int type = 0;


                                Field[] itemFields = obj.getClass().getDeclaredFields();

                                int fieldCount = itemFields.length;
                                for (int i = 0; i < fieldCount; i++) {
                                    Field itemField = itemFields[i];
                                    itemField.setAccessible(true);

                                    switch (itemField.getName()) {
                                        case "commodityId":
                                            // A field of another type throws ClassCastException
                                            // here. That aborts the rest of the list through the
                                            // outer catch.
                                            fid = (String) itemField.get(obj);
                                            break;
                                        case "name":
                                            name = (String) itemField.get(obj);
                                            break;
                                        case "viewId":
                                            view_type = itemField.getInt(obj);
                                            break;
                                        case "nativeid":
                                            nativeId = itemField.getInt(obj);
                                            break;
                                        case "type":
                                            type = itemField.getInt(obj);
                                            break;

                                        case "commodityLevel":
                                            commodityLevel = itemField.getInt(obj);
                                            break;
                                        case "isOwned":
                                            owned = itemField.getBoolean(obj);
                                            break;
                                        default:
                                    }

                                }


                                // viewId 0 with type 0 marks a menu entry. If getItems returns a
                                // View for it, the entry becomes a self-view item. Otherwise it is
                                // recorded in menuMap under its nativeid, and a later entry with
                                // the same nativeid replaces an earlier one.
                                if ((view_type == 0) && (type == 0)) {
                                    try {
                                        if (this.methodGetItems != null) {
                                            this.methodGetItems.setAccessible(true);
                                            Object itemView = this.methodGetItems.invoke(this.miniSdkPlugin_obj, new Object[]{obj});
                                            an.a("getItems_Minisdk" + itemView);
                                            if ((itemView instanceof View)) {
                                                FunctionInfo info = new FunctionInfo(fid, name, name, com.lantevik.c.a.c.SelfView.a(), name, com.lantevik.c.a.c.SelfView.a()
                                                        , com.lantevik.c.a.b.gift1.a(), 0);
                                                info.setSelfView((View) itemView);
                                                info.setExtra(nativeId);
                                                functionInfos.add(info);

                                                // Items that supplied their own view get no menuMap
                                                // record.
                                                continue;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    d menuInfo = new d(this, name, fid, nativeId);
                                    this.menuMap.put(Integer.valueOf(nativeId), menuInfo);
                                } else if (!TextUtils.isEmpty(fid)) {
                                    // The stored view type is viewId plus one, so viewId 2 is
                                    // stored as 3.
                                    FunctionInfo info = new FunctionInfo(fid, name, name, view_type + 1, "", 0, com.lantevik.c.a.b.gift3.a(), 0);

                                    info.setCommodityLevel(commodityLevel);
                                    info.setExtra(nativeId);

                                    if (owned) {
                                        info.setUnlock(true);
                                    }
                                    // The original type is kept so it can be matched against the
                                    // nativeid keys in menuMap below.
                                    info.setMenuTypeOrig(type);

                                    an.a("function:" + name + "---" + info.getGiftLevel());

                                    functionInfos.add(info);
                                }
                            }
                        }



                        // This runs after the whole list is converted, so a menu listed after its
                        // items still applies. For example, an item with type 5 joins the menu
                        // recorded under nativeid 5.
                        if (!this.menuMap.isEmpty()) {
                            for (Object item : functionInfos) {
                                FunctionInfo functionInfo = (FunctionInfo) item;
                                d menuInfo = (d) this.menuMap.get(Integer.valueOf(functionInfo.getMenuTypeOrig()));
                                if (menuInfo != null) {
                                    String tips = menuInfo.c;
                                    functionInfo.setMenuId(menuInfo.b);
                                    functionInfo.setMenuType(com.lantevik.c.a.c.CharView.a());

                                    if (!TextUtils.isEmpty(tips)) {
                                        functionInfo.setTips(tips);
                                    }
                                }

                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    an.a(e.getMessage());
                }
        }
    }

    /**
     * Returns false when no item has this id. Only the first matching item is checked.
     */
    public boolean isUnlock(String fid) {
        boolean flag = false;
        an.a("commodityId:" + fid);

        for (Object item : functionInfos) {
            FunctionInfo functionInfo = (FunctionInfo) item;

            if (TextUtils.equals(functionInfo.getCommodityId(), fid)) {
                flag = checkCommodity(functionInfo);
                break;
            }
        }
        return flag;
    }

    /**
     * Returns true when the item may be used, and the checks run in order. Unlocked items pass,
     * and a toast shows any remaining trial time. When flag b of w.a() is set, only the LargeVip
     * level passes. A level below the item's commodity level fails with a message. Levels other
     * than SVip and LargeVip get the unlock dialog and fail. Without a profile the check always
     * fails.
     */
    public boolean checkCommodity(FunctionInfo info) {
        boolean flag = true;

        k profile = w.a().d();
        if (profile != null) {
            if (info.isUnlock()) {
                if (info.getLeftTime() > 0L) {
                    Toast.makeText(getContext(),
                            "体验剩余" + aq.a(info.getLeftTime()), Toast.LENGTH_LONG)
                            .show();
                }
            } else if (w.a().b) {
                if (profile.f() != s.LargeVip.a())
                    flag = false;
            } else if (profile.f() < info.getCommodityLevel()) {
                addMessage(
                        String.format(
                                getContext().getString(y.e),
                                new Object[]{s.a(
                                        info.getCommodityLevel()).b()}), "");
                flag = false;
            } else if ((profile.f() != s.SVip.a())
                    && (profile.f() != s.LargeVip.a())) {
                addMessage(Html.fromHtml(info.getDesc()).toString(),
                        info.getDesc());

                this.currentCommodityId = info.getCommodityId();

                if (this.viewUnlock == null) {
                    this.viewUnlock = new ViewUnlock(getContext(), this);
                }

                // A gift count of -1 shows a message instead of filling the unlock view, but the
                // dialog below still opens.
                if (info.getGiftCount() == -1) {
                    addMessage(getContext().getString(y.f),
                            "");
                } else {
                    this.viewUnlock.show(info);
                }

                // Any open dialog is closed first, so the unlock view replaces it.
                closeDialog();
                openDialog(this.viewUnlock);

                flag = false;
            }

        } else {
            addMessage(getContext().getString(y.b), "");
            flag = false;
        }
        return flag;
    }

    /**
     * Never returns null. The list is empty when no item has this menu id.
     */
    public List getItems(String menuId) {
        List items = new ArrayList();

        if (!functionInfos.isEmpty()) {
            for (Object item : functionInfos) {
                FunctionInfo functionInfo = (FunctionInfo) item;
                if (TextUtils.equals(functionInfo.getMenuId(), menuId)) {
                    items.add(functionInfo);
                }
            }
        }

        return items;
    }

    /**
     * Returns false without passing the click on when the commodity id is empty or the check
     * fails. A non-FunctionInfo object shows a toast, and null does nothing.
     */
    public boolean onClick(Object object) {
        if (object != null) {
            if ((object instanceof FunctionInfo)) {
                FunctionInfo functionInfo = (FunctionInfo) object;
                String commodityId = functionInfo.getCommodityId();
                an.a("commodityId:" + commodityId + ":"
                        + functionInfo.isUnlock() + ":"
                        + functionInfo.getGiftLevel());
                if ((!TextUtils.isEmpty(commodityId))
                        && (checkCommodity(functionInfo))) {
                    return OnClick(commodityId, functionInfo.getStatus(), functionInfo.getExtra());
                }
            } else {
                Toast.makeText(this.selfContext,
                        y.l,
                        Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        an.a("screen:" + newConfig.orientation);
        this.orientation = newConfig.orientation;
        // The layout for the new orientation is inflated before super is called.
        initView(this.selfContext);
        invalidate();

        super.onConfigurationChanged(newConfig);
    }

    public void openFuction(String str) {
        if (this.showView != null)
            try {
                Field listField = this.showView.getClass()
                        .getDeclaredField("listinfo");
                listField.setAccessible(true);
                Object listValue = listField.get(this.showView);
                Vector itemVector = null;
                if ((listValue instanceof Vector)) {
                    itemVector = (Vector) listValue;
                }
                if (itemVector != null) {
                    for (Object item : itemVector) {

                        Field[] itemFields = item.getClass().getDeclaredFields();

                        Field ownedField = null;
                        String commodityId = "";
                        // Every list item must declare setOwned(boolean). An item without it
                        // throws, and the remaining items are skipped.
                        Method setOwnedMethod = item.getClass().getDeclaredMethod(
                                "setOwned", new Class[]{Boolean.TYPE});

                        setOwnedMethod.setAccessible(true);


                        int fieldCount = itemFields.length;
                        for (int i = 0; i < fieldCount; i++) {
                            Field field = itemFields[i];
                            field.setAccessible(true);
                            switch (field.getName()) {
                                case "commodityId":
                                    commodityId = (String) field.get(item);
                                    break;
                                case "isOwned":
                                    ownedField = field;
                                    break;
                                default:
                            }


                        }


                        if (TextUtils.equals(commodityId, str)) {
                            setOwnedMethod.invoke(this.showView, new Object[]{Boolean.valueOf(true)});
                            if (ownedField != null) {
                                an.a("openfunction id:" + commodityId);
                                ownedField.setBoolean(this.showView, true);
                            }
                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void refreshItem(FunctionInfo info) {

        // Every entry with the same commodity id is updated, not only the first.
        for (Object obj : functionInfos) {
            FunctionInfo functionInfo = (FunctionInfo) obj;
            if (TextUtils.equals(info.getCommodityId(),
                    functionInfo.getCommodityId())) {
                functionInfo.setStatus(info.getStatus());
            }

        }
    }

    public void refreshMenu(FunctionInfo info, View view) {

        if (this.modzView != null)
            this.modzView.refreshMenu(info, view);
    }

    public void setItemUnlock(String fid) {

        for (Object obj : functionInfos) {

            FunctionInfo info = (FunctionInfo) obj;
            // fid must not be null. Every matching entry is unlocked before the container and the
            // chat menu are refreshed.
            if (fid.equals(info.getCommodityId())) {
                info.setUnlock(true);
            }
        }

        if (this.modzView != null)
            this.modzView.updateCurrentView();
        if (this.chatPrimaryMenu != null)
            this.chatPrimaryMenu.unlockMsg(fid);
    }
}
