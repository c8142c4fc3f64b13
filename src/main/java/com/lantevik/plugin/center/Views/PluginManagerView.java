/*
 * Hosts the plugin center's floating window over an activity. It has two states: a collapsed one
 * with a draggable icon and a shortcut area, and an expanded one with the entry list and a content
 * panel. onActivityResumed registers the accelerometer and schedules addInWindowManager, while
 * onActivityPaused removes the window and unregisters the sensor. addInWindowManager retries every
 * second until the decor view has a width and the add succeeds, then adds the extra plugin entries
 * once ConfigManager reports them ready. Position and flags live in the static
 * currentLayoutParams, which DragListener shares and which persists across instances.
 */
package com.lantevik.plugin.center.Views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.center.BaseContainer;
import com.lantevik.plugin.center.PluginCenter;
import com.lantevik.plugin.center.R;
import com.lantevik.plugin.center.utils.ConfigManager;

import java.util.LinkedList;

public class PluginManagerView extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * View currently in the content panel. ModuleAdapter compares entries against it to pick the
     * highlighted row and to choose between expanding and collapsing.
     */
    View currentView;
    ImageView dragView;
    public FrameLayout shortcutsContainer;
    private LinearLayout expandContentContainer;
    ListView pluginEntryListView;
    /**
     * Starts with only the settings entry from initView. addExtraPluginsView prepends the others,
     * giving the mod, memsearch and speed entries, then settings, when all plugins exist.
     */
    public LinkedList<BaseContainer> containerList;
    private FrameLayout pluginContentContainer;

    public WindowManager windowManager;

    private PluginView pluginView;
    private SettingView settingView;
    ShowState currentShow;
    private ModuleAdapter menusAdapter;
    private DragListener dragListener;
    private int orientation;
    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;
    private Integer prevY;
    private Integer prevX;
    /**
     * Static, so a new instance for another activity reuses the same position and type. It is
     * created once in the constructor at x=100, y=100 from the top-left.
     */
    static WindowManager.LayoutParams currentLayoutParams;

    /**
     * Guards addExtraPluginsView so its entries are prepended only once.
     */
    private boolean extraPluginAdded;

    /**
     * Bound to the activity's main looper so retries run on the UI thread.
     */
    private Handler mainHandler;
    public final Activity currentActivity;
    Context selfContext;

    public PluginManagerView(Context context, Activity activity) {
        super(activity);
        this.containerList = new LinkedList<BaseContainer>();
        this.currentShow = ShowState.ShowManager;
        // The adapter and drag listener must exist before initView, which attaches both.
        this.menusAdapter = new ModuleAdapter(this);
        this.dragListener = new DragListener(this);
        this.sensorEventListener = new SensorEventListener() {
            // Time of the last toggle, used for the 1.5 s debounce.
            long lastime = 0;

            // Toggles the floating view when the device is turned face down.
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Flipping has an effect only while ConfigManager allows hiding.
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && (ConfigManager.isCanHide || ConfigManager.isTmpHide)){

                    final float x = event.values[0];
                    final float y = event.values[1];
                    final float z = event.values[2];
                    // A phone lying flat face down reads about z = -9.8 with x and y near 0, so it
                    // passes; a phone held upright reads z near 0, so it does not.
                    if (z < -8.0 && x < 5 && x > -5 && y < 5 && y > -5) {

                        // While the device stays face down the readings keep passing, so the view
                        // toggles again every 1.5 s.
                        if (System.currentTimeMillis() - lastime > 1500) {
                            if (PluginManagerView.this.getVisibility() != PluginManagerView.GONE) {
                                PluginManagerView.this.setVisibility(PluginManagerView.GONE);
                            }else{
                                PluginManagerView.this.setVisibility(PluginManagerView.VISIBLE);
                            }
                            lastime = System.currentTimeMillis();

                        }
                    }
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        this.extraPluginAdded = false;
        // Assigned before initView because SettingView is constructed with it.
        this.currentActivity = activity;
        this.getParent();
        this.selfContext = context;
        this.sensorManager = (SensorManager) this.currentActivity.getSystemService(Context.SENSOR_SERVICE);
        this.mainHandler = new Handler(this.currentActivity.getMainLooper());
        // Only the first instance sets defaults; later instances keep the stored position.
        if (PluginManagerView.currentLayoutParams == null) {
            PluginManagerView.currentLayoutParams = new WindowManager.LayoutParams();
            // FLAG_WATCH_OUTSIDE_TOUCH lets DragListener collapse the manager on outside taps.
            // FLAG_NOT_FOCUSABLE leaves key input with the activity until enableKeypadFocus clears
            // it.
            PluginManagerView.currentLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            PluginManagerView.currentLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            PluginManagerView.currentLayoutParams.format = PixelFormat.TRANSLUCENT;
            PluginManagerView.currentLayoutParams.width = LayoutParams.WRAP_CONTENT;
            PluginManagerView.currentLayoutParams.height = LayoutParams.WRAP_CONTENT;
            PluginManagerView.currentLayoutParams.y = 100;
            PluginManagerView.currentLayoutParams.x = 100;
        }
        this.initView(context);
        // Applies keep-screen-on changes from ConfigManager to this activity's window.
        ConfigManager.addKeepScreenListener((v)->{
            PluginManagerView.this.onKeepScreenChanged(v);
        });
    }

    private void addInWindowManager() {
        if (this.currentActivity == null) {
            return;
        }
        // A zero decor width means the activity is not laid out yet. Clearing pending callbacks
        // first keeps only one retry queued.
        if (this.currentActivity.getWindow().getDecorView().getWidth() == 0) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler.postDelayed(() -> {
                PluginManagerView.this.addInWindowManager();
            }, 1000);
            return;
        }
        try {
            this.windowManager = this.currentActivity.getWindowManager();
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) this.currentActivity.getSystemService(Context.WINDOW_SERVICE);
            }
            // Removing first avoids an already-added error when this runs again for the same view;
            // the failure when it was not added is ignored.
            try {
                this.windowManager.removeView(this);
            } catch (Exception e) {
            }
            if (this.getParent() != null) {
                ((ViewGroup) this.getParent()).removeView(this);
            }
            // A system alert window goes through the system window service rather than the
            // activity's window manager.
            if (ConfigManager.getInstance().isSystemFloat) {
                PluginManagerView.currentLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                this.windowManager = (WindowManager) this.currentActivity.getSystemService(Context.WINDOW_SERVICE);
            } else {
                // One specific activity class gets LAST_APPLICATION_WINDOW; every other class uses
                // the type configured in ConfigManager.
                if (this.currentActivity.getClass().getName().equals("com.netease.g66.Client")) {
                    PluginManagerView.currentLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
                } else {
                    PluginManagerView.currentLayoutParams.type = ConfigManager.getInstance().LAYOUTPARAM_TYPE;
                }
            }
            // Cleared so a token left in the shared params by an earlier add is not carried into
            // this one.
            PluginManagerView.currentLayoutParams.token = null;
            this.windowManager.addView(this, PluginManagerView.currentLayoutParams);
            // Extra entries and the current state are applied only once the window exists.
            this.addExtraPluginsView();
            this.setVisibility(View.VISIBLE);
            this.switchState(this.currentShow);
            this.getParent();
        } catch (Exception e) {
            // On any failure the partly added view is removed and the whole add is tried again
            // after 1 s.
            try {
                this.windowManager.removeView(this);
            } catch (Exception ee) {
            }
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler.postDelayed(() -> {
                PluginManagerView.this.addInWindowManager();
            }, 1000);
        }
    }

    private void onKeepScreenChanged(boolean v) {
        // Skips the change once the activity is going away.
        if (currentActivity == null || currentActivity.isDestroyed() || currentActivity.isFinishing()) return;
        Window window = currentActivity.getWindow();
        if(v){
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    final void showPluginView(View root) {
        if (null == root) {
            return;
        }
        this.currentView = root;
        // A view can have only one parent, so root is detached from wherever it sits before it is
        // added here.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        this.pluginContentContainer.removeAllViews();
        this.pluginContentContainer.addView(root);
    }

    final void updateLayout(int x, int y, int changeToX, int changeToY, int maxX, int maxY) {
        // Position is the start plus the finger delta, clamped to 0..max. With start 100 and max
        // 960, a delta of +900 gives 960 and a delta of -300 gives 0.
        this.prevX = PluginManagerView.currentLayoutParams.x = Math.min(maxX, Math.max(0, changeToX + x));
        this.prevY = PluginManagerView.currentLayoutParams.y = Math.min(maxY, Math.max(0, changeToY + y));
        this.updateLayout(PluginManagerView.currentLayoutParams);
    }

    private void updateLayout(WindowManager.LayoutParams params) {
        this.setLayoutParams(params);
        if (this.currentActivity != null) {
            try {
                WindowManager wm = this.currentActivity.getWindowManager();
                // Must use the same window manager that addInWindowManager used for system alerts.
                if (PluginManagerView.currentLayoutParams.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                    wm = (WindowManager) this.currentActivity.getSystemService(Context.WINDOW_SERVICE);
                }
                // Errors, such as the view not being attached, are ignored.
                wm.updateViewLayout(this, params);
            } catch (Exception e) {
            }
            // Stores the view's params back into the shared static so later moves start from them.
            PluginManagerView.currentLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        }
    }

    public void addExtraPluginsView() {
        // Nothing happens until all plugins are ready. After the first success, later calls only
        // refresh pluginView.
        if (!ConfigManager.isPluginAllReady) return;
        if (this.extraPluginAdded) {
            if (this.pluginView != null) {
                this.pluginView.initialData();
            }
            return;
        }
        // Each plugin is looked up in its own try, so one failing plugin does not stop the others.
        try {
            Plugin romPlugin = ConfigManager.getInstance().getRomController();
            if (romPlugin != null) {
                // The rom controller's UI goes into the settings view rather than into the entry
                // list.
                this.settingView.updateEmuSetting(romPlugin.OnPluginUIShow());
            }
        } catch (Exception e) {
        }
        try {
            Plugin plugin = ConfigManager.getInstance().getSpeedPlugin();
            if (plugin != null) {
                BaseContainer container = new BaseContainer(R.drawable.speed, null,
                        8, plugin);
                // Each entry is inserted at index 0, so a later entry ends up above an earlier
                // one.
                this.containerList.add(0, container);
            }
        } catch (Exception e) {
        }
        try {
            Plugin plugin = ConfigManager.getInstance().getMemsearchPlugin();
            if (plugin != null) {
                // ModuleAdapter treats menu ids 4 and 8 as entries that build their view from the
                // plugin on first tap.
                BaseContainer container = new BaseContainer(R.drawable.memory, null,
                        4, plugin);
                this.containerList.add(0, container);
            }
        } catch (Exception e) {
        }
        try {
            Plugin modPlugin = ConfigManager.getInstance().getModPlugin();
            if (modPlugin != null) {
                // The mod plugin is loaded into PluginCenter, and its entry is backed by
                // pluginView, which is shown in the panel at once.
                PluginCenter.getInstance().loadPlugin(modPlugin);
                BaseContainer container = new BaseContainer(R.drawable.screenshot, this.pluginView,
                        1);
                this.containerList.add(0, container);
                this.showPluginView(this.pluginView);
            }
        } catch (Exception e) {
        }
        // Applies the hide_bg setting now; that handler never reads the preferences argument, so
        // null is passed.
        PluginManagerView.this.onSharedPreferenceChanged(null, "hide_bg");
        this.extraPluginAdded = true;
        this.menusAdapter.notifyDataSetChanged();
        // Expands so the newly added entries are visible.
        this.switchState(ShowState.ShowManager);
    }

    /**
     * Toggles whether the floating window can take key and soft keyboard input.
     */
    public void enableKeypadFocus(boolean isEnabled) {
        try {
            if (isEnabled) {
                this.currentActivity.getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                this.currentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.getLayoutParams();
            if (isEnabled) {
                // Clearing FLAG_NOT_FOCUSABLE lets the window take focus, which text input in a
                // plugin view needs.
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            this.updateLayout(params);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the layout, wires the drag listener to both the icon and the whole view, and
     * creates the fixed settings and plugin views.
     */
    public void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.base_container, this);
        this.dragView = (ImageView) this.findViewById(R.id.ivLauncherFloat);
        // The icon carries both listeners; DragListener returns false for taps so the click
        // listener still fires.
        this.dragView.setOnTouchListener(this.dragListener);
        this.dragView.setOnClickListener(new ManagerClickListener(this));
        this.dragView.setVisibility(View.VISIBLE);
        this.shortcutsContainer = (FrameLayout) this.findViewById(R.id.pluginDragContentContainer);
        this.shortcutsContainer.setVisibility(View.VISIBLE);
        this.expandContentContainer = (LinearLayout) this.findViewById(R.id.llExpandContent);
        this.expandContentContainer.setVisibility(View.GONE);
        this.pluginEntryListView = (ListView) this.findViewById(R.id.lvMenu);
        this.pluginEntryListView.setAdapter(this.menusAdapter);
        this.pluginContentContainer = (FrameLayout) this.findViewById(R.id.pluginContentContainer);
        // The whole view also gets the drag listener, so the expanded panel can be dragged and
        // receives outside-touch events.
        this.setOnTouchListener(this.dragListener);
        this.settingView = new SettingView(context, this.currentActivity);
        // The settings entry uses menu id 5 and is the only entry present before
        // addExtraPluginsView runs.
        BaseContainer container = new BaseContainer(R.drawable.setting, this.settingView, 5);
        this.containerList.add(container);
        this.pluginView = new PluginView(context);
        this.menusAdapter.notifyDataSetChanged();
        // Registers this view with ConfigManager; onSharedPreferenceChanged handles the hide_bg
        // key.
        ConfigManager.registerShortcutChangeListener(this);
    }

    public void onActivityCreate() {
    }

    public void onActivityDestroy(Activity activity) {
        // Drops any pending addInWindowManager retry so it cannot run after the activity is
        // destroyed.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public void onActivityPaused(Activity activity) {
        this.getParent();
        // Stops retries first so a pending add cannot re-attach the window after it is removed
        // here.
        this.mainHandler.removeCallbacksAndMessages(null);
        try {
            this.windowManager.removeViewImmediate(this);
        } catch (Exception e) {
        }
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        // Nulled so the next addInWindowManager picks the window manager again.
        this.windowManager = null;
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorEventListener);
        }
    }

    public void onActivityResumed() {
        this.getParent();
        ConfigManager.updateScreenOrientation(this.currentActivity);
        if (sensorManager != null) {
            // Registered here and unregistered in onActivityPaused, so face-down toggling works
            // only while the activity is resumed.
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);

        }
        // The window is added after a 1 s delay, giving the activity time to lay out.
        this.mainHandler.postDelayed(() -> {
            PluginManagerView.this.addInWindowManager();
        }, 1000);
        if (this.pluginView != null) {
            this.pluginView.initialData();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change returns the window to the expanded state.
        this.switchState(ShowState.ShowManager);
        ConfigManager.isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (TextUtils.equals("com.dsemu.drastic.DraSticEmuActivity", this.currentActivity.getClass().getName())) {
            // For one specific activity class the window width becomes two thirds of the decor
            // width, so 1920 px gives 1280 px.
            currentLayoutParams.width = currentActivity.getWindow().getDecorView().getWidth() * 2/3;
            updateLayout(currentLayoutParams);
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, "hide_bg")) {
            // Background id 0 removes the panel background; otherwise shape_bg is used.
            this.pluginContentContainer.setBackgroundResource(
                    ConfigManager.getInstance().getIsHideBackground() ? 0 : R.drawable.shape_bg);
        }
    }


    public void setFloatViewVisible(boolean b) {
        // Posted so the change runs on the view's UI thread.
        this.post(new VisibilityRunnable(this, b));
    }

    /**
     * Shows one of the two states, then reapplies the layout params so the wrap-content window
     * resizes to the new content.
     */
    public void switchState(ShowState state) {
        this.currentShow = state;
        if (state == ShowState.ShowDrag) {
            this.expandContentContainer.setVisibility(View.GONE);
            this.dragView.setVisibility(View.VISIBLE);
            // The container is cleared first, so the same shortcut view is not added to it twice.
            this.shortcutsContainer.removeAllViews();
            this.shortcutsContainer.setVisibility(View.VISIBLE);
            if (this.pluginView != null) {
                this.shortcutsContainer.addView(this.pluginView.getShortcutView());
            }
        } else if (state == ShowState.ShowManager) {
            this.dragView.setVisibility(View.GONE);
            this.shortcutsContainer.setVisibility(View.GONE);
            this.expandContentContainer.setVisibility(View.VISIBLE);
            if (this.pluginView != null) {
                // Detaching the shortcut view lets the next ShowDrag add it again.
                this.shortcutsContainer.removeView(this.pluginView.getShortcutView());
            }
        }
        this.updateLayout(PluginManagerView.currentLayoutParams);
    }

    /**
     * Adds the extra entries if that has not happened yet, and refreshes pluginView's data.
     */
    public void updatePluginData() {
        this.addExtraPluginsView();
        if (this.pluginView != null) {
            this.pluginView.initialData();
        }
    }
}
