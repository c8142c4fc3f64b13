package com.lantevik.plugin.memsearch.internal;

/**
 * A search hit or a saved address: its value, and whether the freeze thread writes that value back.
 * Opened in the memory editor, it shows SPAN bytes on each side of its 8-byte row.
 */
public class MemoryItem extends MemoryRange {
    static final int SPAN = 256;

    public int value;
    public boolean frozen;

    /**
     * group is the combined-search group of a hit (null for other searches); it becomes the name.
     */
    public MemoryItem(int address, int value, int flags, DataType type, String group) {
        super(address, (address & ~7) - SPAN, (address & ~7) + SPAN, type, group);
        this.value = value;
    }
}
