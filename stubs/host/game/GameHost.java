/* Stand-in for the game assistant app hosting this plug-in inside a game's process, run under Robolectric
 * (the assistant and the game can't be had here). It registers the assistant's provider, starts the game's
 * Activity, loads PluginEntry through the host API stand-in, calls OnPluginCreate and delivers the activity
 * events, as the assistant does. */
package game;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.view.WindowManagerGlobal;

import com.ixtatec.assistant.GameServer;
import com.ixtatec.assistant.PluginProvider;
import com.lantevik.memsearch.ui.FilterManager;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.PluginController;
import com.lantevik.memsearch.ui.PreferenceStore;
import com.lantevik.plugin.PluginManager;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.center.PluginManagerView;
import com.lantevik.plugin.center.R;
import com.melvabex.mini.program.minisdk.MiniSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class GameHost {
    public final PluginManager manager = new PluginManager();
    public ActivityController<GameActivity> game;
    public PluginEntry entry;

    /** The plug-in's package, as the assistant hands it to a plug-in. */
    public static PackageInfo packageInfo(String packageName, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 171;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = metaData;
        return info;
    }

    /** Loads the plug-in and creates it, as the assistant does when the game starts. */
    public GameHost load() throws Exception {
        forgetEarlierRuns();
        Robolectric.setupContentProvider(PluginProvider.class, PluginProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        File config = new File(app.getFilesDir(), "plugin-config");
        config.mkdirs();
        entry = manager.load(PluginEntry.class, app, app, packageInfo("com.lantevik.plugin.center", null), "Plugin Center", config);
        entry.OnPluginCreate();
        return this;
    }

    /** Loads the stand-in mod plug-in beside the plug-in, as the assistant does for a game that has a mod. */
    public MiniSdk loadMod() throws ReflectiveOperationException {
        return loadMod(MiniSdk.class);
    }

    /** Loads that mod plug-in (MiniSdk or a variant of it) beside the plug-in. */
    public MiniSdk loadMod(Class<? extends MiniSdk> type) throws ReflectiveOperationException {
        Bundle meta = new Bundle();
        meta.putString("Plugin", type.getName());
        return manager.load(type, entry.getContext(), entry.getTargetApplication(), packageInfo(MiniSdk.PACKAGE, meta), "Mini Mod", null);
    }

    /** The calls the plug-in sent the host with that code. */
    public List<Bundle> received(int code) {
        List<Bundle> calls = new ArrayList<>();
        for (Bundle call : manager.received)
            if (call.getInt("code") == code) calls.add(call);
        return calls;
    }

    /** Starts the game's Activity and delivers its create and resume, then lets the overlay come up. */
    public GameHost startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        manager.activityCreated(game.get(), null);
        manager.activityResumed(game.get());
        idle(2);
        return this;
    }

    public void pauseGame() {
        manager.activityPaused(game.get());
        idle(1);
    }

    /** The attached window of that type, or null. */
    public static <T extends View> T window(Class<T> type) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (type.isInstance(root)) return type.cast(root);
        }
        return null;
    }

    /** Taps the overlay's menu icon at that position, as the player does, and lets the main looper run. */
    public static void tapMenu(int position) {
        ListView menu = window(PluginManagerView.class).findViewById(R.id.lv_pluginManager);
        menu.getChildAt(position).findViewById(R.id.iv_item).performClick();
        idle(1);
    }

    /** Waits up to millis of real time for work on other threads (the bridge's executor, timers) to make done true. */
    public static void waitFor(BooleanSupplier done, int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20 && !done.getAsBoolean(); i++) Thread.sleep(20);
    }

    /** Waits for the server calls queued so far, then runs what they posted to the main thread. */
    public static void settle() throws Exception {
        PluginBridge.getInstance().getExecutor().submit(() -> { }).get();
        idle(1);
    }

    /** Lets the main looper run for that many seconds of the clock. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The plug-in keeps its singletons in statics; a new run starts from none, as a new game process does
     * (the preferences' cache too, which would keep an earlier run's preferences file). */
    private static void forgetEarlierRuns() throws Exception {
        for (Class<?> type : new Class<?>[]{PluginController.class, PluginBridge.class, FilterManager.class, PluginEntry.class,
                PreferenceStore.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        GameServer.reset();
        PluginProvider.calls.clear();
    }
}
