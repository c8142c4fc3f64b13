/*
 * Runs the mod panel inside a simulated game process under Robolectric. GameHost loads the plug-in
 * and a mod plug-in (MiniSdk or TwoMenuSdk) and starts the game, which brings up the
 * PluginManagerView overlay. Tests then work its character, pack and shortcut pages, the floating
 * shortcut panel and the purchase dialogs through taps, clicks and host calls. Results are checked
 * in the cheat triples the mod records, the calls received by the host and the provider, the score
 * store and each FunctionInfo's lock and trial state. Score is granted through GameServer and
 * fetched again, and asynchronous work is finished with GameHost.settle.
 */
package com.lantevik.plugin.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtatec.assistant.GameServer;
import com.ixtatec.assistant.PluginProvider;
import com.lantevik.memsearch.ui.Ids;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.ResId;
import com.lantevik.memsearch.ui.ResourceIds;
import com.lantevik.memsearch.ui.StringIds;
import com.lantevik.memsearch.ui.Strings;
import com.lantevik.memsearch.ui.ViewIds;
import com.lantevik.plugin.center.CountdownView;
import com.lantevik.plugin.center.PluginManagerView;
import com.lantevik.plugin.mod.utils.CommonUtils;
import com.melvabex.mini.program.minisdk.MiniSdk;
import com.melvabex.mini.program.minisdk.TwoMenuSdk;

import game.GameActivity;
import game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The mod panel of a mod plug-in loaded beside this one, through the overlay as the program builds it. */
@RunWith(RobolectricTestRunner.class)
public class ModPanelTest {
    /**
     * The current game process, replaced each time start runs.
     */
    private GameHost host;
    /**
     * Records the cheat triples and calls the mod plug-in receives, which most assertions read.
     */
    private MiniSdk mod;
    private PluginManagerView overlay;
    /**
     * The panel's main view, which swaps its pages into mod_container.
     */
    private ModMainView main;

    @Before
    public void setUp() throws Exception {
        start(MiniSdk.class);
    }

    /** A new game process with that mod plug-in loaded beside the plug-in, its overlay up. */
    private void start(Class<? extends MiniSdk> modType) throws Exception {
        // a new game process: the earlier one's screen leaves, and no tap of it counts as a double tap
        if (host != null) host.pauseGame();
        forgetLastClick();
        // The window is looked up only after startGame, once the overlay has been built.
        host = new GameHost().load();
        mod = host.loadMod(modType);
        host.startGame();
        overlay = GameHost.window(PluginManagerView.class);
        main = overlay.modManager.mainView;
        GameHost.settle();
    }

    /** Lets this test's countdowns end, so that none calls the host during the next one. */
    @After
    public void tearDown() throws InterruptedException {
        // A running countdown keeps its function's start time above 0. Waiting up to 6 s for every
        // start time to reach 0 ends the countdowns before the next test.
        GameHost.waitFor(() -> {
            for (Object item : ModPluginController.items)
                if (((FunctionInfo) item).getStartTime() > 0) return false;
            return true;
        }, 6000);
    }

