package com.lantevik.memsearch.ui;

import android.view.View;

class ScriptClickListener implements View.OnClickListener {
	ScriptClickListener(ScriptPage s,ScriptListAdapter a)
	{
		page = s;
		adapter = a;
	}


	final ScriptPage page;
	final ScriptListAdapter adapter;
	@Override
	public void onClick(View v) {
		String path = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		new StringBuilder().append("path = ").append(path);
		page.loadScripts();
		v.post(new ScriptRefreshRunnable(this));
	}
}
