/*
 * Turns the script page's keypad on while the watched view has focus and off when it loses focus.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class PageFocusListener implements View.OnFocusChangeListener {
	
	final ScriptPage page;
	PageFocusListener(ScriptPage s)
	{
		page = s;
	}
	@Override
	public void onFocusChange(View view, boolean b) {
		page.setKeypadEnabled(b);
		
	}

}
