package com.lantevik.plugin.mod;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.ViewIds;

import java.util.Vector;

/**
 * Floating shortcut panel: a grid of checked functions above a frame that holds the plugin's own
 * content view.
 */
public class ShortcutView extends FrameLayout {
    public ShortcutAdapter shortcutsAdapter;
    private GridView shortcuts_gv;
    public FrameLayout shortcuts_fl;
    public Vector listinfo = null;
    final ModViewCallback iPluginItem;
    public ShortcutView(Context paramContext, ModViewCallback iPluginItem) {
        super(paramContext);
        shortcutsAdapter = new ShortcutAdapter(this);
        listinfo = new Vector();
        this.iPluginItem = iPluginItem;
        init();
    }
    private void init() {
        inflate(getContext(), Layouts.shortcut_view, this);
        shortcuts_gv = (GridView) findViewById(ViewIds.shortcuts_gv);
        shortcuts_gv.setAdapter(shortcutsAdapter);
        // The grid starts hidden and is shown once it holds an item.
        shortcuts_gv.setVisibility(View.GONE);
        shortcuts_fl = (FrameLayout) findViewById(ViewIds.shortcuts_fl);

    }
    /**
     * Removing before adding moves a checked item to the end without duplicating it. Only an item
     * that is unlocked and still on the shortcut page is kept. The grid is never hidden again when
     * the list becomes empty.
     */
    public void addOrRemoveData(FunctionInfo paramFunctionInfo) {
        if (paramFunctionInfo.isShortCutChecked() && paramFunctionInfo.isAddShortCutView() && paramFunctionInfo.isUnlocked()) {
            listinfo.remove(paramFunctionInfo);
            listinfo.add(paramFunctionInfo);
        }else {
            listinfo.remove(paramFunctionInfo);
        }
       if (listinfo.size()>0){
            shortcuts_gv.setVisibility(View.VISIBLE);
       }
         shortcutsAdapter.notifyDataSetChanged();
    }
}
