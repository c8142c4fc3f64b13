package com.lantevik.plugin.center;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NameFilter implements FunctionFilter {
  public final String targetName;
  public final java.util.concurrent.atomic.AtomicBoolean flag;
  
  @Override
  public final boolean matches(PluginFunction func) {
    if (TextUtils.equals(func.getCommodityId(), targetName)) {
        flag.set(func.isUnlocked());
        return false;
    }
    
    return true;
  }
    
  public NameFilter(String name, AtomicBoolean ret) {
    super();
    targetName = name;
    /**
     *   java.util.concurrent.atomic.AtomicBoolean : 
         support Boolean types of atomic types operating in concurrent programming to avoid synchronized synchronization. 
         The main limitation is that we can use for some simple state control, such as switches and so on.
     */

    flag = ret;
  }
}
