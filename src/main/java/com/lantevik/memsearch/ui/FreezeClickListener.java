package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.internal.MemoryEntry;

/**
 * Forwards a tap on the freeze button to the host's freezeEntry with this row's entry.
 */
class FreezeClickListener implements View.OnClickListener {
    final ResultAdapter2 adapter;
    final MemoryEntry entry;

    public void onClick(View view) {
        adapter.host.freezeEntry(entry);
    }


    FreezeClickListener(ResultAdapter2 adapter, MemoryEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
