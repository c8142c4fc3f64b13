/*
 * Checks NativeUtil's memory search against a simulated game memory. GameMemory maps and writes
 * bytes at BASE, and the native calls read, write and search them. Search results persist inside
 * NativeUtil between calls, so each exact, fuzzy or combined search narrows the previous hits
 * until nativeClearSearch or nativeStartBlurSearch starts over. hits() reads the current result
 * list through a callback. One test runs searches on two threads while a third thread writes, and
 * checks that no value is half-written.
 */
package com.lantevik.plugin.memsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantevik.plugin.memsearch.internal.DataType;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NativeUtilTest {
    /**
     * Hit addresses are printed relative to BASE, and setUp maps 0x2000 bytes from it, so readable
     * offsets run from 0 to 0x1fff.
     */
    static final int BASE = 0x10000000;

    @Before
    public void setUp() {
        // Search state outlives each call and narrows the next search, so it is cleared before
        // every test together with the memory map.
        GameMemory.clear();
        GameMemory.map(BASE, 0x2000);
        NativeUtil.nativeClearSearch();
    }

    /** Each hit as "address=value", or "address=value@group" for a combined search. */
    static List<String> hits() {
        List<String> hits = new ArrayList<>();
        NativeUtil.nativeGetSearchResult(new SearchResultCallback() {
            @Override
            public void searchHit(int address, int value, int flags, String group) {
                // Offsets print in hex without "0x", so BASE + 0x10 holding 70 gives "10=70". The
                // group is appended only when the search supplied one.
                hits.add(Integer.toHexString(address - BASE) + "=" + value + (group == null ? "" : "@" + group));
            }
        });
        return hits;
    }

    @Test
    public void exactSearchNarrowsTheHitsUntilCleared() {
        GameMemory.setInt(BASE + 0x10, 100); // the game's coins
        GameMemory.setInt(BASE + 0x20, 100);
        GameMemory.setInt(BASE + 0x30, 70);
        assertEquals(2, NativeUtil.nativeSearchValue(100, 4, 0));
        GameMemory.setInt(BASE + 0x10, 70); // coins spent
        // Only earlier hits are searched. 0x10 now holds 70 and 0x20 still holds 100. 0x30 also
        // holds 70 but was never a hit, so one hit remains.
        assertEquals(1, NativeUtil.nativeSearchValue(70, 4, 0));
        assertEquals(List.of("10=70"), hits());
        NativeUtil.nativeClearSearch();
        // After clearing, the search covers all of memory again, and 0x10 and 0x30 both hold 70.
        assertEquals(2, NativeUtil.nativeSearchValue(70, 4, 0));
        assertEquals(0, NativeUtil.nativeSearchValue(71, 4, 0));
        // An empty hit list stays empty: searching for 70 again does not restart from all of
        // memory.
        assertEquals(0, NativeUtil.nativeSearchValue(70, 4, 0));
    }

    @Test
    public void valuesHaveTheirTypesSizeAndAlignment() {
        GameMemory.write(BASE + 0x41, new byte[]{(byte) 0xC8, 0x7F});
        assertEquals(1, NativeUtil.nativeSearchValue(0xC8, 1, 0));
        // The byte 0xC8 is reported unsigned, as 200.
        assertEquals(List.of("41=200"), hits());
        NativeUtil.nativeClearSearch();
        assertEquals("a 2-byte value at an odd address is not searched", 0, NativeUtil.nativeSearchValue(0x7FC8, 2, 0));
        NativeUtil.nativeClearSearch();
        // A SHORT write keeps only the low two bytes, little-endian, and leaves 0x44 and 0x45 at
        // zero. The read range excludes its end address, so it yields four bytes.
        assertTrue(NativeUtil.setValue(BASE + 0x42, 0x12345678, DataType.SHORT));
        assertArrayEquals(new byte[]{0x78, 0x56, 0, 0}, NativeUtil.nativeReadMemory(BASE + 0x42, BASE + 0x46));
        assertEquals(1, NativeUtil.nativeSearchValue(0x5678, 2, 0));
        assertTrue(NativeUtil.setValue(BASE + 0x40, -2, DataType.INT));
        // The INT write covers 0x40 to 0x43 and replaces the short written at 0x42.
        assertEquals(-2, NativeUtil.nativeGetValue(BASE + 0x40)[0]);
        NativeUtil.setValue(BASE + 0x44, 0x0506, DataType.CHAR);
        // The CHAR write stores only 0x06, so the int read at 0x44 sees 06 00 00 00, which is 6.
        assertEquals(0x06, NativeUtil.nativeGetValue(BASE + 0x44)[0]);
        NativeUtil.nativeClearSearch();
        GameMemory.setInt(BASE + 0x48, Float.floatToIntBits(2.5f));
        assertEquals(1, NativeUtil.nativeSearchValueF(2.5f, 0));
        // Float hits report the raw bit pattern, not the float value.
        assertEquals(List.of("48=" + Float.floatToIntBits(2.5f)), hits());
    }

    @Test
    public void fuzzySearchComparesWithTheLastSnapshot() {
        GameMemory.clear();
        GameMemory.map(BASE, 16);
        int x = BASE, y = BASE + 4;
        // Sixteen mapped bytes hold four int slots, so the snapshot starts with 4 candidates.
        assertEquals(4, NativeUtil.nativeStartBlurSearch(0, 0));
        GameMemory.setInt(x, 5);
        GameMemory.setInt(y, -3);
        // Direction 1 keeps values that grew, and an amount of 0 accepts any size of change. x
        // went from 0 to 5 and y fell to -3.
        assertEquals(1, NativeUtil.nativeBlurSearch(1, 0));
        assertEquals(List.of("0=5"), hits());
        GameMemory.setInt(x, 7);
        assertEquals("grew by 2 since the last search, 7 since the first", 0, NativeUtil.nativeBlurSearch(1, 7));

        // Each start resets the candidates to every slot and takes a fresh snapshot.
        NativeUtil.nativeStartBlurSearch(0, 0);
        GameMemory.setInt(x, 8);
        GameMemory.setInt(y, -6);
        assertEquals(1, NativeUtil.nativeBlurSearch(-1, 0));
        assertEquals(List.of("4=-6"), hits());
        GameMemory.setInt(y, -10);
        // y fell by 4, from -6 to -10, not by 3.
        assertEquals(0, NativeUtil.nativeBlurSearch(-1, 3));
        NativeUtil.nativeStartBlurSearch(0, 0);
        GameMemory.setInt(x, 10);
        // x rose from 8 to 10, exactly 2.
        assertEquals(1, NativeUtil.nativeBlurSearch(1, 2));
        NativeUtil.nativeStartBlurSearch(0, 0);
        GameMemory.setInt(y, -11);
        assertEquals(1, NativeUtil.nativeBlurSearch(-1, 1));

        NativeUtil.nativeStartBlurSearch(0, 0);
        GameMemory.setInt(x, 11);
        // Direction 0 keeps slots that did not change: y at -11 and the two zero slots, but not x.
        assertEquals(3, NativeUtil.nativeBlurSearch(0, 0));
        assertEquals(List.of("4=-11", "8=0", "c=0"), hits());
    }

    @Test
    public void combinedSearchFindsValuesWithinTheWindow() {
        GameMemory.setInt(BASE + 0x300, 10);
        GameMemory.setInt(BASE + 0x300 - NativeUtil.COMBINE_WINDOW, 20);
        GameMemory.setInt(BASE + 0x1000, 10);
        GameMemory.setInt(BASE + 0x1000 + NativeUtil.COMBINE_WINDOW + 4, 20);
        // Only the pair at 0x300 lies within one window. The 20 is expected at offset 0x100, which
        // makes COMBINE_WINDOW 0x200. The 20 near 0x1000 is 4 bytes beyond the window. Each hit is
        // grouped under the address of the 10.
        assertEquals(2, NativeUtil.nativeCombineIntSearch(new int[]{10, 20}, 0));
        assertEquals(List.of("100=20@0x10000300", "300=10@0x10000300"), hits());
        GameMemory.setInt(BASE + 0x1000 + 8, 20);
        // The new 20 at 0x1000 + 8 does not count, because that pair was not among the previous
        // hits.
        assertEquals("narrows the previous hits", 2, NativeUtil.nativeCombineIntSearch(new int[]{10, 20}, 0));
        NativeUtil.nativeClearSearch();
        // Searched from scratch, both pairs are found, giving four hits.
        assertEquals(4, NativeUtil.nativeCombineIntSearch(new int[]{10, 20}, 0));
        // Among the four hits, no two hold 10 inside one window.
        assertEquals(0, NativeUtil.nativeCombineIntSearch(new int[]{10, 10}, 0));
    }

    @Test
    public void unreadableAddressesGiveNothing() {
        assertNull(NativeUtil.nativeGetValue(BASE - 4));
        // A 4-byte read at 0x1ffe would run 2 bytes past the mapping.
        assertNull(NativeUtil.nativeGetValue(BASE + 0x2000 - 2));
        // A range crossing the end of the mapping gives null, not a partial array.
        assertNull(NativeUtil.nativeReadMemory(BASE + 0x1ff8, BASE + 0x2008));
        // A short at the last mapped byte would cross the end, so the write fails and the byte
        // stays zero, as the next read shows.
        assertFalse(NativeUtil.setValue(BASE + 0x1fff, 0x0101, DataType.SHORT));
        assertArrayEquals(new byte[1], NativeUtil.nativeReadMemory(BASE + 0x1fff, BASE + 0x2000));
        GameMemory.setInt(BASE + 0x1ff0, 9);
        GameMemory.setInt(BASE + 0x10, 9);
        assertEquals(2, NativeUtil.nativeSearchValue(9, 4, 0));
        GameMemory.map(BASE, 0x100); // the game freed the end of its memory
        GameMemory.setInt(BASE + 0x10, 9);
        // This search narrows the two earlier hits. 0x1ff0 is no longer mapped, so it drops out
        // instead of failing the search.
        assertEquals(1, NativeUtil.nativeSearchValue(9, 4, 0));
        assertEquals(List.of("10=9"), hits());
    }

    @Test
    public void scriptsRunLua() {
        // The result is true when the chunk runs to its end, and false for a runtime error or a
        // syntax error.
        assertTrue(NativeUtil.nativeExecScript("local t = {} for i = 1, 3 do t[i] = i end assert(#t == 3)"));
        assertFalse(NativeUtil.nativeExecScript("error('failed')"));
        assertFalse(NativeUtil.nativeExecScript("this is not lua"));
    }

    @Test
    public void searchesOnSeveralThreadsWhileTheFreezeThreadWrites() throws Exception {
        int coins = BASE + 0x80;
        int a = 0x11111111, b = 0x22222222;
        // An assertion error on a search thread would not fail the test by itself, so it is stored
        // here and checked after the joins.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread freeze = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                NativeUtil.setValue(coins, i % 2 == 0 ? a : b, DataType.INT);
            }
        });
        Runnable search = () -> {
            try {
                for (int i = 0; i < 200; i++) {
                    NativeUtil.nativeStartBlurSearch(0, 0);
                    // i % 3 - 1 cycles through the directions -1, 0 and 1.
                    NativeUtil.nativeBlurSearch(i % 3 - 1, 0);
                    NativeUtil.nativeGetSearchResult(new SearchResultCallback() {
                        @Override
                        public void searchHit(int address, int value, int flags, String group) {
                            // A hit at coins must hold one of the two written ints, or 0 from
                            // before the first write. Any other value would be bytes mixed from
                            // both writes.
                            assertTrue(address != coins || value == a || value == b || value == 0);
                        }
                    });
                }
            } catch (Throwable t) {
                failure.set(t);
            }
        };
        Thread s1 = new Thread(search), s2 = new Thread(search);
        freeze.start();
        s1.start();
        s2.start();
        freeze.join();
        s1.join();
        s2.join();
        assertNull(failure.get());
        int value = NativeUtil.nativeGetValue(coins)[0];
        // Once all writes have finished, the value is whole and is one of the two.
        assertTrue(value == a || value == b);
    }
}
