/*
 * Click handler that closes the current dialog by calling closeDialog on the confirm dialog's
 * plugin manager view.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class ConfirmCloseListener implements View.OnClickListener {
	final ViewDialogConfirm dialog;

	ConfirmCloseListener(ViewDialogConfirm viewDialogConfirm) {
		dialog = viewDialogConfirm;
	}

	public void onClick(View paramView) {
		dialog.iPluginManagerView.closeDialog();
	}

}
