/*
 * Sends one tracking event to the provider on the background executor. The plugin info JSON goes
 * along as its parameters, built from the plugin's target application. loadMod must have set the
 * plugin before this runs.
 */
package com.lantevik.memsearch.ui;

import android.net.Uri;
import android.os.Bundle;

class TrackEventTask implements Runnable {

    final PluginBridge owner;
    final String event;

    TrackEventTask(PluginBridge owner, String event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(ServiceAction.EventAction.getName(), this.event);
        // Bundle keys come from ServiceAction names here, not from IntentKey as in the other
        // calls.
        bundle.putString(ServiceAction.EventParams.getName(), owner.buildPluginInfo(owner.plugin.getTargetApplication()).toString());
        PluginBridge.context.getContentResolver().call(Uri.parse("content://com.ixtatec.assistant.PluginProvider"), ServiceAction.Track.getName(), ServiceAction.Track.getName(), bundle);
    }
}
