/*
 * Click handler for a row's shortcut checkbox: it flips the item's shortcut flag, hands the item
 * to the view's iPluginItem.updateShortcut, then redraws the whole list.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class CheckChangeListener implements android.view.View.OnClickListener {

    final ModItemAdapter adapter;
    final FunctionInfo item;

    CheckChangeListener(ModItemAdapter modItemAdapter, FunctionInfo featureItem) {
        adapter = modItemAdapter;
        item = featureItem;
    }

    public void onClick(View view) {
        item.setAddShortCutView(!item.isAddShortCutView());
        adapter.modView.iPluginItem.updateShortcut(item);
        adapter.notifyDataSetChanged();
    }
}
