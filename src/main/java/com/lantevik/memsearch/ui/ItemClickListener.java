package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.internal.MemoryItem;

/**
 * Forwards a row tap to the host's selectItem with the entry bound when this listener was made.
 */
class ItemClickListener implements View.OnClickListener {
    final SearchHitAdapter adapter;
    final MemoryItem entry;

    public void onClick(View view) {
        adapter.host.selectItem(entry);
    }


    ItemClickListener(SearchHitAdapter adapter, MemoryItem entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
