/*
 * Base for proxy classes that wrap a PluginEntry and pass queries for plugin name, application,
 * plugin manager and activity callbacks to it. The constructor stores the entry twice, as the
 * public instance and a private copy, and caches the entry's context once. Getters other than
 * getInstance and getContext read the private copy, so reassigning the public fields affects only
 * those two.
 */
package com.lantevik.plugin.center.proxy;

import android.app.Application;
import android.content.Context;

import com.lantevik.plugin.ActivityCallback;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.PluginManager;
import com.lantevik.plugin.center.PluginEntry;

/**
 * 代理层基类
 */
class BaseProxy {
    public Context context;
    public PluginEntry instance;
    private PluginEntry pluginEntry;

    public BaseProxy(PluginEntry pluginEntry) {
        this.instance = pluginEntry;
        this.pluginEntry = pluginEntry;
        // A null entry throws NullPointerException here; getContext later returns this cached
        // value, not a fresh call to the entry.
        context = this.pluginEntry.getContext();
    }

    /**
     * 获取插件 OpenAPI 入口实例
     *
     * @return {@link Plugin}
     */
    public Plugin getInstance() {
        return instance;
    }

    /**
     * 获取 Plugin 实际入口实例
     *
     * @return {@link PluginEntry}
     */
    public PluginEntry getThis() {
        return pluginEntry;
    }

    /**
     * 获取插件名字
     *
     * @return 插件名字
     */
    public String getPluginName() {
        return pluginEntry.getPluginName();
    }

    /**
     * 获取绑定上下文
     *
     * @return {@link Context}
     */
    public Context getContext() {
        return context;
    }

	/**
	 * 获取Application
	 */
	public Application getTargetApplication() {
		return pluginEntry.getTargetApplication();
	}

	/**
	 * 获取当前的 PluginManager
	 *
	 * @return PluginManager
	 */
	public PluginManager getPluginManager() {
		return pluginEntry.getPluginManager();
	}

    public void registerActivityCallback(ActivityCallback callback) {
        pluginEntry.registerActivityCallback(callback);
    }
}
