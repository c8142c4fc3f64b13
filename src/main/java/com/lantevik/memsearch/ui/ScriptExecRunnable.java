/*
 * Runs one script's text through the native executor off the UI thread, then hands the success
 * flag to the page's UI thread, where a toast reports it.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.memsearch.NativeUtil;

class ScriptExecRunnable implements Runnable {

	final ScriptRunClickListener parent;
	final String scriptText;
	ScriptExecRunnable(ScriptRunClickListener a, String scriptStr) {
		parent = a;
		scriptText = scriptStr;
	}

	@Override
	public void run() {
		boolean flag = NativeUtil.nativeExecScript(scriptText);
		parent.adapter.page.runOnUiThread(new ScriptResultRunnable(this,flag));
	}
}
