/*
 * Feeds a list one MemoryOneLineView row per entry of the editor's addresses list. The adapter
 * reads that list live and does not copy it, so notifyDataSetChanged must follow any change to it.
 * Rows come from the plugin's Layouts.memoryOneLine, because the import shadows this package's
 * Layouts.
 */
package com.lantevik.memsearch.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantevik.plugin.memsearch.Layouts;
import com.lantevik.plugin.memsearch.internal.MemoryOneLineView;

public class MemoryLineAdapter extends BaseAdapter {

	final MemoryEditor editor;
	
	public MemoryLineAdapter(MemoryEditor s)
	{
		editor = s;
	}
	
	@Override
	public int getCount() {
		return editor.addresses.size();
	}

	
	public Integer getAddress(int position)
	{
		return (Integer) editor.addresses.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemoryOneLineView view = (MemoryOneLineView)convertView;
		if (view == null)
		{
			view = (MemoryOneLineView) LayoutInflater.from(editor.getContext()).inflate(Layouts.memoryOneLine, null);
		}
		view.setAddress(getAddress(position), editor.range.address,editor.address,8,editor.displayType,false);
		// The listener is set on every bind, because a recycled row still holds the listener and
		// position of the row it showed before.
		view.setOnClickFocusListener(new AddressClickListener(this,position));
		return view;
		
	}

}
