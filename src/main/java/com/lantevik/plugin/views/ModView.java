/*
 * Panel that shows one plugin's label and version, then fills in reward details asynchronously
 * through ModInfoAsyncTask, which reads the plugin field and the two layout fields set in init.
 */
package com.lantevik.plugin.views;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.R;
import com.lantevik.plugin.center.MyLog;

public class ModView extends FrameLayout{
	public ModView(Context context, Plugin p) {
		super(context);
		plugin = p;
		init();
	}
	LinearLayout mod_main;
	TextView mod_default;
	Plugin plugin;
	void init(){
		inflate(getContext(), R.layout.view_mod,this);
		mod_default = (TextView) findViewById(R.id.mod_default);
		mod_main = (LinearLayout) findViewById(R.id.mod_main);
		// The main panel stays hidden, with the default text showing, until the task returns data.
		mod_main.setVisibility(View.GONE);
		MyLog.i("modview:"+(plugin != null));
		if(plugin != null){
			findViewById(R.id.open_str).setVisibility(plugin.pluginHasUI()?View.VISIBLE:View.INVISIBLE);
			((TextView)findViewById(R.id.item1)).setText("(MOD)"+plugin.getPluginLabel()+" v"+plugin.getPluginInfo().versionCode);
		}
		refreshModview();
	}
	public void refreshModview(){
		// The serial executor queues repeated refreshes so they run one after another.
		new ModInfoAsyncTask(ModView.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
}
