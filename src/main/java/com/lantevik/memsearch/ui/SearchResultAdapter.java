package com.lantevik.memsearch.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantevik.plugin.memsearch.Layouts;
import com.lantevik.plugin.memsearch.internal.MemoryOneLineView;

public class SearchResultAdapter extends BaseAdapter {

	final MemoryEditor state;
	
	public SearchResultAdapter(MemoryEditor s)
	{
		state = s;
	}
	
	@Override
	public int getCount() {
		return state.addresses.size();
	}

	
	public Integer getAddress(int position)
	{
		return (Integer) state.addresses.get(position);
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
			view = (MemoryOneLineView) LayoutInflater.from(state.getContext()).inflate(Layouts.memoryOneLine, null);
		}
		view.setAddress(getAddress(position), state.range.address,state.address,8,state.displayType,false);
		view.setOnClickFocusListener(new AddressClickListener(this,position));
		return view;
		
	}

}
