package com.lantevik.plugin.memsearch;

/**
 * Row layouts of the memory editor and the scripts page.
 */
public final class Layouts {
    public static final int memoryOneLine = R.layout.memory_line;
    public static final int scriptItem = R.layout.other_item;
}
