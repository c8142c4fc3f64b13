/*
 * Turns the edit panel's keypad on when the name field gains focus and off when it loses it.
 */
package com.lantevik.memsearch.ui;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
  final ValueEditPanel panel;

  NameFocusListener(ValueEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    this.panel.setKeypadEnabled(hasFocus);
  }
}
