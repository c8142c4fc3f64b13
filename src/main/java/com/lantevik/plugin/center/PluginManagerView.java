/*
 * Floating overlay that hosts plugin panels above the current activity in two states. Folded
 * (ShowDrag) shows only the drag bar and shortcut area, is not focusable, and sits where it was
 * last dragged. Expanded (ShowManager) shows the menu list and a content frame, centered when the
 * filter is off. Resuming stores the activity, starts the accelerometer and posts message 1, whose
 * handler attaches the window, inflates the views once and fills the menu. Pausing detaches every
 * window and clears windowManager. MenusAdapter clicks call addView2FrameLayout and switchState,
 * and DragListener moves the window through updateLayout. Dialogs go in a second, full-screen
 * window.
 */
package com.lantevik.plugin.center;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantevik.plugin.mod.utils.CommonUtils;
import com.lantevik.memsearch.ui.FilterManager;
import com.lantevik.memsearch.ui.FlagState;
import com.lantevik.memsearch.ui.Logger;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.memsearch.MemsearchObserver;
import com.lantevik.plugin.memsearch.MemsearchPlugin;
import com.lantevik.plugin.mod.FunctionInfo;
import com.lantevik.plugin.mod.ModPluginController;
import com.lantevik.plugin.mod.PluginManagerCallback;

import java.util.LinkedList;

public class PluginManagerView extends FrameLayout implements android.view.View.OnTouchListener, MemsearchObserver, PluginManagerCallback
{
  public PluginManagerView(Context paramContext, Activity paramActivity)
  {
    // The view itself is built on the activity, while selfContext is kept separately for inflating
    // the layout and for building plugins.
    super(paramActivity);
    this.selfContext = paramContext;
    this.sensorManager = ((SensorManager)paramActivity.getSystemService("sensor"));
    // Handler messages run on the activity's main thread, where window and view calls are allowed.
    this.handler = new PluginManagerViewHandler(this, paramActivity.getMainLooper());
    this.flagState = new FlagState();
    removeAllViews();
    // Gravity TOP|LEFT makes x and y offsets from the top-left corner. The flags
    // combine FLAG_WATCH_OUTSIDE_TOUCH and FLAG_NOT_FOCUSABLE: the game keeps key input, and
    // onTouch still receives ACTION_OUTSIDE.
    if (this.layoutParams == null)
    {
      this.layoutParams = new WindowManager.LayoutParams();
      this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      this.layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      this.layoutParams.format = PixelFormat.TRANSLUCENT;
    }
    // The dialog is centered and full screen with the same flags. Its type is TYPE_APPLICATION until
    // openDialog switches it for system-float mode.
    if (this.layoutParams_dialog == null)
    {
      this.layoutParams_dialog = new WindowManager.LayoutParams();
      this.layoutParams_dialog.gravity = Gravity.CENTER;
      this.layoutParams_dialog.width = WindowManager.LayoutParams.MATCH_PARENT;
      this.layoutParams_dialog.height = WindowManager.LayoutParams.MATCH_PARENT;
      this.layoutParams_dialog.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      this.layoutParams_dialog.format = PixelFormat.TRANSLUCENT;
      this.layoutParams_dialog.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }
  }
  
  private MenusAdapter menusAdapter = new MenusAdapter(this);
  
  /**
   * Both stay null until the first drag, so folding keeps the current x and y until then.
   */
  private Integer prevX;
  private Integer prevY;
  private LinearLayout ll_main_content;
  private FrameLayout baseFrame;
  private SensorManager sensorManager;
  CountdownView countdownView;
  private String token;

