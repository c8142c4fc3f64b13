package com.lantevik.plugin.memsearch;

/**
 * The overlay that a memory search sits in: told when the memory search wants its window to take or
 * give up keyboard focus, or to fold to its handle.
 */
public interface MemsearchObserver {
    void enableKeypad(boolean enable);

    void fold();
}
