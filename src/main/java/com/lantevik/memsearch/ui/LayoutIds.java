/*
 * Names five dialog layout ids from the plugin center's R. Importing
 * com.lantevik.plugin.memsearch.LayoutIds shadows this same-package class.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.center.R;

/**
 * Layout ids of the mod dialogs.
 */
public final class LayoutIds {
    public static final int view_dialog_self = R.layout.mod_dialog_view;
    public static final int view_experience = R.layout.mod_dialog_experience;
    public static final int view_reward = R.layout.mod_dialog_reward;
    public static final int view_scoreless = R.layout.mod_dialog_scoreless;
    public static final int view_unlock = R.layout.mod_dialog_unlock;
}
