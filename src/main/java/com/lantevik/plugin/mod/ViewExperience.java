/*
 * Dialog offering an experience card before a function is used. show stores the card, function,
 * mode and handler, sets the text for the card type and opens the dialog. OK passes the stored
 * mode and function on to setItem, and draw hands the stored card and handler to PluginBridge.
 * Both buttons read the fields set in show, so show must run before either is clicked.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantevik.memsearch.ui.CardInfo;
import com.lantevik.memsearch.ui.LayoutIds;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.StringIds;
import com.lantevik.memsearch.ui.ViewIds;

public class ViewExperience extends FrameLayout implements View.OnClickListener {
    private static final int DURATION = 2;

    private static final int NONE = 0;

    private static final int SINGLE = 1;

    private final ModViewCallback iPluginItem;

    private PluginManagerCallback iPluginManagerView;

    private int mode;

    private FunctionInfo info;

    private TextView experience_title;

    private TextView experinence_content_tv;

    /**
     * Format string with two placeholders; both are filled with the card's permission minutes.
     */
    private String content2;

    private CardInfo experienceModel;

    private Handler mainHandler;

    public ViewExperience(Context context, PluginManagerCallback iPluginManagerView, ModViewCallback iPluginItem) {
        super(context);
        this.iPluginItem = iPluginItem;
        this.iPluginManagerView = iPluginManagerView;
        init();
    }

    void init() {
        inflate(getContext(), LayoutIds.view_experience, this);
        findViewById(ViewIds.experience_ok).setOnClickListener(this);
        findViewById(ViewIds.experience_draw).setOnClickListener(this);
        experience_title = (TextView) findViewById(ViewIds.experience_title);
        experinence_content_tv = (TextView) findViewById(ViewIds.experience_content);
        content2 = getResources().getString(StringIds.experience_text_minutes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.experience_ok) {
            // The dialog is closed before setItem runs, so anything setItem opens is not closed
            // with it.
            iPluginManagerView.closeDialog();
            iPluginItem.setItem(mode, info);
        } else if (id == ViewIds.experience_draw) {
            iPluginManagerView.closeDialog();
            PluginBridge.getInstance().drawExperienceCard(experienceModel, mainHandler);
        }
    }

    public void show(CardInfo model, FunctionInfo info, int mode, Handler mainHandler) {
        experienceModel = model;
        this.info = info;
        this.mode = mode;
        this.mainHandler = mainHandler;
        // Card types 0 and 1 share the default texts. Any other type leaves the texts from the
        // previous show.
        switch (model.getCardType()) {
            case 0:
            case 1:
                experinence_content_tv.setText(StringIds.experience_text_default);
                experience_title.setText(StringIds.experience_title_default);
                break;
            case 2:
                // Example: a type-2 card with 30 minutes fills both placeholders with 30.
                experinence_content_tv.setText(String.format(content2, model.getPermissionMinutes(), model.getPermissionMinutes()));
                experience_title.setText(StringIds.experience_title_minutes);
                break;
        }

        iPluginManagerView.openDialog(this);
    }
}
