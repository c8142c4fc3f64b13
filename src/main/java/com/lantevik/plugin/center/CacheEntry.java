/*
 * Holds one cache key's per-value file lengths and readability state. It parses those lengths from
 * journal text and derives the clean and temporary file names for each value index inside the
 * cache directory.
 */
package com.lantevik.plugin.center;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * A cache entry with the lengths of its value files.
 */
final class CacheEntry {
  final DiskLruCache cache;
  final String key;

  final long[] lengths;

  boolean readable;

  CacheEditor currentEditor;

  long sequenceNumber;

  CacheEntry(DiskLruCache cache, String key,TrimTask task) {
      this.cache = cache;
      this.key = key;
      lengths = new long[cache.valueCount];
  }

  /**
   * Requires exactly valueCount strings, each parsed as a long into the same slot. A count
   * mismatch or a non-numeric token raises an IOException that quotes the line, and slots filled
   * before a bad token keep their new values.
   */
  static void setLengths(CacheEntry entry, String[] strings) throws IOException {
      if (strings.length != entry.cache.valueCount) {
      		throw entry.invalidLengths(strings);
    	}
    
        try {
                for (int i = 0; i < strings.length; i++) {
                  entry.lengths[i] = Long.parseLong(strings[i]);
                }
        } catch (NumberFormatException e) {
              throw entry.invalidLengths(strings);
        }

  }

  private IOException invalidLengths(String[] strings) throws IOException {
      throw new IOException("unexpected journal line: " + Arrays.toString(strings));
  }

  /**
   * For key "a" and index 1 this names "a.1" in the cache directory; the dirty file below adds
   * ".tmp", giving "a.1.tmp".
   */
  public File getCleanFile(int i) {
      return new File(cache.directory, key + "." + i);
  }

  public File getDirtyFile(int i) {
      return new File(cache.directory, key + "." + i + ".tmp");
  }

  /**
   * Each length is preceded by a space, so lengths {12, 40} give " 12 40"; an empty array gives an
   * empty string.
   */
  public String getLengthsString() {
              StringBuilder result = new StringBuilder();
              for (long size : lengths) {
                result.append(' ').append(size);
              }
              return result.toString();
  }
}
