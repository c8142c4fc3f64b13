/*
 * Interface of eight methods covering a refresh, a content view, shortcut updates, item lists by
 * menu id, handing over items and views, and reporting an event with an id, native id, key state
 * and time.
 */
package com.lantevik.plugin.mod;

import android.view.View;

import java.util.ArrayList;

public abstract interface ModViewCallback {
	public abstract void refresh();

	
	public abstract View getContentView();

	public abstract void updateShortcut(FunctionInfo item);
	public abstract ArrayList getItems(int menuId);
	public abstract void setItem(int type, FunctionInfo item);
	
	public abstract void addView(View paramView);

	public abstract void addItem(FunctionInfo item);

	public abstract void reportEvent(String commodityId, int nativeId,
			int keyState, int time);
}
