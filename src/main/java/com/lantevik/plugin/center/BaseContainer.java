/*
 * Holds a layout resource id, its root view and a menu id together; only the menu id can be
 * changed after construction.
 */
package com.lantevik.plugin.center;

import android.view.View;

public class BaseContainer
{
  private int resId;
  private View rootView;
  private int menuId;

  public BaseContainer(int resId, View rootView, int menuId)
  {
    this.resId = resId;
    this.rootView = rootView;
    this.menuId = menuId;
  }

  public int getResId()
  {
    return this.resId;
  }

  public View getRootView()
  {
    return this.rootView;
  }

  public int getMenuId()
  {
    return this.menuId;
  }

  public void setMenuId(int menuId)
  {
    this.menuId = menuId;
  }
}
