/* Stand-in for the host's plug-in loader entry that MainActivity hands its native library folder to
 * (the loader itself can't be had here). It keeps the folder. */
package com.lantevik.c.a;

public class bd {
    public static volatile String nativeLibraryDir;

    public static void a(String dir) {
        nativeLibraryDir = dir;
    }
}
