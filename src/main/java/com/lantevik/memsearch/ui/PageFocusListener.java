package com.lantevik.memsearch.ui;

import android.view.View;

class PageFocusListener implements View.OnFocusChangeListener {
	
	final DownloadPage page;
	PageFocusListener(DownloadPage s)
	{
		page = s;
	}
	@Override
	public void onFocusChange(View view, boolean b) {
		page.setKeypadEnabled(b);
		
	}

}
