/*
 * Performs one value search on a worker thread using the panel's state, then passes the hit count
 * and value type to the panel's callback. COMBINE sends every entry's integer part to a native
 * combined search. ANTI compares the new value with the previous one and narrows the results by
 * direction and difference. Other modes search for the exact value, as a float when it has a
 * fraction. Afterwards the typed value or list is cleared for the next entry.
 */
package com.lantevik.memsearch.ui;

import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.internal.SearchMode;

class ValueSearchTask implements Runnable {
    final ValueSearchPanel panel;
    ValueSearchTask(ValueSearchPanel panel) {
        this.panel = panel;
    }
    @Override
    public void run() {
        // Stays -1 when COMBINE has no entries.
        int results = -1;
        if (panel.searchMode == SearchMode.COMBINE) {
            if (panel.values != null && panel.values.size() > 0) {
                int[] integerValues = new int[panel.values.size()] ;
                for (int i = 0; i < panel.values.size(); i++) {
                    // Unboxing each intPart relies on search() having dropped a trailing empty
                    // entry, and on empty entries being appended only after filled ones.
                    integerValues[i] = ((DecimalValue)panel.values.get(i)).intPart;
                }
                results = NativeUtil.nativeCombineIntSearch(integerValues, 0);
                panel.values.clear();
            }
        } else if (panel.searchMode == SearchMode.ANTI) {
            if (panel.previousValue == null)
                panel.previousValue = new DecimalValue();
            // If the previous value counts as empty, a fresh unknown-value scan starts; otherwise
            // the existing results are narrowed.
            if (DecimalValue.isEmpty(panel.previousValue)) {
                results = NativeUtil.nativeStartBlurSearch(0, 0);
            } else if (panel.currentValue.intPart.equals(panel.previousValue.intPart)) {
                results = NativeUtil.nativeBlurSearch(0, 0);
            } else if (panel.currentValue.intPart > panel.previousValue.intPart) {
                // Direction 1 with the difference: previous 100 and current 130 give
                // nativeBlurSearch(1, 30).
                results = NativeUtil.nativeBlurSearch(1,
                        panel.currentValue.intPart - panel.previousValue.intPart);
            } else {
                results = NativeUtil.nativeBlurSearch(-1,
                        panel.previousValue.intPart - panel.currentValue.intPart);
            }
            // Only the integer part is carried forward as the baseline for the next ANTI step.
            panel.previousValue.intPart = panel.currentValue.intPart;
            panel.currentValue = null;
        } else {
            if(panel.currentValue.hasFraction()){
                results = NativeUtil.nativeSearchValueF(
                        panel.currentValue.toFloat(), 0);
            }else{
                // Whole-number values are searched at the byte width of the chosen type.
                results = NativeUtil.nativeSearchValue(
                        panel.currentValue.getIntPart(),
                        panel.valueType.getSize(), 0);
            }

            // The value searched, fraction and all, is kept as the previous value.
            panel.previousValue = panel.currentValue;
            panel.currentValue = null;
        }

        panel.callback.onSearch(results, panel.valueType);


    }
}
