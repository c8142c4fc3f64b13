package com.lantevik.plugin.memsearch.internal;

/**
 * Width of the values searched and written: 1, 2 or 4 bytes.
 */
public enum DataType {
    CHAR(1), SHORT(2), INT(4);

    private final int size;

    DataType(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /** The value of this size at the start of a 4-byte little-endian word, unsigned as a search finds it. */
    public int fromWord(int word) {
        return size == 4 ? word : word & (1 << 8 * size) - 1;
    }
}