    /** A tap taken for a new one, however soon after the last. */
    private static void forgetLastClick() throws Exception {
        // lastClickTime is static, so it lasts across tests and processes. Setting it to 0 lets
        // the next click through however soon it follows the last one.
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /** The game paused for that long and resumed: the overlay loads the mod's commodities again. */
    private void resumeAfter(int seconds) throws Exception {
        host.pauseGame();
        GameHost.idle(seconds);
        // The resume goes straight to the manager with the game activity. The 2 s idle gives the
        // commodity reload time to finish.
        host.manager.activityResumed(host.game.get());
        GameHost.idle(2);
        GameHost.settle();
    }

    private static int score() {
        return PluginBridge.getInstance().getScoreStore().getScore();
    }

    /** The user's balance as if paid for, and the profile fetched again as a resume does. */
    private static void grant(int score) throws Exception {
        GameServer.get().grant(score, 0);
        // Without this fetch, the local score store keeps its old balance.
        PluginBridge.getInstance().loadUserProfile();
        GameHost.settle();
    }

    private static FunctionInfo item(String id) {
        for (Object item : ModPluginController.items)
            if (id.equals(((FunctionInfo) item).getCommodityId())) return (FunctionInfo) item;
        // The missing id becomes the failure message.
        throw new AssertionError(id);
    }

    /** The character page's row of that function, as its adapter binds it now. */
    private View row(String id) {
        return row(id, null);
    }

    /** That row bound into a row view the list recycles (null for a new one). */
    private View row(String id, View recycled) {
        ModViewChar page = main.viewChar;
        for (int i = 0; i < page.adapter.getCount(); i++)
            if (id.equals(((FunctionInfo) page.adapter.getItem(i)).getCommodityId()))
                return page.adapter.getView(i, recycled, page.mod_char_hListView);
        throw new AssertionError(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // Down and up share one time and the point (5, 5), so the row gets a short tap through its
        // touch handling, not through performClick.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Taps each locked row twice: the first shows what it costs, the second buys it; then the answers come. */
    private void buy(String... ids) throws Exception {
        for (String id : ids) {
            // The row is bound again before the second tap because the first tap changes what it
            // shows. Every id gets both taps before the single settle, so purchases of several ids
            // are in flight together.
            tap(row(id).findViewById(Ids.rowLayout));
            tap(row(id).findViewById(Ids.rowLayout));
        }
        GameHost.settle();
    }

    /** Clicks the view in that tree whose text this is. */
    private static void click(View root, String label) {
        View found = find(root, label);
        assertNotNull(label, found);
        found.performClick();
        GameHost.idle(1);
    }

    private static View find(View root, String label) {
        // Searches depth-first, checking each parent before its children. The first view whose
        // text equals the label wins, and null means no view matched.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    private void hostCall(int code, String commodityId) {
        Bundle args = new Bundle();
        // The panel reads the commodity id under the key "Commodityid". The one-second idle lets
        // the panel answer.
        args.putString("Commodityid", commodityId);
        host.entry.pluginCall(host.entry, "host", code, args);
        GameHost.idle(1);
    }

    /** nativeProcessCheat calls the mod plug-in got, as "nativeId state value". */
    private String cheats() {
        List<String> calls = new ArrayList<>();
        // Each entry is the triple native id, state, value, for example "105 1 1".
        for (int[] call : mod.cheats) calls.add(call[0] + " " + call[1] + " " + call[2]);
        return String.join(", ", calls);
    }

    /** The provider methods called after the load's track event. */
    private static List<String> providerCalls() {
        List<String> methods = new ArrayList<>();
        for (Bundle call : PluginProvider.calls) methods.add(call.getString("method"));
        // Calls up to and including the load's Track event are dropped. With no Track, indexOf
        // gives -1 and the whole list is kept.
        return methods.subList(methods.indexOf("Track") + 1, methods.size());
    }

    private String string(int id, Object... args) {
        return main.getResources().getString(id, args);
    }

    @Test
    public void modEntryShowsTheMenusAndTheItemsWithServerPricesAndLockState() {
        assertTrue(main.isShown());
        // The menus appear in the mod's order, and the first one, Hero, is the page shown.
        assertEquals("Hero", ((FunctionInfo) main.hListViewAdapter.getItem(0)).getName());
        assertEquals("Bag", ((FunctionInfo) main.hListViewAdapter.getItem(1)).getName());
        assertEquals(main.viewChar, main.mod_container.getChildAt(0));
        assertEquals(7, main.viewChar.adapter.getCount());
        View toggle = row("c101");
        assertEquals(View.VISIBLE, toggle.findViewById(Ids.toggleCheck).getVisibility());
        // An unlocked function shows its switch and hides the locked layout.
        assertEquals(View.GONE, toggle.findViewById(Ids.rowLayout).getVisibility());
        // a locked function: its price from the server, paid in its gift (5 score a Star, 2 Stars)
        View locked = row("c105");
        assertEquals(View.VISIBLE, locked.findViewById(Ids.rowLayout).getVisibility());
        // 2 Stars at 5 score each make 10, shown both as the permanent price and as the score
        // price.
        assertEquals(string(Strings.permanentPriceFormat, 10), text(locked, Ids.priceText));
        assertEquals(string(Strings.scorePriceFormat, 10), text(locked, Ids.statusText));
        assertEquals("x2", text(locked, Ids.labelText));
        assertEquals(string(Strings.timedPriceFormat, 5), text(row("c106"), Ids.priceText));
        // The timed Shield costs 5 for one 2 s period.
        assertEquals("2" + string(Strings.timeUnit), text(row("c106"), Ids.descText));

        // The first provider call is the load's track event, and it names the mod's package.
        Bundle track = PluginProvider.calls.get(0);
        assertEquals("Track", track.getString("method"));
        assertEquals("initPluginCenter", track.getString("EventAction"));
        assertTrue(track.getString("EventParams").contains("\"modPkgName\":\"" + MiniSdk.PACKAGE + "\""));

        click(main.mod_hListView, "Bag");
        // Each menu click puts its page into the container's first child.
        assertEquals(main.modViewPack, main.mod_container.getChildAt(0));
        click(main.mod_hListView, "Hero");
        assertEquals(main.viewChar, main.mod_container.getChildAt(0));
    }

    @Test
    public void lockedRowShowsItsPriceOnTheFirstTapAndBuysOnTheSecond() throws Exception {
        View row = row("c105");
        // The time text stays invisible until the row is first tapped.
        assertEquals(View.INVISIBLE, row.findViewById(Ids.timeText).getVisibility());
        tap(row.findViewById(Ids.rowLayout));
        assertEquals(View.VISIBLE, row("c105").findViewById(Ids.timeText).getVisibility());
        tap(row("c105").findViewById(Ids.rowLayout));
        GameHost.settle();
        // The second tap tries to buy. With no score, the not-enough-score dialog opens and the
        // item stays locked at state 0.
        assertTrue(overlay.dialog instanceof ViewScoreless);
        assertFalse(item("c105").isUnlocked());
        assertEquals(0, item("c105").getState());

        overlay.closeDialog();
        grant(25);
        // gifts that don't pay for it: Coins instead of Stars, one Star of two
        PluginBridge.getInstance().buyCommodity(1, "gift1", 2, 6, "", "", "c105", "One hit");
        PluginBridge.getInstance().buyCommodity(1, "gift5", 1, 6, "", "", "c105", "One hit");
        GameHost.settle();
        // Neither of those purchases unlocked the function.
        assertFalse(item("c105").isUnlocked());
        buy("c105");
        assertNull(overlay.dialog);
        assertTrue(item("c105").isUnlocked());
        // 25 granted minus the 10-score price leaves 15.
        assertEquals(15, PluginBridge.getInstance().getScoreStore().getScore());
        assertEquals(View.VISIBLE, row("c105").findViewById(Ids.toggleCheck).getVisibility());
    }

    @Test
    public void rowPurchasesSentTogetherAreEachAnswered() throws Exception {
        // both sent before either is answered, and both fail for want of score: each row is offered again
        buy("c105", "c106");
        // Each failed purchase sets its own row back to state 0, not only the last one answered.
        assertEquals(0, item("c105").getState());
        assertEquals(0, item("c106").getState());
        overlay.closeDialog();
        // both paid: Gold rain through the card offer's OK, then One hit
        grant(13);
        tap(row("c107").findViewById(Ids.rowLayout));
        tap(row("c107").findViewById(Ids.rowLayout));
        // The card offer's OK pays Gold rain's 3 from the 13, which leaves 10 for One hit.
        overlay.dialog.findViewById(ViewIds.experience_ok).performClick();
        buy("c105");
        // Gold rain's cheat runs once, at its purchase.
        assertEquals("107 0 0", cheats());
        assertTrue(item("c105").isUnlocked());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnFunction() throws Exception {
        // A second process with the two-menu mod, which adds c108 and c109.
        start(TwoMenuSdk.class);
        tap(row("c105").findViewById(Ids.rowLayout));
        View recycled = row("c105");
        // Tapping a locked row shows its description.
        assertEquals("One hit for this level", text(recycled, Ids.hongbaoText));
        // tapped once too, the function given by its id alone has no description to show
        tap(row("c109").findViewById(Ids.rowLayout));
        // Binding c109 into the view that showed c105 clears the description instead of keeping
        // c105's.
        assertEquals("", text(row("c109", recycled), Ids.hongbaoText));
        // the row as it showed One hit's price, then a function paid in a gift the gift list lacks: no price
        row("c105", recycled);
        // The view showed c105's price. After binding c108, both its status and its gift label are
        // blank.
        assertEquals("", text(row("c108", recycled), Ids.statusText));
        assertEquals("", text(recycled, Ids.labelText));

        // the shortcut page: a use row in a view that held an open-view row
        row("c104").findViewById(Ids.shortcutCheck).performClick();
        row("c103").findViewById(Ids.shortcutCheck).performClick();
        main.mod_main_shortcut.performClick();
        ModShortcutView page = main.modShortcutView;
        // Position 0 is c104, the first function marked, whose action opens a view.
        View map = page.gridViewItemAdapter.getView(0, null, page);
        assertEquals(string(Strings.open_view), text(map, Ids.shortcut_use));
        // Binding c103 into the view that showed c104 replaces the open-view label with the use
        // label.
        assertEquals(string(Strings.useLabel), text(page.gridViewItemAdapter.getView(1, map, page), Ids.shortcut_use));
    }

    @Test
    public void unlockedRowsRunTheModPluginsFunctionsAndOpenItsView() {
        row("c101").findViewById(Ids.toggleCheck).performClick();
        row("c102").findViewById(Ids.countdownText).performClick();
        row("c102").findViewById(Ids.countdownText).performClick();
        row("c103").findViewById(Ids.extraText).performClick();
        // The toggle turns c101 on. Two taps on c102's counter send 2, then 4. c103's extra runs
        // once with 0 0.
        assertEquals("101 1 1, 102 2 2, 102 4 4, 103 0 0", cheats());
        // The host hears of all four calls, each with the commodity id and the first two values.
        List<Bundle> calls = host.received(200);
        assertEquals(4, calls.size());
        assertEquals("c101", calls.get(0).getString("id"));
        assertEquals(101, calls.get(0).getInt("a1"));
        assertEquals(1, calls.get(0).getInt("a2"));
        // The counter shows the last value sent.
        assertEquals("x4", text(row("c102"), Ids.countdownText));

        row("c104").findViewById(Ids.extraText).performClick();
        // c104's extra opens the mod's own view as a dialog, and a tap on it closes it.
        assertTrue(overlay.dialog instanceof ViewDialogSelf);
        assertNotNull(find(overlay.dialog, "Map of the level"));
        tap(overlay.dialog);
        assertNull(overlay.dialog);
    }

    @Test
    public void timedPurchaseCountsDownAndTurnsTheFunctionOff() throws Exception {
        grant(5);
        long bought = System.currentTimeMillis();
        buy("c106");
        FunctionInfo shield = item("c106");
        // The 5 granted pay exactly one period.
        assertEquals(0, PluginBridge.getInstance().getScoreStore().getScore());
        assertEquals(2, shield.getTrialTime());
        // The group is 1 while the trial runs and returns to 0 when the countdown ends.
        assertEquals(1, shield.getGroup());
        assertEquals("106 1 1", cheats());
        GameHost.waitFor(() -> shield.isTrialActive(), 2000);
        assertEquals(View.VISIBLE, row("c106").findViewById(Ids.toggleCheck).getVisibility());
        // The second cheat is the function being turned off at the end of the trial.
        GameHost.waitFor(() -> mod.cheats.size() == 2, 5000);
        // its 2 s, counted once a second from the purchase
        assertTrue(System.currentTimeMillis() - bought >= 1800);
        assertEquals("106 1 1, 106 0 0", cheats());
        assertEquals(0, shield.getGroup());
        assertFalse(shield.isUnlocked());
        GameHost.idle(1);
        // After one idle the row shows its locked layout again.
        assertEquals(View.VISIBLE, row("c106").findViewById(Ids.rowLayout).getVisibility());
    }

    @Test
    public void rowPriceSumsThePriceListFromThePeriodsAlreadyBought() throws Exception {
        // a try without the score changes no price
        buy("c106");
        overlay.closeDialog();
        // Shield: price list {1, 2, 3} of Stars (5 score), one period is 2 s; past the list the last entry repeats
        row("c106").findViewById(Ids.nameText).performClick();
        // Two periods cost 1 + 2 Stars = 3 Stars, which is 15 score, for 4 s.
        assertEquals(string(Strings.scorePriceFormat, 15), text(row("c106"), Ids.statusText));
        assertEquals("4" + string(Strings.timeUnit), text(row("c106"), Ids.descText));
        row("c106").findViewById(Ids.nameText).performClick();
        row("c106").findViewById(Ids.nameText).performClick();
        // Four periods cost 1 + 2 + 3 + 3 Stars = 9 Stars, which is 45 score.
        assertEquals(string(Strings.scorePriceFormat, 45), text(row("c106"), Ids.statusText));
        for (int i = 0; i < 5; i++) row("c106").findViewById(Ids.originalPriceText).performClick();
        // Five decreases from four periods stop at one period, which costs 5.
        assertEquals(string(Strings.scorePriceFormat, 5), text(row("c106"), Ids.statusText));

        row("c106").findViewById(Ids.nameText).performClick();
        grant(15);
        buy("c106");
        // The 15 paid for two periods.
        assertEquals(0, PluginBridge.getInstance().getScoreStore().getScore());
        assertEquals(4, item("c106").getTrialTime());
        // the next period is the list's third entry, on the row and in the unlock dialog
        assertEquals(15, main.viewChar.getPrice(item("c106"), PluginBridge.getInstance().findConfig("gift5")));
        // Once the 4 s trial ends, host code 11 opens the unlock dialog, which asks the same 15.
        GameHost.waitFor(() -> item("c106").getStartTime() == 0, 10000);
        hostCall(11, "c106");
        assertEquals("15", text(overlay.dialog, ViewIds.tv_unlock_coin));
    }

    @Test
    public void packPageAddsTheChosenOptionOfASubMenu() throws Exception {
        click(main.mod_hListView, "Bag");
        ModViewPack pack = main.modViewPack;
        GridView options = pack.findViewById(ViewIds.grid_itemlist);
        // the sub-menu shown first is the current one
        click(options, "Sword");
        // btn_add sends the option picked in the current sub-menu, and the toast names the option
        // with its quantity.
        pack.findViewById(ViewIds.btn_add).performClick();
        assertEquals("201 1 1", cheats());
        assertEquals("Sword+1", ShadowToast.getTextOfLatestToast());
        click(pack, "Potions");
        assertEquals(2, options.getAdapter().getCount());
        EditText search = pack.findViewById(ViewIds.et_search);
        search.setText("Red");
        pack.findViewById(ViewIds.btn_search).performClick();
        // The search narrows Potions from two options to the one matching "Red".
        assertEquals(1, options.getAdapter().getCount());
        click(options, "Red potion");
        // another sub-menu: its own options, searched and reset apart, and no pick
        click(pack, "Weapons");
        // Weapons shows all three of its options, because the Potions filter does not carry over.
        assertEquals(3, options.getAdapter().getCount());

        search.requestFocus();
        // Focusing the search field clears the overlay's not-focusable flag, so the field can take
        // keyboard input.
        assertEquals(0, overlay.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        search.setText(" Sp ");
        pack.findViewById(ViewIds.btn_search).performClick();
        GameHost.idle(1);
        // The query padded with spaces still matches Spear alone.
        assertEquals(1, options.getAdapter().getCount());
        assertNotNull(find(options, "Spear"));
        pack.findViewById(ViewIds.btn_search_reset).performClick();
        assertEquals(3, options.getAdapter().getCount());

        pack.findViewById(ViewIds.btn_add).performClick();
        // Nothing is picked in Weapons, so there is only a toast and no cheat is sent.
        assertEquals(string(Strings.toast_no_selection), ShadowToast.getTextOfLatestToast());
        GameHost.idle(1);
        click(options, "Bow");
        pack.findViewById(ViewIds.btn_add).performClick();
        assertEquals("201 1 1, 201 1 3", cheats());
    }

    @Test
    public void packSubMenuAfterASingleChoiceOneOffersItsQuantityAgain() throws Exception {
        start(TwoMenuSdk.class);
        click(main.mod_hListView, "Bag");
        ModViewPack pack = main.modViewPack;
        GridView options = pack.findViewById(ViewIds.grid_itemlist);
        click(pack, "Keys");
        // Keys is a single-choice sub-menu: it has no quantity bar and shows one column.
        assertEquals(View.GONE, pack.findViewById(ViewIds.sb_item_count).getVisibility());
        assertEquals(1, options.getNumColumns());
        click(pack, "Potions");
        // Potions, shown after Keys, gets its quantity bar, count label and three columns back.
        assertEquals(View.VISIBLE, pack.findViewById(ViewIds.sb_item_count).getVisibility());
        assertEquals(View.VISIBLE, pack.findViewById(ViewIds.tv_item_count).getVisibility());
        assertEquals(3, options.getNumColumns());
    }

    @Test
    public void shortcutsGoToTheShortcutPageAndTheFloatingPanel() throws Exception {
        row("c101").findViewById(Ids.shortcutCheck).performClick();
        row("c105").findViewById(Ids.shortcutCheck).performClick();
        // The shortcut tab appears once any function is marked.
        assertEquals(View.VISIBLE, main.mod_main_shortcut.getVisibility());
        main.mod_main_shortcut.performClick();
        ModShortcutView page = main.modShortcutView;
        assertEquals(page, main.mod_container.getChildAt(0));
        assertEquals(2, page.gridViewItemAdapter.getCount());
        // Positions follow the order of marking: c101 first, c105 second.
        View god = page.gridViewItemAdapter.getView(0, null, page);
        god.findViewById(Ids.shortcut_switch).performClick();
        assertEquals("101 1 1", cheats());
        // the locked one offers its price, and buys
        grant(10);
        View oneHit = page.gridViewItemAdapter.getView(1, null, page);
        // The locked shortcut offers a permanent unlock for 10 score, which the grant covers.
        assertEquals(string(Strings.unlock_permanent) + string(Strings.price_score, 10), text(oneHit, Ids.shortcut_unlock));
        oneHit.findViewById(Ids.shortcut_unlock).performClick();
        GameHost.settle();
        assertTrue(item("c105").isUnlocked());

        // marked floating: the drag handle's panel shows the plug-in's view and the shortcut
        god.findViewById(Ids.shortcut_check).performClick();
        // Host code 0 with no arguments opens the floating panel from the drag handle.
        host.entry.pluginCall(host.entry, "host", 0, null);
        ShortcutView floating = (ShortcutView) overlay.shortcutContainer.getChildAt(0);
        assertTrue(floating.isShown());
        assertNotNull(find(floating, "Mini Mod"));
        assertEquals(1, floating.shortcutsAdapter.getCount());
        floating.shortcutsAdapter.getView(0, null, floating).findViewById(ResId.shortcut_checkbox).performClick();
        // The floating checkbox turns the same function off.
        assertEquals("101 1 1, 101 0 0", cheats());

        god.findViewById(Ids.shortcut_remove).performClick();
        // Removing a shortcut takes it off both the page and the floating panel.
        assertEquals(1, page.mList.size());
        assertEquals(0, floating.shortcutsAdapter.getCount());
        page.gridViewItemAdapter.getView(0, null, page).findViewById(Ids.shortcut_remove).performClick();
        // With the last shortcut removed, the tab hides and c101 is no longer marked.
        assertEquals(View.GONE, main.mod_main_shortcut.getVisibility());
        assertFalse(item("c101").isAddShortCutView());
    }

    @Test
    public void shortcutPagePurchaseGivesThePeriodsPaidForAndIsNoLongerOffered() throws Exception {
        row("c106").findViewById(Ids.shortcutCheck).performClick();
        // Two periods, so the offer is 15 score.
        row("c106").findViewById(Ids.nameText).performClick();
        main.mod_main_shortcut.performClick();
        ModShortcutView page = main.modShortcutView;
        List<Integer> offer = new ArrayList<>();
        page.gridViewItemAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Once the trial has started, records the unlock button's visibility at every
                // refresh of the page.
                if (item("c106").getStartTime() > 0)
                    offer.add(page.gridViewItemAdapter.getView(0, null, page).findViewById(Ids.shortcut_unlock).getVisibility());
            }
        });
        View shield = page.gridViewItemAdapter.getView(0, null, page);
        assertEquals(string(Strings.unlock_timed) + string(Strings.price_score, 15), text(shield, Ids.shortcut_unlock));
        grant(15);
        shield.findViewById(Ids.shortcut_unlock).performClick();
        GameHost.settle();
        // The 15 paid for two periods, 4 s.
        assertEquals(0, score());
        assertEquals(4, item("c106").getTrialTime());
        // from the moment it is bought
        assertEquals(View.GONE, (int) offer.get(0));
    }

    @Test
    public void floatingShortcutOfALockedItemGoesThroughTheLockCheck() throws Exception {
        grant(10);
        buy("c105");
        row("c105").findViewById(Ids.shortcutCheck).performClick();
        main.mod_main_shortcut.performClick();
        // Marking the shortcut as floating puts it in the floating panel.
        main.modShortcutView.gridViewItemAdapter.getView(0, null, main).findViewById(Ids.shortcut_check).performClick();
        ShortcutView floating = (ShortcutView) overlay.shortcutContainer.getChildAt(0);
        assertEquals(1, floating.shortcutsAdapter.getCount());
        // an account that owns nothing: the floating One hit is tapped while the panel loads the commodities again
        GameServer.reset();
        overlay.modManager.registerHandler();
        PluginBridge.getInstance().getExecutor().submit(() -> { }).get();
        floating.shortcutsAdapter.getView(0, null, floating).findViewById(ResId.shortcut_checkbox).performClick();
        GameHost.settle();
        // The locked One hit sends no cheat. The lock check offers the not-enough-score dialog
        // instead.
        assertEquals("", cheats());
        assertTrue(overlay.dialog instanceof ViewScoreless);
        // and the loaded panel no longer holds it
        assertEquals(0, floating.shortcutsAdapter.getCount());
    }

    @Test
    public void unlockDialogChargesWhatTheRowAsksAndAOneUsePurchaseIsUsedOnce() throws Exception {
        grant(13);
        hostCall(11, "c105");
        // Host code 11 on a locked function opens the unlock dialog with the row's price.
        assertEquals("10", text(overlay.dialog, ViewIds.tv_unlock_coin));
        overlay.dialog.findViewById(ViewIds.ll_unlock).performClick();
        GameHost.settle();
        // 13 - 10 leaves 3.
        assertEquals(3, score());
        // Gold rain, 3 Coins for one use: the card offer's OK leads to the dialog
        hostCall(11, "c107");
        overlay.dialog.findViewById(ViewIds.experience_ok).performClick();
        assertEquals("3", text(overlay.dialog, ViewIds.tv_unlock_coin));
        // The previous ll_unlock click was moments ago; without this reset, the new click would be
        // dropped as a double tap.
        forgetLastClick();
        overlay.dialog.findViewById(ViewIds.ll_unlock).performClick();
        GameHost.settle();
        assertEquals(0, score());
        // 3 - 3 leaves 0, and Gold rain runs once.
        assertEquals("107 0 0", cheats());
        // A one-use purchase leaves the row locked, and the resume reload keeps it locked.
        assertEquals(View.VISIBLE, row("c107").findViewById(Ids.rowLayout).getVisibility());
        resumeAfter(0);
        assertFalse(item("c107").isUnlocked());
    }

    @Test
    public void unlockDialogChangesPeriodsBuysAndStartsTheTrialCountdown() throws Exception {
        hostCall(11, "c106");
        ViewUnlock unlock = (ViewUnlock) overlay.dialog;
        assertEquals("Shield", text(unlock, ViewIds.tv_unlock_name));
        assertEquals(string(StringIds.unlock_time_format, 2), text(unlock, ViewIds.tv_unlock_time));
        // One period gives 2 s for 5.
        assertEquals("5", text(unlock, ViewIds.tv_unlock_coin));
        unlock.findViewById(ViewIds.tv_unlock_add).performClick();
        unlock.findViewById(ViewIds.tv_unlock_add).performClick();
        assertEquals(string(StringIds.unlock_time_format, 6), text(unlock, ViewIds.tv_unlock_time));
        // Three periods cost 1 + 2 + 3 Stars = 6 Stars, which is 30 score, for 6 s.
        assertEquals("30", text(unlock, ViewIds.tv_unlock_coin));
        for (int i = 0; i < 3; i++) unlock.findViewById(ViewIds.tv_unlock_sub).performClick();
        // Decreasing stops at one period.
        assertEquals("5", text(unlock, ViewIds.tv_unlock_coin));

        // Getting score closes the dialog and sends the provider's ReceiveScore call, followed by
        // a WakeLock.
        unlock.findViewById(ViewIds.unlock_get_score).performClick();
        assertNull(overlay.dialog);
        assertEquals(List.of("ReceiveScore", "WakeLock"), providerCalls());

        grant(15);
        hostCall(11, "c106");
        unlock.findViewById(ViewIds.tv_unlock_add).performClick();
        // Two periods cost 5 + 10 = 15.
        unlock.findViewById(ViewIds.ll_unlock).performClick();
        GameHost.settle();
        assertEquals(0, PluginBridge.getInstance().getScoreStore().getScore());
        assertEquals(4, item("c106").getTrialTime());
        assertEquals(15, main.viewChar.getPrice(item("c106"), PluginBridge.getInstance().findConfig("gift5")));
        // A purchase in the dialog shows the countdown window and tells the host with code 9.
        assertTrue(GameHost.window(CountdownView.class).isShown());
        assertEquals("c106", host.received(9).get(0).getString("Commodityid"));
    }

    @Test
    public void rowPurchaseAfterAFailedDialogPurchaseGivesTheRowsPeriods() throws Exception {
        buyInDialog("c106");
        assertTrue(overlay.dialog instanceof ViewScoreless);
        overlay.closeDialog();
        grant(15);
        row("c106").findViewById(Ids.nameText).performClick();
        // The row buys its own two periods, not the single period of the failed dialog purchase.
        buy("c106");
        assertEquals(0, score());
        assertEquals(4, item("c106").getTrialTime());
        assertEquals(15, main.viewChar.getPrice(item("c106"), PluginBridge.getInstance().findConfig("gift5")));
        // Unlike a purchase in the dialog, a row purchase sends no code 9.
        assertTrue(host.received(9).isEmpty());
    }

    /** Buys one period of the function in the unlock dialog that host code 11 opens. */
    private void buyInDialog(String id) throws Exception {
        hostCall(11, id);
        overlay.dialog.findViewById(ViewIds.ll_unlock).performClick();
        GameHost.settle();
    }

    /** Waits for the countdown window to end a trial: host code 10, as many times as given. */
    private void waitForTrialEnds(int count) throws InterruptedException {
        GameHost.waitFor(() -> {
            // Each poll idles once before counting the code 10 notices, for up to 6 s.
            GameHost.idle(0);
            return host.received(10).size() == count;
        }, 6000);
    }

    @Test
    public void dialogPurchaseActsOnAFunctionOfAnotherMenuAndOffTheShortcutPage() throws Exception {
        start(TwoMenuSdk.class);
        // one period, then the next one of the price list: 5 and 10
        grant(15);
        // Shield is on World while Hero is shown
        buyInDialog("c106");
        // The purchase goes through even though Shield's menu is not the one shown.
        assertEquals("106 1 1", cheats());
        waitForTrialEnds(1);
        assertEquals("106 1 1, 106 0 0", cheats());
        assertEquals("Shield试玩结束", ShadowToast.getTextOfLatestToast());
        // The end of the trial turns Shield off, shows the end toast and hides the countdown
        // window.
        assertEquals(View.GONE, GameHost.window(CountdownView.class).getVisibility());

        // the shortcut page shown, without Shield
        row("c101").findViewById(Ids.shortcutCheck).performClick();
        main.mod_main_shortcut.performClick();
        forgetLastClick();
        buyInDialog("c106");
        // The second period costs 10, the rest of the 15 granted.
        assertEquals("106 1 1, 106 0 0, 106 1 1", cheats());
        waitForTrialEnds(2);
        assertEquals("106 1 1, 106 0 0, 106 1 1, 106 0 0", cheats());
        click(main.mod_hListView, "World");
        // Back on its own page, Shield shows the locked layout.
        assertEquals(View.VISIBLE, row("c106").findViewById(Ids.rowLayout).getVisibility());
    }

    @Test
    public void rowShowsATrialRunningThroughAPauseAndResume() throws Exception {
        grant(15);
        row("c106").findViewById(Ids.nameText).performClick();
        buy("c106");
        // One second into the 4 s trial, the resume reload keeps the trial running and the row
        // unlocked.
        resumeAfter(1);
        assertTrue(item("c106").isTrialActive());
        assertEquals(View.VISIBLE, row("c106").findViewById(Ids.toggleCheck).getVisibility());
    }

    @Test
    public void notEnoughScoreDialogShowsTheGoodsAndBuysThem() throws Exception {
        buy("c105");
        ViewScoreless dialog = (ViewScoreless) overlay.dialog;
        assertEquals("100 score", text(dialog, ViewIds.tv_scoreless_name));
        // The offered goods show their two prices on separate lines.
        assertEquals("10.00\n12.00", text(dialog, ViewIds.tv_scoreless_price));
        dialog.findViewById(ViewIds.scoreless_confirm).performClick();
        assertNull(overlay.dialog);
        GameHost.settle();
        assertEquals(List.of("ScoreLess", "WakeLock"), providerCalls());
        // Index 0 is Track, so index 1 is the ScoreLess call, whose JSON names the goods id, and
        // index 2 is the WakeLock naming the game activity.
        Bundle buy = PluginProvider.calls.get(1);
        assertEquals("score100", new JSONObject(buy.getString("ScoreBuyJson")).getJSONObject("data").getJSONObject("goodsInfo").getString("goodsId"));
        assertEquals(GameActivity.class.getName(), PluginProvider.calls.get(2).getString("ClassName"));
    }

    @Test
    public void experienceCardDialogBuysOrDrawsTheCard() throws Exception {
        buy("c107");
        ViewExperience card = (ViewExperience) overlay.dialog;
        assertEquals(string(StringIds.experience_text_minutes, 10, 10), text(card, ViewIds.experience_content));
        card.findViewById(ViewIds.experience_ok).performClick();
        GameHost.settle();
        // Buying the card with no score leads to the not-enough-score dialog.
        assertTrue(overlay.dialog instanceof ViewScoreless);

        buy("c107");
        overlay.dialog.findViewById(ViewIds.experience_draw).performClick();
        GameHost.settle();
        assertNull(overlay.dialog);
        assertTrue(item("c107").isUnlocked());
        // Drawing the card unlocks only Gold rain, not other locked functions.
        assertFalse(item("c105").isUnlocked());
        row("c107").findViewById(Ids.extraText).performClick();
        assertEquals("107 0 0", cheats());
        // the card's 10 minutes over, the commodities come locked again
        resumeAfter(600);
        assertFalse(item("c107").isUnlocked());
        // the card offered again, on the host's query, is refused: the server says so and the panel goes on
        hostCall(11, "c107");
        overlay.dialog.findViewById(ViewIds.experience_draw).performClick();
        GameHost.settle();
        // The server's refusal appears as a toast.
        assertEquals("no such card", ShadowToast.getTextOfLatestToast());
        assertFalse(item("c107").isUnlocked());
    }

    @Test
    public void rewardDialogTipsTheAuthor() throws Exception {
        grant(100);
        row("c101").findViewById(Ids.positionIcon).performClick();
        ViewReward reward = (ViewReward) overlay.dialog;
        Spanned score = (Spanned) ((TextView) reward.findViewById(ViewIds.reward_myscore)).getText();
        // The score line ends with the balance, coloured in the primary colour.
        assertTrue(score.toString().endsWith("100"));
        ForegroundColorSpan colour = score.getSpans(0, score.length(), ForegroundColorSpan.class)[0];
        assertEquals(main.getResources().getColor(ResourceIds.primaryResId), colour.getForegroundColor());
        reward.findViewById(ViewIds.reward_confirm).performClick();
        GameHost.settle();
        // With 100 score, confirming the default option leads to the not-enough-score dialog.
        assertTrue(overlay.dialog instanceof ViewScoreless);

        row("c101").findViewById(Ids.positionIcon).performClick();
        reward.findViewById(ResId.reward_option_third).performClick();
        Thread.sleep(1000); // a second send within a second is taken for a double tap
        reward.findViewById(ViewIds.reward_confirm).performClick();
        GameHost.settle();
        assertEquals("谢谢您的赞赏！", ShadowToast.getTextOfLatestToast());
        // The third option leaves 34 of 100. The profile fetched again shows the same balance on
        // the server.
        assertEquals(34, PluginBridge.getInstance().getScoreStore().getScore());
        PluginBridge.getInstance().loadUserProfile();
        GameHost.settle();
        assertEquals(34, PluginBridge.getInstance().getScoreStore().getScore());
    }

    @Test
    public void rechargeAndReceiveScoreButtonsGoToTheAssistant() throws Exception {
        main.findViewById(ViewIds.tv_recharge).performClick();
        GameHost.settle();
        main.findViewById(ViewIds.tv_receive_score).performClick();
        // Each button sends its provider call followed by a WakeLock. Index 2 is the first
        // WakeLock, and it names the game activity.
        assertEquals(List.of("Recharge", "WakeLock", "ReceiveScore", "WakeLock"), providerCalls());
        assertEquals(GameActivity.class.getName(), PluginProvider.calls.get(2).getString("ClassName"));
    }

    @Test
    public void hostUnlockQueryReachesTheModPluginForAnUnlockedItem() throws Exception {
        hostCall(11, "c101");
        // For an unlocked function, code 11 sends the host a code 6 notice whose JSON data names
        // the function, and passes the same data to the mod plug-in.
        Bundle notice = host.received(6).get(0);
        assertEquals("c101", new JSONObject(notice.getString("data")).getString("Commodityid"));
        assertEquals(1, mod.calls.size());
        assertEquals(6, mod.calls.get(0).getInt("code"));
        assertEquals(notice.getString("data"), mod.calls.get(0).getString("data"));

        hostCall(11, "c105");
        // A locked function gets no notice and no mod call; it opens the unlock dialog instead.
        assertEquals(1, host.received(6).size());
        assertEquals(1, mod.calls.size());
        assertTrue(overlay.dialog instanceof ViewUnlock);
    }
}
