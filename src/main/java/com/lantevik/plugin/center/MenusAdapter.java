/*
 * Shows the owner's mList of BaseContainer entries as one icon per row of the menu list, and
 * reuses rows through a ViewHolder stored as the row's tag. Tapping an icon puts that entry's view
 * into the owner's content frame and expands the panel. If that view is already shown, the tap
 * folds the overlay instead. The save entry has no view of its own; it gets one from
 * memsearchPlugin after initNative is given the config path.
 */
package com.lantevik.plugin.center;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class MenusAdapter extends BaseAdapter
{
  MenusAdapter(PluginManagerView owner)
  {
    this.owner = owner;
  }
  
  final PluginManagerView owner;
  
  public int getCount()
  {
    return this.owner.mList.size();
  }
  
  public Object getItem(int position)
  {
    return this.owner.mList.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu_item, null);
      holder = new ViewHolder(this);
      holder.iv_item = ((ImageView)convertView.findViewById(R.id.iv_item));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // For a null entry nothing is set, so a recycled row keeps the previous icon and listener.
    final BaseContainer container = (BaseContainer)getItem(position);
    if (container != null)
    {
      holder.iv_item.setImageResource(container.getResId());
      holder.iv_item.setOnClickListener(new android.view.View.OnClickListener()
      {
        public void onClick(View v)
        {
          View view = container.getRootView();
          // The save entry is stored with a null root view, so its view comes from memsearchPlugin
          // on each tap.
          if (container.getResId() == R.drawable.menu_save)
          {
            MenusAdapter.this.owner.memsearchPlugin.initNative(PluginEntry.getInstance().getConfigPath().getAbsolutePath());
            view = MenusAdapter.this.owner.memsearchPlugin.getPluginView();
          }
          
          // Tapping the icon of the panel already in the frame acts as a toggle and folds the
          // overlay.
          if (view == MenusAdapter.this.owner.currentView)
          {
            MenusAdapter.this.owner.switchState(ShowState.ShowDrag);
          }
          else
          {
            MenusAdapter.this.owner.addView2FrameLayout(view);
            MenusAdapter.this.owner.switchState(ShowState.ShowManager);
          }
          MenusAdapter.this.notifyDataSetChanged();
        }
      });
    }
    return convertView;
  }
}
