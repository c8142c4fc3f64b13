/*
 * Maps each widget of the memory search to its Android resource id, so code can look views up by
 * their role in the search instead of by layout name: the main panels and dialogs, the hexadecimal
 * keypad, the fuzzy-search keys, the data-type dialog, the hit rows, the memory editor and the
 * script page.
 */
package com.lantevik.plugin.memsearch;

/**
 * View ids of the memory search's panels.
 */
public final class ViewIds {
    // MainPluginView's panels
    public static final int inputModeDialog = R.id.DialogInputMode;
    public static final int searchModeDialog = R.id.DialogSearchMode;
    public static final int saveAddressDialog = R.id.DialogSaveAddress;
    public static final int searchView = R.id.MainSearchView;
    /**
     * Bound to the DialogSavedResult id, so the saved-result dialog is what the code calls the
     * result view.
     */
    public static final int resultView = R.id.DialogSavedResult;
    public static final int memoryDetailView = R.id.MemoryDetailView;
    public static final int modifyView = R.id.MainModifyView;
    // keypads
    public static final int digit0 = R.id.num_0;
    public static final int digit1 = R.id.num_1;
    public static final int digit2 = R.id.num_2;
    public static final int digit3 = R.id.num_3;
    public static final int digit4 = R.id.num_4;
    public static final int digit5 = R.id.num_5;
    public static final int digit6 = R.id.num_6;
    public static final int digit7 = R.id.num_7;
    public static final int digit8 = R.id.num_8;
    public static final int digit9 = R.id.num_9;
    /**
     * With digit0 to digit9, these six give sixteen keys, enough to type a hexadecimal value.
     */
    public static final int digitA = R.id.num_a;
    public static final int digitB = R.id.num_b;
    public static final int digitC = R.id.num_c;
    public static final int digitD = R.id.num_d;
    public static final int digitE = R.id.num_e;
    public static final int digitF = R.id.num_f;
    public static final int dotButton = R.id.num_dot;
    public static final int addValueButton = R.id.comma;
    public static final int searchButton = R.id.search;
    // fuzzy search
    public static final int plusButton = R.id.plus;
    /**
     * Keys of the search for how an unknown value changed, with a progress view shown while a
     * search runs.
     */
    public static final int minusButton = R.id.minus;
    public static final int equalButton = R.id.equal;
    public static final int progressView = R.id.SearchingProgress;
    // data type dialog
    public static final int charItem = R.id.modechar;
    /**
     * Each width in DataType has a row id and a separate radio-button id, and both stay in use.
     */
    public static final int shortItem = R.id.modeshort;
    public static final int intItem = R.id.modeint;
    public static final int charRadio = R.id.modeCharSelector;
    public static final int shortRadio = R.id.modeShortSelector;
    public static final int intRadio = R.id.modeIntSelector;
    public static final int dataTypeCloseButton = R.id.cancel;
    // hit rows
    public static final int addressText = R.id.address;
    /**
     * Same resource id as valueLabel, so a lookup must start from the right parent to find a row's
     * value and not the editor's.
     */
    public static final int valueText = R.id.value;
    public static final int removeButton = R.id.remove;
    public static final int freezeButton = R.id.lock;
    public static final int editButton = R.id.edit;
    // memory editor
    public static final int memoryList = R.id.memorylist;
    public static final int modeIcon = R.id.hexmode;
    public static final int editToggle = R.id.hexmodeContainer;
    /**
     * Shares R.id.address with addressText, so find it from the editor's view, not from a hit row.
     */
    public static final int addressLabel = R.id.address;
    /**
     * Shares R.id.value with valueText.
     */
    public static final int valueLabel = R.id.value;
    public static final int editText = R.id.InputValueView;
    public static final int writeButton = R.id.ok;
    /**
     * Move the editor to the previous or next item.
     */
    public static final int previousButton = R.id.prev;
    public static final int nextButton = R.id.next;
    public static final int backspaceButton = R.id.InputDelete;
    public static final int editorCloseButton = R.id.close;
    public static final int openEditorButton = R.id.openEditor;
    // scripts
    public static final int backButton = R.id.backPlugin;
    /**
     * Where a script is typed; each row in scriptList shows a name and content.
     */
    public static final int scriptInput = R.id.executeScriptET;
    public static final int scriptList = R.id.executeListview;
    public static final int refreshButton = R.id.refreshscript;
    public static final int scriptName = R.id.ScriptItemName;
    public static final int scriptContent = R.id.ScriptItemDesc;
}
