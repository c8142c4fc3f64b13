/*
 * Settings panel inflated from layout_setting. Its checkboxes take their state from ConfigManager
 * in the constructor and write it back through this view's single onClick handler, which tells
 * controls apart by view id. The exit button ends the app's processes, and the help button opens a
 * chat link built from a key from ClientConnectUtils. onVisibilityChanged refreshes the help
 * button and shows the background and orientation options only while ConfigManager has a mod
 * plugin.
 */
package com.lantevik.plugin.center.Views;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevik.plugin.center.GToast;
import com.lantevik.plugin.center.R;
import com.lantevik.plugin.center.proxy.PluginEntryProxy;
import com.lantevik.plugin.center.utils.ClientConnectUtils;
import com.lantevik.plugin.center.utils.ConfigManager;

import java.util.List;

public class SettingView extends FrameLayout implements View.OnClickListener {

    public static final String SETTING_SENSOR = "setting_sensor";
    private CheckBox           cb_setting_sensor;
    private final CheckBox     cbKeepScreen;
    private CheckBox hide_bg;
    private CheckBox shortcut;
    /**
     * Source of the system service, package name and startActivity calls; killAppProcess checks it
     * for null before use.
     */
    private Activity currentActivity;
    
    public SettingView(Context context, Activity activity) {
        super(context);
        currentActivity = activity;
        inflate(context, R.layout.layout_setting, this);
        cb_setting_sensor = (CheckBox) findViewById(R.id.cb_setting_sensor);
        cbKeepScreen = (CheckBox) findViewById(R.id.cb_keep_screen);
        shortcut = (CheckBox) findViewById(R.id.cb_shortcut);
        hide_bg = (CheckBox) findViewById(R.id.cb_hide_bg);
        // Checked means horizontal, and onClick maps it back the same way, so the box and the
        // saved orientation agree.
        shortcut.setChecked(ConfigManager.getShortcutOrientation() == LinearLayout.HORIZONTAL);
        cb_setting_sensor.setChecked(ConfigManager.isCanHide);
        cbKeepScreen.setChecked(ConfigManager.isKeepScreen);
        hide_bg.setChecked(ConfigManager.getIsHideBackground());
        findViewById(R.id.btn_exist).setOnClickListener(this);
        cb_setting_sensor.setOnClickListener(this);
        cbKeepScreen.setOnClickListener(this);
        shortcut.setOnClickListener(this);
        hide_bg.setOnClickListener(this);
        findViewById(R.id.btn_qq_help).setOnClickListener(this);
        
        TextView txtVersionName = (TextView) findViewById(R.id.text_version);
        txtVersionName.setText("1.0.252.0601.1134");
    }

    /**
     * Order matters: finishAll first, then every other running process of the app is killed by pid
     * and forceStop requested for the package, and only then the own process, since killing it
     * earlier would stop the rest from running.
     */
    public void killAppProcess() {
        PluginEntryProxy.finishAll();
        if(currentActivity != null){
            ActivityManager aManager = (ActivityManager)currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = aManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : mList) {
                if (info.pid != Process.myPid())
                    Process.killProcess(info.pid);
            }
            ClientConnectUtils.getInstance().forceStop(currentActivity.getPackageName());
        } 

        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_exist) {
            killAppProcess();

        } else if (i == R.id.cb_hide_bg) {
            ConfigManager.setHideBackground(hide_bg.isChecked());

        } else if (i == R.id.cb_setting_sensor) {
            // The assignment updates the static flag and passes the same value to the save call,
            // so the in-memory and saved values match; the keep-screen branch does the same.
            ConfigManager.saveCanHide(ConfigManager.isCanHide=cb_setting_sensor.isChecked());

        } else if (i == R.id.cb_keep_screen) {
            ConfigManager.saveKeepScreen(ConfigManager.isKeepScreen = cbKeepScreen.isChecked());

        } else if (i == R.id.cb_shortcut) {
            ConfigManager.setShortcutOrientation(shortcut.isChecked() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        } else if (i == R.id.btn_qq_help) {
            // An empty key does nothing; if starting the view intent throws, for example when no
            // app handles the URI, a toast is shown instead.
            final String qqKey = ClientConnectUtils.getInstance().getQQKey();
            if(!TextUtils.isEmpty(qqKey)){
                try {
                    String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qqKey);
                    currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    GToast.show(R.string.toast_setting_qq_help_null);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on every visibility change, so the help button appears once a profile and key
        // become available.
        updateQQHelp();

        if(ConfigManager.getInstance().getModPlugin() == null){
            hide_bg.setVisibility(View.GONE);
            shortcut.setVisibility(View.GONE);
        }else{
            hide_bg.setVisibility(View.VISIBLE);
            shortcut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the view from any current parent first, since addView throws for a child that
     * already has one, then makes ll_emu_setting visible.
     */
    public void updateEmuSetting(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_emu_setting);
        ll.addView(view);
        ll.setVisibility(View.VISIBLE);
    }

    /**
     * Only ever shows the button: it needs a profile and a non-empty key and never hides the
     * button again.
     */
    public void updateQQHelp() {
        if (ClientConnectUtils.getInstance().getProfile() != null) {
            String qqKey = ClientConnectUtils.getInstance().getQQKey();
            if (!TextUtils.isEmpty(qqKey)) {
                ((TextView) findViewById(R.id.btn_qq_help)).setText(getContext().getString(R.string.btn_setting_qq_help, qqKey));
                findViewById(R.id.btn_qq_help).setVisibility(View.VISIBLE);
            }
        }
    }
}
