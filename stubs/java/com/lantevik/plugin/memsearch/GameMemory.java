/* Stand-in for the game process's memory, which the original native library read and wrote in the game's
 * own process; this machine has no game. It holds readable, writable regions at 32-bit addresses, and a
 * stand-in game keeps its values there (for example its coins: map a region, then setInt). Bytes outside
 * every region are unreadable. */
package com.lantevik.plugin.memsearch;

import java.util.Map;
import java.util.TreeMap;

public final class GameMemory {
    private static final TreeMap<Integer, byte[]> regions = new TreeMap<>();

    /** Maps length zero bytes at start, replacing a region that starts there. */
    public static synchronized void map(int start, int length) {
        regions.put(start, new byte[length]);
    }

    /** Unmaps every region. */
    public static synchronized void clear() {
        regions.clear();
    }

    /** The game stores a 32-bit value, little-endian; false if the 4 bytes are not all mapped. */
    public static boolean setInt(int address, int value) {
        return write(address, new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }

    /** A copy of length bytes at address, or null unless they all lie in one region. */
    public static synchronized byte[] read(int address, int length) {
        Map.Entry<Integer, byte[]> region = regionOf(address, length);
        if (region == null) {
            return null;
        }
        byte[] bytes = new byte[length];
        System.arraycopy(region.getValue(), address - region.getKey(), bytes, 0, length);
        return bytes;
    }

    /** Writes bytes at address; false, and nothing written, unless they all lie in one region. */
    public static synchronized boolean write(int address, byte[] bytes) {
        Map.Entry<Integer, byte[]> region = regionOf(address, bytes.length);
        if (region == null) {
            return false;
        }
        System.arraycopy(bytes, 0, region.getValue(), address - region.getKey(), bytes.length);
        return true;
    }

    /** A copy of every region by start address, for a search to scan while the game goes on writing. */
    public static synchronized TreeMap<Integer, byte[]> snapshot() {
        TreeMap<Integer, byte[]> copy = new TreeMap<>();
        for (Map.Entry<Integer, byte[]> region : regions.entrySet()) {
            copy.put(region.getKey(), region.getValue().clone());
        }
        return copy;
    }

    private static Map.Entry<Integer, byte[]> regionOf(int address, int length) {
        Map.Entry<Integer, byte[]> region = regions.floorEntry(address);
        if (region == null || length < 0 || (long) address + length > (long) region.getKey() + region.getValue().length) {
            return null;
        }
        return region;
    }
}
