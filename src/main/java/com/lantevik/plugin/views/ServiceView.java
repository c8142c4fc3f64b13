/*
 * Customer-service panel showing the center version, a list of pushed messages loaded by
 * ServiceAsyncTask into ServiceAdapter, and two buttons that copy the contact string or open a
 * chat with it. init assigns tv_service_default and serviceAdapter before starting the task, which
 * writes to both when it finishes.
 */
package com.lantevik.plugin.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevik.plugin.R;
import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.entity.RecordInfo;
import com.lantevik.plugin.utils.CommonUtils;

public class ServiceView extends FrameLayout implements View.OnClickListener{

	/**
	 * Every constructor calls init, so the layout and the message load happen however the view is
	 * created.
	 */
	public ServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ServiceView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public ServiceView(Context context) {
		super(context);
		init();
	}
	ServiceAdapter serviceAdapter;
	void init(){
		inflate(getContext(), R.layout.view_service, this);
		findViewById(R.id.copy).setOnClickListener(this);
		findViewById(R.id.send_msg).setOnClickListener(this);
		tv_service_default = (TextView) findViewById(R.id.service_default);
		((TextView)findViewById(R.id.service_info)).setText("V"+PluginEntry.center_vc);
		// Placeholder shown until the task either hides it or replaces it with the no-messages
		// text.
		tv_service_default.setText(R.string.service_default);
		serviceAdapter = new ServiceAdapter(ServiceView.this);
		ListView listview = (ListView) findViewById(R.id.mription_listview);
		listview.setVisibility(View.VISIBLE);
		listview.setAdapter(serviceAdapter);
		new ServiceAsyncTask(ServiceView.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.copy:
			// Each button logs a usage record before acting.
			CommonUtils.putRecord(new RecordInfo("ServiceView", "", "ServiceView_copyqq").getRecordInfo());
	        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	        // Copies the raw contact resource string, the same one the chat link uses.
	        clipboard.setText(getContext().getResources().getString(R.string.contact));
	        Toast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_LONG).show();
			break;
		case R.id.send_msg:
			CommonUtils.putRecord(new RecordInfo("ServiceView", "", "ServiceView_qq").getRecordInfo());
			try{
				// The contact string becomes the uin parameter of the chat URI; if no app handles
				// the scheme, startActivity throws and the error is only logged.
				String detailUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+getContext().getResources().getString(R.string.contact);
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(detailUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PluginEntry.getInstance().getTargetApplication().startActivity(intent);
			}catch(Exception e){
				MyLog.e(e.getMessage());
			}
			break;

		default:
			break;
		}			
		
	}
	TextView tv_service_default;
}
