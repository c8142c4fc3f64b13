/*
 * Collects native search hits into a list supplied by the caller. Each address, value, flags and
 * group becomes a MemoryItem tagged with the data type fixed at construction. SearchPanel.onSearch
 * uses it to fill the list it then posts to the UI thread.
 */
package com.lantevik.memsearch.ui;

import java.util.List;

class SearchHitCollector extends com.lantevik.plugin.memsearch.SearchResultCallback {
  final SearchPanel panel;
  final List hits;
  final com.lantevik.plugin.memsearch.internal.DataType dataType;

  SearchHitCollector(SearchPanel panel, List hits, com.lantevik.plugin.memsearch.internal.DataType dataType) {
    this.panel = panel;
    this.hits = hits;
    this.dataType = dataType;
  }

  @Override
  public void searchHit(int address, int value, int flags, String group) {
    this.hits.add(new com.lantevik.plugin.memsearch.internal.MemoryItem(address, value, flags, this.dataType, group));
  }
}
