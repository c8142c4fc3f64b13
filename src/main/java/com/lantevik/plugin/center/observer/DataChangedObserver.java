package com.lantevik.plugin.center.observer;

import java.util.HashMap;

/**
 * Callbacks for gift unlocks, plugin data changes and ad unlock state.
 */
public interface DataChangedObserver {
    void onGiftUnlocked(String giftName, String bootMsg);

    void onPluginDataChanged(HashMap map, HashMap map2);

    void onADUnlocked(boolean isRunning);
}
