/*
 * Runs on the UI thread after a script finishes and toasts a short message that differs for
 * success and failure.
 */
package com.lantevik.memsearch.ui;

import android.widget.Toast;

class ScriptResultRunnable implements Runnable {
	
	final ScriptExecRunnable parent;
	final boolean success;
	ScriptResultRunnable(ScriptExecRunnable r,boolean s)
	{
		parent = r;
		success = s;
	}
	
	@Override
	public void run() {
		Toast.makeText(parent.parent.adapter.page.getContext(), "执行"+(success?"成功":"失败"), Toast.LENGTH_SHORT).show();
	}
}
