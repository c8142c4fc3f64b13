/* Stand-in for the host app's plug-in manager (the game assistant that loads this plug-in can't be had here).
 * It loads plug-in classes, delivers the game's activity events to them, answers host codes 100 and 101,
 * and keeps every other call it is sent so that a run can show them. */
package com.lantevik.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    static final int CREATE = 0, RESUME = 1, PAUSE = 2, DESTROY = 3;

    private final List<Plugin> loadedPlugins = new ArrayList<>();
    /** Each kept call: its code under "code", the caller's package under "from", and its arguments. */
    public final List<Bundle> received = new ArrayList<>();
    /** Host code 101: activity class names the overlay skips, and the overlay window's type. */
    public String filterActivities = "";
    public int flagType = 1999;

    public <T extends Plugin> T load(Class<T> type, Context context, Application target, PackageInfo info, CharSequence label, File configPath) throws ReflectiveOperationException {
        T plugin = type.getDeclaredConstructor().newInstance();
        plugin.attach(this, context, target, info, label, configPath);
        loadedPlugins.add(plugin);
        return plugin;
    }

    public List<Plugin> getLoadedPlugins() {
        return loadedPlugins;
    }

    public Bundle call(Plugin from, String name, int action, Bundle args) {
        Bundle reply = new Bundle();
        if (action == 100) {
            reply.putBoolean("uc", false);
            return reply;
        }
        if (action == 101) {
            reply.putString("FilterActivity", filterActivities);
            reply.putInt("FlagType", flagType);
            return reply;
        }
        Bundle kept = args == null ? new Bundle() : new Bundle(args);
        kept.putInt("code", action);
        kept.putString("from", name);
        received.add(kept);
        return null;
    }

    public void activityCreated(Activity activity, Bundle state) {
        dispatch(activity, CREATE, state);
    }

    public void activityResumed(Activity activity) {
        dispatch(activity, RESUME, null);
    }

    public void activityPaused(Activity activity) {
        dispatch(activity, PAUSE, null);
    }

    public void activityDestroyed(Activity activity) {
        dispatch(activity, DESTROY, null);
    }

    private void dispatch(Activity activity, int event, Bundle state) {
        for (Plugin plugin : new ArrayList<>(loadedPlugins))
            plugin.dispatch(activity, event, state);
    }
}
