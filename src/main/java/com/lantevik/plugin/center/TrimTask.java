package com.lantevik.plugin.center;

import java.io.IOException;
import java.util.concurrent.Callable;

class TrimTask implements Callable<Void> {
    final DiskLruCache cache;

    TrimTask(DiskLruCache cache) {
        this.cache = cache;
    }

    @Override
    public Void call() throws IOException {
        // Runs under the cache lock. A null journalWriter means the cache is closed, and nothing
        // is done.
        synchronized (this.cache) {
            if (this.cache.journalWriter != null) {
                this.cache.trimToSize();
                if (this.cache.journalRebuildRequired()) {
                    this.cache.rebuildJournal();
                    // The new journal has no redundant lines, so the counter restarts at 0.
                    this.cache.redundantOpCount = 0;
                }
            }
        }
        return null;
    }
}
