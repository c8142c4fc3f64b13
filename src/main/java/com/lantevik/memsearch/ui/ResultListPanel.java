package com.lantevik.memsearch.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.lantevik.plugin.memsearch.R;

/**
 * Saved items keyed by address, so one address appears at most once; a background thread keeps
 * rewriting frozen items.
 */
public class ResultListPanel extends BasePanel implements View.OnClickListener {
  ResultAdapter adapter = new ResultAdapter(this);
  /**
   * Keyed by address; the refresh thread and AddResultTask lock on this object while using it.
   */
  SparseArray items = new SparseArray();
  /**
   * Set whenever the frozen set may have changed; the refresh thread rebuilds its list when it
   * sees true.
   */
  volatile boolean dirty = false;
  private ResultRefreshThread refreshThread = new ResultRefreshThread(this);

  private ListView listView;

  public ResultListPanel(View view, com.lantevik.plugin.memsearch.internal.MemsearchCallback manager) {
    super(view, manager);
    view.findViewById(R.id.close).setOnClickListener(this);
    this.listView = ((ListView)view.findViewById(R.id.item_list));
    this.listView.setAdapter(this.adapter);
    this.listView.setEmptyView(view.findViewById(android.R.id.empty));

    // keeps writing the values of frozen items
    this.refreshThread.start();
  }

  /** Its overlay is gone: frozen items are no longer written. */
  public void onDestroy() {
    this.refreshThread.interrupt();
  }

  @Override
  public void setPanelVisible(boolean visible) {
    // Rows read their values when bound, so they are bound anew when the list shows again.
    this.adapter.notifyDataSetChanged();
    super.setPanelVisible(visible);
  }

  public void removeItem(int address) {
    // Under the lock the refresh thread rebuilds under, so a rebuild sees the item either still
    // there with the flag set after it, or gone; the list's recount too, as the map compacts what
    // was removed on its next read.
    synchronized (this.items) {
      com.lantevik.plugin.memsearch.internal.MemoryItem item = (com.lantevik.plugin.memsearch.internal.MemoryItem)this.items.get(address);
      // Only removing a frozen item changes what the refresh thread writes.
      if ((item != null) && (item.frozen)) {
        this.dirty = true;
      }
      this.items.remove(address);
      this.adapter.notifyDataSetChanged();
    }
  }

  public void setItemFrozen(int address, boolean frozen) {
    com.lantevik.plugin.memsearch.internal.MemoryItem item = (com.lantevik.plugin.memsearch.internal.MemoryItem)this.items.get(address);
    if (item != null) {
      item.frozen = frozen;
      this.dirty = true;
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void addItem(com.lantevik.plugin.memsearch.internal.MemoryItem item) {
    runOnUiThread(new AddResultTask(this, item));
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.close)
      dismiss();
  }
}
