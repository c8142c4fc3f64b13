/*
 * Binds the manager's containerList to the menu ListView, with one icon row per entry, and handles
 * taps on those icons. A row's highlight shows only for the entry whose root view is the manager's
 * currentView. Tapping an entry shows its view in the content panel and expands the manager, or
 * collapses to the drag state if that view was already showing. It then rebinds every row so the
 * highlight follows.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lantevik.plugin.center.BaseContainer;
import com.lantevik.plugin.center.R;

class ModuleAdapter extends BaseAdapter {
    final PluginManagerView manager;

    ModuleAdapter(PluginManagerView manager) {
        super();
        this.manager = manager;
    }

    @Override
    public int getCount() {
        return this.manager.containerList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.manager.containerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, since entries carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows take their ViewHolder from the tag, so findViewById runs only when a row
        // is first inflated.
        if (null == convertView) {
            convertView = View.inflate(this.manager.selfContext,
                    R.layout.main_menu_list_item, null);
            holder = new ViewHolder(this);
            holder.main_menu_item_iv = (ImageView) convertView
                    .findViewById(R.id.main_menu_item_iv);
            holder.main_menu_item_bg = (ImageView) convertView
                    .findViewById(R.id.main_menu_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BaseContainer item = (BaseContainer) this.getItem(position);
        if (item != null) {
            holder.main_menu_item_bg
                    .setVisibility((this.manager.currentView != null && this.manager.currentView == item
                            .getRootView()) ? View.VISIBLE : View.GONE);
            holder.main_menu_item_iv.setImageResource(item.getResId());
            // The listener is set on every bind, not only on inflate, because a recycled row may
            // now show a different item, which is captured in item.
            holder.main_menu_item_iv
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            View rootView = item.getRootView();
                            if (rootView == null) {
                                // Plugin-backed entries create their view lazily on first click.
                                int threadId = item.getMenuId();
                                if (threadId == 4
                                        || threadId == 8) {
                                    try {
                                        rootView = item.getPlugin().OnPluginUIShow();
                                        // Caching the root means the plugin builds its view only
                                        // once.
                                        item.setRootView(rootView);
                                    } catch (Exception e) {
                                        // A plugin that fails to build its view leaves the panel
                                        // as it is.
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            }
                            // A null root also equals a null currentView, so tapping a viewless
                            // entry before anything is shown collapses the manager.
                            if (rootView == ModuleAdapter.this.manager.currentView) {
                                ModuleAdapter.this.manager
                                        .switchState(ShowState.ShowDrag);
                            } else {
                                // showPluginView ignores a null root, but the manager still
                                // expands in that case.
                                ModuleAdapter.this.manager.showPluginView(rootView);
                                ModuleAdapter.this.manager
                                        .switchState(ShowState.ShowManager);
                            }
                            // Rebinding all rows moves the highlight to the new currentView.
                            ModuleAdapter.this.notifyDataSetChanged();
                        }
                    });
        }
        return convertView;
    }
}
