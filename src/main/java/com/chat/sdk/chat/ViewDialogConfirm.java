/*
 * Confirmation dialog for sending a gift to a contact. Callers fill it with setJid and
 * setMessageModel, then call setMsg. The confirm button closes the dialog and forwards the stored
 * values to w.a().a. setMsg reads type and objects, so setMessageModel must be called before it.
 */
package com.chat.sdk.chat;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.sdk.view.u;
import com.teltavel.chat.w;
import com.teltavel.chat.x;

public class ViewDialogConfirm extends RelativeLayout {
    private TextView tv_dialog_confirm_title;
    private TextView tv_dialog_confirm_sure;
    u viewListener;
    String giftId;
    int type;
    Object objects[];
    int giftCount;
    String jid;

    public ViewDialogConfirm(Context context, u viewListener) {
        super(context);
        this.viewListener = viewListener;
        init();
    }

    private void init() {
        inflate(getContext(), x.a, this);
        tv_dialog_confirm_title = (TextView) findViewById(w.au);
        findViewById(w.as).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                viewListener.closeDialog();
            }
        });
        // 赠送
        tv_dialog_confirm_sure = (TextView) findViewById(w.at);
        // Once al.a() returns false the dialog always closes, and type -2 closes without sending.
        // objects is cleared after each confirm, so reusing the dialog needs a new setMessageModel
        // call.
        tv_dialog_confirm_sure.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (com.lantevik.c.a.al.a()) {
                    return;
                }

                viewListener.closeDialog();
                if (type != -2) {
                    // objects[0] and objects[1] are cast to String, so objects must hold at least
                    // two entries here.
                    com.lantevik.c.a.w.a().a(viewListener.getModuleId(), jid, giftId, giftCount, type,
                            (String) objects[0], (String) objects[1]);
                }
                objects = null;
            }
        });
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMessageModel(String giftId, int giftcount, int type, Object... objects) {
        this.giftId = giftId;
        this.giftCount = giftcount;
        this.type = type;
        this.objects = objects;
    }

    public void setMsg(String text) {
        tv_dialog_confirm_title.setText(text);
        // For types 6 and 9, a missing second extra replaces the title with error? and hides the
        // confirm button, so no send can start.
        if ((type == 6 || type == 9) && (objects == null || objects.length < 2 || objects[1] == null)) {
            tv_dialog_confirm_title.setText("error?");
            tv_dialog_confirm_sure.setVisibility(View.GONE);
        }
    }

}
