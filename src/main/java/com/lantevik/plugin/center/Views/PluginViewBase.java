/*
 * Abstract FrameLayout base that keeps a bar of shortcut views for PluginFunction items.
 * addShortcut builds one view at a time, refreshAllShortcut rebuilds the bar from the saved
 * recents, and removeShortcut takes views out again. Switch-type items get a CheckBox and
 * button-type items a TextView. Clicks route to doClick and long clicks to removeShortcut, both
 * reading the item back from the view's tag. Subclasses supply refreshGroupList, which these
 * methods post to the UI queue, and refreshItemDetail, which doClick calls after changing an
 * unlocked item; recents is static and shared by every instance, while shortcutMaps belongs to
 * one.
 */
package com.lantevik.plugin.center.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantevik.plugin.center.GToast;
import com.lantevik.plugin.center.PluginCenter;
import com.lantevik.plugin.center.PluginFunction;
import com.lantevik.plugin.center.R;
import com.lantevik.plugin.center.utils.ClientConnectUtils;
import com.lantevik.plugin.center.utils.CommonUtils;
import com.lantevik.plugin.center.utils.ConfigManager;
import com.lantevik.plugin.center.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

public abstract class PluginViewBase extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener {

    
    protected LinearLayout                                 shortcutView;
    protected static HashSet<Integer>                      trialSet   = new HashSet<Integer>();
    protected static Timer                                 trialTimer = new Timer();
    /**
     * Static, so every instance sees one map; insertion order is kept, and onAddRecents saves its
     * key set through ConfigManager.saveRecents each time a new key is put.
     */
    protected static LinkedHashMap<Integer, PluginFunction>        recents    = new LinkedHashMap<Integer, PluginFunction>();
    /**
     * Per instance and keyed by item.getShortcutKey(); addShortcut and removeShortcut use it to ignore
     * duplicates and unknown items.
     */
    HashMap<Integer, View>                                    shortcutMaps = new HashMap<Integer, View>();

    /**
     * Shared by every shortcut view this instance adds, so all shortcuts get the same size,
     * gravity and margins.
     */
    protected FrameLayout.LayoutParams                     shortcutLayoutParams;
    
    
    abstract public void refreshGroupList();
    
    abstract public void refreshItemDetail(PluginFunction item, boolean needSave);

    /**
     * onItemClicked sees the item before setUnlocked(false, true) and resetEndTime run, so it
     * still gets the item's earlier lock state and end time.
     */
    protected void doLockFunction(final PluginFunction item) {
        item.Q(0);
        PluginCenter.getInstance().onItemClicked(item);
        item.setUnlocked(false, true);
        item.resetEndTime();
    }

