package com.lantevik.memsearch.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

class MessageHandler extends Handler {
    final PluginController controller;

    MessageHandler(PluginController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11: {
                String commodityid = (String) msg.obj;
                if (!TextUtils.isEmpty(commodityid) && controller.managerView != null && controller.managerView.modManager != null && controller.managerView.modManager.activateItem(commodityid)) {
                    Bundle bundle = new Bundle();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Commodityid", commodityid);
                        json.put("rc", "0");
                        json.put("msg", "已解锁");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bundle.putString("data", json.toString());
                    controller.getPluginManager().call(controller.getEntry(), controller.getPluginName(), 6, bundle);
                    try {
                        // Look up "pluginCall" reflectively and forward the unlock result to it
                        Class pluginClass = controller.managerView.modManager.pluginObject.getClass();
                        Method[] methods = pluginClass.getDeclaredMethods();
                        int i = 0;
                        int methodCount = methods.length;
                        Method method = null;
                        while (i < methodCount) {
                            Method candidate = methods[i];
                            if (TextUtils.equals(candidate.getName(), "pluginCall")) {
                                method = candidate;
                                break;
                            } else
                                i++;
                        }
                        if (method != null) {
                            method.invoke(controller.managerView.modManager.pluginObject, controller.managerView.modManager.pluginObject, controller.getPluginName(), 6, bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            this.removeMessages(11);
            break;
            default:
                break;
        }
    }
}
