/*
 * Listener for changes to plugin commerce data, reporting unlock outcomes and refreshed lookup
 * maps.
 */
package com.lantevik.plugin.center.observer;

import java.util.HashMap;

public interface DataChangedObserver {
    void onGiftUnlocked(String commodityId, String error);

    void onPluginDataChanged(HashMap commodityMap, HashMap giftMap);

    void onADUnlocked(boolean success);
}
