/*
 * Posted after a script reload to tell the list adapter its data changed.
 */
package com.lantevik.memsearch.ui;

class ScriptRefreshRunnable implements Runnable {
	
	final ScriptClickListener parent;
	ScriptRefreshRunnable(ScriptClickListener s)
	{
		parent = s;
	}
	@Override
	public void run() {
		parent.adapter.notifyDataSetChanged();
	}
}
