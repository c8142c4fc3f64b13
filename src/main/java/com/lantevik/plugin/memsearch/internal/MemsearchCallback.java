package com.lantevik.plugin.memsearch.internal;

import com.lantevik.memsearch.ui.PanelType;

/**
 * Events the panels report back; MainPluginView implements them and passes itself to each panel.
 */
public interface MemsearchCallback {

	public void onAddressEdit(MemoryItem address);

	public void onAddressSaved(MemoryItem address);

	public void onCancel();

	public void onClose();

	public void onInputModeChanged(DataType inputMode);

	public void onKeypadEnabled(boolean enabled);

	public void onSearchModeChanged(SearchMode searchMode);

	public void onShowMemoryDetail(MemoryRange address);

	public void onSwitchView(PanelType viewType);
}
