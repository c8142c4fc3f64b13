/*
 * Runnable whose only step requests a new layout of the horizontal list.
 */
package com.lantevik.plugin.mod;

class LayoutRunnable implements Runnable {
	final HorizontalListView list;

	LayoutRunnable(HorizontalListView horizontallistview) {
		list = horizontallistview;
	}

	public void run() {
		list.requestLayout();
	}
}
