/*
 * Backs a list of memory-search hits. Each row shows a MemoryItem's address in hex and its current
 * value read through NativeUtil, plus remove, freeze and edit buttons. Row taps, freeze and edit
 * go to the SearchPanel host through small listener classes. Remove edits this adapter's list
 * directly, and setItems replaces the whole list.
 */
package com.lantevik.memsearch.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevik.plugin.memsearch.LayoutIds;
import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.ViewIds;
import com.lantevik.plugin.memsearch.internal.ItemViewHolder;
import com.lantevik.plugin.memsearch.internal.MemoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHitAdapter extends BaseAdapter {
    /**
     * The adapter's own list of hits: setItems copies into it and RemoveClickListener removes from
     * it by position.
     */
    List items = new ArrayList();

    final SearchPanel host;

    /**
     * Copies the caller's list rather than keeping it, so later changes to that list don't reach
     * the adapter. A null argument just clears the rows.
     */
    public void setItems(List items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return getEntry(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row inflates the layout once and caches its views in an ItemViewHolder tag. A
        // reused row takes them back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(LayoutIds.resultItem, null);
            holder = new ItemViewHolder();
            holder.titleText = (TextView) convertView.findViewById(ViewIds.addressText);
            holder.valueText = (TextView) convertView.findViewById(ViewIds.valueText);

            holder.removeButton = (ImageView) convertView.findViewById(ViewIds.removeButton);

            holder.freezeButton = (ImageView) convertView.findViewById(ViewIds.freezeButton);

            holder.editButton = (ImageView) convertView.findViewById(ViewIds.editButton);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final MemoryItem item = getEntry(index);
        // %X prints uppercase hex, so an address of 4096 shows as "0x1000:".
        holder.titleText.setText(String.format("0x%X:", item.address));
        // The value is read again on every bind, so a redraw shows the current memory content. A
        // null result shows "??".
        int[] data = NativeUtil.nativeGetValue(item.address);
        if(data==null){
            holder.valueText.setText("??");
        }else{
            // Only the first word of the result is decoded, using the item's type.
            holder.valueText.setText(Integer.toString(item.type.fromWord(data[0])));
        }

        // The listeners are replaced on each bind because a reused row must act on its current
        // entry. The index kept by RemoveClickListener is refreshed when notifyDataSetChanged
        // rebinds the rows.
        convertView.setOnClickListener(new ItemClickListener(this, item));
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, index));
        holder.freezeButton.setOnClickListener(new FreezeClickListener(this, item));
        holder.editButton.setOnClickListener(new EditClickListener(this, item));

        return convertView;
    }

    public MemoryItem getEntry(int i) {
        return (MemoryItem) items.get(i);
    }

    public SearchHitAdapter(SearchPanel host) {
        super();
        this.host = host;
    }
}
