/*
 * Focus handler that forwards each focus gain or loss to enableKeypadFocus, so keypad focus
 * follows the watched view.
 */
package com.lantevik.plugin.mod;

import android.view.View;

class KeypadFocusListener implements View.OnFocusChangeListener {
	final ModViewPack pack;

	KeypadFocusListener(ModViewPack modPack) {
		pack = modPack;
	}

	public void onFocusChange(View paramView, boolean paramBoolean) {
		pack.iPluginManagerView.enableKeypadFocus(paramBoolean);
	}

}
