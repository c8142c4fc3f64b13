package com.chat.sdk.entry;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chat.sdk.chat.ViewDialogConfirm;
import com.chat.sdk.view.model.FunctionInfo;
import com.chat.sdk.view.u;
import com.lantevik.c.a.k;
import com.lantevik.c.a.w;

import java.util.List;
import java.util.Vector;

/**
 * Base chat panel. It passes shortcut, dialog and keypad requests to the listener given at
 * construction. The message, menu, item and click hooks do nothing here and are left for
 * subclasses to override.
 */
public abstract class ChatManager extends FrameLayout implements
        u {
    public int orientation;
    private ViewDialogConfirm dialogRecharge;

    public a chatListener;

    public ChatManager(Context context, a chatListener) {
        super(context);
        this.chatListener = chatListener;
    }

    public void addMessage(String message, String extra) {
    }

    public void addShortcut(View view) {
        this.chatListener.addShortcut(view);
    }

    public void closeDialog() {
        this.chatListener.closeDialog();
    }

    public void enableKeypad(boolean enable) {
        this.chatListener.enableKeypadFocus(enable);
    }

    public void getAuthorAvatar(ImageView imageView) {
        w.a().b(imageView);
    }

    /**
     * Built on the first call and reused after that, so every caller gets the same dialog view.
     */
    public View getDialogRecharge() {
        if (this.dialogRecharge == null) {
            this.dialogRecharge = new ViewDialogConfirm(getContext(), this);
        }
        return this.dialogRecharge;
    }

    public Vector getGiftInfos() {
        return w.a().b();
    }

    /**
     * Returns null by default, so callers must handle a missing list unless a subclass overrides
     * this.
     */
    public List getItems(String menu) {
        return null;
    }

    public k getProfile() {
        return w.a().d();
    }

    public void getUserAvatar(ImageView imageView) {
        w.a().a(imageView);
    }

    public boolean onClick(Object object) {
        return false;
    }

    public void openDialog(View view) {
        this.chatListener.openDialog(view);
    }

    public void refreshItem(FunctionInfo info) {
    }

    public void refreshMenu(FunctionInfo info, View view) {
    }
}
