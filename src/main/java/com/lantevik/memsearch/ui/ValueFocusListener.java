/*
 * Turns the edit panel's keypad on when the value field gains focus and off when it loses it.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class ValueFocusListener implements View.OnFocusChangeListener {
  final ValueEditPanel panel;

  ValueFocusListener(ValueEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    this.panel.setKeypadEnabled(hasFocus);
  }
}
