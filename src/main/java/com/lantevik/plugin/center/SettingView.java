package com.lantevik.plugin.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevik.memsearch.ui.FilterManager;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.mod.ViewDialogConfirm;

/***
 * 功能设置的ui
 */
public class SettingView extends android.widget.FrameLayout implements android.view.View.OnClickListener {

    private final PluginManagerView pluginManagerView;
    private final Plugin targetplugin;
    private final View  ll_setting;
    private final FrameLayout setting_fl;
    private final CheckBox cb_setting_float,cb_setting_sensor;
    private final Context target;
    private final TextView tv_extend_gift_gem;
    private final TextView tv_extend_gift_coin;
    private final SharedPreferences sharedPreferences;
    private ViewDialogConfirm viewDialogConfirm;
    private final TextView tv_center_vc;


    /**
     * Builds the settings panel. With a plugin it also hosts that plugin's UI and opens on the
     * plugin tab. Without one, only the settings block stays visible.
     */
    public SettingView(Context base, final Context target, final Plugin plugin, PluginManagerView pluginManageView) {
        super(base);
        this.pluginManagerView = pluginManageView;
        this.targetplugin = plugin;
        this.target = target;

        // Preferences live in the target's own storage, in a file named after its package, so each
        // target package keeps separate settings.
        sharedPreferences = target.getSharedPreferences(target.getPackageName(),Context.MODE_PRIVATE);

        //初始化布局
        inflate(base, R.layout.layout_gold_switch, this);
        setting_fl= (FrameLayout) findViewById(R.id.setting_fl);
        RadioButton rb_setting= (RadioButton) findViewById(R.id.rb_setting);
        RadioButton rb_plugin= (RadioButton) findViewById(R.id.rb_plugin);
        ll_setting= findViewById(R.id.ll_setting);
        tv_extend_gift_gem = (TextView) findViewById(R.id.tv_extend_gift_gem);
        tv_extend_gift_coin= (TextView) findViewById(R.id.tv_extend_gift_coin);
        tv_center_vc= (TextView) findViewById(R.id.tv_center_vc);
        tv_center_vc.setText("v"+String.valueOf(171));
        tv_center_vc.setOnClickListener(this);

        findViewById(R.id.btn_gold).setOnClickListener(this);
        findViewById(R.id.btn_bean).setOnClickListener(this);

        cb_setting_float= (CheckBox) findViewById(R.id.cb_setting_float);
        cb_setting_float.setOnClickListener(this);

        cb_setting_sensor = (CheckBox) findViewById(R.id.cb_setting_sensor);
        cb_setting_sensor.setOnClickListener(this);

        rb_setting.setOnClickListener(this);
        rb_plugin.setOnClickListener(this);

        // The plugin tab and its container stay hidden unless a plugin is passed in below.
        rb_plugin.setVisibility(View.GONE);
        setting_fl.setVisibility(View.GONE);

        //加入setting ui
        if (plugin != null) {
            setting_fl.setVisibility(View.VISIBLE);
            rb_plugin.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.GONE);
            rb_plugin.setChecked(true);
            // The returned view becomes a child of setting_fl. addView throws if that view already
            // has a parent.
            setting_fl.addView(plugin.OnPluginUIShow());
        }

        //check 是否防摇晃
        FilterManager.getInstance().isCanHide = sharedPreferences.getBoolean("setting_sensor",FilterManager.getInstance().isCanHide);
        // The line above lets a saved "setting_sensor" value override the shared FilterManager
        // flag. The flag's current value is only the default when nothing is saved.
        cb_setting_sensor.setChecked(FilterManager.getInstance().isCanHide);

        // Gem and coin labels keep their layout text if no score store exists yet.
        updateScoreDiamod();
    }

    public ViewGroup getSetting_fl() {
        return setting_fl;
    }

    @Override
    public void onClick(View v) {
        // The two tabs only swap which of ll_setting and setting_fl is visible.
        int i = v.getId();
        if (i == R.id.rb_setting) {//======设置
            ll_setting.setVisibility(View.VISIBLE);
            setting_fl.setVisibility(View.GONE);


        } else if (i == R.id.rb_plugin) {//======插件
            ll_setting.setVisibility(View.GONE);
            setting_fl.setVisibility(View.VISIBLE);


        } else if (i == R.id.tv_center_vc) {//版本号
            // The version toast appears only when a plugin was given. A failed package lookup is
            // just logged.
            if (targetplugin != null) {
                try {
                    PackageInfo packageInfo = target.getPackageManager().getPackageInfo(target.getPackageName(), 0);
                    Toast.makeText(getContext(), "模拟器:" + packageInfo.versionCode, Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }


        } else if (i == R.id.cb_setting_float) {//======开关悬浮


        } else if (i == R.id.cb_setting_sensor) {//======设置传感器

            // This flips the shared flag instead of reading the checkbox, saves it asynchronously
            // with apply(), then forces the checkbox to match so the two never diverge.
            FilterManager.getInstance().isCanHide = !FilterManager.getInstance().isCanHide;
            sharedPreferences.edit().putBoolean("setting_sensor",FilterManager.getInstance().isCanHide).apply();
            cb_setting_sensor.setChecked(FilterManager.getInstance().isCanHide);

        }
    }

    /**
     * Public so callers can refresh the counts. It does nothing while the score store is null, so
     * the previous text remains.
     */
    public void updateScoreDiamod() {

        if (PluginBridge.getInstance().getScoreStore() != null) {
            tv_extend_gift_gem.setText(String.valueOf(PluginBridge.getInstance().
                    getScoreStore().getDiamond()));
            tv_extend_gift_coin.setText(String.valueOf(PluginBridge.getInstance().getScoreStore().getScore()));
        }

    }
}
