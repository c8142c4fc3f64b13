package com.lantevik.memsearch.ui;

import android.widget.Toast;

import com.lantevik.plugin.memsearch.R;

/**
 * Runs on the UI thread; an address already saved is not added again and no toast is shown, but
 * freezing it freezes the saved item.
 */
class AddResultTask implements Runnable {
  final ResultListPanel panel;
  final com.lantevik.plugin.memsearch.internal.MemoryItem result;

  AddResultTask(ResultListPanel panel, com.lantevik.plugin.memsearch.internal.MemoryItem result) {
    this.panel = panel;
    this.result = result;
  }

  @Override
  public void run() {
    synchronized (this.panel.items) {
      if (this.panel.items.get(this.result.address) == null) {
        this.panel.items.put(this.result.address, this.result);
        Toast.makeText(this.panel.getContext(), R.string.item_added, Toast.LENGTH_SHORT).show();
      }
      // A frozen item, new or saved before, must reach the refresh thread's list.
      if (this.result.frozen) {
        this.panel.setItemFrozen(this.result.address, true);
      }
    }
    this.panel.adapter.notifyDataSetChanged();
  }
}
