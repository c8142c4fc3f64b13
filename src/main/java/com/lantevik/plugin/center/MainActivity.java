/*
 * Activity whose only added work happens at creation, where it passes this app's native library
 * directory path to bd.a.
 */
package com.lantevik.plugin.center;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lantevik.c.a.bd;

public class MainActivity extends Activity
{
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires the superclass onCreate to run, or the activity fails at launch.
        super.onCreate(savedInstanceState);

        // Hand the native library directory to the plugin loader
        bd.a(getApplicationInfo().nativeLibraryDir);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
