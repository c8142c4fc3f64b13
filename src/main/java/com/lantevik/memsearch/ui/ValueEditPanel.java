/*
 * Edits one saved memory item. bind loads the item's address, name and live value. Save stores the
 * name, parses and writes any new value to memory, then adds the item to the saved list. bind must
 * run before a save because save works on the bound item. The keypad follows the panel's
 * visibility and the focus of the two text fields.
 */
package com.lantevik.memsearch.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.R;

public class ValueEditPanel extends BasePanel implements View.OnClickListener {
  private com.lantevik.plugin.memsearch.internal.MemoryItem currentItem;
  private TextView addressText;
  private EditText nameEdit;
  private EditText valueEdit;

  public ValueEditPanel(View view, com.lantevik.plugin.memsearch.internal.MemsearchCallback manager) {
    super(view, manager);
    this.addressText = ((TextView)view.findViewById(R.id.address));
    this.nameEdit = ((EditText)view.findViewById(R.id.name));
    this.valueEdit = ((EditText)view.findViewById(R.id.value));
    this.nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
    this.valueEdit.setOnFocusChangeListener(new ValueFocusListener(this));
    view.findViewById(R.id.cancel).setOnClickListener(this);
    view.findViewById(R.id.save).setOnClickListener(this);
  }

  @Override
  public void setPanelVisible(boolean visible) {
    setKeypadEnabled(visible);
    super.setPanelVisible(visible);
  }

  @Override
  public void bind(com.lantevik.plugin.memsearch.internal.MemoryItem item) {
    this.currentItem = item;
    this.addressText.setText(String.format("0x%X", new Object[] {
      Integer.valueOf(item.address) }));
    this.nameEdit.setText(item.name);
    int[] values = NativeUtil.nativeGetValue(item.address);
    if (values == null) {
      this.valueEdit.setEnabled(false);
      this.valueEdit.setText(null);
      this.valueEdit.setHint(R.string.value_unreadable);
    } else {
      this.currentItem.value = item.type.fromWord(values[0]);
      this.valueEdit.setEnabled(true);
      this.valueEdit.setText("" + this.currentItem.value);
    }
  }

  @Override
  public void onClick(View view) {
    if (R.id.save == view.getId()) {
      // The name is stored before the value is parsed, so it stays on the item even when the value
      // is rejected and the item is not added.
      this.currentItem.name = this.nameEdit.getText().toString();
      try {
        // A non-integer entry lands in the catch; the panel stays open with a
        // hint and the item is not added. An unreadable address (value field
        // disabled) keeps its value.
        if (this.valueEdit.isEnabled()) {
          int value = Integer.parseInt(this.valueEdit.getText().toString());
          this.currentItem.value = value;
          NativeUtil.setValue(this.currentItem.address, this.currentItem.value, this.currentItem.type);
        }
      } catch (Exception ex) {
        this.valueEdit.setText(null);
        this.valueEdit.setHint(R.string.invalid_value);
        return;
      }
      // Reached only when parsing succeeded.
      addItem(this.currentItem);
    }
    dismiss();
  }
}
