package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.internal.MemoryEntry;

/**
 * Forwards a row tap to the host's selectEntry with the entry bound when this listener was made.
 */
class ItemClickListener implements View.OnClickListener {
    final ResultAdapter2 adapter;
    final MemoryEntry entry;

    public void onClick(View view) {
        adapter.host.selectEntry(entry);
    }


    ItemClickListener(ResultAdapter2 adapter, MemoryEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
