/*
 * Asks the provider to open recharge on the background executor. It then sends the WakeLock call
 * with the current activity's package and class names, which is skipped when no activity is set.
 * Any exception is logged and swallowed.
 */
package com.lantevik.memsearch.ui;

import android.net.Uri;
import android.os.Bundle;

class RechargeTask implements Runnable {

    final PluginBridge owner;

    RechargeTask(PluginBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Bundle bundle = new Bundle();
            Logger.log("torecharge");
            // Called with an empty Bundle, and its result is not read.
            PluginBridge.context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.Recharge.getName(), ServiceAction.Recharge.getName(), bundle);
            Logger.log("torecharge2");
            // The activity comes from setActivity, so without that call only the recharge call is
            // made.
            if (owner.activity != null) {
                Bundle wakeBundle = new Bundle();
                wakeBundle.putString(IntentKey.PackageName.name(), owner.activity.getPackageName());
                wakeBundle.putString(IntentKey.ClassName.name(), owner.activity.getClass().getName());
                PluginBridge.context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.WakeLock.getName(), ServiceAction.WakeLock.getName(), wakeBundle);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }
}
