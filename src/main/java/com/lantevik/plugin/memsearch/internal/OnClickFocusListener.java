package com.lantevik.plugin.memsearch.internal;

/**
 * Told the address of the byte tapped in a MemoryOneLineView.
 */
public interface OnClickFocusListener {
    void onClickFocus(int address);
}
