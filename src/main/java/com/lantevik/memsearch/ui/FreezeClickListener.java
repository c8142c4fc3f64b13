/*
 * Handles taps on a result row's freeze button by passing that row's MemoryItem, captured when
 * getView built the row, to the adapter host's freezeEntry.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.internal.MemoryItem;

class FreezeClickListener implements View.OnClickListener {
    final SearchHitAdapter adapter;
    final MemoryItem entry;

    public void onClick(View view) {
        adapter.host.freezeEntry(entry);
    }


    FreezeClickListener(SearchHitAdapter adapter, MemoryItem entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
