/*
 * Holds a menu row's icon view as that row's tag.
 */
package com.lantevik.plugin.center;

import android.widget.ImageView;

class ViewHolder
{
  ViewHolder(MenusAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  final MenusAdapter adapter;
  
  ImageView iv_item;
}
