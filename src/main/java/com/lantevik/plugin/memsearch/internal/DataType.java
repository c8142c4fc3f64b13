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
}
