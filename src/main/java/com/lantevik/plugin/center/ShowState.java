package com.lantevik.plugin.center;

/**
 * Two display states. The constructor is empty, so the constants carry no data.
 */
public enum ShowState {
    ShowDrag, ShowManager;

    ShowState() {
    }
}
