/*
 * Hosts a script list view and a primary menu inside a layout that is inflated to match the screen
 * orientation, and rebuilds that layout when the configuration changes. Views are cached in a map
 * keyed by menu type, and switchView moves the chosen one into the content frame. The feedback
 * view is created on its first request. An event handler is registered on the main looper, unlock
 * ids mark matching script items, and showUI hands a download path to a background task.
 */
package com.teltavel.script;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chat.sdk.chat.ViewChatPrimary;
import com.chat.sdk.entry.ChatManager;
import com.chat.sdk.view.model.FunctionInfo;
import com.lantevik.c.a.al;
import com.lantevik.c.a.an;
import com.lantevik.c.a.w;
import com.lantevik.plugin.Plugin;
import com.teltavel.chat.x;

import java.util.HashMap;
import java.util.List;

/**
 * 脚本全局管理界面父view
 * 
 */
public class ChatScriptManagerView extends ChatManager implements q {

	ScriptView scriptView;
	ViewChatPrimary chatPrimaryMenu;
	final int moduleId;
	final Plugin pluginTouch;
	private i scriptFeedbackView;
	com.chat.sdk.entry.a chatListener;
	/**
	 * Keyed by menu type; the constructor stores the Manager view, and switchView adds the
	 * FeedBack view when it first shows it.
	 */
	public HashMap map = new HashMap();

	/**
	 * Re-bound on every initView call, because each inflation replaces the previous children.
	 */
	public FrameLayout modz_view;


	public ChatScriptManagerView(Context context,
								 com.chat.sdk.entry.a chatListener, int moduleId, Plugin pluginTouch) {
		super(context, chatListener);
		this.chatListener = chatListener;
		this.moduleId = moduleId;
		this.pluginTouch = pluginTouch;
		if(pluginTouch!=null) {
			// Without a plugin, the orientation value inherited from the superclass is left
			// unchanged.
			orientation =  pluginTouch.getTargetApplication().getResources().getConfiguration().orientation;
		}

		if(chatPrimaryMenu==null){
			chatPrimaryMenu = new ViewChatPrimary(context, this,this.moduleId);
		}
		if(scriptView==null) {
			scriptView = new ScriptView(context, this);
		}
		map.put(c.Manager, scriptView);
		// Bound to the main looper, so handled events run on the UI thread.
		b eventHandler = new b(this, Looper.getMainLooper());
		w.a().a(moduleId, eventHandler);
		w.a().b(context, eventHandler);
		initView();
	}

	private void initView(){
		// Clears the old layout so that a rebuild after rotation does not stack a second inflated
		// copy.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(
				orientation==Configuration.ORIENTATION_PORTRAIT ? x.q : x.p,
				this);
		modz_view = (FrameLayout) findViewById(com.teltavel.chat.w.X);
		FrameLayout modz_primary_menu_view = (FrameLayout) findViewById(com.teltavel.chat.w.e);

		try {
			if(scriptView!=null) {
				ViewGroup mViewParent = (ViewGroup) scriptView.getParent();
				if (mViewParent != null)
					mViewParent.removeAllViews();
				modz_view.removeAllViews();
				modz_view.addView(scriptView);
			}

			if (chatPrimaryMenu != null) {
				ViewGroup pmParent = (ViewGroup) chatPrimaryMenu.getParent();
				if (pmParent != null)
					pmParent.removeAllViews();
				modz_primary_menu_view.removeAllViews();
				modz_primary_menu_view.addView(chatPrimaryMenu);
			}

		}catch (Exception ex){
			an.a(ex.getMessage());
		}
	}

	public void setItemScriptOwned(int unlockId){
		an.a("unlockId:"+unlockId);
		// Every item whose e() equals unlockId gets a(true), so duplicate ids are all marked.
		List<k> data = (List<k>) scriptView.scriptInfos;
		for (k item : data){
			if(unlockId == item.e()) {
				item.a(true);
			}
		}
		if(chatPrimaryMenu!=null){
			chatPrimaryMenu.unlockMsg(String.valueOf(unlockId));
		}
	}

	@Override
	public int getModuleId() {
		return moduleId;
	}

	@Override
	public List getItems(String s) {
		return null;
	}

	@Override
	public void switchView(c menu_type) {
		View v = (View) map.get(menu_type);
		if (v != null) {
			// Cached views are detached before being re-added below, for the same addView parent
			// rule.
			if (v.getParent() != null)
				((ViewGroup) (v.getParent())).removeView(v);
		} else {
			// the feedback view is created lazily on first use
			if(menu_type==c.FeedBack){
				if(scriptFeedbackView==null){
					scriptFeedbackView = new i(getContext(), this);
				}
				v = scriptFeedbackView;
				map.put(c.FeedBack, v);
			}
		}
		modz_view.removeAllViews();
		modz_view.addView(v);
	}

	@Override
	public void showUI(k info) {
		if (pluginTouch != null) {
			// The path is al.b() plus "/Download/" followed by info.c() and info.f(); nothing runs
			// when pluginTouch is null.
			String path = al.b() + "/Download/"
					+ info.c() + info.f();
			w.a()
					.c()
					.execute(new a(this, info, path));
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Stored before initView so the rebuild picks the layout for the new orientation.
		this.orientation = newConfig.orientation;
		super.onConfigurationChanged(newConfig);
		initView();
		this.invalidate();
	}

	@Override
	public void addShortcut(View v) {

	}

	@Override
	public void addMessage(String cmdVar, String msg) {

	}

	@Override
	public void refreshMenu(FunctionInfo itemInfo, View subView) {

	}

	@Override
	public void refreshItem(FunctionInfo funcInfo) {

	}

	@Override
	public boolean onClick(Object data) {
		return false;
	}
}
