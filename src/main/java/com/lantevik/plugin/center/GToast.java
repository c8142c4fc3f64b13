/*
 * Shows short custom-layout toasts on the main thread, whichever thread asks for them. Each show
 * call posts to a main-looper handler, which builds a GToast from the toast_layout view with the
 * text in line1 and remembers it as the last toast. A new toast cancels the previous one when that
 * one is marked cancelable. Resource-based overloads swallow lookup failures.
 */
package com.lantevik.plugin.center;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class GToast extends Toast {

    /**
     * The most recently built toast, read and replaced only in makeText, which runs only from the
     * main-thread runnable posted by show.
     */
    private static GToast _last;
    /**
     * When false, a later toast does not cancel this one; every public show path passes true.
     */
    boolean cancelable = true;

    public GToast(Context context) {
        super(context);
    }

    private static GToast makeText(boolean cancelable, CharSequence text, int duration) {

        if (_last != null) {
            if (_last.cancelable) {
                _last.cancel();
            }
        }

        Context context = PluginEntry.getInstance().getContext();

        GToast result = new GToast(context);
        result.cancelable = cancelable;
        result.setGravity(Gravity.BOTTOM, 0, -50);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.line1);
        tv.setText(text);

        result.setView(v);
        result.setDuration(duration);
        _last = result;
        return result;
    }

    public static void show(int strId) {
        // A missing resource or absent context is swallowed, so nothing is shown.
        try {
            Context context = PluginEntry.getInstance().getContext();
            String msg = context.getResources().getString(strId);
            show(true, msg);
        } catch (Exception e) {
            // pass
        }
    }

    public static void show(int strId, Object... arguments) {
        // Same as above, with the arguments formatted into the resource string; failures show
        // nothing.
        try {
            Context context = PluginEntry.getInstance().getContext();
            String msg = context.getResources().getString(strId, arguments);
            show(true, msg);
        } catch (Exception e) {
            // pass
        }
    }

    public static void show(CharSequence text) {
        // Unlike the resource overloads, a null text throws here on the caller's thread.
        show(true, text.toString());
    }

    private static void show(final boolean cancelable, final String text) {
        // A new handler on each call; posting lets background threads show toasts because the
        // toast is built and shown on the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            public void run() {
                makeText(cancelable, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
