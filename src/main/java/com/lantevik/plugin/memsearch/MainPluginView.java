package com.lantevik.plugin.memsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lantevik.memsearch.ui.BasePanel;
import com.lantevik.memsearch.ui.DataTypePanel;
import com.lantevik.memsearch.ui.ScriptPage;
import com.lantevik.memsearch.ui.MatchModePanel;
import com.lantevik.memsearch.ui.MemoryEditor;
import com.lantevik.memsearch.ui.ResultListPanel;
import com.lantevik.memsearch.ui.SearchPanel;
import com.lantevik.memsearch.ui.ValueEditPanel;
import com.lantevik.memsearch.ui.PanelType;
import com.lantevik.plugin.memsearch.internal.DataType;
import com.lantevik.plugin.memsearch.internal.MemoryItem;
import com.lantevik.plugin.memsearch.internal.MemoryRange;
import com.lantevik.plugin.memsearch.internal.MemsearchCallback;
import com.lantevik.plugin.memsearch.internal.SearchMode;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * All panels live in one inflated layout and only one is shown at a time. viewStack records the
 * order panels were shown so onCancel can step back. viewMap maps each PanelType to its panel.
 */
public class MainPluginView extends FrameLayout implements MemsearchCallback {
    /**
     * The bottom entry is always SearchView, because onCancel never removes the last entry.
     */
    private LinkedList viewStack = new LinkedList();
    private HashMap viewMap = new HashMap();
    private DataTypePanel inputModeDialog;
    private MatchModePanel searchModeDialog;
    private ValueEditPanel saveAddressDialog;
    private SearchPanel searchView;
    private ResultListPanel resultView;
    private MemoryEditor memoryDetailView;
    private ScriptPage modifyView;
    private MemsearchObserver observer;

    public MainPluginView(Context context, MemsearchObserver observer) {
        super(context);
        this.observer = observer;
        // Inflate first: every panel below wraps a subview found in this layout.
        LayoutInflater.from(context).inflate(
                LayoutIds.mainView, this);
        inputModeDialog = new DataTypePanel(
                findViewById(ViewIds.inputModeDialog), this);
        searchModeDialog = new MatchModePanel(findViewById(ViewIds.searchModeDialog), this);
        saveAddressDialog = new ValueEditPanel(findViewById(ViewIds.saveAddressDialog), this);
        searchView = new SearchPanel(
                findViewById(ViewIds.searchView), this);
        resultView = new ResultListPanel(findViewById(ViewIds.resultView), this);
        memoryDetailView = new MemoryEditor(
                findViewById(ViewIds.memoryDetailView), this);
        modifyView = new ScriptPage(findViewById(ViewIds.modifyView), this);
        // Every PanelType that can reach viewStack needs an entry here. Otherwise the BasePanel
        // lookups return null and setPanelVisible throws.
        viewMap.put(PanelType.InputModeDialog, inputModeDialog);
        viewMap.put(PanelType.MemoryView, memoryDetailView);
        viewMap.put(PanelType.ResultView, resultView);
        viewMap.put(PanelType.SaveAddressDialog, saveAddressDialog);
        viewMap.put(PanelType.SearchModeDialog, searchModeDialog);
        viewMap.put(PanelType.SearchView, searchView);
        viewMap.put(PanelType.ModifyView, modifyView);
        // 默认打开搜索ui
        inputModeDialog.setPanelVisible(false);
        searchModeDialog.setPanelVisible(false);
        saveAddressDialog.setPanelVisible(false);
        resultView.setPanelVisible(false);
        memoryDetailView.setPanelVisible(false);
        searchView.setPanelVisible(true);
        modifyView.setPanelVisible(false);

        // The stack starts with the one panel made visible above.
        viewStack.add(PanelType.SearchView);
        inputModeDialog.selectType(DataType.INT);
        searchModeDialog.selectMode(SearchMode.EXACT);
    }

    @Override
    public void onAddressEdit(MemoryItem address) {//========编辑查看内存
        // Bind before switching so the dialog already shows this address when it appears.
        saveAddressDialog.bind(address);
        onSwitchView(PanelType.SaveAddressDialog);
    }

    @Override
    public void onAddressSaved(MemoryItem address) {//========保存数值
        resultView.addItem(address);
    }

    @Override
    public void onCancel() {//========返回
        // Back from the bottom panel does nothing.
        if (viewStack.size() <= 1) {
            return;
        }
        ((BasePanel) viewMap.get(viewStack.removeLast())).setPanelVisible(false);
        ((BasePanel) viewMap.get(viewStack.getLast())).setPanelVisible(true);
    }

    @Override
    public void onClose() {//========关闭
        // Hides the memory search as the overlay hides a panel: folded to its handle.
        observer.fold();
    }

    @Override
    public void onKeypadEnabled(boolean enabled) {
        observer.enableKeypad(enabled);
    }

    /** Its overlay is gone: the saved list stops writing frozen values. */
    public void onDestroy() {
        resultView.onDestroy();
    }

    @Override
    public void onInputModeChanged(DataType inputMode) {//========修改数据类型
        searchView.setDataType(inputMode);
    }

    public void onMinimum() {
    }

    @Override
    public void onSearchModeChanged(SearchMode searchMode) {//========修改匹配类型
        searchView.setMatchMode(searchMode);
    }

    @Override
    public void onShowMemoryDetail(MemoryRange address) {
        ((BasePanel) viewMap.get(viewStack.getLast())).setPanelVisible(false);
        viewStack.add(PanelType.MemoryView);
        // This hides the top panel and pushes MemoryView, like onSwitchView, but fills the range
        // first.
        memoryDetailView.setRange(address);
        memoryDetailView.setPanelVisible(true);
    }

    @Override
    public void onSwitchView(PanelType viewType) {
        ((BasePanel) viewMap.get(viewStack.getLast())).setPanelVisible(false);
        ((BasePanel) viewMap.get(viewType)).setPanelVisible(true);
        // Nothing stops the same type being pushed repeatedly; each push needs its own back step.
        viewStack.add(viewType);
    }
}
