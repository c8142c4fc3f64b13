/*
 * Starts a tapped script: it picks the text to execute from the script type, shows a "running"
 * toast, and runs that text on a new thread through ScriptExecRunnable.
 */
package com.lantevik.memsearch.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lantevik.plugin.memsearch.FileUtil;

import java.io.File;

class ScriptRunClickListener implements View.OnClickListener {
	
	final ScriptListAdapter adapter;
	final ScriptEntry script;
	ScriptRunClickListener(ScriptListAdapter a,ScriptEntry s) {
		adapter = a;
		script = s;
	}
	
	@Override
	public void onClick(View v) {
		String exec = null;
		// For a normal script the path value itself is executed; for the lua type the file at that
		// path is read. Any other type leaves exec null.
		if(script.getScriptType() == ScriptType.normal)
		{
			exec = script.getPath();
		} else if(script.getScriptType().type == ScriptType.scriptlua.type)
		{
			exec = FileUtil.readFileText(new File(script.getPath()));
		}
		// Null or empty text shows an error toast and starts no thread.
		if(!TextUtils.isEmpty(exec))
		{
			Toast.makeText(adapter.page.getContext(), "执行中……", Toast.LENGTH_SHORT).show();
			new Thread(new ScriptExecRunnable(this,exec)).start();
		} else
		{
			Toast.makeText(adapter.page.getContext(), "error……", Toast.LENGTH_SHORT).show();
		}
	}
}
