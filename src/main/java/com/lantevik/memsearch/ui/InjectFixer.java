package com.lantevik.memsearch.ui;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Method;

public class InjectFixer {
    public static void fixForPackage(Activity activity) {
        if (activity.getPackageName().equals("com.netease.mrzh.gg") || activity.getPackageName().equals("com.tiancity.yzgj.gg")) {
            repairInstrumentation(activity.getApplication());
        } else if (activity.getPackageName().equals("com.lilith.abi.gg")) {
            repairGpInstrumentation(activity.getApplication());
        }
    }

    private static void repairInstrumentation(Application app) {
        try {
            Method m = app.getClassLoader().loadClass("com.flamingo.sdk.dynamic.delegate.InstrumentationManager").getDeclaredMethod("checkInjectStatusAndRepair");
            m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void repairGpInstrumentation(Application app) {
        try {
            Method m = app.getClassLoader().loadClass("com.flamingo.sdk.bridge.GPApiWrapper").getDeclaredMethod("checkInjectStatusAndRepair");
            m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
