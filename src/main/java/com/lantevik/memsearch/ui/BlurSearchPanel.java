/*
 * Drives an unknown-value ("blur") memory search. The user says whether the value went up, down or
 * stayed the same since the last scan, and the search button runs the scan on a background thread.
 * The chosen direction is kept in mode, which refreshDisplay reports to the SearchCallback while
 * the panel is showing. BlurSearchTask reads mode, calls the native search and reports the hit
 * count back through the same callback. clearSearch returns to the starting state and drops the
 * native results.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.ViewIds;
import com.lantevik.plugin.memsearch.internal.MemsearchCallback;

public class BlurSearchPanel extends BasePanel implements View.OnClickListener {
    /**
     * BlurSearchTask compares mode to these constants with ==, so mode must only ever be set from
     * them (or to null).
     */
    public final static Character PLUS_MODE = '+';
    public final static Character MINUS_MODE = '-';
    public final static Character EQUAL_MODE = '=';
    public final static Character QUESTION_MODE = '?';

    SearchCallback callback;
    /**
     * '?' means no scan has run yet, so the next search starts a fresh scan instead of narrowing
     * an earlier one.
     */
    Character mode = QUESTION_MODE;
    private View progressView;

    public BlurSearchPanel(View root, MemsearchCallback messageSender, SearchCallback callback) {
        super(root, messageSender);
        this.callback = callback;
        progressView = root.findViewById(ViewIds.progressView);

        root.findViewById(ViewIds.searchButton).setOnClickListener(this);
        root.findViewById(ViewIds.plusButton).setOnClickListener(this);
        root.findViewById(ViewIds.minusButton).setOnClickListener(this);
        root.findViewById(ViewIds.equalButton).setOnClickListener(this);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        refreshDisplay();
    }

    public void startSearch () {
        callback.showProgress();
        // Progress is shown before the worker thread starts, so it appears at once.
        progressView.setVisibility(View.VISIBLE);
        new Thread(new BlurSearchTask(this)).start();
    }

    public void clearSearch() {
        mode = QUESTION_MODE;
        progressView.setVisibility(View.GONE);
        NativeUtil.nativeClearSearch();
        refreshDisplay();
    }

    public void resetMode () {
        // With mode null, BlurSearchTask matches no branch and reports -1 results.
        mode = null;
        refreshDisplay();
    }

    public void refreshDisplay() {
        if (isShowing())
            callback.onStatusChanged(mode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.searchButton) {
            startSearch();
        } else {
            if (id == ViewIds.plusButton) {
                mode = PLUS_MODE;
            } else if (id == ViewIds.minusButton) {
                mode = MINUS_MODE;
            } else if (id == ViewIds.equalButton) {
                mode = EQUAL_MODE;
            }
            refreshDisplay();
        }
    }
}
