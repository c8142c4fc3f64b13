/*
 * Runs the main search screen, switching between a search pane and a result pane. In the search
 * pane a value panel or a blur panel sets the condition; the result pane shows progress, an
 * overflow message or a hit list. As the SearchCallback, it rewrites one condition summary for
 * each condition change, and onSearch fetches the hits and posts a SearchResultUpdater that fills
 * the shared adapter. The buttons open other panels, go back to the search pane, start a new
 * search or undo.
 */
package com.lantevik.memsearch.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.R;
import com.lantevik.plugin.memsearch.internal.SearchMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchPanel extends BasePanel implements View.OnClickListener, SearchCallback {
  SearchHitAdapter resultAdapter = new SearchHitAdapter(this);
  /**
   * These views are package-visible so that SearchResultUpdater can switch between them when it
   * runs on the UI thread.
   */
  View searchPane;
  View resultPane;
  private TextView conditionText;
  View progressPane;
  View overflowPane;
  View resultActions;
  ListView resultList;
  private TextView dataTypeText;
  TextView overflowText;
  private TextView modeText;
  private BlurSearchPanel blurPanel;
  private ValueSearchPanel valuePanel;

  public SearchPanel(View view, com.lantevik.plugin.memsearch.internal.MemsearchCallback manager) {
    super(view, manager);
    this.searchPane = view.findViewById(R.id.search_layout);
    this.resultPane = view.findViewById(R.id.result_layout);

    this.conditionText = ((TextView)view.findViewById(R.id.condition));
    this.progressPane = view.findViewById(R.id.progress);
    this.overflowPane = view.findViewById(R.id.overflow_layout);
    this.resultActions = view.findViewById(R.id.result_actions);
    this.resultList = ((ListView)view.findViewById(R.id.result_list));
    this.resultList.setAdapter(this.resultAdapter);
    this.resultList.setEmptyView(view.findViewById(android.R.id.empty));
    this.dataTypeText = ((TextView)view.findViewById(R.id.data_type));
    this.overflowText = ((TextView)view.findViewById(R.id.overflow_text));
    this.modeText = ((TextView)view.findViewById(R.id.search_mode));
    this.blurPanel = new BlurSearchPanel(view.findViewById(R.id.blur_panel), manager, this);
    this.valuePanel = new ValueSearchPanel(view.findViewById(R.id.value_panel), manager, this);
    this.modeText.setOnClickListener(this);
    this.dataTypeText.setOnClickListener(this);
    view.findViewById(R.id.back).setOnClickListener(this);
    view.findViewById(R.id.new_search).setOnClickListener(this);
    view.findViewById(R.id.modify).setOnClickListener(this);
    view.findViewById(R.id.hide).setOnClickListener(this);
    view.findViewById(R.id.saved_results).setOnClickListener(this);
    view.findViewById(R.id.undo).setOnClickListener(this);
    // Runs after both subpanels are built, because reset refreshes them; the screen opens on the
    // search pane.
    reset();
  }

  @Override
  public void setPanelVisible(boolean visible) {
    // Rows read their values when bound, so they are bound anew when the hits show again.
    this.resultAdapter.notifyDataSetChanged();
    super.setPanelVisible(visible);
  }

  @Override
  public void onSearch(int count, com.lantevik.plugin.memsearch.internal.DataType dataType) {
    ArrayList hits = new ArrayList();
    if ((count > 0) && (count < 100)) {
      NativeUtil.nativeGetSearchResult(new SearchHitCollector(this, hits, dataType));
    }
    runOnUiThread(new SearchResultUpdater(this, count, hits));
  }

  @Override
  public void onValueChanged(DecimalValue oldValue, DecimalValue newValue, com.lantevik.plugin.memsearch.internal.DataType dataType) {
    if (DecimalValue.isEmpty(oldValue)) {
      if (DecimalValue.isEmpty(newValue))
        this.conditionText.setText(R.string.any_value);
      else
        this.conditionText.setText(newValue.toString());
    }
    else if (DecimalValue.isEmpty(newValue))
      this.conditionText.setText(getContext().getString(R.string.value_from, new Object[] { oldValue.toString() }));
    else
      this.conditionText.setText(getContext().getString(R.string.value_range, new Object[] { oldValue.toString(), newValue.toString() }));
  }

  @Override
  public void onStatusChanged(Character searchMode)
  {
    if (searchMode == BlurSearchPanel.EQUAL_MODE)
      this.conditionText.setText(R.string.condition_equal);
    else if (searchMode == BlurSearchPanel.MINUS_MODE)
      this.conditionText.setText(R.string.condition_minus);
    else if (searchMode == BlurSearchPanel.PLUS_MODE)
      this.conditionText.setText(R.string.condition_plus);
    else if (searchMode == BlurSearchPanel.QUESTION_MODE)
      this.conditionText.setText(R.string.condition_question);
    else
      this.conditionText.setText(R.string.condition_none);
  }

  @Override
  public void onValuesChanged(List oldValues, List newValues, com.lantevik.plugin.memsearch.internal.DataType dataType) {
    if ((newValues == null) || (newValues.size() == 0)) {
      this.conditionText.setText(R.string.no_values);
    } else {
      String str = "";
      Iterator iterator = newValues.iterator();
      while (iterator.hasNext()) {
        DecimalValue value = (DecimalValue)iterator.next();
        str = str + value.toString() + ",";
      }
      this.conditionText.setText(str.subSequence(0, str.length() - 1));
    }
  }

  @Override
  public void showProgress() {
    // Only the progress area of the result pane stays visible.
    this.searchPane.setVisibility(View.GONE);
    this.overflowPane.setVisibility(View.GONE);
    this.resultList.setVisibility(View.GONE);
    this.resultActions.setVisibility(View.GONE);
    this.resultPane.setVisibility(View.VISIBLE);
    this.progressPane.setVisibility(View.VISIBLE);
  }

  /**
   * INT and SHORT have their own label and every other type shares one label. The value panel gets
   * the type in every case.
   */
  public void setDataType(com.lantevik.plugin.memsearch.internal.DataType dataType) {
    if (dataType == com.lantevik.plugin.memsearch.internal.DataType.INT) {
      this.dataTypeText.setText(R.string.type_int);
    }
    else if (dataType == com.lantevik.plugin.memsearch.internal.DataType.SHORT) {
      this.dataTypeText.setText(R.string.type_short);
    }
    else {
      this.dataTypeText.setText(R.string.type_other);
    }
    this.valuePanel.setValueType(dataType);
  }

  /**
   * Hides the data type row, then shows it again only for exact mode; blur uses the blur panel
   * and all other modes use the value panel.
   */
  public void setMatchMode(SearchMode mode) {
    ((ViewGroup)this.dataTypeText.getParent()).setVisibility(View.GONE);
    if (mode == SearchMode.BLUR) {
      this.valuePanel.onVisibilityChanged(false);
      this.blurPanel.onVisibilityChanged(true);
      this.modeText.setText(R.string.mode_blur);
    } else {
      this.blurPanel.onVisibilityChanged(false);
      this.valuePanel.onVisibilityChanged(true);
      // Every mode other than BLUR, ANTI and COMBINE reaches the final branch and gets the exact
      // label.
      if (mode == SearchMode.ANTI)
        this.modeText.setText(R.string.mode_anti);
      else if (mode == SearchMode.COMBINE)
        this.modeText.setText(R.string.mode_combine);
      else {
        this.modeText.setText(R.string.mode_exact);
        ((ViewGroup)this.dataTypeText.getParent()).setVisibility(View.VISIBLE);
      }
      // Blur mode never passes its mode to the value panel.
      this.valuePanel.setSearchMode(mode);
    }
  }

  /**
   * Saves a hit as frozen, so that the saved list keeps writing its value back.
   */
  public void freezeEntry(com.lantevik.plugin.memsearch.internal.MemoryItem entry) {
    entry.frozen = true;
    addItem(entry);
  }

  /**
   * Only switches panes and refreshes the subpanels' display. The condition itself is cleared only
   * by the new_search path, which calls clearSearch and valuePanel.reset first.
   */
  public void reset() {
    this.resultPane.setVisibility(View.GONE);
    this.searchPane.setVisibility(View.VISIBLE);
    this.valuePanel.refreshDisplay();
    this.blurPanel.refreshDisplay();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.modify) {
      showView(PanelType.ModifyView);
    } else if (id == R.id.hide) {
      hide();
    } else if (id == R.id.saved_results) {
      showView(PanelType.ResultView);
    } else if (id == R.id.data_type) {
      showView(PanelType.InputModeDialog);
    } else if (id == R.id.search_mode) {
      // The mode dialog opens only while the search pane shows, so the mode cannot change while
      // progress or results are on screen.
      if (this.searchPane.getVisibility() == View.VISIBLE)
        showView(PanelType.SearchModeDialog);
    }
    else if (id == R.id.new_search) {
      // Unlike back, a new search also clears the blur search and the value panel's state before
      // it returns to the search pane.
      this.blurPanel.clearSearch();
      this.valuePanel.reset();
      reset();
    } else if (id == R.id.back) {
      reset();
    } else if (id == R.id.undo) {
      // Undo resets the blur panel's mode and rolls back the value panel.
      this.blurPanel.resetMode();
      this.valuePanel.undo();
    }
  }
}
