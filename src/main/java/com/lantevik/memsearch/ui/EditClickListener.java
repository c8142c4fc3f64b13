package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.internal.MemoryEntry;

/**
 * Forwards a tap on the edit button to the host's editEntry with this row's entry.
 */
class EditClickListener implements View.OnClickListener {
    final ResultAdapter2 adapter;
    final MemoryEntry entry;

    public void onClick(View view) {
        adapter.host.editEntry(entry);
    }


    EditClickListener(ResultAdapter2 adapter, MemoryEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
