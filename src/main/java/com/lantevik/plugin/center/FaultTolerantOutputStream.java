package com.lantevik.plugin.center;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns IOExceptions into the editor's hasErrors flag, so commit discards the entry instead of the
 * caller seeing the failure.
 */
class FaultTolerantOutputStream extends FilterOutputStream {
    final CacheEditor editor;

    FaultTolerantOutputStream(CacheEditor editor, OutputStream outputStream, TrimTask task) {
        super(outputStream);
        this.editor = editor;
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }
}
