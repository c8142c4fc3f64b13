package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.internal.MemoryItem;

/**
 * Forwards a tap on the edit button to the host's bind with this row's entry.
 */
class EditClickListener implements View.OnClickListener {
    final SearchHitAdapter adapter;
    final MemoryItem entry;

    public void onClick(View view) {
        adapter.host.bind(entry);
    }


    EditClickListener(SearchHitAdapter adapter, MemoryItem entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
