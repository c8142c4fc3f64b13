/*
 * Runs the overlay's window work on the main thread. Message 1 waits until the activity is laid
 * out, then picks a window manager and window type and attaches the overlay and any countdown
 * window. It also inflates the views once, fills the menu and queues message 0. Message 0
 * re-applies the current show state, so size and position are set on the attached window.
 */
package com.lantevik.plugin.center;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lantevik.memsearch.ui.FilterManager;
import com.lantevik.memsearch.ui.Logger;

class PluginManagerViewHandler extends Handler
{
  PluginManagerViewHandler(PluginManagerView owner, Looper looper)
  {
    super(looper);
    this.owner = owner;
  }
  
  final PluginManagerView owner;
  
  public void handleMessage(Message message)
  {
    switch (message.what) {
    case 1:
    	if (this.owner.currentActivity != null) {
    		// A zero-width decor view means layout has not happened. Nothing is attached then, and
    		// message 1 tries again later.
    		if (this.owner.currentActivity.getWindow().getDecorView().getWidth() == 0)
    		{
            sendEmptyMessageDelayed(1, 500L);
            break;
    		}
    		// System-float mode uses this system window manager instead of the activity's own.
    		WindowManager wm = (WindowManager)this.owner.currentActivity.getSystemService("window");
          try
          {
        	  this.owner.windowManager = this.owner.currentActivity.getWindowManager();
            if (FilterManager.getInstance().isSystemFloat)
            {
            	this.owner.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            	this.owner.windowManager = wm;
            }
            else if (this.owner.currentActivity.getClass().getName().equals("com.netease.g66.Client")) {
            	// One named activity class gets LAST_APPLICATION_WINDOW; every other activity gets
            	// FilterManager's flagType.
            	this.owner.layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
            } else {
            	this.owner.layoutParams.type = FilterManager.getInstance().flagType;
            }
            if (this.owner.windowManager != null)
            {
              Logger.log("wm layoutParams " + this.owner.layoutParams.type); Logger.log("wm layoutParams_dialog " + this.owner.layoutParams_dialog.type);
              // The view is removed first because adding a view that is already attached throws.
              if (this.owner.getParent() != null) {
            	  this.owner.windowManager.removeView(this.owner);
              }
              this.owner.windowManager.addView(this.owner, this.owner.layoutParams);
              // The countdown window that pause removed comes back with the overlay; it shows
              // while trials run.
              if ((this.owner.countdownView != null) && (this.owner.countdownView.getParent() == null)) {
                this.owner.windowManager.addView(this.owner.countdownView, this.owner.countdownView.layoutParams);
              }
              if (this.owner.dragView == null) {
                this.owner.initView(this.owner.selfContext);
              }
              this.owner.addMenusDatas();
              this.owner.setVisibility(View.VISIBLE);
            }
            // The current state is re-applied 500 ms after attaching so switchState works on the
            // attached window.
            this.owner.handler.sendEmptyMessageDelayed(0, 500L);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            Logger.log("e:" + e.getMessage());
          }
          if (FilterManager.getInstance().isCanHide) {
        	  // When hiding is enabled, the hint toast shows on every successful attach pass.
        	  Toast.makeText(this.owner.getContext(), this.owner.selfContext.getString(R.string.hide_tips), Toast.LENGTH_SHORT).show();
          }
          // Drops any duplicate queued attach messages, for example from repeated resumes. This
          // runs even if the attach threw.
          removeMessages(1);
    	}
        break;
    case 0:
    	this.owner.switchState(this.owner.currentShow);
        removeMessages(0);
        break;
    }
  }
}
