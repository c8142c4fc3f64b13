/*
 * Gesture callbacks for HorizontalListView. Down and fling go straight to the list, and scrolling
 * shifts the list's mNextX offset. Taps and long presses find the child under the finger and
 * report it, with its adapter position, to the list's item listeners.
 */
package com.lantevik.plugin.mod;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {
	final HorizontalListView list;

	HorizontalGestureListener(HorizontalListView listView) {
		list = listView;
	}

	/**
	 * Hit test in screen coordinates: the child's on-screen rectangle is compared with the event's
	 * raw x and y, so parent offsets need no conversion.
	 */
	private boolean isInsideView(MotionEvent e, View view) {
		Rect rect = new Rect();
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int right = view.getWidth() + left;
		int top = location[1];
		int bottom = view.getHeight() + top;
		rect.set(left, top, right, bottom);
		return rect.contains((int) e.getRawX(), (int) e.getRawY());
	}

	public boolean onDown(MotionEvent e) {
		return list.onDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return list.onFling(e1, e2, velocityX, velocityY);
	}

	public void onLongPress(MotionEvent e) {
		int childCount = list.getChildCount();
		for (int i = 0; i < childCount;) {
			View view;
			// Children are checked in index order, and the first whose rectangle holds the touch
			// wins.
			if (!isInsideView(e, view = list.getChildAt(i))) {
				i++;
				continue; 
			}
			if (list.mOnItemLongClicked != null) {
				// Child i maps to adapter position mLeftViewIndex + 1 + i, e.g. mLeftViewIndex 2
				// and child 0 give position 3.
				int position = i + (1 + list.mLeftViewIndex);
				list.mOnItemLongClicked.onItemLongClick(list, view, position,
						list.mAdapter.getItemId(position));
			}
			// Stops after the first hit even when no long-click listener is set.
			break;
		}

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		synchronized (list) {
			// distanceX is the previous x minus the current x, so dragging 30 px left adds 30 to
			// mNextX. The lock is the same list monitor that ListDataObserver takes.
			list.mNextX += (int) distanceX;
		}
		list.requestLayout();
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i);
			if (!isInsideView(e, view))
				continue;
			if (list.mOnItemClicked != null) {
				int position = i + (1 + list.mLeftViewIndex);
				list.mOnItemClicked.onItemClick(list, view, position, list.mAdapter.getItemId(position));
			}
			// For the same child, click fires first and then selection.
			if (list.mOnItemSelected != null) {
				int position = i + (1 + list.mLeftViewIndex);
				list.mOnItemSelected.onItemSelected(list, view, position, list.mAdapter.getItemId(position));
			}
			break;
		}

		// Consumes every confirmed tap, even one that hits no child.
		return true;
	}
}
