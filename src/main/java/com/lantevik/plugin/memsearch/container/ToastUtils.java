/*
 * Shows short toasts from static state that init fills: string ids are resolved against the first
 * context's resources, and every toast is displayed on the second context.
 */
package com.lantevik.plugin.memsearch.container;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context context;
    private static Context target;

    /**
     * Call this before either makeText overload, because both fields start out null.
     */
    public static void init(Context _context, Context _target) {
        context = _context;
        target = _target;
    }

    public static void makeText(String message) {
        Toast.makeText(target, message, Toast.LENGTH_SHORT).show();
    }

    public static void makeText(int stringId) {
        String message = context.getResources().getString(stringId);
        Toast.makeText(target, message, Toast.LENGTH_SHORT).show();
    }

}
