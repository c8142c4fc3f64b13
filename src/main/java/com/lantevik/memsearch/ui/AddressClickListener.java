package com.lantevik.memsearch.ui;

import com.lantevik.plugin.memsearch.internal.OnClickFocusListener;

class AddressClickListener implements OnClickFocusListener {

	final SearchResultAdapter adapter;
	final int position;
	
	AddressClickListener(SearchResultAdapter s,int pos)
	{
		adapter = s;
		position = pos;
	}
	@Override
	public void onClickFocus(int addr) {
		adapter.state.selectedRow = position;
		adapter.state.address = addr;
		adapter.state.refreshCurrentValue();
		adapter.notifyDataSetChanged();

	}

}
