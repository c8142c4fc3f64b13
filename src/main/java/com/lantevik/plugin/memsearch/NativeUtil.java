package com.lantevik.plugin.memsearch;

import com.lantevik.plugin.memsearch.internal.DataType;

import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntPredicate;

/**
 * The memory search over the game's memory (GameMemory). Addresses are 32-bit and values
 * little-endian; a value of n bytes is searched at addresses that are multiples of n. The hits of a
 * search stay until nativeClearSearch, and each later search keeps only those of them that match.
 * Searches run one at a time on a copy of the memory; reads and writes go to the memory at once, so
 * the freeze thread never waits for a search.
 */
public class NativeUtil {
    /** Greatest distance in bytes from the first value of a combined search to each other value. */
    static final int COMBINE_WINDOW = 512;

    private static final Object lock = new Object();
    /** Sorted hit addresses; null before the first search. */
    private static int[] hitAddresses;
    /** Each hit's value when last searched; what the fuzzy search compares against. */
    private static int[] hitValues;
    /** Each hit's combined-search group, or null. */
    private static String[] hitGroups;
    private static int hitSize = 4;
    private static int hitFlags;
    private static String cachePath;

    /** Where the host keeps this plug-in's files. */
    public static void nativeSetCachePath(String path) {
        cachePath = path;
    }

    public static void nativeClearSearch() {
        synchronized (lock) {
            hitAddresses = null;
        }
    }

    /** Searches a value of size bytes (1, 2 or 4); returns the number of hits. */
    public static int nativeSearchValue(int value, int size, int flags) {
        final int mask = size >= 4 ? -1 : (1 << 8 * size) - 1;
        return search(size, flags, v -> (v & mask) == (value & mask));
    }

    /** Searches a 4-byte float. */
    public static int nativeSearchValueF(float value, int flags) {
        return search(4, flags, v -> Float.intBitsToFloat(v) == value);
    }

    /**
     * Searches 4-byte values that lie together: each hit of values[0] with, within COMBINE_WINDOW
     * bytes of it, a further address for each other value. The hits are all their addresses.
     */
    public static int nativeCombineIntSearch(int[] values, int flags) {
        synchronized (lock) {
            TreeMap<Integer, Integer> found = new TreeMap<>();
            int count = search(4, flags, v -> contains(values, v));
            for (int i = 0; i < count; i++) {
                found.put(hitAddresses[i], hitValues[i]);
            }
            TreeMap<Integer, String> groups = new TreeMap<>();
            for (Map.Entry<Integer, Integer> first : found.entrySet()) {
                if (first.getValue() != values[0]) {
                    continue;
                }
                int a = first.getKey();
                Map<Integer, Integer> near = found.subMap((int) Math.max(Integer.MIN_VALUE, (long) a - COMBINE_WINDOW), true,
                        (int) Math.min(Integer.MAX_VALUE, (long) a + COMBINE_WINDOW), true);
                TreeMap<Integer, String> group = new TreeMap<>();
                group.put(a, String.format("0x%X", a));
                for (int i = 1; i < values.length && group.size() == i; i++) {
                    for (Map.Entry<Integer, Integer> other : near.entrySet()) {
                        if (other.getValue() == values[i] && !group.containsKey(other.getKey())) {
                            group.put(other.getKey(), group.get(a));
                            break;
                        }
                    }
                }
                if (group.size() == values.length) {
                    for (Map.Entry<Integer, String> member : group.entrySet()) {
                        groups.putIfAbsent(member.getKey(), member.getValue());
                    }
                }
            }
            int[] addresses = new int[groups.size()];
            int[] hits = new int[groups.size()];
            int n = 0;
            for (int a : groups.keySet()) {
                addresses[n] = a;
                hits[n++] = found.get(a);
            }
            keep(addresses, hits, groups.values().toArray(new String[0]), 4, flags);
            return n;
        }
    }

    /** Takes every 4-byte value as a hit, the snapshot that nativeBlurSearch compares with. */
    public static int nativeStartBlurSearch(int flags, int unused) {
        synchronized (lock) {
            hitAddresses = null;
            return search(4, flags, v -> true);
        }
    }

