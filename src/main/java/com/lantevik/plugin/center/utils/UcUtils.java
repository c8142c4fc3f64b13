package com.lantevik.plugin.center.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import com.lantevik.memsearch.ui.InstrumentationWrapper;
import com.lantevik.plugin.ActivityCallback;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class UcUtils {

    ActivityCallback activityCallback = null;
    private static UcUtils ucUtils;
    // Weak, so a destroyed activity can be freed; synchronized, as the wait thread walks it.
    public Set activities = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
    private boolean registered;
    private boolean waiting;

    public UcUtils() {

    }

    public UcUtils(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public static UcUtils getInstance() {
        if (null == ucUtils) {
            synchronized (UcUtils.class) {
                if (null == ucUtils) {
                    ucUtils = new UcUtils();
                }
            }
        }
        return ucUtils;
    }

    public void checkUcSdk(Application application, final Activity activity, Bundle bundle) {
        try {
            boolean isUc = false;
            if (bundle != null && bundle.get("uc") != null) {
                isUc = bundle.getBoolean("uc");
            }

            if (activity == null) {
                return;
            }
            activities.add(activity);
            String className = activity.getClass().getName();

            if (isUc && !registered) {
                registered = true;
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        activityCallback.OnActivityCreate(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        activityCallback.OnActivityResume(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        activityCallback.OnActivityPause(activity);

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        activityCallback.OnActivityDestroy(activity);
                    }
                });
            }

            if (className.contains("cn.gundam.sdk.shell.activity.ProxyActivity") || isUc) {
                startWait();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 替换Activity变量 mInstrumentation，用于拦截Activity的生命周期
     *
     * @param activity
     */
    public void replaceActivityInstrumentationService(Activity activity) {
        if (null == activity) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation instrumentationOri = (Instrumentation) field.get(activity);

            if (null != instrumentationOri) {
                if (!(instrumentationOri instanceof InstrumentationWrapper) && instrumentationOri.getClass().getName().indexOf("com.lantevik.plugin") < 0) {
                    InstrumentationWrapper instrumentationDelegate =
                            new InstrumentationWrapper(instrumentationOri, activityCallback);
                    field.set(activity, instrumentationDelegate);
                }
            }
        } catch (Exception e) {

        }
    }

    public void replaceAll() {
        synchronized (activities) {
            for (Iterator it = activities.iterator(); it.hasNext(); ) {
                Activity activity = (Activity) it.next();
                replaceActivityInstrumentationService(activity);
            }
        }
    }


    public void startWait() {
        // 每3秒重新替换一次所有Activity的mInstrumentation; 只起一个线程
        if (waiting) {
            return;
        }
        waiting = true;
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        replaceAll();
                    } catch (Exception e) {

                    }
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException localInterruptedException) {
                    }
                }
            }
        }).start();
    }
}
