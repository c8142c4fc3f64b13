/*
 * Run through the view's post: it redraws the adapter's rows, then calls the timer task's callback
 * refresh.
 */
package com.lantevik.plugin.mod;

class NotifyDataRunnable implements Runnable {

    final RefreshTimerTask task;

    NotifyDataRunnable(RefreshTimerTask refreshTimerTask) {
        task = refreshTimerTask;
    }

    public void run() {
        task.modView.adapter.notifyDataSetChanged();
        task.callback.refresh();
    }
}
