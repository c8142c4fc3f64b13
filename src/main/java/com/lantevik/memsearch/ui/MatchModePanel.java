/*
 * Lets the user pick one of four search modes from a dialog of radio buttons. Tapping a mode row
 * unchecks every button, checks the button mapped to that mode, passes the mode on through
 * applySearchMode and closes the panel. Cancel only closes it.
 */
package com.lantevik.memsearch.ui;

import android.view.View;
import android.widget.RadioButton;

import com.lantevik.plugin.memsearch.R;
import com.lantevik.plugin.memsearch.internal.SearchMode;

import java.util.HashMap;
import java.util.Iterator;

public class MatchModePanel extends BasePanel implements View.OnClickListener {
  /**
   * Links each of the four SearchMode values to its radio button, so selectMode can find the
   * button to check.
   */
  private HashMap modeMap = new HashMap();
  private RadioButton antiButton;
  private RadioButton blurButton;
  private RadioButton combineButton;
  private RadioButton exactButton;

  public MatchModePanel(View view, com.lantevik.plugin.memsearch.internal.MemsearchCallback manager) {
    super(view, manager);
    this.antiButton = ((RadioButton)view.findViewById(R.id.radio_anti));
    this.blurButton = ((RadioButton)view.findViewById(R.id.radio_blur));
    this.combineButton = ((RadioButton)view.findViewById(R.id.radio_combine));
    this.exactButton = ((RadioButton)view.findViewById(R.id.radio_exact));
    // The listeners sit on the mode rows, not on the radio buttons, so the checked state is set
    // only through selectMode.
    view.findViewById(R.id.mode_exact).setOnClickListener(this);
    view.findViewById(R.id.mode_blur).setOnClickListener(this);
    view.findViewById(R.id.mode_combine).setOnClickListener(this);
    view.findViewById(R.id.mode_anti).setOnClickListener(this);
    view.findViewById(R.id.cancel).setOnClickListener(this);
    this.modeMap.put(SearchMode.ANTI, this.antiButton);
    this.modeMap.put(SearchMode.BLUR, this.blurButton);
    this.modeMap.put(SearchMode.COMBINE, this.combineButton);
    this.modeMap.put(SearchMode.EXACT, this.exactButton);
  }

  /**
   * Clears all four buttons before checking the chosen one, so at most one stays checked whatever
   * state the dialog was left in.
   */
  public void selectMode(SearchMode mode) {
    Iterator iterator = this.modeMap.values().iterator();
    while (iterator.hasNext()) {
      RadioButton button = (RadioButton)iterator.next();
      button.setChecked(false);
    }
    ((RadioButton)this.modeMap.get(mode)).setChecked(true);
    applySearchMode(mode);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.cancel) {
      dismiss();
    } else if (id == R.id.mode_anti)
      selectMode(SearchMode.ANTI);
    else if (id == R.id.mode_blur)
      selectMode(SearchMode.BLUR);
    else if (id == R.id.mode_combine)
      selectMode(SearchMode.COMBINE);
    else if (id == R.id.mode_exact) {
      selectMode(SearchMode.EXACT);
    } else {
      return;
    }
    dismiss();
  }
}
