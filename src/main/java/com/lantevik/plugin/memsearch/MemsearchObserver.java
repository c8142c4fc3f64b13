package com.lantevik.plugin.memsearch;

/**
 * Told when the memory search wants the overlay window to take or give up keyboard focus.
 */
public interface MemsearchObserver {
    void enableKeypad(boolean enable);
}
