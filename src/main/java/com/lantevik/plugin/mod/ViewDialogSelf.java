/*
 * Dialog frame that can show any view: show replaces the frame's content with that view and opens
 * this layout through the manager callback. Touches on the layout are handled by
 * SelfCloseTouchListener.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lantevik.memsearch.ui.LayoutIds;
import com.lantevik.memsearch.ui.ViewIds;

public class ViewDialogSelf extends RelativeLayout {

    private FrameLayout dialog_view_self;
    PluginManagerCallback iPluginManagerView;

    public ViewDialogSelf(Context context, PluginManagerCallback iPluginManagerView) {
        super(context);
        this.iPluginManagerView = iPluginManagerView;
        init();
    }

    private void init() {
        inflate(getContext(), LayoutIds.view_dialog_self, this);
        dialog_view_self = (FrameLayout) this.findViewById(ViewIds.dialog_view_self);
        setOnTouchListener(new SelfCloseTouchListener(this));
    }

    public void show(View v) {
        // Clearing the frame first keeps exactly one child in it. v must have no parent, or
        // addView throws.
        dialog_view_self.removeAllViews();
        dialog_view_self.addView(v);
        iPluginManagerView.openDialog(this);
    }
}
