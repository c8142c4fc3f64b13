package com.lantevik.plugin.memsearch.internal;

/**
 * What the memory editor shows: the bytes from start to end (exclusive), with the cursor at address.
 */
public class MemoryRange {
    public int address;
    public int start;
    public int end;
    public DataType type;
    public String name;

    public MemoryRange(int address, int start, int end, DataType type, String name) {
        this.address = address;
        this.start = start;
        this.end = end;
        this.type = type;
        this.name = name;
    }
}
