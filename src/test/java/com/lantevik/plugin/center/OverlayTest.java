/*
 * Drives the floating overlay through a simulated game. Each test builds a GameHost, starts its
 * game activity and checks the PluginManagerView window that appears. The tests cover its drag
 * handle and menu, host command codes, face-down hiding, the settings panel, a mod trial countdown
 * and day counting. Tests share static state such as PluginProvider.flipHideWindow, PluginBridge,
 * GameServer grants and ModPluginController.items, so setUp resets the flag and loads a new host
 * each time. Server replies, layout and timers arrive as posted work, so steps call GameHost.idle,
 * settle or waitFor before they assert.
 */
package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatec.assistant.GameServer;
import com.ixtatec.assistant.PluginProvider;
import com.lantevik.memsearch.ui.FilterManager;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.ViewIds;
import com.lantevik.plugin.center.utils.TimeUtils;
import com.lantevik.plugin.game.controller.ControllerPlugin;
import com.lantevik.plugin.mod.FunctionInfo;
import com.lantevik.plugin.mod.ModPluginController;
import com.lantevik.plugin.mod.ViewScoreless;
import com.melvabex.mini.program.minisdk.MiniSdk;

import game.GameActivity;
import game.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        // Static and shared by every test, so each test starts with the flag off. A test that
        // needs it on sets it and then loads a new host.
        PluginProvider.flipHideWindow = false;
        host = new GameHost().load();
    }

    private PluginManagerView overlay() {
        // The overlay window now added, or null when none is shown; the tests check for null after
        // pausing or filtering.
        return GameHost.window(PluginManagerView.class);
    }

    @Test
    public void startReadsConfigAndOverlayComesWithTokenAndProfile() throws Exception {
        // Set before load so the configuration read at load sees it, as the isCanHide assertion
        // confirms.
        PluginProvider.flipHideWindow = true;
        host = new GameHost().load();
        assertTrue(FilterManager.getInstance().isCanHide);
        // The next profile fetch answers with score 5 and diamonds 2.
        GameServer.get().grant(5, 2);
        host.startGame();
        PluginManagerView overlay = overlay();
        assertNotNull(overlay);
        // With hiding enabled, starting the game shows the hide tip as a toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hide_tips), ShadowToast.getTextOfLatestToast());
        // The profile arrives asynchronously, so the score is polled, with a limit of 2000, before
        // the diamonds are read.
        GameHost.waitFor(() -> PluginBridge.getInstance().getScoreStore().getScore() == 5, 2000);
        assertEquals(2, PluginBridge.getInstance().getScoreStore().getDiamond());
        host.pauseGame();
        assertNull(overlay());
    }

    @Test
    public void filteredActivityGetsNoOverlay() {
        // A comma-separated list of class names in which the game activity is the second entry, so
        // entries after the first must match too.
        host.manager.filterActivities = "other.Activity," + GameActivity.class.getName();
        host.startGame();
        assertNull(overlay());
    }

    @Test
    public void overlayWaitsForTheGameWindowToBeLaidOut() {
        // Created and resumed through the manager but neither started nor visible, so the overlay
        // must stay away through several idle passes.
        host.game = org.robolectric.Robolectric.buildActivity(GameActivity.class).create();
        host.manager.activityCreated(host.game.get(), null);
        host.manager.activityResumed(host.game.get());
        GameHost.idle(3);
        assertNull(overlay());
        // Once the activity is visible and laid out, the overlay is added with its main content
        // shown.
        host.game.start().resume().visible();
        GameHost.idle(2);
        assertNotNull(overlay());
        assertEquals(View.VISIBLE, overlay().findViewById(R.id.ll_main_content).getVisibility());
    }

    @Test
    public void dragMovesHandleTapOpensPanelAndOutsideFolds() {
        host.startGame();
        PluginManagerView overlay = overlay();
        // Host command 0 folds the overlay down to the drag handle.
        host.entry.pluginCall(host.entry, "host", 0, null);
        assertEquals(ShowState.ShowDrag, overlay.currentShow);
        View handle = overlay.findViewById(R.id.dragbar);
        assertEquals(View.VISIBLE, handle.getVisibility());
        int x = overlay.layoutParams.x;
        long t = SystemClock.uptimeMillis();
        // Down at x 10, then moves to x 200 and x 210: the window ends at x + 200, which is 210 −
        // 10, so it follows the whole distance from the down point, and a drag does not open the
        // panel.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 120, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 210, 130, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 210, 130, 0));
        assertEquals(x + 200, overlay.layoutParams.x);
        assertEquals(ShowState.ShowDrag, overlay.currentShow);

        // A click without a move opens the panel, whose menu has two entries.
        handle.performClick();
        assertEquals(ShowState.ShowManager, overlay.currentShow);
        ListView menu = overlay.findViewById(R.id.lv_pluginManager);
        assertEquals(2, menu.getAdapter().getCount());
        // A touch outside the window folds it back to the handle and hides the main content.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 5, 5, 0));
        assertEquals(ShowState.ShowDrag, overlay.currentShow);
        assertEquals(View.GONE, overlay.findViewById(R.id.ll_main_content).getVisibility());

        host.entry.pluginCall(host.entry, "host", 1, null);
        // Menu entry 1 opens SettingView; a second tap on the same entry folds the panel.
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
        // Code 2 clears FLAG_NOT_FOCUSABLE so the window can take focus, and code 3 sets it again.
        assertEquals(0, overlay.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        host.entry.pluginCall(host.entry, "host", 3, null);
        assertTrue((overlay.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        // Code 12 returns a reply bundle, which is empty here.
        Bundle reply = host.entry.pluginCall(host.entry, "host", 12, null);
        assertNotNull(reply);
        assertTrue(reply.isEmpty());
        Bundle locked = new Bundle();
        locked.putString("Commodityid", "c1");
        host.entry.pluginCall(host.entry, "host", 11, locked);
        // Lets the unlock dialog from code 11 come up before code 77 goes out with the same
        // bundle.
        GameHost.idle(1);
        host.entry.pluginCall(host.entry, "host", 77, locked);
        // Only code 12 is answered by the plug-in alone; the others also go on to the host, and a
        // locked item (no mod plug-in here) sends no unlock notice (code 6).
        StringBuilder codes = new StringBuilder();
        // Lists the codes the host received, in order; each one is followed by a space, the last
        // included.
        for (Bundle call : host.manager.received) codes.append(call.getInt("code")).append(' ');
        assertEquals("2 3 11 77 ", codes.toString());
    }

    @Test
    public void faceDownHidesAndShowsOverlay() throws Exception {
        PluginProvider.flipHideWindow = true;
        host = new GameHost().load().startGame();
        SensorManager sensors = (SensorManager) host.game.get().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager gives no accelerometer until one is added; the resume that
        // follows lets the overlay register against it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        host.manager.activityResumed(host.game.get());
        GameHost.idle(2);
        PluginManagerView overlay = overlay();
        // A z reading of −9.8 means gravity points out of the back of the screen, so the device
        // lies face down.
        SensorEvent faceDown = SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, -9.8f}).setTimestamp(1).build();
        shadowOf(sensors).sendSensorEventToListeners(faceDown);
        assertEquals(View.GONE, overlay.getVisibility());
        // A second face-down reading right away leaves the overlay hidden. Only a reading after a
        // 1600 ms wait shows it again, so quick repeats do not toggle it.
        shadowOf(sensors).sendSensorEventToListeners(faceDown);
        assertEquals(View.GONE, overlay.getVisibility());
        Thread.sleep(1600);
        shadowOf(sensors).sendSensorEventToListeners(faceDown);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void settingsPanel() throws Exception {
        // Loads the controller plug-in so the settings panel has a plug-in view to show.
        host.manager.load(ControllerPlugin.class, host.entry.getContext(), host.entry.getTargetApplication(),
                GameHost.packageInfo("com.lantevik.plugin.game.controller", null), "Controller", null);
        GameServer.get().grant(7, 3);
        host.startGame();
        PluginManagerView overlay = overlay();
        GameHost.waitFor(() -> PluginBridge.getInstance().getScoreStore().getScore() == 7, 2000);
        GameHost.tapMenu(1);
        SettingView settings = (SettingView) overlay.currentView;
        // The first child of the settings frame is that plug-in's view, titled with its name.
        assertEquals("Controller settings", ((TextView) settings.getSetting_fl().getChildAt(0)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting).getVisibility());
        // The radio button swaps the plug-in frame for the account section, which shows the
        // profile's score and diamonds.
        settings.findViewById(R.id.rb_setting).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting).getVisibility());
        assertEquals(View.GONE, settings.getSetting_fl().getVisibility());
        assertEquals("7", ((TextView) settings.findViewById(R.id.tv_extend_gift_coin)).getText().toString());
        assertEquals("3", ((TextView) settings.findViewById(R.id.tv_extend_gift_gem)).getText().toString());

        // a new profile, fetched on resume, shows the next time the panel shows
        GameServer.get().grant(2, 1);
        // Pausing and resuming fetches the profile again. The panel is closed and reopened because
        // new values show only when it is shown.
        host.pauseGame();
        host.manager.activityResumed(host.game.get());
        GameHost.settle();
        GameHost.idle(1);
        GameHost.tapMenu(1);
        GameHost.tapMenu(1);
        assertEquals("9", ((TextView) settings.findViewById(R.id.tv_extend_gift_coin)).getText().toString());
        assertEquals("4", ((TextView) settings.findViewById(R.id.tv_extend_gift_gem)).getText().toString());

        // The sensor box turns hiding on and stores it as setting_sensor in the game's
        // preferences, which are named after its package.
        settings.findViewById(R.id.cb_setting_sensor).performClick();
        assertTrue(FilterManager.getInstance().isCanHide);
        Context game = host.game.get().getApplicationContext();
        assertTrue(game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getBoolean("setting_sensor", false));

        TextView version = settings.findViewById(R.id.tv_center_vc);
        assertEquals("v171", version.getText().toString());
        // A click on the version label shows a toast that begins with a fixed prefix.
        version.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("模拟器:"));
    }

    /** A player's tap on a view: down and up at the same place. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets the work that the view posts from the tap run before the caller asserts.
        GameHost.idle(1);
    }

    /** The mod's unlock dialog for that commodity, as host code 11 opens it on the resumed screen's overlay. */
    private View unlockDialog(String commodityId) {
        Bundle args = new Bundle();
        args.putString("Commodityid", commodityId);
        host.entry.pluginCall(host.entry, "host", 11, args);
        GameHost.idle(1);
        // The dialog that the overlay has open.
        return overlay().dialog;
    }

    @Test
    public void trialOfAModItemCountsOnceASecondAndEndsOnce() throws Exception {
        MiniSdk mod = host.loadMod();
        // Score 15 and no diamonds, enough to buy the trial.
        GameServer.get().grant(15, 0);
        host.startGame();
        GameHost.settle();
        View unlock = unlockDialog("c106");
        // Two adds and one subtract give a net step of one up, and ll_unlock confirms the
        // purchase; the trial time read back afterwards is 4.
        unlock.findViewById(ViewIds.tv_unlock_add).performClick();
        unlock.findViewById(ViewIds.tv_unlock_add).performClick();
        unlock.findViewById(ViewIds.tv_unlock_sub).performClick();
        unlock.findViewById(ViewIds.ll_unlock).performClick();
        // The purchase time, used later to check that the trial was not ended early.
        long bought = System.currentTimeMillis();
        GameHost.settle();
        FunctionInfo shield = null;
        for (Object item : ModPluginController.items)
            if ("c106".equals(((FunctionInfo) item).getCommodityId())) shield = (FunctionInfo) item;
        assertEquals(4, shield.getTrialTime());
        // The purchase is reported to the host with code 9 and the commodity id.
        assertEquals("c106", host.received(9).get(0).getString("Commodityid"));

        // a tap opens the list of trials, a drag moves the window and leaves the box as it was
        CountdownView countdown = GameHost.window(CountdownView.class);
        CheckBox box = countdown.findViewById(R.id.cd_toggle);
        // A tap checks the box and opens the list of running trials.
        tap(box);
        assertTrue(box.isChecked());
        ListView trials = countdown.findViewById(R.id.cd_list);
        assertEquals(View.VISIBLE, trials.getVisibility());
        assertEquals("Shield", ((TextView) trials.getAdapter().getView(0, null, trials).findViewById(R.id.cd_name)).getText().toString());
        long t = SystemClock.uptimeMillis();
        // A drag of 75 px down moves the countdown window but leaves the box checked.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 80, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 80, 0));
        GameHost.idle(1);
        assertTrue(box.isChecked());
        assertTrue(countdown.layoutParams.y > 0);

        // pause takes the countdown window away with the overlay; coming back shows it again
        host.pauseGame();
        assertNull(GameHost.window(CountdownView.class));
        host.manager.activityResumed(host.game.get());
        GameHost.idle(2);
        assertSame(countdown, GameHost.window(CountdownView.class));

        // The trial's end makes a second cheat call. Waiting up to 6000 and then checking that at
        // least 2500 has passed since the purchase shows that the trial counted in real time.
        GameHost.waitFor(() -> mod.cheats.size() == 2, 6000);
        assertTrue(System.currentTimeMillis() - bought >= 2500);
        // After 1.5 s more there is still no extra call, so the end fires only once.
        Thread.sleep(1500);
        GameHost.idle(1);
        assertEquals(2, mod.cheats.size());
        // The ending call passes 106 and 0, and the item's group becomes 0 as well.
        assertEquals(106, mod.cheats.get(1)[0]);
        assertEquals(0, mod.cheats.get(1)[1]);
        // Exactly one end notice with code 10 reaches the host.
        assertEquals(1, host.received(10).size());
        assertEquals("c106", host.received(10).get(0).getString("Commodityid"));
        // The toast is the item's name followed by a fixed suffix.
        assertEquals("Shield试玩结束", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shield.getGroup());
        assertEquals(View.GONE, countdown.getVisibility());
    }

    @Test
    public void resumedScreenGetsTheModsAnswers() throws Exception {
        host.loadMod();
        host.startGame();
        // Two more screens open and close after the first, and then the first resumes and gets its
        // original overlay back.
        ActivityController<GameActivity> first = host.game;
        PluginManagerView firstOverlay = overlay();
        host.pauseGame();
        host.startGame();
        host.pauseGame();
        host.game = first;
        host.manager.activityResumed(first.get());
        GameHost.idle(2);
        assertSame(firstOverlay, overlay());
        // no score: the server's not-enough-score answer opens its dialog on the screen the player is on
        unlockDialog("c106").findViewById(ViewIds.ll_unlock).performClick();
        GameHost.settle();
        assertTrue(firstOverlay.dialog instanceof ViewScoreless);
    }

    @Test
    public void rotationOnOlderAndroidKeepsTheWiredPanel() {
        host.startGame();
        PluginManagerView overlay = overlay();
        GameHost.tapMenu(1);
        View settings = overlay.currentView;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 27 for the rotation only and restored in finally, because it is a
        // static that later tests also read.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            Configuration portrait = new Configuration(overlay.getResources().getConfiguration());
            portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
            overlay.dispatchConfigurationChanged(portrait);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        GameHost.idle(1);
        assertSame(overlay, overlay());
        // The window is the same object, not rebuilt, and its single child still shows the
        // settings panel; afterwards command 0 can still fold it to the handle.
        assertEquals(1, overlay.getChildCount());
        assertTrue(settings.isShown());
        host.entry.pluginCall(host.entry, "host", 0, null);
        assertTrue(overlay.findViewById(R.id.dragbar).isShown());
    }

    @Test
    public void serverReplyWithoutDataIsReadNotCrashed() {
        // A reply with rc and msg but no data field; both response types must read rc from it, and
        // the lack-score text stays null.
        String reply = "{\"rc\":10158,\"msg\":\"no such mod\"}";
        BaseResponse response = new BaseResponse();
        response.parse(reply);
        assertEquals(10158, response.getRc());
        LackScoreResponse lack = new LackScoreResponse();
        lack.parse(reply);
        assertEquals(10158, lack.getRc());
        assertNull(lack.getLackScoreText());
    }

    @Test
    public void dayCountsGoByInstallTimeAndCalendarDays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Installed 3 days and 1 hour ago, so getDay counts 3 whole days.
        long installed = System.currentTimeMillis() - 3 * TimeUtils.OneDay - TimeUtils.OneHour;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = installed;
        assertTrue(new File(app.getFilesDir(), "saved.txt").createNewFile());
        assertEquals(3, TimeUtils.getInstance().getDay(app));

        TimeZone zone = TimeZone.getDefault();
        // A daylight-saving change in this zone falls inside the span, so one of its days is 23
        // hours long, and daysBetween must still count 2 calendar days.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(2, TimeUtils.getInstance().daysBetween("2024-03-09", "2024-03-11"));
        } finally {
            // Restores the default zone so later tests are not affected.
            TimeZone.setDefault(zone);
        }
    }
}
