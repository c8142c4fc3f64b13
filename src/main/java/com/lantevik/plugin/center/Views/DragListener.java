/*
 * Moves the floating window when the user drags it, and tells taps apart from drags. ACTION_DOWN
 * records the start point, the window's current position and the largest position allowed.
 * ACTION_MOVE starts a drag once the finger has moved a quarter of the drag icon's size, and from
 * then on passes each total delta to the manager's updateLayout. ACTION_UP consumes the event only
 * if a drag happened, so a short tap still reaches the view's click listener.
 */
package com.lantevik.plugin.center.Views;

import android.view.MotionEvent;
import android.view.View;

class DragListener implements View.OnTouchListener {
    /**
     * Set once movement passes the threshold; reset on every down and up.
     */
    private boolean isDraged;
    private int startX;
    private int startY;
    private int fullHeight;
    private int fullWidth;
    /**
     * Window position at ACTION_DOWN; each move adds the total finger delta to it instead of
     * stacking per-event deltas.
     */
    private int x;
    private int y;
    private int touchX;
    private int touchY;
    final PluginManagerView manager;

    DragListener(PluginManagerView manager) {
        this.manager = manager;
        this.isDraged = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the window itself moves under the finger, which
        // would shift view-relative coordinates.
        this.touchX = (int) event.getRawX();
        this.touchY = (int) event.getRawY();
        boolean result = false;
        switch (event.getAction()) {
        // Delivered because the shared window params set FLAG_WATCH_OUTSIDE_TOUCH.
        case MotionEvent.ACTION_OUTSIDE:
            // A touch outside the window collapses the manager back to the drag icon.
            if (this.manager.currentShow == ShowState.ShowManager) {
                this.manager.switchState(ShowState.ShowDrag);
            }
            result = true;
            break;
        case MotionEvent.ACTION_DOWN:
            // Largest allowed x and y are the decor size minus the size of whatever is showing.
            // For example, a 1080 px wide decor and a 120 px icon give 960, which keeps the whole
            // icon on screen.
            this.fullWidth = this.manager.currentActivity.getWindow()
                    .getDecorView().getRight()
                    - this.manager.currentActivity.getWindow().getDecorView()
                            .getLeft();
            this.fullHeight = this.manager.currentActivity.getWindow()
                    .getDecorView().getBottom()
                    - this.manager.currentActivity.getWindow().getDecorView()
                            .getTop();
            if (this.manager.currentShow == ShowState.ShowDrag) {
                this.fullWidth -= this.manager.dragView.getWidth();
                this.fullHeight -= this.manager.dragView.getHeight();
            } else {
                this.fullWidth -= this.manager.getWidth();
                this.fullHeight -= this.manager.getHeight();
            }
            this.isDraged = false;
            this.startX = (int) event.getRawX();
            this.startY = (int) event.getRawY();
            this.x = PluginManagerView.currentLayoutParams.x;
            this.y = PluginManagerView.currentLayoutParams.y;
            // Returning false lets the view's own handling see the down, which a later click
            // needs.
            result = false;
            break;
        case MotionEvent.ACTION_UP:
            // A drag consumes the up so no click fires; a tap returns false so the click listener
            // runs.
            result = this.isDraged;
            this.isDraged = false;
            // Same threshold as ACTION_MOVE. With a 120 px icon, a release within 30 px of the
            // start on both axes counts as a tap and collapses to the drag state.
            if (Math.abs(this.touchX - this.startX) < this.manager.dragView
                    .getWidth() / 4
                    && Math.abs(this.touchY - this.startY) < this.manager.dragView
                            .getHeight() / 4) {
                this.manager.switchState(ShowState.ShowDrag);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (this.isDraged) {
                this.manager.updateLayout(this.x, this.y, this.touchX
                        - this.startX, this.touchY - this.startY,
                        this.fullWidth, this.fullHeight);
            } else if (!(Math.abs(this.touchX - this.startX) < this.manager.dragView
                    .getWidth() / 4 && Math.abs(this.touchY - this.startY) < this.manager.dragView
                    .getHeight() / 4)) {
                this.isDraged = true;
            }
            result = this.isDraged;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

}
