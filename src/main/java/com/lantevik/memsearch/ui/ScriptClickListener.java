/*
 * On click, reloads the page's scripts, then posts a refresh to the view's queue so the adapter
 * redraws after the reload.
 */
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
		page.loadScripts();
		v.post(new ScriptRefreshRunnable(this));
	}
}
