package com.lantevik.memsearch.ui;

import android.app.Application;
import android.content.Context;

import com.lantevik.plugin.ActivityCallback;
import com.lantevik.plugin.PluginManager;
import com.lantevik.plugin.center.PluginEntry;

class PluginEntryHolder {
    private PluginEntry entry;
    public PluginEntry pluginEntry;
    public Context context;

    public PluginEntryHolder(PluginEntry entry) {
        pluginEntry = entry;
        this.entry = entry;
        context = entry.getContext();
    }

    public Context getContext() {
        return context;
    }

    public void registerCallback(ActivityCallback callback) {
        entry.registerActivityCallback(callback);
    }

    public Application getHostApplication() {
        return entry.getTargetApplication();
    }

    public PluginManager getPluginManager() {
        return entry.getPluginManager();
    }

    public PluginEntry getEntry() {
        return entry;
    }

    public String getPluginName() {
        return entry.getPluginName();
    }
}
