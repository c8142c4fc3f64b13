package com.lantevik.plugin.memsearch;

/**
 * The memory search's main layout and its hit row.
 */
public final class LayoutIds {
    public static final int mainView = R.layout.main_entry_view;
    public static final int resultItem = R.layout.result_view_item;
}
