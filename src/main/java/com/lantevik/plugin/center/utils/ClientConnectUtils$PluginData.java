package com.lantevik.plugin.center.utils;

import java.util.HashMap;

/**
 * Result holder for initPluginCommodity. Both fields stay null unless a commodity list was parsed,
 * and then giftMap is the live gift map, not a copy.
 */
class ClientConnectUtils$PluginData {
    public HashMap commodityMap;
    public HashMap giftMap;
}
