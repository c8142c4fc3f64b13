/*
 * Feeds the saved-results list from the panel's SparseArray of items keyed by address. A list
 * position is an index into that array, and a row id is the item's address. Each row shows the
 * item's name or hex address, a lock icon for its frozen state and the value read from memory when
 * the row is bound. It then gets new listeners that call back into the panel to select, freeze,
 * remove or edit that item.
 */
package com.lantevik.memsearch.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.R;
import com.lantevik.plugin.memsearch.internal.ItemViewHolder;

public class ResultAdapter extends BaseAdapter {
  final ResultListPanel panel;

  public ResultAdapter(ResultListPanel panel) {
    this.panel = panel;
  }

  /**
   * Positions follow the SparseArray's ascending key order, so rows are sorted by address, not by
   * the order they were added.
   */
  public com.lantevik.plugin.memsearch.internal.MemoryItem getResult(int position) {
    return (com.lantevik.plugin.memsearch.internal.MemoryItem)this.panel.items.valueAt(position);
  }

  @Override
  public int getCount() {
    return this.panel.items.size();
  }

  @Override
  public Object getItem(int position) {
    return getResult(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the SparseArray key at this position, which is the item's address.
    return this.panel.items.keyAt(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemViewHolder holder;
    // A recycled row keeps its holder in the tag, so its child views are looked up only once, when
    // the row is first inflated.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_result_item, null);
      holder = new ItemViewHolder();
      holder.titleText = ((TextView)convertView.findViewById(R.id.address));
      holder.valueText = ((TextView)convertView.findViewById(R.id.value));
      holder.removeButton = ((ImageView)convertView.findViewById(R.id.remove));
      holder.editButton = ((ImageView)convertView.findViewById(R.id.edit));
      holder.freezeButton = ((ImageView)convertView.findViewById(R.id.freeze));
      convertView.setTag(holder);
    } else {
      holder = (ItemViewHolder)convertView.getTag();
    }
    com.lantevik.plugin.memsearch.internal.MemoryItem item = getResult(position);
    // Without a name, the title is the address in upper-case hex; for example, address 255 shows
    // as 0xFF.
    if (TextUtils.isEmpty(item.name))
      holder.titleText.setText(String.format("0x%X", new Object[] { Integer.valueOf(item.address) }));
    else {
      holder.titleText.setText(item.name);
    }
    if (item.frozen) {
      holder.freezeButton.setImageResource(R.drawable.ic_lock_on);
    } else {
      holder.freezeButton.setImageResource(R.drawable.ic_lock_off);
    }

    // The shown value is read live on every bind rather than taken from item.value. A null result
    // shows ?? and otherwise the first word goes through the item's type.
    int[] values = NativeUtil.nativeGetValue(item.address);
    if (values == null)
      holder.valueText.setText("??");
    else {
      holder.valueText.setText(Integer.toString(item.type.fromWord(values[0])));
    }
    // Listeners are replaced on every bind, because a recycled row may have shown a different item
    // before.
    convertView.setOnClickListener(new ResultItemClickListener(this, item));
    holder.freezeButton.setOnClickListener(new ToggleFreezeClickListener(this, item));
    holder.removeButton.setOnClickListener(new RemoveResultClickListener(this, item));
    holder.editButton.setOnClickListener(new EditResultClickListener(this, item));
    return convertView;
  }
}
