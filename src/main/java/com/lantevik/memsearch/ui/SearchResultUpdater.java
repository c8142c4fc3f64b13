package com.lantevik.memsearch.ui;

import com.lantevik.plugin.memsearch.R;

import java.util.List;

/**
 * Runs on the UI thread; hides every pane first, then shows either the overflow message or the hit
 * list.
 */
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
    this.panel.searchPane.setVisibility(8);
    this.panel.progressPane.setVisibility(8);
    this.panel.overflowPane.setVisibility(8);
    this.panel.resultList.setVisibility(8);
    this.panel.resultPane.setVisibility(0);
    this.panel.noResultPane.setVisibility(0);
    // From 100 on, only the count is shown and the list is left unchanged.
    if (this.count >= 100) {
      this.panel.overflowPane.setVisibility(0);
      this.panel.overflowText.setText(this.panel.getContext().getString(R.string.too_many_results, new Object[] { Integer.valueOf(this.count) }));
    } else {
      this.panel.resultList.setVisibility(0);
      this.panel.resultAdapter.setItems(this.hits);
    }
  }
}
