package com.lantevik.plugin.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.center.observer.DataChangedObserver;
import com.lantevik.plugin.center.proxy.PluginEntryProxy;
import com.lantevik.plugin.center.utils.ClientConnectUtils;
import com.lantevik.plugin.center.utils.Event;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;


/**
 * Singleton that builds the function tree from the loaded plugin by reflection, runs item actions
 * through it, and reshapes the tree when unlock data changes.
 */
public class PluginCenter implements DataChangedObserver {

    /**
     * Created lazily on the first getInstance call.
     */
    private static PluginCenter instance;
    /**
     * Root nodes of the function tree. loadPlugin rebuilds them and onPluginDataChanged prunes or
     * flattens them.
     */
    public List items = new ArrayList();
    private Class pluginClass;
    private Object pluginInstance;
    private Method pluginCallMethod;
    private Method uiShowMethod;
    private Method listMethod;
    private Method itemViewMethod = null;
    private Method functionTextMethod;
    private Method shortcutViewMethod;
    private Plugin plugin = null;
    private int unlockSource;

    private PluginCenter() {
    }

    /**
     * 构建功能树
     * @param depth 深度
     */
    private StringBuilder appendTree(PluginFunction item, StringBuilder sb, int depth) {
        // Each line is the depth, a colon and four dashes per level, then the node. For example, a
        // node at depth 2 starts with "2:--------". Children are written right after their parent,
        // depth first.
        sb.append(depth);
        sb.append(":");
        for (int i = 0; i < depth; ++i) {
            sb.append("----");
        }
        sb.append(item.toString());
        sb.append("\n");
        for (PluginFunction child : (List<PluginFunction>) item.children) {
            sb = appendTree(child, sb, depth + 1);
        }

        return sb;
    }

