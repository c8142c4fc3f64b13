package com.lantevik.memsearch.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler {

    final PluginController controller;

    WorkerHandler(PluginController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                removeMessages(0);
            }
            break;
            default:
                break;
        }
    }
}
