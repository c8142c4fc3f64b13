package com.lantevik.plugin.memsearch;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep on a worker thread waits, as on a device. Robolectric's only moves its clock on,
 * so a thread that sleeps in a loop (the memory search's freeze thread) would spin and race the
 * clock. On the main thread it still moves the clock. Set for every test in robolectric.properties.
 */
@Implements(SystemClock.class)
public class DeviceSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
        } else {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
