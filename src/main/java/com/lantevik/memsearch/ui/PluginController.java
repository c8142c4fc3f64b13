package com.lantevik.memsearch.ui;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.lantevik.plugin.ActivityCallback;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.center.PluginManagerView;
import com.lantevik.plugin.center.ShowState;
import com.lantevik.plugin.center.utils.UcUtils;

import java.io.File;
import java.util.HashMap;

public class PluginController extends PluginEntryHolder {
    public static PluginController instance;
    ActivityCallback activityCallback;
    UcUtils accountManager;
    HashMap viewMap = new HashMap();
    private MessageHandler uiHandler;
    PluginManagerView managerView;
    private WorkerHandler workerHandler;

    public PluginController(PluginEntry pluginEntry) {
        super(pluginEntry);
    }

    public static PluginController getInstance(PluginEntry pluginEntry) {
        if (instance == null) {
            instance = new PluginController(pluginEntry);
        }
        return instance;
    }

    public Bundle handleCall(Plugin plugin, String packageName, int what, Bundle bundle) {
        switch (what) {
            case 0:
                if (managerView != null) {
                    managerView.switchState(ShowState.ShowDrag);
                }
                break;
            case 1:
                if (managerView != null) {
                    managerView.switchState(ShowState.ShowManager);
                }
                break;
            case 2:
                if (managerView != null)
                    managerView.enableKeypadFocus(true);
                break;
            case 3:
                if (managerView != null)
                    managerView.enableKeypadFocus(false);
                break;
            case 11: {
                String str = bundle.getString("Commodityid");
                uiHandler.obtainMessage(11, str).sendToTarget();
            }
            break;
            case 12:
                return new Bundle();
        }
        return null;
    }

    public void init() {
        try {
            new PluginBridge(getContext());
            FilterManager.getInstance().initFloatSettings(pluginEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        File config = new File(getHostApplication().getApplicationInfo().dataDir, "app_lantevik/ps");
        if (!config.exists()) {
            config.mkdirs();
        }
        activityCallback = new ControllerActivityCallback(PluginController.this);
        if (this.accountManager == null) {
            this.accountManager = new UcUtils(PluginController.this.activityCallback);
        }
        registerCallback(activityCallback);
        HandlerThread handlerThread = new HandlerThread("account");
        handlerThread.start();
        this.workerHandler = new WorkerHandler(PluginController.this, handlerThread.getLooper());
        this.uiHandler = new MessageHandler(PluginController.this, Looper.getMainLooper());
    }

    public View getFloatingView() {
        return null;
    }
}
