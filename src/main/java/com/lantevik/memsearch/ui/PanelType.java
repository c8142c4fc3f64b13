package com.lantevik.memsearch.ui;

/**
 * The memory search's screens and dialogs, one panel each in MainPluginView.
 */
public enum PanelType {
    InputModeDialog, MemoryView, ResultView, SaveAddressDialog, SearchModeDialog, SearchView, ModifyView
}
