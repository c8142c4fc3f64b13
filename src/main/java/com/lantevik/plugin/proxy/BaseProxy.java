/*
 * Wraps a PluginEntry and forwards queries for the target application, the plugin manager and the
 * plugin name, plus activity-callback registration, to it, so subclasses reach the plugin host
 * through one object. The context is read once in the constructor and cached, and the instance and
 * pluginEntry fields hold the same reference.
 */
package com.lantevik.plugin.proxy;

import android.app.Application;
import android.content.Context;

import com.lantevik.plugin.ActivityCallback;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.PluginManager;
import com.lantevik.plugin.center.PluginEntry;

class BaseProxy {
    private PluginEntry pluginEntry;
    public PluginEntry instance;
    public Context context;

    public BaseProxy(PluginEntry instance) {
        this.instance = instance;
        this.pluginEntry = instance;
        // Read once here, so getContext returns this cached value rather than asking the entry
        // again.
        this.context = instance.getContext();
    }

    public Plugin getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Application getTargetApplication() {
        return pluginEntry.getTargetApplication();
    }

    public PluginManager getPluginManager() {
        return pluginEntry.getPluginManager();
    }

    public PluginEntry getThis() {
        return pluginEntry;
    }

    public String getPluginName() {
        return pluginEntry.getPluginName();
    }

    public void registerActivityCallback(ActivityCallback listener) {
        pluginEntry.registerActivityCallback(listener);
    }
}
