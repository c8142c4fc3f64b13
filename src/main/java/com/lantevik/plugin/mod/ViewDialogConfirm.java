/*
 * Confirmation dialog view with a title, a confirm button and a close button. setDialogTitleShow
 * sets the title and has the plug-in manager open this view as a dialog. setOnClickListener is
 * overridden to attach to the confirm button rather than the whole view, so callers set the
 * confirm action in the usual way. The close button is handled by ConfirmCloseListener.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.ViewIds;

public class ViewDialogConfirm extends RelativeLayout {
    private TextView tv_dialog_confirm_title;
    private TextView tv_dialog_confirm_sure;
    PluginManagerCallback iPluginManagerView;

    public ViewDialogConfirm(Context paramContext,PluginManagerCallback iPluginManagerView) {
        super(paramContext);
        this.iPluginManagerView = iPluginManagerView;
        init();
    }
    private void init() {
        inflate(getContext(), Layouts.view_dialog_confirm, this);
        tv_dialog_confirm_title = ((TextView) findViewById(ViewIds.tv_dialog_confirm_title));
        tv_dialog_confirm_sure = ((TextView) findViewById(ViewIds.tv_dialog_confirm_sure));
        findViewById(ViewIds.dialog_confirm_close).setOnClickListener(new ConfirmCloseListener(this));
    }

    public void setDialogTitleShow(String dialogTitle) {
        tv_dialog_confirm_title.setText(dialogTitle);
        iPluginManagerView.openDialog(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener paramOnClickListener) {
        tv_dialog_confirm_sure.setOnClickListener(paramOnClickListener);
    }
}
