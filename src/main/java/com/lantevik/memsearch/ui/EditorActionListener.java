/*
 * When the script input fires an editor action, builds a normal-type ScriptEntry from the trimmed
 * text and its hash code, adds it to the page's scripts and refreshes the list.
 */
package com.lantevik.memsearch.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	
	final ScriptPage page;
	EditorActionListener(ScriptPage s)
	{
		page = s;
	}
	
	@Override
	public boolean onEditorAction(TextView textview, int actionid, KeyEvent keyevent) {
		String code = page.scriptInput.getText().toString().trim();
		// Blank input adds nothing, and both paths return false.
		if (code.isEmpty()) return false;
		page.scripts.add(new ScriptEntry(page,"" + code.hashCode(),code,"",ScriptType.normal));
		page.listAdapter.notifyDataSetChanged();
		return false;
	}
}
