/*
 * Singleton comparator that sorts PluginFunction objects by ascending parent id, computed as a
 * plain int difference.
 */
package com.lantevik.plugin.center;

import java.util.Comparator;

/**
 * Orders functions by ascending parent id.
 */
public final class EntryOrderComparator implements Comparator {
    public static final EntryOrderComparator INSTANCE = new EntryOrderComparator();
    
    @Override
    public final int compare(Object lhs, Object rhs) {
        PluginFunction lEntry = (PluginFunction) lhs;
        PluginFunction rEntry = (PluginFunction) rhs;
        // Negative when lhs has the smaller parent id, e.g. 3 and 7 give -4; any argument that is
        // not a PluginFunction fails the cast.
        return lEntry.getParentId() - rEntry.getParentId();
    }
    
    private EntryOrderComparator() {}   
}
