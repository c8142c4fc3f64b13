package com.lantevik.plugin.center;

import java.io.OutputStream;

/**
 * Discards every byte, so callers can write without checking for a failed file. Bulk writes fall
 * back to OutputStream's byte loop.
 */
final class NullOutputStream extends OutputStream {
    NullOutputStream() {
    }

    @Override
    public void write(int oneByte) {
    }
}
