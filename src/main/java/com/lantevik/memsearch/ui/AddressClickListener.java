/*
 * Handles a focus click on one memory row: records that row and the clicked address in the
 * adapter's editor, reloads the current value, then redraws the list.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.memsearch.internal.OnClickFocusListener;

class AddressClickListener implements OnClickFocusListener {

	final MemoryLineAdapter adapter;
	final int position;
	
	AddressClickListener(MemoryLineAdapter s,int pos)
	{
		adapter = s;
		position = pos;
	}
	@Override
	public void onClickFocus(int addr) {
		adapter.editor.selectedRow = position;
		adapter.editor.address = addr;
		adapter.editor.refreshCurrentValue();
		adapter.notifyDataSetChanged();

	}

}
