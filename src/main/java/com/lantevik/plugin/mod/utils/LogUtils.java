/*
 * Thin wrappers over android.util.Log that tag every message with TAG; e(String) splits long
 * messages into several entries of at most 2001 minus the tag length characters.
 */
package com.lantevik.plugin.mod.utils;

import android.util.Log;

public class LogUtils {
    public static final String TAG="ggPluginDemo";
    public static void e(String msg){
        // TAG has 12 characters, so chunks hold 1989: a 4000-character message logs as 1989, 1989
        // and 22.
        int max_str_length = 2001-TAG.length();
        while (msg.length()>max_str_length) {
            Log.e(TAG, msg.substring(0,max_str_length));
            msg=msg.substring(max_str_length);
        }
        Log.e(TAG, msg);
    }
    public static void i(String s){
        Log.i(TAG, ""+s);
    }
    public static void w(String s){
        Log.w(TAG, ""+s);
    }
    public static void d(String s){
        Log.d(TAG, ""+s);
    }
    public static void v(String s){
        Log.v(TAG, ""+s);
    }

    public static void e(Class<?> aClass, String msg) {
        Log.e(TAG, aClass.getName()+":"+ msg);
    }
}
