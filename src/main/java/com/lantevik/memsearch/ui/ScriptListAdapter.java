/*
 * Presents the script page's list of scripts. The count and the items are read straight from
 * page.scripts, so whoever changes that list must call notifyDataSetChanged. Each row shows a
 * script's name and content and runs that script when tapped.
 */
package com.lantevik.memsearch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevik.plugin.memsearch.Layouts;
import com.lantevik.plugin.memsearch.ViewIds;

class ScriptListAdapter extends BaseAdapter {
	final ScriptPage page;
	private LayoutInflater inflater;
	ScriptListAdapter(ScriptPage s,Context context) 
	{
		page = s;
		inflater = LayoutInflater.from(context);
	}
	
	public ScriptEntry getScript(int index)
	{
		return (ScriptEntry)page.scripts.get(index);
	}

	@Override
	public int getCount() {
		return page.scripts.size();
	}

	@Override
	public Object getItem(int position) {
		return getScript(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ScriptViewHolder holder;
		// Inflates a row and looks up its two text views only when no view is given; a recycled
		// row reuses the holder stored in its tag.
		if(view == null) {
			view = inflater.inflate(Layouts.scriptItem, null);
			holder = new ScriptViewHolder(this);
			holder.nameView = (TextView)view.findViewById(ViewIds.scriptName);
			holder.contentView = (TextView)view.findViewById(ViewIds.scriptContent);
			view.setTag(holder);
		} 
		else
		{
			holder = (ScriptViewHolder) view.getTag();
		}
		ScriptEntry script = getScript(index);
		holder.nameView.setText(script.getName());
		holder.contentView.setText(script.getContent());
		// A new listener is set on every bind because a recycled row may now show a different
		// script.
		view.setOnClickListener(new ScriptRunClickListener(this,script));
		return view;
	}
}
