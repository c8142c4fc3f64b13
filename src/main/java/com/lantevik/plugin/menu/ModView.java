/*
 * A frame that shows a plugin's title and settings entry, plus mod details loaded by
 * ModInfoAsyncTask, which fills the package-private fields declared here.
 */
package com.lantevik.plugin.menu;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.center.MyLog;

public class ModView extends FrameLayout {

	Plugin plugin;
	LinearLayout mod_main;
	TextView mod_default;
	private static final String PKG_NAME = "pkg_name";
	private static final String GET_MOD_INFO = "getModInfo";
	private static final String MOD_INFO = "modInfo";

	public ModView(Context context, Plugin _plugin) {
		super(context);
		plugin = _plugin;
		init();
	}

	/**
	 * Finds mod_default and mod_main before starting the task because its result handler uses
	 * them; mod_main stays hidden until a result arrives.
	 */
	void init() {
		inflate(getContext(), R.layout.modview, this);
		mod_default = (TextView) findViewById(R.id.mod_default);
		mod_main = (LinearLayout) findViewById(R.id.mod_main);
		mod_main.setVisibility(View.GONE);
		MyLog.i("modview:" + (plugin != null));

		if (plugin != null) {
			// INVISIBLE keeps the settings entry's space in the layout when the plugin has no UI.
			findViewById(R.id.menu_setting).setVisibility(plugin.pluginHasUI() ? View.VISIBLE : View.INVISIBLE);
			TextView menu_title = (TextView) findViewById(R.id.menu_title);
			// For example, label "Demo" with versionCode 3 gives "(MOD)Demo v3".
			menu_title.setText("(MOD)" + plugin.getPluginLabel() + " v" + plugin.getPluginInfo().versionCode);
		}

		// The serial executor runs these tasks one after another in submission order, so a refresh
		// waits behind the first fetch.
		new ModInfoAsyncTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	public void refreshModview() {
		new ModInfoAsyncTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
}
