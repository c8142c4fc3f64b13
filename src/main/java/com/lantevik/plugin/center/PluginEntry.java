/*
 * Plugin entry point that stores itself as the static instance on create and passes lifecycle and
 * call handling to PluginController's instance. A null result from the controller's handleCall
 * makes pluginCall fall back to the base Plugin. getInstance returns null until OnPluginCreate has
 * run.
 */
package com.lantevik.plugin.center;

import android.os.Bundle;
import android.view.View;

import com.lantevik.memsearch.ui.PluginController;
import com.lantevik.plugin.Plugin;

public class PluginEntry extends Plugin
{
  private static volatile PluginEntry instance;

  public static Plugin getInstance()
  {
    return instance;
  }

  public void OnPlguinDestroy()
  {
    PluginController.getInstance(this);
  }

  public boolean OnPluginCreate()
  {
    instance = this;
    PluginController.getInstance(this).init();
    return false;
  }

  public void OnPluginUIHide()
  {
    PluginController.getInstance(this);
  }

  @Override
  public View OnPluginUIShow()
  {
    // The view shown comes from the controller's floating view.
    return PluginController.getInstance(this).getFloatingView();
  }

  public boolean pluginAutoHide()
  {
    return false;
  }

  @Override
  public Bundle pluginCall(Plugin caller, String packageName, int action, Bundle args)
  {
    Bundle result = PluginController.getInstance(this).handleCall(caller, packageName, action, args);
    if (result == null)
      result = super.pluginCall(caller, packageName, action, args);
    return result;
  }

  public boolean pluginHasUI()
  {
    return false;
  }
}
