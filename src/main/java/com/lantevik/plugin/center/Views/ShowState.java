/*
 * The manager's two modes: a collapsed drag icon, or the expanded entry list and panel.
 */
package com.lantevik.plugin.center.Views;

public enum ShowState {
    ShowDrag,
    ShowManager
}