  protected void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    Logger.log("onConfigurationChanged:" + paramConfiguration.orientation);
    // Only on API 27 and lower are both windows detached and re-added with their current params
    // after a configuration change. Views are inflated only once, so they keep their content.
    if (Build.VERSION.SDK_INT <= 27) {
      this.windowManager.removeViewImmediate(this);
      if (this.dialog != null) {
        this.windowManager.removeViewImmediate(this.dialog);
      }
      // A null dragView means initView has not run yet.
      if (this.dragView == null) {
        initView(this.selfContext);
      }
      this.windowManager.addView(this, this.layoutParams);
      if (this.dialog != null) {
        this.windowManager.addView(this.dialog, this.layoutParams_dialog);
      }
    }
  }

  public void callPluginCall(int paramInt, Bundle paramBundle)
  {
    PluginEntry.getInstance().pluginCall(PluginEntry.getInstance(), PluginEntry.getInstance().getPluginName(), paramInt, paramBundle);
  }

  public int getOrientation()
  {
    // Whenever FilterManager has a controller, landscape is reported regardless of this real
    // value.
    int i = this.currentActivity.getResources().getConfiguration().orientation;
    Logger.log("getOrientation:" + i);
    if (FilterManager.getInstance().getController() != null) {
      return Configuration.ORIENTATION_LANDSCAPE;
    }
    return i;
  }

  public void onActivityCreate(Activity paramActivity, Bundle paramBundle) {}
  
  public void onActivityDestroy(Activity paramActivity)
  {
    // Drops any pending attach message so it cannot run after the activity is gone.
    this.handler.removeCallbacksAndMessages(null);
    if (this.memsearchPlugin != null) {
      this.memsearchPlugin.onDestroy();
    }
    if (this.modManager != null) {
      this.modManager.mainView.onDestroy();
    }
  }

  public void onActivityPaused(Activity paramActivity)
  {
    // Cancels a pending message 1 so the overlay is not attached again while paused.
    this.handler.removeCallbacksAndMessages(null);
    try
    {
      if (this.windowManager != null)
      {
        this.windowManager.removeViewImmediate(this);
        if (this.dialog != null) {
          this.windowManager.removeViewImmediate(this.dialog);
        }
        // The countdown window goes with the overlay; message 1 adds it again.
        if ((this.countdownView != null) && (this.countdownView.getParent() != null)) {
          this.windowManager.removeViewImmediate(this.countdownView);
        }
      }
      // A null windowManager marks the overlay as detached: openDialog, closeDialog and the attach
      // checks do nothing until message 1 sets it again. If removal throws, the field keeps its
      // old value.
      this.windowManager = null;
    }
    catch (Exception localException)
    {
      Logger.log(localException.getMessage());
    }
    if (this.sensorManager != null) {
      this.sensorManager.unregisterListener(this.sensorEventListener);
    }
  }

  public void onActivityResumed(Activity paramActivity)
  {
    this.currentActivity = paramActivity;
    if (this.sensorManager != null) {
      this.sensorManager.registerListener(this.sensorEventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
    // Attaching waits 1200 ms, and the handler retries until the activity has been laid out.
    this.handler.sendEmptyMessageDelayed(1, 1200L);
    this.token = PluginBridge.getInstance().getToken(this.selfContext);
    // Without a token no profile is loaded, and addMenusDatas skips registerHandler on later
    // calls.
    if (!TextUtils.isEmpty(this.token)) {
      PluginBridge.getInstance().loadUserProfile();
    }
  }
  
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    // Only the expanded panel folds on outside taps. Example: overlay 600 wide and a touch-down at
    // x=650 folds it. ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH.
    if (this.currentShow == ShowState.ShowManager) {
      int i = (int)motionEvent.getX();
      int j = (int)motionEvent.getY();
      if (((motionEvent.getAction() == MotionEvent.ACTION_DOWN) && ((i < 0) || (i >= view.getWidth()) || (j < 0) || (j >= view.getHeight()))) || (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)) {
        switchState(ShowState.ShowDrag);
        return true;
      }
    }
    return false;
  }
  
  public void openDialog(View paramView)
  {
    // Does nothing until message 1 has attached the overlay. A dialog already open is removed
    // first, so at most one dialog window exists.
    if ((this.windowManager != null) && (paramView != null))
    {
      if (this.dialog != null) {
        this.windowManager.removeView(this.dialog);
      }
      this.dialog = paramView;
      if (paramView.getParent() != null) {
        this.windowManager.removeView(paramView);
      }
      if (FilterManager.getInstance().isSystemFloat) {
          // The type is only ever switched to TYPE_SYSTEM_ALERT here and is never set back.
          this.layoutParams_dialog.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
      }
      this.windowManager.addView(paramView, this.layoutParams_dialog);
    }
  }
  
  public void switchState(ShowState show)
  {
    this.currentShow = show;
    if (this.modManager != null) {
      // The mod panel is told whether the overlay is now folded.
      this.modManager.mainView.notifyChangedView(this.currentShow == ShowState.ShowDrag);
    }
    if (this.currentShow == ShowState.ShowDrag)
    {
      // Folded, the overlay gives the keys back to the game; a field's focus goes with the content.
      this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      this.ll_main_content.setVisibility(View.GONE);
      this.dragView.setVisibility(View.VISIBLE);
      this.shortcutContainer.setVisibility(View.VISIBLE);
      if ((this.prevX != null) && (this.prevY != null))
      {
        this.layoutParams.x = this.prevX.intValue();
        this.layoutParams.y = this.prevY.intValue();
      }
      this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      updateLayout(this.layoutParams);
    }
    else if (this.currentShow == ShowState.ShowManager)
    {
      // The settings panel shows the last profile each time the panel shows.
      updateScoreDiamond();
      this.dragView.setVisibility(View.GONE);
      this.shortcutContainer.setVisibility(View.GONE);
      this.ll_main_content.setVisibility(View.VISIBLE);
      if ((FilterManager.getInstance().getController() != null) && (this.modManager != null))
      {
        if (this.currentView == this.modManager.mainView) {
          // With a controller present, the mod panel gets a fixed 603 dp width; other panels wrap
          // their content.
          this.layoutParams.width = CommonUtils.dp2px(getContext(), 603);
        } else {
          this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
      }
      if (!FilterManager.getInstance().filterEnabled)
      {
        // The two sides are sorted so i is the short side and j the long side, which centers the
        // panel for landscape. Example: 1080×2340 at 3 px per dp gives y=(1080−870)/2=105 and
        // x=(2340−1806)/2=267.
        int i = FilterManager.getInstance().getScreenSize(this.currentActivity)[1];
        int j = FilterManager.getInstance().getScreenSize(this.currentActivity)[0];
        if (i > j)
        {
          int k = j;
          j = i;
          i = k;
        }
        int k = (i - CommonUtils.dp2px(getContext(), 290)) / 2;
        this.layoutParams.y = k;
        k = (j - CommonUtils.dp2px(getContext(), 602)) / 2;
        this.layoutParams.x = k;
      }
      // Unlike the folded branch, this one leaves FLAG_NOT_FOCUSABLE unchanged; enableKeypadFocus
      // controls it.
      updateLayout(this.layoutParams);
    }
  }
  
  /**
   * Accelerometer values are in m/s². A z value below −8 with x and y within ±5 means the screen
   * faces the ground.
   */
  private SensorEventListener sensorEventListener = new SensorEventListener()
  {
    long lastime = 0L;
    
    public void onAccuracyChanged(Sensor paramAnonymousSensor, int paramAnonymousInt) {}
    
    public void onSensorChanged(SensorEvent paramAnonymousSensorEvent)
    {
      // Flipping only acts while hiding is enabled.
      if ((paramAnonymousSensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) && (FilterManager.getInstance().isCanHide))
      {
        float pitch = paramAnonymousSensorEvent.values[0];
        float roll = paramAnonymousSensorEvent.values[1];
        // Toggle visibility when the device is laid face down, at most once per 1.5 s
        if ((paramAnonymousSensorEvent.values[2] < -8.0F) && (pitch < 5.0F) && (pitch > -5.0F) && (roll < 5.0F) && (roll > -5.0F) && (System.currentTimeMillis() - this.lastime > 1500L))
        {
          if (PluginManagerView.this.getVisibility() != View.GONE) {
            PluginManagerView.this.setVisibility(View.GONE);
          } else {
            PluginManagerView.this.setVisibility(View.VISIBLE);
          }
          // The timestamp belongs to this single listener instance and debounces repeated readings
          // while the device stays face down.
          this.lastime = System.currentTimeMillis();
        }
      }
    }
  };
  
  public Activity currentActivity;
  public WindowManager.LayoutParams layoutParams;
  public android.view.WindowManager.LayoutParams layoutParams_dialog;
  
  /**
   * Expects initView to have run, since baseFrame is set there. A view can have only one parent,
   * so it is first detached from any earlier one. currentView is what MenusAdapter compares
   * against to detect a tap on the panel already shown.
   */
  final void addView2FrameLayout(View view)
  {
    if (view != null)
    {
      this.currentView = view;
      if (view.getParent() != null) {
        ((ViewGroup)view.getParent()).removeView(view);
      }
      this.baseFrame.removeAllViews();
      this.baseFrame.addView(view);
    }
  }
  
  ShowState currentShow = ShowState.ShowManager;
  Context selfContext;
  private FlagState flagState;
  public PluginManagerViewHandler handler;
  int fullWidth;
  int fullHeight;
  ImageView dragView;
  
  View currentView;
  
  /**
   * Inflates into this view and runs only while dragView is null. Both states stay hidden until
   * message 0 calls switchState.
   */
  final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_center_main, this);
    this.dragView = ((ImageView)findViewById(R.id.dragbar));
    this.shortcutContainer = ((FrameLayout)findViewById(R.id.main_shortcut));
    this.shortcutContainer.setVisibility(View.GONE);
    ListView listView = (ListView)findViewById(R.id.lv_pluginManager);
    this.ll_main_content = ((LinearLayout)findViewById(R.id.ll_main_content));
    // The overlay's own listener catches outside taps, while the drag bar has the separate
    // DragListener.
    setOnTouchListener(this);
    this.baseFrame = ((FrameLayout)findViewById(R.id.baseframe));
    this.dragView.setVisibility(View.GONE);
    // INVISIBLE, unlike GONE, still takes up layout space before the first switchState.
    this.ll_main_content.setVisibility(View.INVISIBLE);
    this.dragView.setOnTouchListener(this.dragListener);
    this.dragView.setOnClickListener(new android.view.View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        PluginManagerView.this.switchState(ShowState.ShowManager);
      }
    });
    listView.setAdapter(this.menusAdapter);
  }
  
  /**
   * startX and startY take the window position at touch-down, and dx and dy take the finger's
   * travel. The result is clamped to [0,max]. Example: x=100 moved
   * −150 gives 0. The result is saved in prevX and prevY for ShowDrag.
   */
  final void updateLayout(int startX, int startY, int dx, int dy, int maxX, int maxY)
  {
    this.layoutParams.x = (this.prevX = Integer.valueOf(Math.min(maxX, Math.max(0, dx + startX))));
    this.layoutParams.y = (this.prevY = Integer.valueOf(Math.min(maxY, Math.max(0, dy + startY))));
    updateLayout(this.layoutParams);
  }
  
  /**
   * The window manager is chosen to match the window type the overlay was added with. An update
   * that throws, for example while detached, is ignored.
   */
  private void updateLayout(WindowManager.LayoutParams paramLayoutParams)
  {
    setLayoutParams(paramLayoutParams);
    if (this.currentActivity != null)
    {
      try
      {
        WindowManager wm = this.currentActivity.getWindowManager();
        if (this.layoutParams.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        {
          wm = (WindowManager)this.currentActivity.getSystemService("window");
        }
        assert wm != null;
        wm.updateViewLayout(this, paramLayoutParams);
      }
      catch (Exception localException) {}
      // Keeps layoutParams pointing at the object the view now holds, which is the one passed in.
      this.layoutParams = ((WindowManager.LayoutParams)getLayoutParams());
    }
  }
  
  LinkedList mList = new LinkedList();
  public View dialog;
  MemsearchPlugin memsearchPlugin;
  private SettingView settingView;
  public ModPluginController modManager;
  public FrameLayout shortcutContainer;
  private DragListener dragListener = new DragListener(this);
  public WindowManager windowManager;

  public void addMenusDatas()
  {
    // The first call builds the menu: a mod entry only when a host plugin is found, then the save
    // entry and the settings entry. Later calls only register the mod handler when a token exists.
    Plugin hostPlugin = FilterManager.getInstance().findHostPlugin(PluginEntry.getInstance());
    if (this.mList.isEmpty())
    {
      if (hostPlugin != null)
      {
        if (this.modManager == null)
        {
          this.modManager = new ModPluginController(this.selfContext, this, hostPlugin, 1);
          // The mod panel is put in the frame at once, so it is the panel shown first.
          addView2FrameLayout(this.modManager.mainView);
        }
        this.mList.add(new BaseContainer(R.drawable.menu_mod, this.modManager.mainView, 1));
      }
      if (this.memsearchPlugin == null)
      {
        this.memsearchPlugin = new MemsearchPlugin(this.selfContext, this);
        this.mList.add(new BaseContainer(R.drawable.menu_save, null, 4));
      }
      try
      {
        // If building SettingView throws, the error is logged and the menu keeps only the entries
        // added before it.
        if (this.settingView == null) {
          this.settingView = new SettingView(this.selfContext, this.currentActivity.getApplicationContext(), FilterManager.getInstance().getController(), this);
        }
        this.mList.add(new BaseContainer(R.drawable.menu_setting, this.settingView, 5));
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Logger.log("e:" + e.getMessage());
      }
    }
    else if ((hostPlugin != null) && (this.modManager != null))
    {
      Logger.log("token addMenusDatas:" + this.token);
      if (!TextUtils.isEmpty(this.token)) {
        this.modManager.registerHandler();
      }
    }
    this.menusAdapter.notifyDataSetChanged();
  }
  
  public void addShortcut(View paramView)
  {
    // The shortcut area holds one view at a time; a new one replaces the old.
    this.shortcutContainer.removeAllViews();
    if (paramView.getParent() != null) {
      ((ViewGroup)paramView.getParent()).removeView(paramView);
    }
    this.shortcutContainer.addView(paramView);
  }
  
  public void closeDialog()
  {
    // Does nothing when the overlay is detached or no dialog is open.
    if ((this.windowManager != null) && (this.dialog != null))
    {
      this.windowManager.removeView(this.dialog);
      this.dialog = null;
    }
  }
  
  public void enableKeypad(boolean paramBoolean)
  {
    enableKeypadFocus(paramBoolean);
  }

  public void fold()
  {
    switchState(ShowState.ShowDrag);
  }

  public void enableKeypadFocus(boolean enable)
  {
    try
    {
      WindowManager.LayoutParams layout = (WindowManager.LayoutParams)getLayoutParams();
      if (enable) {
        // Clearing FLAG_NOT_FOCUSABLE lets the overlay take key input, for example for a text
        // field; setting it gives the keys back to the activity.
        layout.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      } else {
        layout.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      }
      updateLayout(layout);
    }
    catch (Exception localException) {}
  }
  
  public void switchTrial(FunctionInfo function)
  {
    // The countdown window is created and added once, with the overlay's window type, so it needs
    // windowManager to be set. Each later call only adds another countdown.
    if (this.countdownView == null)
    {
      this.countdownView = new CountdownView(this.selfContext, this.windowManager);
      this.countdownView.layoutParams.type = this.layoutParams.type;
      this.windowManager.addView(this.countdownView, this.countdownView.layoutParams);
    }
    this.countdownView.addCountDown(function);
    function.setGroup(1);
  }
  
  public void updateScoreDiamond()
  {
    if (this.settingView != null) {
      this.settingView.updateScoreDiamod();
    }
  }
}
