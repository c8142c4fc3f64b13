package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatec.assistant.GameServer;
import com.ixtatec.assistant.PluginProvider;
import com.lantevik.memsearch.ui.FilterManager;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.plugin.game.controller.ControllerPlugin;
import com.lantevik.plugin.mod.FunctionInfo;

import game.GameActivity;
import game.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        PluginProvider.flipHideWindow = false;
        host = new GameHost().load();
    }

    private PluginManagerView overlay() {
        return GameHost.window(PluginManagerView.class);
    }

    @Test
    public void startReadsConfigAndOverlayComesWithTokenAndProfile() throws Exception {
        PluginProvider.flipHideWindow = true;
        host = new GameHost().load();
        assertTrue(FilterManager.getInstance().isCanHide);
        GameServer.get().grant(5, 2);
        host.startGame();
        PluginManagerView overlay = overlay();
        assertNotNull(overlay);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hide_tips), ShadowToast.getTextOfLatestToast());
        GameHost.waitFor(() -> PluginBridge.getInstance().getScoreStore().getScore() == 5, 2000);
        assertEquals(2, PluginBridge.getInstance().getScoreStore().getDiamond());
        host.pauseGame();
        assertNull(overlay());
    }

    @Test
    public void filteredActivityGetsNoOverlay() {
        host.manager.filterActivities = "other.Activity," + GameActivity.class.getName();
        host.startGame();
        assertNull(overlay());
    }

    @Test
    public void overlayWaitsForTheGameWindowToBeLaidOut() {
        host.game = org.robolectric.Robolectric.buildActivity(GameActivity.class).create();
        host.manager.activityCreated(host.game.get(), null);
        host.manager.activityResumed(host.game.get());
        GameHost.idle(3);
        assertNull(overlay());
        host.game.start().resume().visible();
        GameHost.idle(2);
        assertNotNull(overlay());
        assertEquals(View.VISIBLE, overlay().findViewById(R.id.ll_main_content).getVisibility());
    }

    @Test
    public void dragMovesHandleTapOpensPanelAndOutsideFolds() {
        host.startGame();
        PluginManagerView overlay = overlay();
        host.entry.pluginCall(host.entry, "host", 0, null);
        assertEquals(ShowState.ShowDrag, overlay.currentShow);
        View handle = overlay.findViewById(R.id.dragbar);
        assertEquals(View.VISIBLE, handle.getVisibility());
        int x = overlay.layoutParams.x;
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 120, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 210, 130, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 210, 130, 0));
        assertEquals(x + 200, overlay.layoutParams.x);
        assertEquals(ShowState.ShowDrag, overlay.currentShow);

        handle.performClick();
        assertEquals(ShowState.ShowManager, overlay.currentShow);
        ListView menu = overlay.findViewById(R.id.lv_pluginManager);
        assertEquals(2, menu.getAdapter().getCount());
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 5, 5, 0));
        assertEquals(ShowState.ShowDrag, overlay.currentShow);
        assertEquals(View.GONE, overlay.findViewById(R.id.ll_main_content).getVisibility());

        host.entry.pluginCall(host.entry, "host", 1, null);
        GameHost.tapMenu(1);
        assertTrue(overlay.currentView instanceof SettingView);
        assertEquals(ShowState.ShowManager, overlay.currentShow);
        GameHost.tapMenu(1);
        assertEquals(ShowState.ShowDrag, overlay.currentShow);
    }

    @Test
    public void hostCommands() {
        host.startGame();
        PluginManagerView overlay = overlay();
        host.entry.pluginCall(host.entry, "host", 2, null);
        assertEquals(0, overlay.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        host.entry.pluginCall(host.entry, "host", 3, null);
        assertTrue((overlay.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        Bundle reply = host.entry.pluginCall(host.entry, "host", 12, null);
        assertNotNull(reply);
        assertTrue(reply.isEmpty());
        Bundle locked = new Bundle();
        locked.putString("Commodityid", "c1");
        host.entry.pluginCall(host.entry, "host", 11, locked);
        GameHost.idle(1);
        host.entry.pluginCall(host.entry, "host", 77, locked);
        // Only code 12 is answered by the plug-in alone; the others also go on to the host, and a
        // locked item (no mod plug-in here) sends no unlock notice (code 6).
        StringBuilder codes = new StringBuilder();
        for (Bundle call : host.manager.received) codes.append(call.getInt("code")).append(' ');
        assertEquals("2 3 11 77 ", codes.toString());
    }

    @Test
    public void faceDownHidesAndShowsOverlay() throws Exception {
        PluginProvider.flipHideWindow = true;
        host = new GameHost().load().startGame();
        SensorManager sensors = (SensorManager) host.game.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        host.manager.activityResumed(host.game.get());
        GameHost.idle(2);
        PluginManagerView overlay = overlay();
        SensorEvent faceDown = SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, -9.8f}).setTimestamp(1).build();
        shadowOf(sensors).sendSensorEventToListeners(faceDown);
        assertEquals(View.GONE, overlay.getVisibility());
        shadowOf(sensors).sendSensorEventToListeners(faceDown);
        assertEquals(View.GONE, overlay.getVisibility());
        Thread.sleep(1600);
        shadowOf(sensors).sendSensorEventToListeners(faceDown);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void settingsPanel() throws Exception {
        host.manager.load(ControllerPlugin.class, host.entry.getContext(), host.entry.getTargetApplication(),
                GameHost.packageInfo("com.lantevik.plugin.game.controller", null), "Controller", null);
        GameServer.get().grant(7, 3);
        host.startGame();
        PluginManagerView overlay = overlay();
        GameHost.waitFor(() -> PluginBridge.getInstance().getScoreStore().getScore() == 7, 2000);
        overlay.updateScoreDiamond();
        GameHost.tapMenu(1);
        SettingView settings = (SettingView) overlay.currentView;
        assertEquals("Controller settings", ((TextView) settings.getSetting_fl().getChildAt(0)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting).getVisibility());
        settings.findViewById(R.id.rb_setting).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting).getVisibility());
        assertEquals(View.GONE, settings.getSetting_fl().getVisibility());
        assertEquals("7", ((TextView) settings.findViewById(R.id.tv_extend_gift_coin)).getText().toString());
        assertEquals("3", ((TextView) settings.findViewById(R.id.tv_extend_gift_gem)).getText().toString());

        settings.findViewById(R.id.cb_setting_sensor).performClick();
        assertTrue(FilterManager.getInstance().isCanHide);
        Context game = host.game.get().getApplicationContext();
        assertTrue(game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getBoolean("setting_sensor", false));

        TextView version = settings.findViewById(R.id.tv_center_vc);
        assertEquals("v171", version.getText().toString());
        version.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("模拟器:"));
    }

    @Test
    public void trialCountdownStartsTicksAndEnds() throws Exception {
        host.startGame();
        PluginManagerView overlay = overlay();
        FunctionInfo function = new FunctionInfo(overlay.getContext(), "c9", "God mode", "", 0, 0, "", 1);
        function.setTrialTime(2);
        overlay.switchTrial(function);
        assertNotNull(GameHost.window(CountdownView.class));
        assertEquals(1, function.getGroup());
        assertEquals(9, host.manager.received.get(0).getInt("code"));
        assertEquals("c9", host.manager.received.get(0).getString("Commodityid"));
        GameHost.waitFor(() -> function.getStartTime() == 0, 2000);
        GameHost.idle(1);
        assertEquals(10, host.manager.received.get(1).getInt("code"));
        assertEquals("c9", host.manager.received.get(1).getString("Commodityid"));
        assertEquals("God mode试玩结束", ShadowToast.getTextOfLatestToast());
        assertEquals(0, function.getGroup());
        assertEquals(View.GONE, GameHost.window(CountdownView.class).getVisibility());
    }
}
