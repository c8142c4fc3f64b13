package com.lantevik.memsearch.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lantevik.plugin.memsearch.internal.DataType;
import com.lantevik.plugin.memsearch.internal.MemoryItem;
import com.lantevik.plugin.memsearch.internal.MemoryRange;
import com.lantevik.plugin.memsearch.internal.MemsearchCallback;
import com.lantevik.plugin.memsearch.internal.SearchMode;

/**
 * A panel of the memory search over its root view. It reports to MainPluginView through the
 * MemsearchCallback, which subclasses override where the panel does the work itself.
 */
public class BasePanel {
    private final View root;
    private final MemsearchCallback callback;

    public BasePanel(View root, MemsearchCallback callback) {
        this.root = root;
        this.callback = callback;
    }

    public Context getContext() {
        return root.getContext();
    }

    /** Runs now on the UI thread, else posts there. */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public void setPanelVisible(boolean visible) {
        onVisibilityChanged(visible);
    }

    public void onVisibilityChanged(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return root.getVisibility() == View.VISIBLE;
    }

    public void close() {
        callback.onCancel();
    }

    public void dismiss() {
        close();
    }

    public void hide() {
        callback.onClose();
    }

    /** The overlay this panel is in takes keyboard focus, or gives it back to the game. */
    public void setKeypadEnabled(boolean enabled) {
        callback.onKeypadEnabled(enabled);
    }

    public void showView(PanelType type) {
        callback.onSwitchView(type);
    }

    public void showPanel(PanelType type) {
        showView(type);
    }

    public void notifyTypeSelected(DataType type) {
        callback.onInputModeChanged(type);
    }

    public void applySearchMode(SearchMode mode) {
        callback.onSearchModeChanged(mode);
    }

    public void addItem(MemoryItem item) {
        callback.onAddressSaved(item);
    }

    public void bind(MemoryItem item) {
        callback.onAddressEdit(item);
    }

    public void selectItem(MemoryItem item) {
        callback.onShowMemoryDetail(item);
    }

    public void openInEditor(MemoryRange range) {
        callback.onShowMemoryDetail(range);
    }
}
