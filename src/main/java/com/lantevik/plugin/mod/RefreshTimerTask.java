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

    // Counts every running timer down by one tick and reports the ones that expire.
    public void run() {
        if (!modView.mList.isEmpty()) {
            boolean work = false;
            Iterator<FunctionInfo> it = modView.mList.iterator();
            while (it.hasNext()) {
                FunctionInfo model = it.next();
                if (model.getStartTime() == 1) {
                    model.setStartTime(0);
                    model.setGroup(0);
                    callback.reportEvent(model.getCommodityId(), model.getType(), 0, 0);
                    work = true;
                } else if (model.getStartTime() > 1) {
                    model.setStartTime(model.getStartTime() - 1);
                    work = true;
                }
            }
            if (work) {
                modView.post(new NotifyDataRunnable(this));
            }
        }
    }
}
