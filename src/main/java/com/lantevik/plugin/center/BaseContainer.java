package com.lantevik.plugin.center;

import android.view.View;

public class BaseContainer
{
  private int name;
  private View rootView;
  private int threadId;

  public BaseContainer(int name, View rootView, int threadId)
  {
    this.name = name;
    this.rootView = rootView;
    this.threadId = threadId;
  }

  public int getName()
  {
    return this.name;
  }

  public View getRootView()
  {
    return this.rootView;
  }

  public int getThreadId()
  {
    return this.threadId;
  }

  public void setThreadId(int threadId)
  {
    this.threadId = threadId;
  }
}
