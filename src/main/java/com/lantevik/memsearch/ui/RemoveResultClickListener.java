/*
 * Handles a tap on a saved row's remove button by asking the result list panel to drop the entry
 * saved under that row's address.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class RemoveResultClickListener implements View.OnClickListener {
  final ResultAdapter adapter;
  final com.lantevik.plugin.memsearch.internal.MemoryItem result;

  RemoveResultClickListener(ResultAdapter adapter, com.lantevik.plugin.memsearch.internal.MemoryItem result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    this.adapter.panel.removeItem(this.result.address);
  }
}
