/*
 * Handles a tap on a saved row's edit button by passing that row's item to the result list panel's
 * bind method.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class EditResultClickListener implements View.OnClickListener {
  final ResultAdapter adapter;
  final com.lantevik.plugin.memsearch.internal.MemoryItem result;

  EditResultClickListener(ResultAdapter adapter, com.lantevik.plugin.memsearch.internal.MemoryItem result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    this.adapter.panel.bind(this.result);
  }
}
