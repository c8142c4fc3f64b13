/*
 * Raw Comparator shared through INSTANCE that ranks PluginFunction objects by the size of their
 * children list.
 */
package com.lantevik.plugin.center.Views;

import com.lantevik.plugin.center.PluginFunction;

import java.util.Comparator;

// Orders functions by item count, largest first.
public final class PluginCountComparator implements Comparator {
    public static final PluginCountComparator INSTANCE = new PluginCountComparator();

    private PluginCountComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Second minus first: 5 children against 2 gives -3, so the larger sorts ahead; a
        // non-PluginFunction argument throws ClassCastException.
        return ((PluginFunction) obj2).getChildren().size() - ((PluginFunction) obj).getChildren().size();
    }
}
