/*
 * Moves the overlay window by the finger's travel on the drag bar. On touch-down it computes the
 * largest allowed x and y from the activity's decor view size, less the drag bar when folded or
 * the whole overlay otherwise. It also records the touch point and the window position. A drag
 * starts only once the finger passes a quarter of the view's size. After that, each move calls
 * owner.updateLayout with the offset.
 */
package com.lantevik.plugin.center;

import android.view.MotionEvent;
import android.view.View;

class DragListener implements android.view.View.OnTouchListener
{
  DragListener(PluginManagerView owner)
  {
    this.owner = owner;
    this.isDraged = false;
  }
  
  private int startX;
  private int startY;
  final PluginManagerView owner;
  private boolean isDraged;
  private int touchX;
  private int touchY;
  private int x;
  private int y;
  
  /**
   * Touch-down returns false so the view still handles the press, and a short tap still reaches
   * the drag bar's click listener, which unfolds the overlay. Once a drag has started, the moves
   * and the final up return true, which keeps that click from firing.
   */
  public boolean onTouch(View view, MotionEvent event)
  {
    touchX = (int)event.getRawX();
    touchY = ((int)event.getRawY());
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN: {
        this.owner.fullWidth = (this.owner.currentActivity.getWindow().getDecorView().getRight() - this.owner.currentActivity.getWindow().getDecorView().getLeft());
        this.owner.fullHeight = (this.owner.currentActivity.getWindow().getDecorView().getBottom() - this.owner.currentActivity.getWindow().getDecorView().getTop());
        // Subtracting the visible part keeps it fully on screen. Example: decor 1080 wide and drag
        // bar 120 wide give a maximum x of 960.
        if (this.owner.currentShow == ShowState.ShowDrag)
        {
        	this.owner.fullWidth = (this.owner.fullWidth - this.owner.dragView.getWidth());
        	this.owner.fullHeight = (this.owner.fullHeight - this.owner.dragView.getHeight());
        }
        else
        {
        	this.owner.fullWidth = (this.owner.fullWidth - this.owner.getWidth());
        	this.owner.fullHeight = (this.owner.fullHeight - this.owner.getHeight());
        }
        DragListener.this.isDraged = false;
        DragListener.this.startX = ((int)event.getRawX());
        DragListener.this.startY = ((int)event.getRawY());
        // The window position is fixed at touch-down, so each move is an offset from the same
        // origin rather than a sum of small steps.
        DragListener.this.x = this.owner.layoutParams.x;
        DragListener.this.y = this.owner.layoutParams.y;
        return false;
      }
      case MotionEvent.ACTION_MOVE: {
        if (DragListener.this.isDraged)
        {
          DragListener.this.owner.updateLayout(DragListener.this.x, DragListener.this.y, DragListener.this.touchX - DragListener.this.startX, DragListener.this.touchY - DragListener.this.startY, this.owner.fullWidth, this.owner.fullHeight);
        }
        else if ((Math.abs(DragListener.this.touchX - DragListener.this.startX) >= view.getWidth() / 4) || (Math.abs(DragListener.this.touchY - DragListener.this.startY) >= view.getHeight() / 4)) {
        	DragListener.this.isDraged = true;
        }

        return DragListener.this.isDraged;
      }
      case MotionEvent.ACTION_UP:
        // Reset so the next gesture starts undecided, while this up still reports whether it ended
        // a drag.
        boolean drag = DragListener.this.isDraged;
        DragListener.this.isDraged = false;
        return drag;
    }
    return false;
  }
}
