package com.lantevik.memsearch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.lantevik.plugin.ActivityCallback;
import com.lantevik.plugin.center.PluginManagerView;

import java.io.Serializable;

class ControllerActivityCallback implements ActivityCallback, Serializable {
    final PluginController controller;

    ControllerActivityCallback(PluginController controller) {
        this.controller = controller;
    }

    public void OnActivityCreate(Activity activity, Bundle bundle) {
        FilterManager.getInstance().loadFilterList(controller.pluginEntry);
        Bundle hostBundle = new Bundle();
        hostBundle.putSerializable("activityCallback", (Serializable) controller.activityCallback);
        hostBundle = controller.pluginEntry.getPluginManager().call(controller.pluginEntry, controller.getPluginName(), 100, hostBundle);
        controller.accountManager.checkUcSdk(controller.getHostApplication(), activity, hostBundle);
        InjectFixer.fixForPackage(activity);
        if (!FilterManager.getInstance().isActivityFiltered(activity)) {
            if (!controller.viewMap.containsKey(activity)) {
                PluginManagerView managerView = new PluginManagerView(controller.getContext(), activity);
                controller.viewMap.put(activity, managerView);
                managerView.onActivityCreate(activity, bundle);
            }
            if (activity.getClass().getName().equals("com.ss.android.ugc.aweme.main.MainActivity")) {
                controller.managerView = (PluginManagerView) controller.viewMap.get(activity);
                if (controller.managerView == null) {
                    controller.managerView = new PluginManagerView(controller.getContext(), activity);
                }
                controller.managerView.onActivityResumed(activity);
                PluginBridge.getInstance().setActivity(activity);
                if (FilterManager.getInstance().isNetworkUnavailable(controller.getContext())) {
                    Toast.makeText(controller.getHostApplication(), "未连接网络", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void OnActivityDestroy(Activity activity) {
        if (!FilterManager.getInstance().isActivityFiltered(activity)) {
            PluginManagerView managerView = (PluginManagerView) controller.viewMap.remove(activity);
            if (managerView != null) {
                managerView.onActivityDestroy(activity);
            }
        }
    }

    public void OnActivityPause(Activity activity) {
        if (!FilterManager.getInstance().isActivityFiltered(activity)) {
            PluginManagerView managerView = (PluginManagerView) controller.viewMap.get(activity);
            if (managerView != null) {
                managerView.onActivityPaused(activity);
            }
        }
    }

    public void OnActivityResume(Activity activity) {
        if (!FilterManager.getInstance().isActivityFiltered(activity)) {
            controller.managerView = (PluginManagerView) controller.viewMap.get(activity);
            if (controller.managerView == null) {
                controller.managerView = new PluginManagerView(controller.getContext(), activity);
            }
            controller.managerView.onActivityResumed(activity);
            PluginBridge.getInstance().setActivity(activity);
            if (FilterManager.getInstance().isNetworkUnavailable(controller.getContext())) {
                Toast.makeText(controller.getHostApplication(), "未连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
