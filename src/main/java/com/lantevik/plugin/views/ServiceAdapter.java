/*
 * Backs the service message list: ServiceAsyncTask hands it a list of MessageInfo, and each row
 * shows title, description and time and, when tapped, opens the message's href according to its
 * action code. Rows are inflated from service_item and recycled through convertView.
 */
package com.lantevik.plugin.views;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevik.plugin.R;
import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.center.PluginEntry;

import java.util.ArrayList;
import java.util.List;

class ServiceAdapter extends BaseAdapter {
	
	final ServiceView serviceView;

	private List listData = new ArrayList();

	ServiceAdapter(ServiceView serviceView) {
		this.serviceView = serviceView;
	}

	/**
	 * Replaces rather than appends, so a second load shows only the new batch.
	 */
	void addData(ArrayList items) {
		this.listData.clear();
		this.listData.addAll(items);
		MyLog.e("title" + items.size());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled view gets all three texts and a fresh click listener set on every call, so it
		// never keeps an earlier message.
		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(serviceView.getContext()).inflate(
					R.layout.service_item, null);
		}
		final MessageInfo messageInfo = (MessageInfo) this.getItem(position);
		((TextView) view.findViewById(R.id.desc)).setText(messageInfo.getDesc());
		((TextView) view.findViewById(R.id.title)).setText(messageInfo.getTitle());
		((TextView) view.findViewById(R.id.createTime)).setText(messageInfo.getCreateTime());
		
		view.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        // An empty or null href returns before any intent is built, so such rows do
		        // nothing when tapped.
		        if (TextUtils.isEmpty(messageInfo.getHref())){
		        	return;
		        }
		        // Actions 1 and 2 both send a VIEW intent for the href; 3 parses it as an intent
		        // URI; any other code does nothing.
		        switch (messageInfo.getAction()) {
		          case 1:
		            try {
		            	Intent intent = new Intent();
		        		intent.setAction("android.intent.action.VIEW");
		        		intent.setData(Uri.parse(messageInfo.getHref()));
		        		// NEW_TASK is needed because the activity is started from the application
		        		// object rather than from an activity.
		        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		PluginEntry.getInstance().getTargetApplication().startActivity(intent);
		            } catch (Exception e) {
		                MyLog.e(e.getMessage());
		            }
		            return;
		         case 2:
		            try {
		            	Intent intent = new Intent();
		        		intent.setAction("android.intent.action.VIEW");
		        		intent.setData(Uri.parse(messageInfo.getHref()));
		        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		PluginEntry.getInstance().getTargetApplication().startActivity(intent);
		            } catch (Exception e) {
		                MyLog.e(e.getMessage());
		            }
		            return;
		          case 3:
		            try {
		            	Intent intent = Intent.parseUri(messageInfo.getHref(), Intent.URI_INTENT_SCHEME);
		            	// The parsed intent is limited to browsable targets and its component and
		            	// selector are cleared, so it can only resolve by implicit matching.
		            	intent.addCategory(Intent.CATEGORY_BROWSABLE);
		            	intent.setComponent(null);
		            	intent.setSelector(null);
		        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		PluginEntry.getInstance().getTargetApplication().startActivity(intent);
		            } catch (Exception e) {
		                MyLog.e(e.getMessage());
		            }
		            return;
		          default:
		        	  return;
		        }
		    }
		});

		return view;
	}
}
