package com.lantevik.memsearch.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lantevik.plugin.ActivityCallback;

public class InstrumentationWrapper extends Instrumentation {
    private ActivityCallback callback;
    private Instrumentation delegate;

    public InstrumentationWrapper(Instrumentation delegate, ActivityCallback callback) {
        this.callback = callback;
        this.delegate = delegate;
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return delegate.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return delegate.addMonitor(cls, result, block);
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        delegate.addMonitor(monitor);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle bundle) {
        delegate.callActivityOnCreate(activity, bundle);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        callback.OnActivityDestroy(activity);
        delegate.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        delegate.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        callback.OnActivityPause(activity);
        delegate.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle bundle) {
        delegate.callActivityOnPostCreate(activity, bundle);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        delegate.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle bundle) {
        delegate.callActivityOnRestoreInstanceState(activity, bundle);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        callback.OnActivityResume(activity);
        delegate.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle bundle) {
        delegate.callActivityOnSaveInstanceState(activity, bundle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        delegate.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        delegate.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        delegate.callActivityOnUserLeaving(activity);
    }

    @Override
    public void callApplicationOnCreate(Application application) {
        delegate.callApplicationOnCreate(application);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return delegate.checkMonitorHit(monitor, minHits);
    }

    @Override
    public void endPerformanceSnapshot() {
        delegate.endPerformanceSnapshot();
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        delegate.finish(resultCode, results);
    }

    @Override
    public Bundle getAllocCounts() {
        return delegate.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return delegate.getBinderCounts();
    }

    @Override
    public ComponentName getComponentName() {
        return delegate.getComponentName();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public Context getTargetContext() {
        return delegate.getTargetContext();
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return delegate.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return delegate.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean isProfiling() {
        return delegate.isProfiling();
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        return delegate.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return delegate.newActivity(cl, className, intent);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return delegate.newApplication(cl, className, context);
    }

    @Override
    public void onCreate(Bundle arguments) {
        delegate.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        e.printStackTrace();
        return delegate.onException(obj, e);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        delegate.removeMonitor(monitor);
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        delegate.runOnMainSync(runner);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        delegate.sendCharacterSync(keyCode);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        delegate.sendKeyDownUpSync(key);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        delegate.sendKeySync(event);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        delegate.sendPointerSync(event);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        delegate.sendStatus(resultCode, results);
    }

    @Override
    public void sendStringSync(String string) {
        delegate.sendStringSync(string);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        delegate.sendTrackballEventSync(event);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        delegate.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean touch) {
        delegate.setInTouchMode(touch);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return delegate.startActivitySync(intent);
    }

    @Override
    public void startAllocCounting() {
        delegate.startAllocCounting();
    }

    @Override
    public void startPerformanceSnapshot() {
        delegate.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        delegate.startProfiling();
    }

    @Override
    public void stopAllocCounting() {
        delegate.stopAllocCounting();
    }

    @Override
    public void stopProfiling() {
        delegate.stopProfiling();
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        delegate.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        delegate.waitForIdleSync();
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return delegate.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return delegate.waitForMonitorWithTimeout(monitor, timeOut);
    }

}
