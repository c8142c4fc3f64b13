/*
 * FunctionFilter used for its side effects: each PluginFunction it sees is added as a shortcut on
 * the PluginViewBase if already marked as added, and stored in the shared static recents map when
 * its shortcut key is in the given set.
 */
package com.lantevik.plugin.center.Views;

import com.lantevik.plugin.center.FunctionFilter;
import com.lantevik.plugin.center.PluginFunction;

import java.util.HashSet;

public final class RecentPluginCollector implements FunctionFilter {
    public final PluginViewBase pluginView;
    public final HashSet recentKeys;

    public RecentPluginCollector(PluginViewBase pluginViewBase, HashSet recentKeys) {
        this.pluginView = pluginViewBase;
        this.recentKeys = recentKeys;
    }

    @Override
    public final boolean matches(PluginFunction pluginFunction) {
        if (pluginFunction.isShortcutAdded()) {
            this.pluginView.addShortcut(pluginFunction);
        }
        // A function whose key is found replaces any earlier entry with the same key in recents.
        if (this.recentKeys.contains(pluginFunction.getShortcutKey())) {
            PluginViewBase.recents.put(pluginFunction.getShortcutKey(), pluginFunction);
        }
        // Always true, so no function is filtered out.
        return true;
    }
}
