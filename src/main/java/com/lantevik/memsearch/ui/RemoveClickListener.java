/*
 * Removes the row at the position captured when getView bound it from the adapter's list, then
 * refreshes the view.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final SearchHitAdapter adapter;
    final int position;

    public void onClick(View view) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }


    RemoveClickListener(SearchHitAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