    public PluginViewBase(Context context) {
        super(context);
        // The bar is built here but not attached to this view; getShortcutView hands it out for
        // the caller to place.
        shortcutView = new LinearLayout(getContext());
        shortcutView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        // Read once here, then kept current by onSharedPreferenceChanged when shortcut_orientation
        // changes.
        shortcutView.setOrientation(ConfigManager.getShortcutOrientation());
        // Each shortcut is 62dp wide.
        shortcutLayoutParams = new FrameLayout.LayoutParams(CommonUtils.dp2px(context, 62),
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        final int dp2 = CommonUtils.dp2px(context, 2);
        shortcutLayoutParams.setMargins(dp2, dp2, dp2, dp2);
        // Without this registration onSharedPreferenceChanged would never fire and the bar would
        // keep its first orientation.
        ConfigManager.registerShortcutChangeListener(this);
    }

    /**
     * A key already present returns before saving, so saveRecents runs only when the set grows,
     * and a repeated item keeps its first position.
     */
    private void onAddRecents(PluginFunction data) {
        if (recents.containsKey(data.getShortcutKey())) {
            return;
        }
        recents.put(data.getShortcutKey(), data);
        ConfigManager.saveRecents(recents.keySet());
    }

    protected void addShortcut(PluginFunction item) {
        if (item == null) {
            return;
        }
        // Makes a second call for the same item a no-op, so one item never gets two views in the
        // bar.
        if (shortcutMaps.containsKey(item.getShortcutKey())) {
            return;
        }
        item.setShortcut(true);
        View button = null;
        if ((item.getOperationType() == v.CheckBox.type) || (item.getOperationType() == v.ShortcutCheck.type)
                || (item.getOperationType() == v.SeekBar_CheckBox.type)) {
            button = getShortcutSwitch(item);
        } else {
            button = getShortcutButtonView(item);
        }
        // Keyed the same way removeShortcut and doClick look it up, so the entry must be stored
        // before any of those can see this shortcut.
        shortcutMaps.put(item.getShortcutKey(), button);
        shortcutView.addView(button, shortcutLayoutParams);
        // The item comes from the view's tag rather than the captured parameter; both builder
        // methods set that tag.
        button.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                removeShortcut((PluginFunction) (v.getTag()));
                return true;
            }
        });
        onAddRecents(item); // 添加到最近使用
        // Posted, so refreshGroupList runs on a later pass of the UI queue, after the new view is
        // in the bar.
        post(new Runnable() {

            @Override
            public void run() {
                refreshGroupList();
            }
        });
    }
    

    /**
     * When unlocked, updates the item's state by type and then calls recordClick(1). When locked,
     * unchecks any shortcut switch and may stop early. Otherwise it reaches the recents update and
     * PluginCenter.getInstance().onItemClicked(item), even for a locked item.
     */
    protected void doClick(PluginFunction item) {
        PluginFunction group = item.getParent();
        // Null when this instance holds no shortcut for the item, which the locked branch checks
        // before unchecking.
        View shortcutSwitch = shortcutMaps.get(item.getShortcutKey());
        if (!isLocked(item)) {
            if (item.getOperationType() == v.Btn.type || item.getOperationType() == v.Shortcut.type) {
                item.P(1);
            } else if (item.getOperationType() == v.CheckBox.type || item.getOperationType() == v.ShortcutCheck.type) {
                // Toggles between 0 and 1; switching off also calls recordClick(-1) before the shared
                // recordClick(1) below.
                item.P(item.o() == 0 ? 1 : 0);
                if (item.o() == 0) {
                    item.recordClick(-1);
                }
                post(new Runnable() {

                    @Override
                    public void run() {
                        refreshGroupList();
                    }
                });
            } else if (item.getOperationType() == v.SeekBar_CheckBox.type) {
                item.X(!item.C());
            }
            item.recordClick(1);
            item.O(item.o());
            // Passes needSave false, so refreshItemDetail gets the changed item without a save
            // request.
            refreshItemDetail(item, false);
        } else {
            // A CheckBox flips its own checked state before its click listener runs, so a locked
            // item's switch is forced back to unchecked here.
            if (shortcutSwitch != null && shortcutSwitch instanceof CheckBox) {
                ((CheckBox) shortcutSwitch).setChecked(false);
            }
            // A locked group with getPrice() above zero is handed to onItemClicked in place of the item.
            if (group != null && isLocked(group) && group.getPrice() > 0) {
                PluginCenter.getInstance().onItemClicked(group);
                return;
            }
            // With isLargeVipMod set, a locked item only shows a toast with its name and skips
            // both recents and onItemClicked.
            if (ClientConnectUtils.isLargeVipMod) {
                GToast.show(R.string.plugin_mod_check_no_func, item.getName());
                return;
            }

        }

        // Both the unlocked path and a locked item that passed the two checks above end here.
        onAddRecents(item); // 添加到最近使用
        PluginCenter.getInstance().onItemClicked(item);
    }

    // 获取筛选Btn
    protected RadioButton getRadioButton(PluginFunction item) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 17.0F);
        final int dp2 = CommonUtils.dp2px(getContext(), 2);
        layoutParams.setMargins(dp2, dp2, dp2, dp2);
        final int dp4 = CommonUtils.dp2px(getContext(), 4);
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setLines(1);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextSize(ConfigManager.groupFontSP);
        radioButton.setTextColor(Color.WHITE);
        radioButton.setPadding(dp4, dp4, dp4, dp4);
        radioButton.setBackgroundResource(R.drawable.check_btn);
        // Removing the button drawable leaves only the check_btn background to show the checked
        // state.
        radioButton.setButtonDrawable(null);
        
        // The tag carries the item, so listeners elsewhere can get it back from the button.
        radioButton.setTag(item);
        // Appends the size of getChildren() in brackets, e.g. "Name[3]" for three entries; with none, only
        // the name is shown.
        radioButton.setText(item.getName() + (item.getChildren().size() == 0 ? "" : ("[" + item.getChildren().size() + "]")));
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }  

    /**
     * Plain TextView shortcut for non-switch items; a click passes its tag straight into doClick,
     * which decides by lock state what happens.
     */
    protected View getShortcutButtonView(PluginFunction data) {
        
        TextView button = new TextView(getContext());
        button.setTag(data);
        button.setBackgroundResource(R.drawable.shortcut_btn);
        button.setLines(1);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(ConfigManager.groupFontSP);
        button.setTextColor(Color.WHITE);
        button.setText(data.getName());
        final int dp4 = CommonUtils.dp2px(getContext(), 4);
        button.setPadding(dp4, dp4, dp4, dp4);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doClick((PluginFunction) v.getTag());
            }
        });
        return button;
    }

    protected View getShortcutSwitch(PluginFunction data) {
        CheckBox cb = new CheckBox(getContext());
        cb.setBackgroundResource(R.drawable.check_btn);
        cb.setButtonDrawable(null);
        cb.setTag(data);
        // For SeekBar_CheckBox the initial state comes from C(), for the other switch types from
        // o() being nonzero, e.g. o() == 2 shows as checked.
        cb.setChecked(data.getOperationType() == v.SeekBar_CheckBox.type ? data.C() : (data.o() != 0));
        cb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doClick((PluginFunction) v.getTag());
            }
        });
        cb.setLines(1);
        cb.setGravity(Gravity.CENTER);
        cb.setTextSize(ConfigManager.groupFontSP);
        cb.setTextColor(Color.WHITE);
        final int dp4 = CommonUtils.dp2px(getContext(), 4);
        cb.setPadding(dp4, dp4, dp4, dp4);
        cb.setText(data.getName());
        return cb;
    }
    
    public View getShortcutView(){
    	return shortcutView;
    }

    /**
     * Null, isUnlocked() true, or VIP type 3 and above are never locked. Otherwise locked when
     * getParent() is null, getParent().isUnlocked() is false, or getPrice() is nonzero.
     */
    protected boolean isLocked(PluginFunction item) { //是否上锁
        if (item == null) {
            return false;
        }
        if (item.isUnlocked()) {
            return false;
        }
        
        if (ClientConnectUtils.getVipType() >= 3) { // VIP用户支持全部功能
            return false;
        }
        
        // So with isUnlocked() false and VIP type below 3, an item is unlocked only if its parent
        // exists and is unlocked and its price is exactly 0.
        return item.getParent() == null ||
                !item.getParent().isUnlocked() ||
                item.getPrice() != 0;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // TextUtils.equals accepts a null key and treats it as a mismatch, so other keys leave the
        // orientation alone.
        if (TextUtils.equals(key, "shortcut_orientation")) {
            shortcutView.setOrientation(ConfigManager.getShortcutOrientation());
        }
    }
    
    /**
     * Undoes addShortcut: drops the map entry, detaches the view and calls setShortcut(false). The recents
     * entry is left in place.
     */
    protected void removeShortcut(PluginFunction item) {
        if (item == null) {
            return;
        }
        if (!shortcutMaps.containsKey(item.getShortcutKey())) {
            return;
        }
        View shortcutSwitch = shortcutMaps.remove(item.getShortcutKey());
        // The parent is read from the view rather than assumed to be shortcutView, and a detached
        // view is skipped.
        if(shortcutSwitch != null && shortcutSwitch.getParent() != null){
            ((ViewGroup)shortcutSwitch.getParent()).removeView(shortcutSwitch);
        }
        item.setShortcut(false);
        // Posted like in addShortcut, so the group list refreshes after the view is gone.
        post(new Runnable() {

            @Override
            public void run() {
                refreshGroupList();
            }
        });

    }

    /**
     * The walk over PluginCenter.getInstance() is filtered by the saved recents set in getBeforeData.
     */
    protected void refreshAllShortcut() {
        // 根据保存的最近使用记录重建快捷按钮
        HashSet<Integer> set = ConfigManager.loadRecents();
        PluginCenter.getInstance().k(new AbsTreeNode.IForEach() {

            @Override
            public void callBackData(Object data) {
                if (data == null || ((PluginFunction) data).b == null) {
                    return;
                }
                PluginFunction item = ((PluginFunction) data).b;
                if (item != null) {
                    if ((item.getOperationType() == v.CheckBox.type)
                            || (item.getOperationType() == v.ShortcutCheck.type)
                            || (item.getOperationType() == v.SeekBar_CheckBox.type)) {
                        View view = getShortcutSwitch(item);
                        shortcutView.addView(view, shortcutLayoutParams);
                        shortcutMaps.put(item.getShortcutKey(), view);
                        view.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                removeShortcut((PluginFunction) (v.getTag()));
                                return true;
                            }
                        });
                    } else if (item.getOperationType() == v.Shortcut.type) {
                        View view = getShortcutButtonView(item);
                        shortcutView.addView(view, shortcutLayoutParams);
                        shortcutMaps.put(item.getShortcutKey(), view);
                        view.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                removeShortcut((PluginFunction) (v.getTag()));
                                return true;
                            }
                        });
                    }
                }
            }

            @Override
            public Object getBeforeData(TreeNode parent, Context context) {
                // An item not in the saved set gives an empty list if its node has children, and
                // null if it has none. A saved item is wrapped in a new PluginFunction.
                if (!set.contains(parent.getData().mItemID)) {
                    if (!parent.isEmpty()) {
                        return new ArrayList<TreeNode>();
                    }
                    return null;
                }
                // mItemID of the node's data is the value matched against the saved set loaded
                // above.
                return new PluginFunction(parent.getData());
            }

            @Override
            public void invoke(final List<Object> result) {
                // Clears the bar and its map first, so the views shown are exactly those built
                // from the result list.
                shortcutView.removeAllViews();
                shortcutMaps.clear();
                for (Object data : result) {
                    PluginFunction item = ((PluginFunction) data);
                    // Same type split as addShortcut: the three switch types get a CheckBox,
                    // everything else a TextView.
                    View view = ((item.getOperationType() == v.CheckBox.type)
                            || (item.getOperationType() == v.ShortcutCheck.type)
                            || (item.getOperationType() == v.SeekBar_CheckBox.type))
                            ? getShortcutSwitch(item) : getShortcutButtonView(item);
                    shortcutView.addView(view, shortcutLayoutParams);
                    shortcutMaps.put(item.getShortcutKey(), view);
                    view.setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            removeShortcut((PluginFunction) (v.getTag()));
                            return true;
                        }
                    });
                }

            }

        });
    }
    
	

}
