/*
 * Handles a tap on a saved row's lock button by flipping the item's frozen flag through
 * setItemFrozen, which also marks the refresh snapshot dirty.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class ToggleFreezeClickListener implements View.OnClickListener {
  final ResultAdapter adapter;
  final com.lantevik.plugin.memsearch.internal.MemoryItem result;

  ToggleFreezeClickListener(ResultAdapter adapter, com.lantevik.plugin.memsearch.internal.MemoryItem result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    this.adapter.panel.setItemFrozen(this.result.address, !this.result.frozen);
  }
}
