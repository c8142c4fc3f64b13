/*
 * Touch handler that closes the dialog on each touch event it receives. It returns false so the
 * event is not consumed and other handlers still see it.
 */
package com.lantevik.plugin.mod;

import android.view.MotionEvent;
import android.view.View;

class SelfCloseTouchListener implements View.OnTouchListener {
	final ViewDialogSelf dialog;

	SelfCloseTouchListener(ViewDialogSelf viewDialogSelf) {
		dialog = viewDialogSelf;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		dialog.iPluginManagerView.closeDialog();
		return false;
	}

}
