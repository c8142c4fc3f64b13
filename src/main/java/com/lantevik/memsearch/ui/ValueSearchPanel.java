/*
 * Collects a value typed on a decimal keypad and uses it to start a known-value memory search on a
 * background thread (ValueSearchTask). In EXACT and ANTI modes a single value is built in
 * currentValue; in COMBINE mode a list of values is built in values, one entry at a time. Each key
 * press updates the value and calls refreshDisplay, which passes the current state to the
 * SearchCallback while the panel is showing. Changing the value type or the search mode calls
 * reset, which drops the typed values and the native search results.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.ViewIds;
import com.lantevik.plugin.memsearch.internal.DataType;
import com.lantevik.plugin.memsearch.internal.MemsearchCallback;
import com.lantevik.plugin.memsearch.internal.SearchMode;

import java.util.ArrayList;
import java.util.List;

public class ValueSearchPanel extends BasePanel implements View.OnClickListener {
    SearchMode searchMode = SearchMode.EXACT;
    DataType valueType = DataType.INT;
    /**
     * Holds the last searched value (in ANTI mode its integer part, which ValueSearchTask uses as
     * the baseline for direction and difference).
     */
    DecimalValue previousValue;
    DecimalValue currentValue;
    /**
     * COMBINE entries. Each new digit goes to the last entry, and an empty entry is appended only
     * after one that has an integer part.
     */
    List values = new ArrayList();
    SearchCallback callback;
    private List combineList;
    private View combineButton;
    private View dotButton;

    public ValueSearchPanel(View root, MemsearchCallback messageSender, SearchCallback callback) {
        super(root, messageSender);
        this.callback = callback;

        root.findViewById(ViewIds.searchButton).setOnClickListener(this);
        root.findViewById(ViewIds.digit0).setOnClickListener(this);
        root.findViewById(ViewIds.digit1).setOnClickListener(this);
        root.findViewById(ViewIds.digit2).setOnClickListener(this);
        root.findViewById(ViewIds.digit3).setOnClickListener(this);
        root.findViewById(ViewIds.digit4).setOnClickListener(this);
        root.findViewById(ViewIds.digit5).setOnClickListener(this);
        root.findViewById(ViewIds.digit6).setOnClickListener(this);
        root.findViewById(ViewIds.digit7).setOnClickListener(this);
        root.findViewById(ViewIds.digit8).setOnClickListener(this);
        root.findViewById(ViewIds.digit9).setOnClickListener(this);
        // setValueType enables the dot key only for INT.
        dotButton = root.findViewById(ViewIds.dotButton);
        dotButton.setOnClickListener(this);
        combineButton = root.findViewById(ViewIds.addValueButton);
        combineButton.setOnClickListener(this);
        combineButton.setEnabled(false);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        refreshDisplay();
    }

    public void setValueType(DataType valueType) {
        this.valueType = valueType;
        // A new type starts over, dropping typed values and native results.
        reset();

        if (this.valueType == DataType.INT)
            dotButton.setEnabled(true);
        else
            dotButton.setEnabled(false);

    }

    public void setSearchMode(SearchMode mode) {
        searchMode = mode;
        reset();

        if (searchMode == SearchMode.COMBINE)
            combineButton.setEnabled(true);
        else
            combineButton.setEnabled(false);
    }

    public void reset() {
        previousValue = null;
        currentValue = null;
        values.clear();
        NativeUtil.nativeClearSearch();
        refreshDisplay();
    }

    /**
     * Removes the last COMBINE entry, or in other modes drops the value typed so far;
     * previousValue is kept in both cases.
     */
    public void undo() {
        if (searchMode == SearchMode.COMBINE) {
            if (values.size() > 0)
                values.remove(values.size() - 1);
        } else {
            currentValue = null;
        }
        refreshDisplay();
    }

    public void search() {
        if (searchMode == SearchMode.COMBINE) {
            // COMBINE needs at least one entry, and the first must have an integer part.
            if (values == null || values.size() < 1 || ((DecimalValue) values.get(0)).intPart == null)
                return;
            // An empty last entry, added with nothing typed after it, is no value to search.
            if (((DecimalValue) values.get(values.size() - 1)).intPart == null)
                values.remove(values.size() - 1);
        } else if (searchMode == SearchMode.ANTI || searchMode == SearchMode.EXACT) {
            // EXACT and ANTI need a typed value; any other mode goes ahead without one.
            if (DecimalValue.isEmpty(currentValue)) return;
        }

        // Progress is shown before the worker thread starts; ValueSearchTask reports the result
        // through callback.onSearch.
        callback.showProgress();
        new Thread(new ValueSearchTask(this)).start();
    }

    public void refreshDisplay() {
        if (isShowing()) {
            if (searchMode == SearchMode.COMBINE)
                callback.onValuesChanged(combineList,values, valueType);
            else
                callback.onValueChanged(previousValue, currentValue, valueType);
        }
    }

    @Override
    public void onClick(View v) {
        int value = -1;
        int id = v.getId();
        if (id == ViewIds.searchButton) {
            search();
            return;
        } else if (id == ViewIds.addValueButton) {
            // Appends an empty entry to start the next value, but not after an entry that is still
            // empty, so empty entries never pile up. With no entries, nothing is added.
            if (searchMode == SearchMode.COMBINE && values.size() > 0) {
                DecimalValue lastValue = (DecimalValue) values.get(values.size() - 1);
                if (lastValue.intPart != null)
                    values.add(values.size(), new DecimalValue());
            }
            refreshDisplay();
            return;
        } else if (id == ViewIds.dotButton) {
            // The dot starts a fraction on currentValue: 3 followed by the dot gives intPart 3 and
            // fracPart 0, and later digits go to fracPart.
            if (currentValue == null)
                currentValue = new DecimalValue();
            if (currentValue.intPart == null)
                currentValue.intPart = 0;
            if (currentValue.fracPart == null)
                currentValue.fracPart = 0;
        } else if (id == ViewIds.digit0) {
            value = 0;
        } else if (id == ViewIds.digit1) {
            value = 1;
        } else if (id == ViewIds.digit2) {
            value = 2;
        } else if (id == ViewIds.digit3) {
            value = 3;
        } else if (id == ViewIds.digit4) {
            value = 4;
        } else if (id == ViewIds.digit5) {
            value = 5;
        } else if (id == ViewIds.digit6) {
            value = 6;
        } else if (id == ViewIds.digit7) {
            value = 7;
        } else if (id == ViewIds.digit8) {
            value = 8;
        } else if (id == ViewIds.digit9) {
            value = 9;
        }
        if (0 <= value) {
            DecimalValue lastValue;
            if (searchMode == SearchMode.COMBINE) {
                if (values.size() < 1) {
                    values.add(new DecimalValue());
                }
                lastValue = (DecimalValue) values.get(values.size() - 1);
            } else {
                if (currentValue == null)
                    currentValue = new DecimalValue();
                lastValue = currentValue;
            }
            // append the digit; an overflow is clamped to Integer.MAX_VALUE
            if (lastValue.intPart == null) {
                lastValue.intPart = value;
            } else if (lastValue.fracPart != null) {
                // Fraction digits go into fracPart and fracDigits counts them: 3, dot, 1, 4 leaves
                // intPart 3, fracPart 14 and fracDigits raised twice.
                lastValue.fracPart = (int) Math.min(Integer.MAX_VALUE, value + lastValue.fracPart * 10L);
                lastValue.fracDigits++;
            } else {
                lastValue.intPart = (int) Math.min(Integer.MAX_VALUE, value + lastValue.intPart * 10L);
            }

            // The integer part is capped to the type's unsigned range: for CHAR, typing 2, 5, 6
            // gives 256, which becomes 255.
            if (valueType == DataType.SHORT) {
                if (lastValue.intPart > 0xffff) {
                    lastValue.intPart = 0xffff;
                }
            } else if (valueType == DataType.CHAR) {
                if (lastValue.intPart > 0xff) {
                    lastValue.intPart = 0xff;
                }
            }
        }
        refreshDisplay();
    }
}
