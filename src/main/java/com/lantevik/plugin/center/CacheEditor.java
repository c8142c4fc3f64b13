package com.lantevik.plugin.center;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Edits one entry until commit or abort. Values go to dirty files first.
 */
public final class CacheEditor {
    final DiskLruCache cache;
    final CacheEntry entry;
    final boolean[] written;
    boolean hasErrors;

    CacheEditor(DiskLruCache cache, CacheEntry entry, TrimTask task) {
        this.cache = cache;
        this.entry = entry;
        // Flags are tracked only for entries not yet readable, one per value index.
        written = entry.readable ? null : new boolean[cache.valueCount];
    }

    public void abort() throws IOException {
        DiskLruCache.completeEdit(cache, this, false);
    }

    public void commit() throws IOException {
        // On a write error, the edit is rolled back and the whole entry removed, so no partial
        // value remains.
        if (hasErrors) {
            DiskLruCache.completeEdit(cache, this, false);
            cache.remove(entry.key);
        } else {
            DiskLruCache.completeEdit(cache, this, true);
        }
    }

    public OutputStream newOutputStream(int index) {
        synchronized (cache) {
            // Rejects streams from an editor that is no longer the entry's current one, for
            // example after commit or abort.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }

            if (!entry.readable) {
                // An index outside 0 to valueCount-1 throws ArrayIndexOutOfBoundsException.
                written[index] = true;
            }

            File dirtyFile = entry.getDirtyFile(index);
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(dirtyFile);
            } catch (FileNotFoundException fe) {
                // The directory may have been deleted while the cache was open. It is recreated
                // and the open retried once.
                cache.directory.mkdirs();

                try {
                    outputStream = new FileOutputStream(dirtyFile);
                } catch (FileNotFoundException fe2) {
                    // If the retry fails too, writes are silently discarded.
                    return DiskLruCache.NULL_OUTPUT_STREAM;
                }
            }

            // Wrapped so that later IO errors mark this edit as failed.
            return new FaultTolerantOutputStream(this, outputStream, null);
        }
    }
}