    /**
     * Keeps the hits whose value grew (direction 1), shrank (-1) or stayed (0) since the last
     * search; amount, unless 0, is the exact change. The kept values are the next snapshot.
     */
    public static int nativeBlurSearch(int direction, int amount) {
        synchronized (lock) {
            if (hitAddresses == null) {
                return 0;
            }
            TreeMap<Integer, byte[]> memory = GameMemory.snapshot();
            int[] addresses = new int[hitAddresses.length];
            int[] values = new int[hitAddresses.length];
            int n = 0;
            for (int i = 0; i < hitAddresses.length; i++) {
                Integer v = read(memory, hitAddresses[i], hitSize);
                if (v == null) {
                    continue;
                }
                long change = (long) v - hitValues[i];
                boolean keep = direction > 0 ? change > 0 && (amount == 0 || change == amount)
                        : direction < 0 ? change < 0 && (amount == 0 || -change == amount) : change == 0;
                if (keep) {
                    addresses[n] = hitAddresses[i];
                    values[n++] = v;
                }
            }
            keep(Arrays.copyOf(addresses, n), Arrays.copyOf(values, n), null, hitSize, hitFlags);
            return n;
        }
    }

    /** Hands each hit to callback.searchHit, in address order. */
    public static void nativeGetSearchResult(SearchResultCallback callback) {
        int[] addresses;
        int[] values;
        String[] groups;
        int flags;
        synchronized (lock) {
            if (hitAddresses == null) {
                return;
            }
            addresses = hitAddresses;
            values = hitValues;
            groups = hitGroups;
            flags = hitFlags;
        }
        for (int i = 0; i < addresses.length; i++) {
            callback.searchHit(addresses[i], values[i], flags, groups == null ? null : groups[i]);
        }
    }

    /** [0] is the 4-byte value at address; null if it can't be read. */
    public static int[] nativeGetValue(int address) {
        byte[] bytes = GameMemory.read(address, 4);
        return bytes == null ? null : new int[]{toInt(bytes, 0, 4)};
    }

    /** The bytes from start to end (exclusive); null if any can't be read. */
    public static byte[] nativeReadMemory(int start, int end) {
        return GameMemory.read(start, end - start);
    }

    /** Writes the low type.getSize() bytes of value at address; false if they can't be written. */
    public static boolean setValue(int address, int value, DataType type) {
        byte[] bytes = new byte[type.getSize()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (value >> 8 * i);
        }
        return GameMemory.write(address, bytes);
    }

    /** Runs Lua script text; false if it doesn't compile or fails in any way while running (a runaway recursion too). */
    public static boolean nativeExecScript(String script) {
        try {
            JsePlatform.standardGlobals().load(script).call();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Scans the memory, or narrows the hits, to the size-byte values that match. Holds lock. */
    private static int search(int size, int flags, IntPredicate match) {
        synchronized (lock) {
            TreeMap<Integer, byte[]> memory = GameMemory.snapshot();
            int[] addresses;
            int[] values;
            int n = 0;
            if (hitAddresses == null) {
                int words = 0;
                for (byte[] region : memory.values()) {
                    words += region.length / size + 1;
                }
                addresses = new int[words];
                values = new int[words];
                for (Map.Entry<Integer, byte[]> region : memory.entrySet()) {
                    int start = region.getKey();
                    byte[] bytes = region.getValue();
                    for (int i = Math.floorMod(-start, size); i + size <= bytes.length; i += size) {
                        int v = toInt(bytes, i, size);
                        if (match.test(v)) {
                            addresses[n] = start + i;
                            values[n++] = v;
                        }
                    }
                }
            } else {
                addresses = new int[hitAddresses.length];
                values = new int[hitAddresses.length];
                for (int a : hitAddresses) {
                    Integer v = read(memory, a, size);
                    if (v != null && match.test(v)) {
                        addresses[n] = a;
                        values[n++] = v;
                    }
                }
            }
            keep(Arrays.copyOf(addresses, n), Arrays.copyOf(values, n), null, size, flags);
            return n;
        }
    }

    private static void keep(int[] addresses, int[] values, String[] groups, int size, int flags) {
        hitAddresses = addresses;
        hitValues = values;
        hitGroups = groups;
        hitSize = size;
        hitFlags = flags;
    }

    private static Integer read(TreeMap<Integer, byte[]> memory, int address, int size) {
        Map.Entry<Integer, byte[]> region = memory.floorEntry(address);
        if (region == null || (long) address + size > (long) region.getKey() + region.getValue().length) {
            return null;
        }
        return toInt(region.getValue(), address - region.getKey(), size);
    }

    /** The size bytes at offset, little-endian; 1 and 2 bytes read unsigned. */
    private static int toInt(byte[] bytes, int offset, int size) {
        int v = 0;
        for (int i = size - 1; i >= 0; i--) {
            v = v << 8 | bytes[offset + i] & 0xff;
        }
        return v;
    }

    private static boolean contains(int[] values, int v) {
        for (int value : values) {
            if (value == v) {
                return true;
            }
        }
        return false;
    }
}
