/*
 * A FrameLayout that, on construction, inflates a layout resource into itself and then creates a
 * NotifyHandler given this view.
 */
package com.lantevik.plugin.center;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NotifyView extends FrameLayout {

    private NotifyHandler handler;

    public NotifyView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), 2131034119, this);
        // Created after inflation, so the inflated children are already attached when the handler
        // receives this view.
        this.handler = new NotifyHandler(this);
    }


}