    /**
     * 删除空节点
     */
    public void removeEmptyNodes(List nodes) {
        // Walks backwards so that removing index i does not shift the indices still to visit.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            PluginFunction item = (PluginFunction) nodes.get(i);
            // A node is dropped if it is marked removed, or if it had children and all of them
            // were pruned. A leaf that is not marked removed is kept.
            if (!item.isRemoved()) {
                if (item.children.size() <= 0) {
                    continue;
                }
                removeEmptyNodes(item.children);
                if (item.children.size() != 0) {
                    continue;
                }
            }
            nodes.remove(i);
        }

    }

    /**
     * 加载插件
     */
    public void loadPlugin(Plugin plugin) {
        // Passing the same plugin object again does nothing, and the existing tree stays.
        if (this.plugin == plugin) {
            return;
        }
        this.plugin = plugin;
        // Drops the tree and what the previous plugin bound, so none of it is used for this one.
        this.items.clear();
        this.pluginInstance = null;
        this.pluginCallMethod = this.uiShowMethod = this.listMethod = null;
        this.itemViewMethod = this.functionTextMethod = this.shortcutViewMethod = null;
        Class mainEntryClass = null;

        // Any failure here leaves mainEntryClass null: the class is absent, the two fields are
        // missing, or there is no "Plugin" meta-data. Then no methods are bound and the UI-show
        // call is skipped.
        try {
            Bundle data = plugin.getPluginInfo().applicationInfo.metaData;
            ClassLoader pluginLoader = plugin.getContext().getClassLoader();
            Class miniSdkEntryClass = pluginLoader.loadClass("com.melvabex.mini.program.minisdk.MiniSdkEntry");
            Field[] fields = miniSdkEntryClass.getDeclaredFields();
            Field miniSdkEntry = null;
            Field miniSdk = null;

            // Looks for a field typed as the entry class itself and a field typed as the SDK. The
            // SDK object read through the entry becomes pluginInstance, the receiver of every
            // reflective call.
            for (Field f : fields) {
                if (f.getType().getName().equals("com.melvabex.mini.program.minisdk.MiniSdkEntry")) {
                    miniSdkEntry = f;
                } else if (f.getType().getName().equals("com.melvabex.mini.program.minisdk.MiniSdk")) {
                    miniSdk = f;
                }
            }

            if (miniSdkEntry != null && miniSdk != null) {
                miniSdkEntry.setAccessible(true);
                miniSdk.setAccessible(true);
                // get(null) reads a static field. If the field is non-static it throws, and the
                // whole block is skipped.
                Object mainEntry = miniSdkEntry.get(null);
                this.pluginInstance = miniSdk.get(mainEntry);
                mainEntryClass = plugin.getContext().getClassLoader().loadClass(data.getString(
                        "Plugin"));
            }
        } catch (Exception e) {
        }

        //加载插件类
        this.pluginClass = mainEntryClass;
        if (mainEntryClass != null) {
            Method[] methods;
            // Methods are matched by name only, so with overloads the last one returned by
            // getMethods wins. "getItems" is bound as itemViewMethod.
            int count = (methods = mainEntryClass.getMethods()).length;
            for (int index = 0; index < count; ++index) {
                Method obj = methods[index];
                if (!TextUtils.equals(obj.getName(), "getItems")) {
                    if (TextUtils.equals(obj.getName(), "OnPluginUIShow")) {
                        this.uiShowMethod = obj;
                    } else if (TextUtils.equals(obj.getName(), "getList")) {
                        this.listMethod = obj;
                    } else if (TextUtils.equals(obj.getName(), "pluginCall")) {
                        this.pluginCallMethod = obj;
                    } else if (TextUtils.equals(obj.getName(), "getShortcutView")) {
                        this.shortcutViewMethod = obj;
                    } else if (TextUtils.equals(obj.getName(), "getFunctionText")) {
                        this.functionTextMethod = obj;
                    } else {
                        // Methods with other names are skipped before setAccessible.
                        continue;
                    }
                } else {
                    this.itemViewMethod = obj;
                }

                obj.setAccessible(true);
            }

            try {
                // uiShowMethod is null if the class has no OnPluginUIShow. The resulting exception
                // is swallowed.
                this.uiShowMethod.invoke(this.pluginInstance);
            } catch (Exception e) {
            }
        }

        if (this.listMethod != null) {
            this.items.clear();

            try {
                Object listObj = this.listMethod.invoke(this.pluginInstance);
                // Only a Vector result is handled. Any other value leaves items empty after the
                // clear.
                if (listObj instanceof Vector) {
                    Vector parentsMap = (Vector) listObj;
                    // childrenMap groups non-root entries by parent id. entriesMap groups every
                    // entry by its own id, because several entries may share one id.
                    android.util.SparseArray childrenMap = new android.util.SparseArray();
                    android.util.SparseArray entriesMap = new android.util.SparseArray();
                    Iterator iterator = parentsMap.iterator();

                    Object entry;
                    while (iterator.hasNext()) {
                        entry = iterator.next();
                        FunctionDescriptor entryDesc = new FunctionDescriptor(entry);
                        PluginFunction entryItem = new PluginFunction(entryDesc, entry);
                        // Type 0 marks a root entry.
                        if (entryDesc.type == 0) {
                            this.items.add(entryItem);
                        } else {
                            // 0 != entryDesc.type
                            List siblings = (List) childrenMap.get(entryItem.getParentId());
                            if (siblings == null) {
                                siblings = new ArrayList<>();
                            }
                            siblings.add(entryItem);
                            childrenMap.put(entryItem.getParentId(), siblings);
                        }
                        List entries = (List) entriesMap.get(entryItem.getSelfId());
                        if (entries == null) {
                            entries = new ArrayList<>();
                        }
                        entries.add(entryItem);
                        entriesMap.put(entryItem.getSelfId(), entries);
                        entryItem.toString();
                        entriesMap.size();
                        childrenMap.size();
                    }

                    // When there are no roots, every entry is flattened into items in ascending id
                    // order, because SparseArray keeps its keys sorted. No hierarchy is built in
                    // that case.
                    if (this.items.size() == 0) {
                        for (int i = 0; i < entriesMap.size(); ++i) {
                            List childList = (List) entriesMap.valueAt(i);
                            this.items.addAll(childList);
                        }
                        entriesMap.clear();
                        childrenMap.clear();
                    } else {
                        //修复功能树将子节点排序
                        for (int i = 0; i < entriesMap.size(); ++i) {
                            int key = entriesMap.keyAt(i);
                            // Id 0 never acts as a parent key.
                            if (key != 0) {
                                List childList = (List) entriesMap.valueAt(i);
                                List entriesList = (List) childrenMap.get(key);
                                if (entriesList != null) {
                                    // If several entries share an id, the first one after sorting
                                    // becomes the parent of every child with that parent id.
                                    Collections.sort(childList, EntryOrderComparator.INSTANCE);
                                    PluginFunction itemFather = (PluginFunction) childList.get(0);
                                    itemFather.children.addAll(entriesList);
                                    iterator = entriesList.iterator();
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            //移除已挂到父节点下的子节点数据
                                            childrenMap.remove(key);
                                            break;
                                        }
                                        PluginFunction child = (PluginFunction) iterator.next();
                                        child.parent = itemFather;
                                    }
                                    continue;
                                }
                            }
                        }
                        //加载孤立子节点到item
                        for (int i = 0; i < childrenMap.size(); ++i) {
                            List entryList = (List) childrenMap.valueAt(i);
                            // Each orphan group gets a synthetic root appended to items.
                            PluginFunction itemFather = new PluginFunction();
                            itemFather.children.clear();
                            itemFather.children.addAll(entryList);
                            this.items.add(itemFather);
                        }
                    }



                    //遍历浏览，删除多余节点
                    forEachNode(new TreeVisitor() {

                        @Override
                        public boolean matches(PluginFunction item) {
                            while (true) {
                                // A node passes if its priority is 8 or 5, or if its config is
                                // non-empty and does not contain "--noitem". Any other node is
                                // marked removed, and the walk goes on to the next node.
                                if (item.getPriority() != 8
                                        && item.getPriority() != 5
                                        && (TextUtils.isEmpty(item.getConfig()) || item.getConfig().contains("--noitem"))
                                        ) {
                                    item.onRemoved();
                                }
                                return true;
                            }
                        }
                    });
                    //输出功能树
                    logTree();
                }
            } catch (Exception e) {
            }
        }
 
        // Runs whether or not the plugin loaded successfully.
        ClientConnectUtils.getInstance().initPluginCommodity(plugin);
        ClientConnectUtils.getInstance().track("initPluginCenter");
    }

    /**
     * 加载子节点
     */
    public boolean loadChildren(PluginFunction item) {
        // Only custom-view buttons load children, and only once: a node that already has children
        // is left as is. The method always returns true.
        if (ButtonType.CustomViewBtn.getType() == item.getOperationType()
                && item.children.size() == 0) {
            item.toString();
            Object key = item.getSource();
            ArrayList children = new ArrayList();

            try {
                // The getItems result must have a declared "mList" list field.
                Object object = this.itemViewMethod.invoke(this.pluginInstance, new Object[]{key});
                Field field = object.getClass().getDeclaredField("mList");
                Object value = null;
                boolean seekbar = false;
                int max = 1;
                try {
                    // If a "floatSeekbarItemCount" field exists, the children become seek bars
                    // even when its SeekBar is null. In that case max stays 1.
                    Field list_item = object.getClass().getDeclaredField("floatSeekbarItemCount");
                    list_item.setAccessible(true);
                    SeekBar seek = (SeekBar) list_item.get(object);
                    if (seek != null) {
                        max = seek.getMax();
                    }
                    seekbar = true;
                } catch (Exception e) {
                }

                field.setAccessible(true);
                List options = (List) field.get(object);
                // The field layout is taken from the first element, so an empty list throws and no
                // children are added.
                value = options.get(0);
                Class clazz = value.getClass();
                Class superClazz = value.getClass().getSuperclass();
                // Elements that subclass ItemStack have their fields read from the superclass.
                if (superClazz != null && "com.melvabex.mini.program.f.ItemStack".equals(superClazz.getName())) {
                    clazz = superClazz;
                }

                Field[] declaredFields;
                int fieldCount = (declaredFields = clazz.getDeclaredFields()).length;
                Field nameField = null;
                Field descField = null;
                Field idField = null;
                for (int index = 0; index < fieldCount; ++index) {
                    Field f1 = declaredFields[index];
                    f1.setAccessible(true);
                    if (TextUtils.equals(f1.getName(), "name")) {
                        nameField = f1;
                    } else if (TextUtils.equals(f1.getName(), "desc")) {
                        descField = f1;
                    } else if (TextUtils.equals(f1.getName(), "id")) {
                        idField = f1;
                    } else if (TextUtils.equals(f1.getName(), "cheatCode")) {
                    }
                }

                for (Object option : options) {
                    if (option == null) {
                        continue;
                    }

                    PluginFunction function = new PluginFunction("");
                    if (nameField != null) {
                        function.setName((String) nameField.get(option));
                    }

                    if (descField != null) {
                        function.setDesc((String) descField.get(option));
                    }

                    if (idField != null) {
                        function.setValue((Integer) idField.get(option));
                    }

                    function.setParentId(item.getSelfId());
                    // The parent commodity id, a colon and the element id. For example, "12" and
                    // id 3 give "12:3".
                    function.setCommodityId(new StringBuilder(String.valueOf(item.getCommodityId())).
                                            append(":").append(function.getValue()).toString());
                    // Children reuse the parent's self id, which also serves as their parent id.
                    function.setSelfId(item.getSelfId());
                    function.resetEndTime();
                    function.setOperationType((seekbar ? ButtonType.SeekBar : ButtonType.Btn).getType());
                    function.setPriority(0);
                    function.setUnlocked(false, true);
                    function.setSyncEnabled(false);
                    function.setMainValue(1);
                    function.setMaxValue(max);
                    function.setTag(option);
                    children.add(function);
                    item.children.add(function);
                    function.parent = item;
                }
            } catch (Exception e) {
            }
            // Called even if loading children failed.
            item.getView();
        }

        return true;
    }

    /**
     * 遍历节点
     */
    public void forEachNode(TreeVisitor visitor) {
        // Breadth-first, one level at a time. Returns as soon as the visitor rejects a node, so
        // later nodes are not visited.
        ArrayList level = new ArrayList();
        ArrayList nextLevel = new ArrayList();
        level.addAll(this.items);

        do {
            Iterator iterator = level.iterator();

            while (iterator.hasNext()) {
                PluginFunction item = (PluginFunction) iterator.next();
                if (!visitor.matches(item)) {
                    return;
                }
                nextLevel.addAll(item.children);
            }

            level.clear();
            level.addAll(nextLevel);
            nextLevel.clear();
        } while (level.size() > 0);

    }

    /**
     * 功能项点击
     */
    public void onItemClicked(PluginFunction item) {
        // 1 runs the function, while 0 and 2 both go to the gift reward. A vipType of 3 or more
        // unlocks the item on the first click.
        int isGift;
        if (item.isUnlocked() || item.isCountdownActive()) {
            isGift = 1;
        } else if (ClientConnectUtils.getInstance().isLargeVipMod) {
            if (ClientConnectUtils.getInstance().getVipType() < 3) {
                isGift = 2;
            } else {
                item.setUnlocked(true, true);
                isGift = 1;
            }
        } else if (ClientConnectUtils.getInstance().getVipType() < 3) {
            isGift = 0;
        } else {
            item.setUnlocked(true, true);
            isGift = 1;
        }
        if (isGift != 1) {
            rewardGift2(item);
        } else {
            processCheat(item.getCommodityId(), item.getSelfId(),
                         item.getMainParam(), item.getValue());
            Event.trackUseFunction();
            // The message depends on whether the main parameter is 0, with the item name as its
            // argument.
            GToast.show(item.getMainParam() == 0 ? 2131099652 : 2131099648, item.getName());
        }
    }

    /**
     * 处理金手指
     */
    public void processCheat(String commodityId, int itemId, int param, int code) {
        // Looked up on every call. commodityId is not forwarded. Any failure, including having no
        // plugin class, falls through to the error toast.
        if (this.pluginClass != null) {
            try {
                Method mth = this.pluginClass.getDeclaredMethod("nativeProcessCheat",
                                                                new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE});
                mth.setAccessible(true);
                mth.invoke(this.pluginInstance, new Object[]{itemId, param, code});
                return;
            } catch (Exception e) {
            }
        }
        GToast.show(2131099663);
    }

    /**
     * 调用插件
     */
    public void callPlugin(String packageName, int action, Bundle args) {
        try {
            // The plugin instance is passed both as the receiver and as the first argument.
            // Failures are swallowed.
            this.pluginCallMethod.invoke(this.pluginInstance, new Object[]{this.pluginInstance,  packageName, action, args});
        } catch (Exception e) {
        }

    }

    public static PluginCenter getInstance() {
        if (instance == null) {
            instance = new PluginCenter();
        }
        return instance;
    }

    public View getItemView(Object item) {
        try {
            Object e = this.itemViewMethod.invoke(this.pluginInstance, item);
            // Returns null for a non-View result or any reflective failure.
            if (e != null && e instanceof View) {
                return (View) e;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void registerUnlock(int unLockSource) {
        // Kept for later rewardGift and requestVideoAd calls.
        this.unlockSource = unLockSource;
        ClientConnectUtils.getInstance().registerUnlockObserver(this);
    }

    @Override
    public void onPluginDataChanged(HashMap commodityMap, HashMap giftMap) {
        // Without data, the tree is reset through EmptyVisitor only in large-VIP mode with vipType
        // 0. Pruning and flattening below run in every case.
        if (commodityMap != null) {
            forEachNode(new DataChangedCallback(commodityMap, giftMap));

            this.logTree();
        } else if (!ClientConnectUtils.isLargeVipMod ||
                   (ClientConnectUtils.getInstance().getProfile()).getVipType() != 0
                  ) {

        } else {
            forEachNode(EmptyVisitor.INSTANCE);
            this.logTree();
        }
        this.removeEmptyNodes(this.items);
        List items = this.items;
        // A single free root that has children is replaced by those children, removing one wrapper
        // level.
        if (items.size() == 1) {
            PluginFunction function = (PluginFunction) items.get(0);
            if (function.getPrice() == 0
                    && function.children.size() > 0)
            {
                items.remove(0);
                items.addAll(function.children);
            }
        }
        PluginEntryProxy.get().pluginDataUpdated();
    }

    private void logTree() {
        StringBuilder temp = new StringBuilder();
        for (PluginFunction function : (List<PluginFunction>) this.items) {
            // Roots are separated by a blank line.
            temp = this.appendTree(function, temp, 0);
            temp.append("\n");
        }
        temp.toString();
    }

    @Override
    public void onADUnlocked(boolean success) {
    }

    @Override
    public void onGiftUnlocked(String commodityId, String error) {
    }

    public void rewardGift2(PluginFunction item) {
        if (item == null) {
            return;
        }
        // Missing gift details are passed as empty strings. The commodity id and name identify the
        // item.
        ClientConnectUtils.getInstance().rewardGift(this.unlockSource,
                item.getNeedGiftId(), item.getNeedGiftCount(), 6, "", "", item.getCommodityId(),
                item.getName());
    }

    public void requestVideoAd2(PluginFunction item) {
        ClientConnectUtils.getInstance().requestVideoAd(this.unlockSource,
                item.getCommodityId());
    }
}
