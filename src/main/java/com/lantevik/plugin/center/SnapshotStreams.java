/*
 * Holds the input streams opened for one cache snapshot, one per value index, and closes them
 * together.
 */
package com.lantevik.plugin.center;

import java.io.Closeable;
import java.io.InputStream;

public final class SnapshotStreams implements Closeable {
  private final InputStream[] streams;

  SnapshotStreams(DiskLruCache cache, String key, long sequenceNumber, InputStream[] streams,
      long[] lengths, TrimTask task) {
    this.streams = streams;
  }

  /**
   * The index must lie within the array; the stream is returned as held, not reopened.
   */
  public InputStream getInputStream(int index) {
    return streams[index];
  }

  @Override public void close() {
      InputStream[] openStreams = streams;
    int i = openStreams.length;
    // Closes each stream in array order through closeQuietly and returns once every slot has been
    // visited.
    for (int j = 0; ; j++) {
        if (j >= i) {
              return;
        }
        InputStream in = openStreams[j];
        Util.closeQuietly(in);
    }
  }

}
