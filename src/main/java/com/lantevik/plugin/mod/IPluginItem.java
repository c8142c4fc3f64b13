/*
 * Declares the callbacks a plugin item uses to reach its host: the target application context,
 * native requests and cheat state, shortcut views, custom dialogs, and unlocking or spending score
 * and diamonds for a FunctionInfo.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public interface IPluginItem {

    public Context getTargetApplication();

    public void nativeItemInfo(int requestCode, Object object);

    /**
     * 点亮、去掉作弊按钮，以及传作弊状态给native
     */
    public void nativeProcessCheat(String commodityId, int nativeId, int itemStatus, int forceStatus);

    public void sendNativeProcess(FunctionInfo functionInfo);

    public void addItemShortcut(FunctionInfo functionInfo);

    public ArrayList<FunctionInfo> getListFromType(int type);

    public View getPluginShortcutView();

    public void notifyShortcutView();

    public void showDialogCustom(View contentView);

    public void unlock(FunctionInfo functionInfo);

    public void toSpendScoreDiamond(int price, FunctionInfo functionInfo);

}
