package com.lantevik.plugin.memsearch.internal;

import com.lantevik.memsearch.ui.ViewType;

/**
 * Events the panels report back; MainPluginView implements them and passes itself to each panel.
 */
public interface MemsearchCallback {

	public void onAddressEdit(MemoryAddress address);

	public void onAddressSaved(MemoryAddress address);

	public void onCancel();

	public void onClose();

	public void onInputModeChanged(InputMode inputMode);

	public void onSearchModeChanged(SearchMode searchMode);

	public void onShowMemoryDetail(MemoryAddress address);

	public void onSwitchView(ViewType viewType);
}
