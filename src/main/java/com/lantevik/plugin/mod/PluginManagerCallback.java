/*
 * Interface of eight methods: orientation, opening and closing dialogs, a plugin call taking an
 * int and a Bundle, keypad focus, a score refresh, a trial switch and adding a shortcut.
 */
package com.lantevik.plugin.mod;

import android.os.Bundle;
import android.view.View;

public abstract interface PluginManagerCallback {

	public abstract int getOrientation();

	public abstract void closeDialog();

	public abstract void callPluginCall(int paramInt, Bundle bundle);

	public abstract void enableKeypadFocus(boolean paramBoolean);

	public abstract void updateScoreDiamond();

	public abstract void openDialog(View paramView);

	public abstract void switchTrial(FunctionInfo item);

	public abstract void addShortcut(View paramView);
}
