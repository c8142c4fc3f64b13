package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.MemsearchPlugin;

class PageFocusListener implements View.OnFocusChangeListener {
	
	final DownloadPage page;
	PageFocusListener(DownloadPage s)
	{
		page = s;
	}
	@Override
	public void onFocusChange(View view, boolean b) {
		MemsearchPlugin.setKeypadEnabled(b);
		
	}

}
