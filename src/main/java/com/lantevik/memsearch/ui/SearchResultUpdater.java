/*
 * Switches the search panel to its result pane on the UI thread after SearchPanel.onSearch posts
 * it. It hides the search, progress, overflow and list views, then shows the result pane and its
 * action row. Last it shows either the overflow count or the hit list.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.R;

import java.util.List;

class SearchResultUpdater implements Runnable {
  final SearchPanel panel;
  final int count;
  final List hits;

  SearchResultUpdater(SearchPanel panel, int count, List hits) {
    this.panel = panel;
    this.count = count;
    this.hits = hits;
  }

  @Override
  public void run() {
    // Hiding everything first means exactly one of overflow or list ends up visible, whatever
    // state the previous search or progress left.
    this.panel.searchPane.setVisibility(View.GONE);
    this.panel.progressPane.setVisibility(View.GONE);
    this.panel.overflowPane.setVisibility(View.GONE);
    this.panel.resultList.setVisibility(View.GONE);
    this.panel.resultPane.setVisibility(View.VISIBLE);
    this.panel.resultActions.setVisibility(View.VISIBLE);
    // From 100 on, only the count is shown and the list is left unchanged.
    if (this.count >= 100) {
      this.panel.overflowPane.setVisibility(View.VISIBLE);
      this.panel.overflowText.setText(this.panel.getContext().getString(R.string.too_many_results, new Object[] { Integer.valueOf(this.count) }));
    } else {
      this.panel.resultList.setVisibility(View.VISIBLE);
      this.panel.resultAdapter.setItems(this.hits);
    }
  }
}
