/*
 * Handles a tap on a whole saved row by passing that row's item to the result list panel's
 * selectItem method.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class ResultItemClickListener implements View.OnClickListener {
  final ResultAdapter adapter;
  final com.lantevik.plugin.memsearch.internal.MemoryItem result;

  ResultItemClickListener(ResultAdapter adapter, com.lantevik.plugin.memsearch.internal.MemoryItem result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    this.adapter.panel.selectItem(this.result);
  }
}
