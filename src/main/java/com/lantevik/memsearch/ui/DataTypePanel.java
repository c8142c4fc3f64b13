/*
 * Lets the user choose the value width (char, short or int) from three rows, each with its own
 * radio button. A click on a row goes through selectType, which checks only that row's radio and
 * reports the type through notifyTypeSelected; the panel then closes. The close button closes the
 * panel without making a choice.
 */
package com.lantevik.memsearch.ui;

import android.view.View;
import android.widget.RadioButton;

import com.lantevik.plugin.memsearch.ViewIds;
import com.lantevik.plugin.memsearch.internal.DataType;
import com.lantevik.plugin.memsearch.internal.MemsearchCallback;

import java.util.Collection;
import java.util.HashMap;

public class DataTypePanel extends BasePanel implements View.OnClickListener {
    private RadioButton shortRadio;
    private RadioButton charRadio;
    private RadioButton intRadio;

    /**
     * Maps each DataType to its radio button, so selectType can uncheck all three and check one.
     */
    private HashMap typeButtons = new HashMap();
    public DataTypePanel(View root, MemsearchCallback messageSender) {
        super(root, messageSender);
        intRadio = (RadioButton)root.findViewById(ViewIds.intRadio);
        shortRadio = (RadioButton)root.findViewById(ViewIds.shortRadio);
        charRadio = (RadioButton)root.findViewById(ViewIds.charRadio);
        root.findViewById(ViewIds.charItem).setOnClickListener(this);
        root.findViewById(ViewIds.intItem).setOnClickListener(this);
        root.findViewById(ViewIds.shortItem).setOnClickListener(this);
        root.findViewById(ViewIds.dataTypeCloseButton).setOnClickListener(this);

        typeButtons.put(DataType.CHAR, charRadio);
        typeButtons.put(DataType.INT, intRadio);
        typeButtons.put(DataType.SHORT, shortRadio);
    }

    public void selectType(DataType type) {
        // Clearing all three first leaves at most one checked once the chosen one is set.
        for (RadioButton rb : (Collection<RadioButton>)typeButtons.values()) {
            rb.setChecked(false);
        }
        ((RadioButton)typeButtons.get(type)).setChecked(true);
        notifyTypeSelected(type);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.dataTypeCloseButton) {
            close();
        } else {
            if (id == ViewIds.charItem) {
                selectType(DataType.CHAR);
            } else if (id == ViewIds.shortItem) {
                selectType(DataType.SHORT);
            } else if (id == ViewIds.intItem) {
                selectType(DataType.INT);
            } else {
                // Any other view id is ignored and, unlike a type choice, leaves the panel open.
                return;
            }
            close();
        }
    }
}
