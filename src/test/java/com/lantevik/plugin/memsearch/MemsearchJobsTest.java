/*
 * Drives the memory search overlay end to end under Robolectric, acting only through clicks,
 * keypad taps, editor actions and touch events. Each test starts the game through GameHost, opens
 * the search panel from the overlay's first menu entry, then checks panel texts, list rows, toasts
 * and the ints NativeUtil reads back from game memory. Helpers look views up inside a panel,
 * follow every tap with GameHost.idle(1), and poll for work that finishes off the main thread:
 * searches, freezes and script runs. The host and overlay fields are set in @Before, and @After
 * pauses and destroys the game's Activity so its overlay is gone before the next test.
 */
package com.lantevik.plugin.memsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantevik.plugin.center.PluginManagerView;
import com.lantevik.plugin.memsearch.internal.MemoryOneLineView;

import game.GameActivity;
import game.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The memory search's jobs, opened from the overlay's menu over the stand-in game. */
@RunWith(RobolectricTestRunner.class)
public class MemsearchJobsTest {
    /**
     * Panel ids: every helper takes a panel first and looks the child id up inside it, so a shared
     * child id such as R.id.value or R.id.address is read from the edit dialog or the editor as
     * asked.
     */
    static final int SEARCH = ViewIds.searchView, EXACT = R.id.value_panel, FUZZY = R.id.blur_panel, SAVED = ViewIds.resultView,
            EDIT = ViewIds.saveAddressDialog, EDITOR = ViewIds.memoryDetailView, SCRIPTS = ViewIds.modifyView;
    /**
     * Indexed by hex digit value, so KEYS[Character.digit(key, 16)] turns '0' to 'f' into its key;
     * 'A' to 'F' map the same way, since Character.digit accepts both cases.
     */
    static final int[] KEYS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6, R.id.num_7,
            R.id.num_8, R.id.num_9, R.id.num_a, R.id.num_b, R.id.num_c, R.id.num_d, R.id.num_e, R.id.num_f};
    private GameHost host;
    private PluginManagerView overlay;

    @Before
    public void openMemsearchFromTheMenu() throws Exception {
        // The overlay window is looked up only once the game has started; the assert makes sure
        // the first menu entry really opened the search panel before any test runs.
        host = new GameHost().load().startGame();
        overlay = GameHost.window(PluginManagerView.class);
        GameHost.tapMenu(0);
        assertTrue(shown(SEARCH));
    }

    /** The player leaves the game: its Activity and so its overlay are gone. */
    @After
    public void leaveTheGame() {
        // Pause comes before destroy, the order an Activity goes through;
        // fromAHitEditSaveFreezeAndOpenInTheEditor also calls this itself and then starts a new
        // game, which this method closes again after that test.
        host.pauseGame();
        host.manager.activityDestroyed(host.game.get());
    }

    /**
     * Looks the id up only inside the panel's subtree; a panel or child that isn't found gives
     * null, and the caller then fails with a NullPointerException.
     */
    private View view(int panel, int id) {
        return overlay.findViewById(panel).findViewById(id);
    }

    private String text(int panel, int id) {
        return ((TextView) view(panel, id)).getText().toString();
    }

    /**
     * isShown is true only when the panel and all its ancestors are visible, so a panel inside a
     * folded or hidden overlay counts as not shown.
     */
    private boolean shown(int panel) {
        return overlay.findViewById(panel).isShown();
    }

    /**
     * Every tap helper idles once after the click, so the caller's next check sees what the click
     * posted.
     */
    private void tap(int panel, int id) {
        view(panel, id).performClick();
        GameHost.idle(1);
    }

    /** Taps keypad keys: hex digits, "." and "," (add a value). */
    private void type(int panel, String keys) {
        // '.' and ',' have keys of their own; any other character that is not a hex digit gives
        // Character.digit -1 and an ArrayIndexOutOfBoundsException. For example "1260,1251" taps
        // 1, 2, 6, 0, the comma, then 1, 2, 5, 1.
        for (char key : keys.toCharArray())
            tap(panel, key == '.' ? R.id.num_dot : key == ',' ? R.id.comma : KEYS[Character.digit(key, 16)]);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 150 rounds of 20 ms, about 3 s, idling the main looper each round so results
        // posted from worker threads get delivered; the condition is checked before the first
        // sleep, and a timeout returns quietly, leaving the caller's next assert to fail.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GameHost.idle(1);
    }

    private void search(int keypad) throws InterruptedException {
        // A search counts as finished once the search panel's progress view is GONE.
        tap(keypad, R.id.search);
        waitFor(() -> view(SEARCH, R.id.progress).getVisibility() == View.GONE);
    }

    /** The shown rows of a list as "address value". */
    private List<String> rows(int panel, int list) {
        ListView rows = (ListView) view(panel, list);
        List<String> shown = new ArrayList<>();
        // Collects only the rows laid out as children, not every adapter item, and nothing at all
        // while the list is hidden; an empty result is how the tests see that a search gave too
        // many hits to list.
        for (int i = 0; rows.isShown() && i < rows.getChildCount(); i++)
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.address)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.value)).getText());
        return shown;
    }

    private void tapRow(int panel, int list, int row, int button) {
        // row is an index among the laid-out children, not an adapter position; button 0 clicks
        // the row itself, which opens the memory editor in these tests, any other id clicks that
        // child of the row.
        View item = ((ListView) view(panel, list)).getChildAt(row);
        (button == 0 ? item : item.findViewById(button)).performClick();
        GameHost.idle(1);
    }

    private void tapGame() {
        screen().performClick();
        GameHost.idle(1);
    }

    private TextView screen() {
        // The game's screen is the first child of its content view; the asserts show each tap on
        // it adding 10 to the coins and 1 to the score, e.g. 1250 and 1250 becoming 1260 and 1251.
        return (TextView) ((ViewGroup) host.game.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int memory(int address) {
        // The int at an address is element 0 of the array NativeUtil returns.
        return NativeUtil.nativeGetValue(address)[0];
    }

    private String tooMany(int count) {
        // The overflow message for a count; an exact search for 0 is expected to report 1020 and a
        // fuzzy search with no known value 1024, with no rows listed in either case.
        return overlay.getContext().getString(R.string.too_many_results, count);
    }

    private boolean keyboardFocus() {
        // The overlay takes key input only while FLAG_NOT_FOCUSABLE is clear in its window's
        // layout params.
        return (((WindowManager.LayoutParams) overlay.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    @Test
    public void exactSearchNarrowsAfterTheGameChangesAndNewSearchClears() throws Exception {
        // Coins and score both start at 1250; after one tap on the game they are 1260 and 1251, so
        // narrowing the two hits by 1260 leaves only the coins at 0x12340100.
        type(EXACT, "1250");
        assertEquals("1250", text(SEARCH, R.id.condition));
        search(EXACT);
        assertEquals(List.of("0x12340100: 1250", "0x12340104: 1250"), rows(SEARCH, R.id.result_list));
        tapGame();
        tap(SEARCH, R.id.back);
        assertEquals("上次 1250，输入新值", text(SEARCH, R.id.condition));
        type(EXACT, "1260");
        search(EXACT);
        assertEquals(List.of("0x12340100: 1260"), rows(SEARCH, R.id.result_list));
        // A new search drops the earlier hits, so the search for 0 starts over from all of memory
        // instead of narrowing the coins hit.
        tap(SEARCH, R.id.new_search);
        assertEquals("任意值", text(SEARCH, R.id.condition));
        type(EXACT, "0");
        search(EXACT);
        assertEquals(List.of(), rows(SEARCH, R.id.result_list));
        assertEquals(tooMany(1020), text(SEARCH, R.id.overflow_text));
    }

    @Test
    public void dataTypeDialogSearchesShortByteAndDecimal() throws Exception {
        // The int type is checked first; choosing short closes the dialog and disables the decimal
        // key.
        tap(SEARCH, R.id.data_type);
        assertTrue(shown(ViewIds.inputModeDialog));
        assertTrue(((RadioButton) view(ViewIds.inputModeDialog, R.id.modeIntSelector)).isChecked());
        tap(ViewIds.inputModeDialog, R.id.modeshort);
        assertFalse(shown(ViewIds.inputModeDialog));
        assertEquals("短整数 (2 字节)", text(SEARCH, R.id.data_type));
        assertFalse(view(EXACT, R.id.num_dot).isEnabled());
        type(EXACT, "3");
        search(EXACT);
        assertEquals("the short, not its word", List.of("0x12340108: 3"), rows(SEARCH, R.id.result_list));
        tapRow(SEARCH, R.id.result_list, 0, R.id.edit);
        assertEquals("3", text(EDIT, R.id.value));
        // The short hit is saved as lives with value 4, and the saved list shows it under its
        // name.
        save("lives", "4");
        tap(SEARCH, R.id.saved_results);
        assertEquals(List.of("lives 4"), rows(SAVED, R.id.item_list));
        tap(SAVED, R.id.close);

        tap(SEARCH, R.id.new_search);
        tap(SEARCH, R.id.data_type);
        tap(ViewIds.inputModeDialog, R.id.modechar);
        assertEquals("字节 (1 字节)", text(SEARCH, R.id.data_type));
        type(EXACT, "999");
        assertEquals("a byte is at most 255", "255", text(SEARCH, R.id.condition));
        // Undo comes before typing 7; the search then finds the byte 7 at 0x1234010A.
        tap(SEARCH, R.id.undo);
        type(EXACT, "7");
        search(EXACT);
        assertEquals(List.of("0x1234010A: 7"), rows(SEARCH, R.id.result_list));

        tap(SEARCH, R.id.new_search);
        tap(SEARCH, R.id.data_type);
        tap(ViewIds.inputModeDialog, R.id.modeint);
        // With the int type a decimal can still be typed; the hit at 0x1234010C holds 2.05f, and
        // its row shows those bits read as an int.
        type(EXACT, "2.05");
        assertEquals("2.05", text(SEARCH, R.id.condition));
        search(EXACT);
        assertEquals(List.of("0x1234010C: " + Float.floatToIntBits(2.05f)), rows(SEARCH, R.id.result_list));
        tap(SEARCH, R.id.back);
        assertEquals("上次 2.05，输入新值", text(SEARCH, R.id.condition));
    }

    @Test
    public void fuzzySearchKeepsWhatGrewShrankOrStayed() throws Exception {
        // A fuzzy search with no known value overflows at 1024; after the game grows coins to 1260
        // and score to 1251, plus keeps both, spend(5) drops coins to 1255 so minus keeps only
        // them, and equal keeps them while unchanged.
        tap(SEARCH, R.id.search_mode);
        tap(ViewIds.searchModeDialog, R.id.mode_blur);
        assertEquals("模糊搜索", text(SEARCH, R.id.search_mode));
        assertTrue(shown(FUZZY));
        assertFalse(shown(EXACT));
        assertEquals("未知初始值", text(SEARCH, R.id.condition));
        search(FUZZY);
        assertEquals(tooMany(1024), text(SEARCH, R.id.overflow_text));
        tapGame();
        tap(SEARCH, R.id.back);
        tap(FUZZY, R.id.plus);
        assertEquals("数值变大", text(SEARCH, R.id.condition));
        search(FUZZY);
        assertEquals(List.of("0x12340100: 1260", "0x12340104: 1251"), rows(SEARCH, R.id.result_list));
        ((GameActivity) host.game.get()).spend(5);
        tap(SEARCH, R.id.back);
        tap(FUZZY, R.id.minus);
        search(FUZZY);
        assertEquals(List.of("0x12340100: 1255"), rows(SEARCH, R.id.result_list));
        tap(SEARCH, R.id.back);
        tap(FUZZY, R.id.equal);
        assertEquals("数值不变", text(SEARCH, R.id.condition));
        search(FUZZY);
        assertEquals(List.of("0x12340100: 1255"), rows(SEARCH, R.id.result_list));
        tap(SEARCH, R.id.new_search);
        assertEquals("未知初始值", text(SEARCH, R.id.condition));
        search(FUZZY);
        assertEquals(tooMany(1024), text(SEARCH, R.id.overflow_text));
    }

    @Test
    public void searchModeDialogCombinedAndAntiSearches() throws Exception {
        // The exact mode is checked first; the combined mode hides the data type choice and
        // matches a hit for each comma-separated value.
        tap(SEARCH, R.id.search_mode);
        assertTrue(((RadioButton) view(ViewIds.searchModeDialog, R.id.radio_exact)).isChecked());
        tap(ViewIds.searchModeDialog, R.id.mode_combine);
        assertFalse(shown(ViewIds.searchModeDialog));
        assertEquals("联合搜索", text(SEARCH, R.id.search_mode));
        assertFalse("the data type is only chosen for an exact search", view(SEARCH, R.id.data_type).isShown());
        tapGame();
        type(EXACT, "1260,1251");
        assertEquals("1260,1251", text(SEARCH, R.id.condition));
        search(EXACT);
        assertEquals(List.of("0x12340100: 1260", "0x12340104: 1251"), rows(SEARCH, R.id.result_list));
        tap(SEARCH, R.id.back);
        type(EXACT, "1260,");
        assertEquals("1260,", text(SEARCH, R.id.condition));
        search(EXACT);
        assertEquals("the empty value after the comma is no value", List.of("0x12340100: 1260"), rows(SEARCH, R.id.result_list));

        // The anti mode first overflows at 1024 for 1260; after spend(30) takes coins from 1260 to
        // 1230, typing 1230 shows both values in the condition and narrows to the coins alone.
        tap(SEARCH, R.id.back);
        tap(SEARCH, R.id.search_mode);
        tap(ViewIds.searchModeDialog, R.id.mode_anti);
        assertEquals("反加密搜索", text(SEARCH, R.id.search_mode));
        type(EXACT, "1260");
        search(EXACT);
        assertEquals(tooMany(1024), text(SEARCH, R.id.overflow_text));
        ((GameActivity) host.game.get()).spend(30);
        tap(SEARCH, R.id.back);
        type(EXACT, "1230");
        assertEquals("1260 → 1230", text(SEARCH, R.id.condition));
        search(EXACT);
        assertEquals(List.of("0x12340100: 1230"), rows(SEARCH, R.id.result_list));
    }

    /** Searches the coins and score (both 1250 at the start) and gives the two hit rows. */
    private void searchCoinsAndScore() throws Exception {
        type(EXACT, "1250");
        search(EXACT);
        assertEquals(List.of("0x12340100: 1250", "0x12340104: 1250"), rows(SEARCH, R.id.result_list));
    }

    /**
     * Sets both fields before tapping save; an empty name saves the entry under its address, as
     * the saved list rows "0x12340104 1250" show.
     */
    private void save(String name, String value) {
        ((EditText) view(EDIT, R.id.name)).setText(name);
        ((EditText) view(EDIT, R.id.value)).setText(value);
        tap(EDIT, R.id.save);
    }

    @Test
    public void fromAHitEditSaveFreezeAndOpenInTheEditor() throws Exception {
        // Saving 5000 from the edit dialog writes it to game memory, updates the hit row and shows
        // on the game's screen.
        searchCoinsAndScore();
        tapRow(SEARCH, R.id.result_list, 0, R.id.edit);
        assertTrue(shown(EDIT));
        assertEquals("0x12340100", text(EDIT, R.id.address));
        assertEquals("1250", text(EDIT, R.id.value));
        save("coins", "5000");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0x12340100: 5000", "0x12340104: 1250"), rows(SEARCH, R.id.result_list));
        assertEquals(5000, memory(GameActivity.COINS));
        assertTrue(screen().getText().toString().contains("coins 5000  score 1250"));

        // Locking the score hit and tapping the game lifts it to 1251, then the freeze writes 1250
        // back; coins reach 5010 since they are not locked yet.
        tapRow(SEARCH, R.id.result_list, 1, R.id.lock);
        tapGame();
        assertEquals(1251, memory(GameActivity.SCORE));
        waitFor(() -> memory(GameActivity.SCORE) == 1250);
        assertEquals("the frozen score is written back", 1250, memory(GameActivity.SCORE));
        assertEquals(5010, memory(GameActivity.COINS));
        tapRow(SEARCH, R.id.result_list, 0, R.id.lock);
        waitFor(() -> memory(GameActivity.COINS) == 5000);
        assertEquals("the saved coins, locked from the hits, are written back", 5000, memory(GameActivity.COINS));

        // Tapping the row itself opens the memory editor at the hit's address.
        tapRow(SEARCH, R.id.result_list, 0, 0);
        assertTrue(shown(EDITOR));
        assertEquals("0x12340100:", text(EDITOR, R.id.address));
        tap(EDITOR, R.id.close);
        tap(SEARCH, R.id.saved_results);
        assertEquals(List.of("coins 5000", "0x12340104 1250"), rows(SAVED, R.id.item_list));
        leaveTheGame();
        host.startGame(); // the game's Activity made anew: coins 1250
        // A real sleep, so writes from a freeze still running would have time to land before the
        // check.
        Thread.sleep(1200);
        assertEquals("the gone overlay no longer writes its frozen coins", 1250, memory(GameActivity.COINS));
    }

    @Test
    public void savedListShowsLiveValuesEditsRemovesFreezesAndOpens() throws Exception {
        // The first hit is saved as coins, the second with no name, both at 1250.
        searchCoinsAndScore();
        tapRow(SEARCH, R.id.result_list, 0, R.id.edit);
        save("coins", "1250");
        tapRow(SEARCH, R.id.result_list, 1, R.id.edit);
        save("", "1250");
        tap(SEARCH, R.id.saved_results);
        assertTrue(shown(SAVED));
        assertEquals(List.of("coins 1250", "0x12340104 1250"), rows(SAVED, R.id.item_list));
        tap(SAVED, R.id.close);
        tapGame();
        tap(SEARCH, R.id.saved_results);
        assertEquals("shown again, live values", List.of("coins 1260", "0x12340104 1251"), rows(SAVED, R.id.item_list));

        // The first freeze tap writes the saved 1250 back over the live 1260; the second tap stops
        // it, so after the next game tap coins rise to 1260 and stay.
        tapRow(SAVED, R.id.item_list, 0, R.id.freeze);
        waitFor(() -> memory(GameActivity.COINS) == 1250);
        assertEquals(1250, memory(GameActivity.COINS));
        tapRow(SAVED, R.id.item_list, 0, R.id.freeze);
        tapGame();
        Thread.sleep(700);
        assertEquals("no longer frozen", 1260, memory(GameActivity.COINS));

        // The score has had two game taps since saving, 1250 to 1252, and the edit dialog shows
        // that live value; saving 99 updates the row in place and the saved panel stays open.
        tapRow(SAVED, R.id.item_list, 1, R.id.edit);
        assertEquals("1252", text(EDIT, R.id.value));
        save("", "99");
        assertTrue(shown(SAVED));
        assertEquals(List.of("coins 1260", "0x12340104 99"), rows(SAVED, R.id.item_list));
        tapRow(SAVED, R.id.item_list, 1, R.id.remove);
        assertEquals(List.of("coins 1260"), rows(SAVED, R.id.item_list));
        tapRow(SAVED, R.id.item_list, 0, 0);
        assertTrue(shown(EDITOR));
        assertEquals("0x12340100:", text(EDITOR, R.id.address));
    }

    @Test
    public void aHitWhoseMemoryTheGameFreedIsSavedUnderItsNewName() throws Exception {
        // A second block of the game's memory is mapped above the coins and score before any
        // search.
        int heap = 0xB3A00000; // a block of the game's heap holding an int 5000 at +0x20
        GameMemory.map(heap, 0x28);
        GameMemory.write(heap + 0x20, new byte[]{(byte) 0x88, 0x13, 0, 0});
        searchCoinsAndScore();
        tapRow(SEARCH, R.id.result_list, 0, R.id.edit);
        tap(EDIT, R.id.cancel);
        tap(SEARCH, R.id.new_search);
        type(EXACT, "5000");
        search(EXACT);
        GameMemory.map(heap, 0); // the game frees the block
        // With the block gone, the edit dialog disables and empties its value field, yet saving
        // under a name still works and the saved list shows ?? for the value.
        tapRow(SEARCH, R.id.result_list, 0, R.id.edit);
        assertFalse(view(EDIT, R.id.value).isEnabled());
        assertEquals("not the coins' value", "", text(EDIT, R.id.value));
        ((EditText) view(EDIT, R.id.name)).setText("gold");
        tap(EDIT, R.id.save);
        assertFalse(shown(EDIT));
        tap(SEARCH, R.id.saved_results);
        assertEquals(List.of("gold ??"), rows(SAVED, R.id.item_list));
    }

    /** The texts a memory editor row draws: its address, its 8 bytes, then their characters. */
    private static List<String> drawn(View line) {
        // Draws the row into a bitmap of its own size and records each string passed to drawText;
        // the row must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height.
        List<String> texts = new ArrayList<>();
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void memoryEditorRowsBesideUnreadableOnesShowTheirBytes() throws Exception {
        int heap = 0xB3A00000; // a block of 0x28 bytes: zeros, then an int 5000 at +0x20; nothing after it can be read
        GameMemory.map(heap, 0x28);
        GameMemory.write(heap + 0x20, new byte[]{(byte) 0x88, 0x13, 0, 0});
        type(EXACT, "5000");
        search(EXACT);
        tapRow(SEARCH, R.id.result_list, 0, 0);
        ListView lines = (ListView) view(EDITOR, R.id.memorylist);
        // The first row starts at the hit, +0x20, then the next row at +0x28 lies past the mapped
        // block, so its first byte shows ??.
        assertEquals(List.of("b3a00020:", "88", "13", "00", "00", "00", "00", "00", "00"), drawn(lines.getChildAt(0)).subList(0, 9));
        assertEquals("??", drawn(lines.getChildAt(1)).get(1));
        // The row at +0x18 becomes the first visible one, and its bytes are all zeros.
        tap(EDITOR, R.id.prev); // the cursor goes up into the row above
        assertEquals(heap + 0x18, lines.getItemAtPosition(lines.getFirstVisiblePosition()));
        assertEquals(List.of("b3a00018:", "00", "00", "00", "00", "00", "00", "00", "00"), drawn(lines.getChildAt(0)).subList(0, 9));
    }

    @Test
    public void memoryEditorWritesBytesAndIntsAtTheCursor() throws Exception {
        searchCoinsAndScore();
        tapRow(SEARCH, R.id.result_list, 0, 0);
        ListView lines = (ListView) view(EDITOR, R.id.memorylist);
        // 64 rows of 8 bytes cover 512 bytes, starting at GameActivity.MEMORY and scrolled so the
        // coins row is first visible; the cursor byte 0xe2 is the low byte of 1250, which is
        // 0x4e2.
        assertEquals("rows of 8 bytes, 256 each side", 64, lines.getCount());
        assertEquals(GameActivity.MEMORY, lines.getItemAtPosition(0));
        assertEquals(GameActivity.COINS, lines.getItemAtPosition(lines.getFirstVisiblePosition()));
        assertTrue(lines.getChildAt(0) instanceof MemoryOneLineView);
        assertEquals("0x12340100:", text(EDITOR, R.id.address));
        assertEquals("0xe2", text(EDITOR, R.id.value));

        // One hex key only fills the input; the second writes the byte, 0xab over 0xe2 giving
        // 0x4ab, and moves the cursor to 0x12340101, which holds 0x4.
        type(EDITOR, "a");
        assertEquals("a", text(EDITOR, R.id.InputValueView));
        type(EDITOR, "b");
        assertEquals(0x4ab, memory(GameActivity.COINS));
        assertEquals("0x12340101:", text(EDITOR, R.id.address));
        assertEquals("0x4", text(EDITOR, R.id.value));
        tap(EDITOR, R.id.prev);
        assertEquals("0xab", text(EDITOR, R.id.value));
        // Delete clears the half-typed c; typing 12 then writes 0x12, giving 0x412.
        type(EDITOR, "c");
        tap(EDITOR, R.id.InputDelete);
        assertEquals("", text(EDITOR, R.id.InputValueView));
        type(EDITOR, "12");
        assertEquals(0x412, memory(GameActivity.COINS));

        // hexmode switches the editor to whole ints at the start of the cursor's int: 0x412 shows
        // as 1042.
        tap(EDITOR, R.id.hexmode);
        assertEquals("0x12340100:", text(EDITOR, R.id.address));
        assertEquals("1042", text(EDITOR, R.id.value));
        type(EDITOR, "5a07");
        assertEquals("hex keys are off for ints", "507", text(EDITOR, R.id.InputValueView));
        // Delete leaves 50, ok writes it and moves the cursor to the next int at 0x12340104.
        tap(EDITOR, R.id.InputDelete);
        tap(EDITOR, R.id.ok);
        assertEquals(50, memory(GameActivity.COINS));
        assertEquals("0x12340104:", text(EDITOR, R.id.address));
        assertEquals("1250", text(EDITOR, R.id.value));
        tap(EDITOR, R.id.next);
        assertEquals("0x12340108:", text(EDITOR, R.id.address));
        tap(EDITOR, R.id.prev);
        tap(EDITOR, R.id.prev);
        assertEquals("50", text(EDITOR, R.id.value));
    }

    @Test
    public void memoryEditorAtAHighAddressShowsAndTapsItsBytes() throws Exception {
        int heap = 0xB3A00000; // where a 32-bit game's heap sits: an int 5000, then a byte 3 at +0x25 and 7 at +0x29
        GameMemory.map(heap, 0x40);
        GameMemory.write(heap + 0x20, new byte[]{(byte) 0x88, 0x13, 0, 0, 0, 3, 0, 0, 0, 7});
        type(EXACT, "5000");
        search(EXACT);
        assertEquals(List.of("0xB3A00020: 5000"), rows(SEARCH, R.id.result_list));
        tapRow(SEARCH, R.id.result_list, 0, 0);
        MemoryOneLineView line = (MemoryOneLineView) ((ListView) view(EDITOR, R.id.memorylist)).getChildAt(0);
        // The row is taken as 41 character columns: 9 for the address, 3 for each of 8 bytes, then
        // 8 characters; (9 + 5 * 3 + 1) columns falls inside byte 5, at +0x25, which holds 3.
        int column = line.getWidth() / 41, byte5 = (9 + 5 * 3 + 1) * column;
        long t = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, byte5, 5, 0));
        GameHost.idle(1);
        assertEquals("0xb3a00025:", text(EDITOR, R.id.address));
        assertEquals("0x3", text(EDITOR, R.id.value));
    }

    @Test
    public void scriptsPageRunsLuaFilesAndTypedScripts() throws Exception {
        // Four files go into the public Downloads directory: a passing script, a runaway recursive
        // one, a text file and one with multibyte characters.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.writeString(new File(downloads, "ok.lua").toPath(), "local t = {} t[1] = 2 assert(t[1] * 2 == 4)");
        Files.writeString(new File(downloads, "bad.lua").toPath(), "local function f() return 1 + f() end f()"); // runs away
        Files.writeString(new File(downloads, "notes.txt").toPath(), "not a script");
        String gold = "金".repeat(1000); // 3 bytes each: one falls across the 2048th byte of the file
        Files.writeString(new File(downloads, "gold.lua").toPath(), "local coins = \"" + gold + "\" assert(coins == string.rep(\"金\", 1000))");
        tap(SEARCH, R.id.modify);
        assertTrue(shown(SCRIPTS));
        tap(SCRIPTS, R.id.refreshscript);
        ListView scripts = (ListView) view(SCRIPTS, R.id.executeListview);
        // Only three of the four files are listed; the loop tells the failing one by name, so the
        // list order isn't assumed.
        assertEquals(3, scripts.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView name = scripts.getChildAt(i).findViewById(R.id.ScriptItemName);
            boolean ok = !name.getText().toString().equals("bad.lua");
            tapRow(SCRIPTS, R.id.executeListview, i, 0);
            // The latest toast stays at the running text until the run ends, then becomes success
            // or failure.
            waitFor(() -> !"执行中……".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(ok ? "执行成功" : "执行失败", ShadowToast.getTextOfLatestToast());
        }
        EditText typed = (EditText) view(SCRIPTS, R.id.executeScriptET);
        typed.setText("assert(1 + 1 == 2)");
        // A typed script run from the keyboard's done action is added as a fourth row;
        // setSelection scrolls it into view before its row is tapped.
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GameHost.idle(1);
        assertEquals(4, scripts.getCount());
        scripts.setSelection(3);
        GameHost.idle(1);
        assertEquals(3, scripts.getLastVisiblePosition());
        tapRow(SCRIPTS, R.id.executeListview, scripts.getChildCount() - 1, 0);
        waitFor(() -> !"执行中……".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("执行成功", ShadowToast.getTextOfLatestToast());
        tap(SCRIPTS, R.id.backPlugin);
        assertTrue(shown(SEARCH));
        assertFalse(shown(SCRIPTS));
    }

    @Test
    public void keyboardFocusFollowsTheValueFields() throws Exception {
        // The overlay starts without key focus; the edit dialog takes it, a tap outside folds the
        // overlay and gives it back, and reopening with focus moved into the value fields takes it
        // again.
        assertFalse(keyboardFocus());
        searchCoinsAndScore();
        tapRow(SEARCH, R.id.result_list, 0, R.id.edit);
        assertTrue("the edit dialog types into the overlay", keyboardFocus());
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)); // a tap on the game
        assertFalse("folded, the overlay gives the keys back", keyboardFocus());
        overlay.findViewById(R.id.dragbar).performClick();
        view(EDIT, R.id.value).requestFocus();
        view(EDIT, R.id.name).requestFocus();
        assertTrue(keyboardFocus());
        tap(EDIT, R.id.cancel);
        assertFalse(keyboardFocus());
        // Cancel gives the keys back; the scripts page's text field then takes and returns them as
        // it gains and loses focus.
        tap(SEARCH, R.id.back);
        tap(SEARCH, R.id.modify);
        view(SCRIPTS, R.id.executeScriptET).requestFocus();
        assertTrue(keyboardFocus());
        view(SCRIPTS, R.id.executeScriptET).clearFocus();
        assertFalse(keyboardFocus());
    }

    @Test
    public void hideFoldsTheOverlayToItsHandle() {
        // Hide folds the whole search panel away; a click on the drag bar brings it back.
        tap(SEARCH, R.id.hide);
        assertFalse(shown(SEARCH));
        overlay.findViewById(R.id.dragbar).performClick();
        assertTrue(shown(SEARCH));
    }

    @Test
    public void afterAnotherScreenTheKeysGoToTheOverlayTypedIn() throws Exception {
        searchCoinsAndScore();
        host.pauseGame();
        // Another Activity is created, resumed, paused and destroyed through the manager's
        // callbacks while the game is paused, then the game resumes; the edit dialog must still
        // give the overlay key focus.
        ActivityController<Activity> ad = Robolectric.buildActivity(Activity.class).setup();
        host.manager.activityCreated(ad.get(), null);
        host.manager.activityResumed(ad.get());
        GameHost.idle(2);
        host.manager.activityPaused(ad.get());
        host.manager.activityDestroyed(ad.get());
        host.manager.activityResumed(host.game.get());
        GameHost.idle(2);
        tapRow(SEARCH, R.id.result_list, 0, R.id.edit);
        assertTrue(keyboardFocus());
    }
}
