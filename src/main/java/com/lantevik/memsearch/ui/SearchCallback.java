/*
 * Callbacks a search panel receives: the hit count of a finished search, changes to the search
 * condition as a range, a blur status or a value list, and a request to show progress.
 */
package com.lantevik.memsearch.ui;

import java.util.List;

public abstract interface SearchCallback {
	void onSearch(int count, com.lantevik.plugin.memsearch.internal.DataType dataType);

	void onValueChanged(DecimalValue oldValue, DecimalValue newValue,
			com.lantevik.plugin.memsearch.internal.DataType dataType);

	void onStatusChanged(Character searchMode);

	void onValuesChanged(List oldValues, List newValues,
			com.lantevik.plugin.memsearch.internal.DataType dataType);

	void showProgress();
}
