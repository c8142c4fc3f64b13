/*
 * Keeps frozen items written to memory from a background loop. It works from its own snapshot of
 * frozen items and rebuilds that snapshot only when the panel's volatile dirty flag is set,
 * copying under the lock on the panel's item map. Between rebuilds it reuses the old snapshot, so
 * until the first change it writes nothing.
 */
package com.lantevik.memsearch.ui;

import android.os.SystemClock;

import com.lantevik.plugin.memsearch.NativeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Until interrupted (its overlay is gone), writes each frozen item's stored value back to its
 * address every 500 ms.
 */
class ResultRefreshThread extends Thread {
  final ResultListPanel panel;

  ResultRefreshThread(ResultListPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    List frozenItems = new ArrayList();
    while (!isInterrupted()) {
      if (this.panel.dirty) {
        // The flag is cleared before the copy, so a change made during the copy sets it again and
        // causes another rebuild on the next pass.
        this.panel.dirty = false;
        frozenItems.clear();
        synchronized (this.panel.items) {
          for (int i = 0; i < this.panel.items.size(); i++) {
            com.lantevik.plugin.memsearch.internal.MemoryItem item = (com.lantevik.plugin.memsearch.internal.MemoryItem)this.panel.items.valueAt(i);
            if ((item != null) && (item.frozen)) {
              frozenItems.add(item);
            }
          }
        }
      }
      for (com.lantevik.plugin.memsearch.internal.MemoryItem item : (List<com.lantevik.plugin.memsearch.internal.MemoryItem>) frozenItems) {
        NativeUtil.setValue(item.address, item.value, item.type);
      }
      // SystemClock.sleep does not throw when the thread is interrupted and keeps the interrupt
      // flag, so the loop ends at its next check.
      SystemClock.sleep(500L);
    }
  }
}
