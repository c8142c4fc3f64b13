package com.lantevik.plugin.mod;

import java.util.Iterator;
import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final ModViewChar modView;
    final ModViewCallback callback;

    RefreshTimerTask(ModViewChar view, ModViewCallback cb) {
        modView = view;
        callback = cb;
    }

    private boolean worked;

    // Counts every running timer down by one tick and reports the ones that expire. The rows are
    // refreshed while a trial runs and once after, whichever of the overlay's timers ended it.
    public void run() {
        if (!modView.mList.isEmpty()) {
            boolean work = false;
            Iterator<FunctionInfo> it = modView.mList.iterator();
            while (it.hasNext()) {
                FunctionInfo model = it.next();
                if (model.countDown()) {
                    model.setGroup(0);
                    callback.reportEvent(model.getCommodityId(), model.getNativeId(), 0, 0);
                }
                work |= model.getStartTime() > 0;
            }
            if (work || worked) {
                modView.post(new NotifyDataRunnable(this));
            }
            worked = work;
        }
    }
}
