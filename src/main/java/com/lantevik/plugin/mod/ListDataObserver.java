/*
 * Adapter observer for HorizontalListView: a change flags mDataChanged, an invalidation resets the
 * list, and both then redraw and relayout.
 */
package com.lantevik.plugin.mod;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
	final HorizontalListView list;

	ListDataObserver(HorizontalListView horizontallistview) {
		list = horizontallistview;
	}

	public void onChanged() {
		// This is the same monitor onScroll holds while it writes mNextX.
		synchronized (list) {
			list.mDataChanged = true;
		}
		list.invalidate();
		list.requestLayout();
	}

	public void onInvalidated() {
		list.reset();
		list.invalidate();
		list.requestLayout();
	}
}
