/*
 * Checks that launching MainActivity under Robolectric copies the application's native library
 * directory into bd.nativeLibraryDir.
 */
package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;

import com.lantevik.c.a.bd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchHandsNativeLibraryDirToLoader() {
        // Cleared first, so the last assertion passes only if the launch itself writes the field.
        bd.nativeLibraryDir = null;
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/data/app/game/lib/arm64";
        // setup() takes the activity through create, start and resume before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("/data/app/game/lib/arm64", activity.getApplicationInfo().nativeLibraryDir);
        assertEquals(activity.getApplicationInfo().nativeLibraryDir, bd.nativeLibraryDir);
    }
}
