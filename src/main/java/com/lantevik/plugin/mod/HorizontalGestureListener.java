package com.lantevik.plugin.mod;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards down and fling events to the list, and turns taps, long presses and scrolls into list
 * actions.
 */
class HorizontalGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {
	final HorizontalListView list;

	HorizontalGestureListener(HorizontalListView horizontallistview) {
		list = horizontallistview;
	}

	/**
	 * Both sides use screen coordinates: the child's on-screen location and the event's raw x and
	 * y.
	 */
	private boolean isInsideView(MotionEvent motionevent, View view) {
		Rect rect = new Rect();
		int ai[] = new int[2];
		view.getLocationOnScreen(ai);
		int i = ai[0];
		int j = view.getWidth() + i;
		int k = ai[1];
		int l = view.getHeight() + k;
		rect.set(i, k, j, l);
		int i1 = (int) motionevent.getRawX();
		int j1 = (int) motionevent.getRawY();
		return rect.contains(i1, j1);
	}

	public boolean onDown(MotionEvent motionevent) {
		return list.onDown(motionevent);
	}

	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		return list.onFling(motionevent, motionevent1, f, f1);
	}

	public void onLongPress(MotionEvent motionevent) {
		int i = list.getChildCount();
		for (int k = 0; k < i;) {
			View view;
			// Children are checked in order until the first one under the press.
			if (!isInsideView(motionevent, view = list.getChildAt(k))) {
				k++;
				continue; 
			}
			if (list.mOnItemLongClicked != null) {
				// Child k maps to adapter position mLeftViewIndex + 1 + k, e.g. mLeftViewIndex 2
				// and child 0 give position 3.
				int j = k + (1 + list.mLeftViewIndex);
				list.mOnItemLongClicked.onItemLongClick(list, view, j,
						list.mAdapter.getItemId(j));
			}
			break;
		}

	}

	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		synchronized (list) {
			// The scroll distance adds to mNextX under the list lock, and then a layout is
			// requested.
			list.mNextX += (int) f;
		}
		list.requestLayout();
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent motionevent) {
		// Only the first child under the tap is reported, first to the click listener and then to
		// the select listener.
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i);
			if (!isInsideView(motionevent, view))
				continue;
			if (list.mOnItemClicked != null) {
				android.widget.AdapterView.OnItemClickListener onitemclicklistener = list.mOnItemClicked;
				HorizontalListView horizontallistview = list;
				int j = 1 + list.mLeftViewIndex;
				int k = i + j;
				long l = list.mAdapter.getItemId(i + (1 + list.mLeftViewIndex));
				onitemclicklistener.onItemClick(horizontallistview, view, k, l);
			}
			if (list.mOnItemSelected != null) {
				android.widget.AdapterView.OnItemSelectedListener onitemselectedlistener = list.mOnItemSelected;
				HorizontalListView horizontallistview1 = list;
				int i1 = 1 + list.mLeftViewIndex;
				int j1 = i + i1;
				long l1 = list.mAdapter.getItemId(i + (1 + list.mLeftViewIndex));
				onitemselectedlistener.onItemSelected(horizontallistview1, view, j1, l1);
			}
			break;
		}

		// Taps are always consumed, even when no child was hit.
		return true;
	}
}
