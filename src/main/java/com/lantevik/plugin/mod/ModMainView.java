/*
 * Runs the mod overlay's main page: a horizontal menu strip above a container that shows one page
 * at a time, chosen by the current menu entry's type. addDatas takes the functions and menus,
 * builds the two shortcut views once and shows the first menu's page, or the shortcut grid when
 * any function is marked for it. The page arrows move the character page, the menu arrows move the
 * strip, and the strip's scroll callback shows or hides the menu arrows at each end. The
 * constructor calls init, which binds every view field the other methods use.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevik.plugin.mod.utils.CommonUtils;
import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.ViewIds;
import com.lantevik.memsearch.ui.ViewType;

import java.util.ArrayList;
import java.util.Vector;

public class ModMainView extends FrameLayout implements View.OnClickListener,CurrentXListener {
    public ModViewPack modViewPack;
    private ImageView tv_main_left;
    private ImageView tv_main_right;
    private ImageView tv_menu_left;
    private ImageView tv_menu_right;
    public FrameLayout mod_container;
    public HorizontalListView mod_hListView;
    public ModMenuAdapter hListViewAdapter = new ModMenuAdapter(this);
    public ModViewChar viewChar;
    public FunctionInfo currentMenuCommodityInfo;
    /**
     * Replaced by the list given to addDatas, so ModViewChar works on the same list and can remove
     * a menu from it.
     */
    public ArrayList menuList = new ArrayList();
    public CheckBox mod_main_shortcut;
    public ModShortcutView modShortcutView;
    private ShortcutView shortcutView;
    private final ModViewCallback iPluginItem;
    public Context context;
    /**
     * target and iPluginManagerView must be set before init, because init reads the manager's
     * orientation to pick the layout; target is used only for the menu entry addDatas may create.
     */
    public ModMainView(Context paramContext, Context targetContext, ModViewCallback iPluginItem, PluginManagerCallback iPluginManagerView) {
        super(paramContext);
        target = targetContext;
        this.iPluginItem = iPluginItem;
        this.iPluginManagerView = iPluginManagerView;
        context=paramContext;
        init();
    }	
    /**
     * A view that still has a parent cannot be added to another, so it is detached first; the
     * container then holds only this page. A null page leaves the previous page in place.
     */
    final void addViewContainer(View paramView) {
        if (paramView != null) {
            if (paramView.getParent() != null)
                ((ViewGroup) paramView.getParent()).removeView(paramView);
            mod_container.removeAllViews();
            mod_container.addView(paramView);
        }
    }

    /**
     * Moves the menu strip by paramInt pixels from its current offset, kept within 0..mMaxX; for
     * example offset 100 with -600 gives -500, so it stops at 0.
     */
    private void setMoveToCurrentX(int paramInt) {
        if (mod_hListView.getVisibility() == View.VISIBLE) {
            int i = mod_hListView.mCurrentX + paramInt;
            if (i < 0)
                i = 0;
            if (i >= mod_hListView.mMaxX)
                i = mod_hListView.mMaxX;
            mod_hListView.scrollTo(i);
        }
    }
    /**
     * Does nothing until addDatas has created modShortcutView. It clears the current menu, hides
     * the page arrows and refreshes both the strip and the grid.
     */
    private void switchShortcutsView() {
        if (modShortcutView != null) {
            mod_main_shortcut.setChecked(true);
            currentMenuCommodityInfo = null;
            tv_main_left.setVisibility(View.INVISIBLE);
            tv_main_right.setVisibility(View.INVISIBLE);
            addViewContainer(modShortcutView);
            hListViewAdapter.notifyDataSetChanged();
            modShortcutView.gridViewItemAdapter.notifyDataSetChanged();
        }
    }	
    /**
     * menuList is replaced even when functionInfos is empty; only a non-empty functionInfos builds
     * the pages.
     */
    public void addDatas(Vector functionInfos,ArrayList menusArr) {
        menuList=menusArr;
        if (!functionInfos.isEmpty()) {
            // With no menus, a single character-page entry is created. It takes its menu id from the
            // first function.
            if (menuList.isEmpty()) {
                int menuId=((FunctionInfo) functionInfos.get(0)).getMenuId();
                FunctionInfo menu =new FunctionInfo(target, "", "魔豆", "", 0,menuId, "gift1", 1);
                menu.setMenuType(ViewType.CharView.getType());
                menu.setMenuId(menuId);

                menuList.add(menu);
            }
            // The floating ShortcutView is built once, filled with the plug-in's content view if
            // there is one, and handed to the plug-in manager; ModShortcutView gets the same
            // instance, so checked items reach it.
            if (shortcutView==null) {
                shortcutView=new ShortcutView(getContext(),iPluginItem);
                View pluginView=iPluginItem.getContentView();
                if (pluginView !=null) {
                    shortcutView.shortcuts_fl.removeAllViews();
                    shortcutView.shortcuts_fl.addView(pluginView);
                }
                iPluginManagerView.addShortcut(shortcutView);
            }
            if (modShortcutView==null) {
                modShortcutView=new ModShortcutView(getContext(),iPluginItem,iPluginManagerView,shortcutView);
            }
            boolean isOneclickView = false;
            // Each function marked for the shortcut page is added there, or moved to its end.
            for (FunctionInfo functionInfo : (Vector<FunctionInfo>) functionInfos) {
                if (functionInfo.isAddShortCutView()) {
                    modShortcutView.addOrRemoveItem(functionInfo);
                    isOneclickView=true;
                }
            }
            int menuCount=menuList.size();
            // The right menu arrow appears when there are more than four menus.
            if (menuCount>4){
                tv_menu_right.setVisibility(View.VISIBLE);
            }
            currentMenuCommodityInfo=(FunctionInfo) menuList.get(0);
            addViewContainer(getCurrentViewType(currentMenuCommodityInfo));
            // Showing a character menu with no items removes it from menuList
            // (ModViewChar.addDatas), so a smaller size means the next first menu is shown
            // instead; for example with menus A and B where A is empty, the size falls from 2 to 1
            // and B's page is shown.
            if (menuCount>menuList.size()) {
                currentMenuCommodityInfo=(FunctionInfo) menuList.get(0);
                addViewContainer(getCurrentViewType(currentMenuCommodityInfo));
            }
            hListViewAdapter.notifyDataSetChanged();
            // The checkbox appears, and the shortcut grid replaces the page that was just shown.
            if (isOneclickView) {
                mod_main_shortcut.setVisibility(View.VISIBLE);
                switchShortcutsView();
            }
        }
    }

    /**
     * Before addDatas has created modShortcutView this does nothing; after it, the checkbox is
     * visible only while the shortcut page holds items.
     */
    public void addItemShortcut(FunctionInfo functionInfo) {
        if (modShortcutView!=null) {
            int count=modShortcutView.addOrRemoveItem(functionInfo);
            mod_main_shortcut.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Both page arrows are reset here, and the character page shows them again through its scroll
     * callback. Character and pack pages are created lazily and reused. An unknown menu type or a
     * null info returns null, which addViewContainer ignores.
     */
    View getCurrentViewType(FunctionInfo functionInfo) {
        tv_main_left.setVisibility(View.INVISIBLE);
        tv_main_right.setVisibility(View.INVISIBLE);
        if (functionInfo !=null) {
            if (functionInfo.getMenuType()==ViewType.SelfView.getType()) {
                return functionInfo.getItemView();
            }
            if (functionInfo.getMenuType()==ViewType.CharView.getType()) {
                if (viewChar==null) {
                    viewChar=new ModViewChar(getContext(),iPluginItem,iPluginManagerView,tv_main_left,tv_main_right);
                }
                // The items are fetched again for this menu id each time the menu is chosen.
                viewChar.addDatas(iPluginItem.getItems(functionInfo.getMenuId()),functionInfo,menuList);
                return viewChar;
            }
            if (functionInfo.getMenuType()==ViewType.PackView.getType()) {
                if (modViewPack==null) {
                    modViewPack=new ModViewPack(getContext(),iPluginItem,iPluginManagerView);
                }
                modViewPack.addDatas(functionInfo);
                return modViewPack;
            }
        }
        return null;
    }
    private final PluginManagerCallback iPluginManagerView;
    private final Context target;
    /**
     * Portrait uses the vertical layout and any other orientation the horizontal one.
     */
    public void init() {
        if (this.iPluginManagerView.getOrientation()==Configuration.ORIENTATION_PORTRAIT)
            inflate(getContext(), Layouts.mod_main_vertical, this);
        else
            inflate(getContext(), Layouts.mod_main_horizontal, this);
        mod_container = (FrameLayout) findViewById(ViewIds.mod_container);
        mod_hListView = (HorizontalListView) findViewById(ViewIds.mod_hListView);
        mod_main_shortcut = (CheckBox) findViewById(ViewIds.mod_main_shortcut);
        // The checkbox stays hidden until addDatas or addItemShortcut finds shortcut items.
        mod_main_shortcut.setVisibility(View.GONE);
        mod_main_shortcut.setOnClickListener(this);


        ((TextView) findViewById(ViewIds.tv_recharge)).setOnClickListener(this);
        tv_main_left = ((ImageView) findViewById(ViewIds.tv_main_left));
        tv_main_left.setOnClickListener(this);
        tv_main_right = ((ImageView) findViewById(ViewIds.tv_main_right));
        tv_main_right.setOnClickListener(this);
        tv_menu_left = ((ImageView) findViewById(ViewIds.tv_menu_left));
        tv_menu_left.setOnClickListener(this);
        tv_menu_right = ((ImageView) findViewById(ViewIds.tv_menu_right));
        tv_menu_right.setOnClickListener(this);
        ((TextView) findViewById(ViewIds.tv_receive_score)).setOnClickListener(this);
        mod_hListView.setAdapter(hListViewAdapter);
        mod_hListView.setOnItemScrollListener(this);
    }
    /**
     * Ends the pages' timers with the game screen; another screen's overlay counts the trials on.
     */
    public void onDestroy() {
        if (viewChar != null) viewChar.timer.cancel();
        if (modShortcutView != null) modShortcutView.timer.cancel();
    }
    /**
     * isGetAll refreshes only the floating shortcut panel; otherwise only the visible page is
     * refreshed, which is the shortcut grid while the checkbox is checked and the character page
     * otherwise. A pack page is not refreshed here.
     */
    public void notifyChangedView(boolean isGetAll) {
        if (isGetAll) {
            if (shortcutView!=null) {
                shortcutView.shortcutsAdapter.notifyDataSetChanged();
            }
        }else {
            if (mod_main_shortcut.isChecked()){
                if (modShortcutView!=null) modShortcutView.gridViewItemAdapter.notifyDataSetChanged();
            }else {
                if (viewChar!=null) viewChar.adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onClick(View paramView) {
        // The page arrows pass CommonUtils.dp2px of 480 to the character page and the menu arrows
        // pass CommonUtils.dp2px of 300 to the strip, negative for left.
        int id=paramView.getId();
        if (id==ViewIds.tv_recharge) {
            PluginBridge.getInstance().recharge();
        } else if (id == ViewIds.tv_receive_score) {
            PluginBridge.getInstance().receiveScore();
        } else if (id == ViewIds.tv_main_left) {//左
            if(viewChar!=null) viewChar.setMoveToCurrentX(-CommonUtils.dp2px(context, 480));
        }else if (id == ViewIds.tv_main_right) {//右
            if(viewChar!=null) viewChar.setMoveToCurrentX(CommonUtils.dp2px(context, 480));
        }else if (id == ViewIds.mod_main_shortcut) {
            // A click toggles the checkbox, and switchShortcutsView sets it checked again, so
            // clicking it never leaves it unchecked once the shortcut page exists.
            switchShortcutsView();
        }else if (id == ViewIds.tv_menu_left) {
            setMoveToCurrentX(-CommonUtils.dp2px(getContext(), 300));
        } else if (id == ViewIds.tv_menu_right) {
            setMoveToCurrentX(CommonUtils.dp2px(getContext(), 300));
        }
    }
    @Override
    public void setCurrentX(int paramInt) {
        if (mod_hListView.getVisibility() == View.VISIBLE) {
            tv_menu_left.setVisibility(paramInt == 0 ? View.INVISIBLE : View.VISIBLE);
            tv_menu_right.setVisibility(paramInt == mod_hListView.mMaxX ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
