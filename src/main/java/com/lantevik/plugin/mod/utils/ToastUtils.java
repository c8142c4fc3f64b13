/*
 * Holds two contexts set by init: context resolves string resources and target shows the toast.
 * Both makeText methods log the text before showing it, so init must run first while both fields
 * are still null.
 */
package com.lantevik.plugin.mod.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;
    private static Context target;

    public static void init(Context context,Context target) {
        ToastUtils.context = context;
        ToastUtils.target = target;
    }

    public static void makeText(String msg) {
        LogUtils.e("msg" + msg);
        Toast.makeText(target, msg, Toast.LENGTH_SHORT).show();
    }
    public static void makeText(int id) {
        String msg = context.getResources().getString(id);
        LogUtils.e("msg" + msg);
        Toast.makeText(target, msg, Toast.LENGTH_SHORT).show();
    }
}
