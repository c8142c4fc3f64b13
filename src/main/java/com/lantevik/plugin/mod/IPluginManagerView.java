/*
 * Declares the host view operations a plugin manager drives: open state, trial switching, shortcut
 * and dialog display, score and diamond refresh, comment notices, keypad focus and floating-window
 * visibility.
 */
package com.lantevik.plugin.mod;

import android.view.View;

public interface IPluginManagerView {

    public int getOrientation();

    public void switchState(boolean isOpen);

    public void switchTrial(FunctionInfo mFunctionInfo);

    public void addShortcut(View view);

    public void openDialog(View contentView);

    public void closeDialog();

    public void updateScoreDiamond();
    public void notfiyComment(boolean refreshNow);

    // 设置键盘是否可获取焦点
    public void enableKeypadFocus(boolean focusKeypad);

    // 设置悬浮窗是否可见
    public void setFloatViewVisible(boolean visible);
}
