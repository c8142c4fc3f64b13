/*
 * Lists the .lua files in the public Downloads directory. The constructor wires the back button
 * and the input's listeners, then fills the list once. Later refreshes go through
 * ScriptClickListener on the refresh button. ViewIds here is
 * com.lantevik.plugin.memsearch.ViewIds, which its import puts ahead of this package's class.
 */
package com.lantevik.memsearch.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lantevik.plugin.memsearch.ViewIds;
import com.lantevik.plugin.memsearch.internal.MemsearchCallback;

import java.io.File;
import java.util.ArrayList;

public class ScriptPage extends BasePanel implements View.OnClickListener {

	EditText scriptInput;

	
	ArrayList scripts;
	ScriptListAdapter listAdapter;
	public ScriptPage(View view,MemsearchCallback callback) {
		super(view,callback);
		scripts = new ArrayList<>();
		view.findViewById(ViewIds.backButton).setOnClickListener(this);
		scriptInput = (EditText)view.findViewById(ViewIds.scriptInput);
		scriptInput.setOnFocusChangeListener(new PageFocusListener(this));
		scriptInput.setOnEditorActionListener(new EditorActionListener(this));
		listAdapter = new ScriptListAdapter(this,getContext());
		ListView scriptListView = (ListView)view.findViewById(ViewIds.scriptList);
		scriptListView.setAdapter(listAdapter);
		this.loadScripts();
		listAdapter.notifyDataSetChanged();
		view.findViewById(ViewIds.refreshButton).setOnClickListener(new ScriptClickListener(this,listAdapter));
	}
	
	public void loadScripts()
	{
		File file = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
		scripts.clear();
		// listFiles returns null when the path is not a directory or an I/O error occurs, and then
		// the list stays empty after the clear above.
		File files[] = file.listFiles();
		if(files != null && files.length > 0)
		{
			for(File f:files)
			{
				// The suffix test is case-sensitive, so a file named a.LUA is skipped.
				if(!f.getName().endsWith(".lua")) { continue; }
				scripts.add(new ScriptEntry(this,f.getName(),f.getAbsolutePath(),f.getAbsolutePath(),ScriptType.scriptlua));
			}
		}
		
	}
	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == ViewIds.backButton)
		{
			showPanel(PanelType.SearchView);
		}
		
	}

}
