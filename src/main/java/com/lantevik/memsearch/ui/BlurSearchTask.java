/*
 * Runs one blur search step off the UI thread. It maps the panel's mode to a native call and
 * passes the hit count to the panel's callback as an INT search.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.internal.DataType;

class BlurSearchTask implements Runnable {
    final BlurSearchPanel panel;

    BlurSearchTask(BlurSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        int results = -1;
        if (panel.mode == BlurSearchPanel.QUESTION_MODE) {
            results = NativeUtil.nativeStartBlurSearch(0, 0);
            // After the first full scan the panel switches to '=', so a second press with no
            // direction chosen narrows the results to unchanged values.
            panel.mode = BlurSearchPanel.EQUAL_MODE;
        } else if (panel.mode == BlurSearchPanel.PLUS_MODE) {
            results = NativeUtil.nativeBlurSearch(1, 0);
        } else if (panel.mode == BlurSearchPanel.MINUS_MODE) {
            results = NativeUtil.nativeBlurSearch(-1, 0);
        } else if (panel.mode == BlurSearchPanel.EQUAL_MODE) {
            results = NativeUtil.nativeBlurSearch(0, 0);
        }
        panel.callback.onSearch(results, DataType.INT);
    }
}
