/*
 * A LinearLayout that inflates a layout holding a WebView, a progress bar and a title, and sizes
 * itself to the host application's screen. It also enables JavaScript and single-column layout in
 * the WebView and attaches touch, page and chrome handlers to it.
 */
package com.lantevik.plugin.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantevik.plugin.center.PluginEntry;
import com.lantevik.plugin.center.SystemInfo;

public class BaseWebView extends LinearLayout implements View.OnClickListener {

	public WebView myWebView;
	ProgressBar mProgressBar;
	TextView tvTitle;

	public BaseWebView(Context context) {
		super(context);
		init();
	}

	/**
	 * The display size comes from the target application's resources, not from this view's own
	 * context, and the width is the full screen width.
	 */
	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.base_webview_menu, this);
		int width = PluginEntry.getInstance().getTargetApplication().getResources()
				.getDisplayMetrics().widthPixels;
		// Full screen height minus a 42dp title bar
		int height = (int) (PluginEntry.getInstance().getTargetApplication().getResources()
				.getDisplayMetrics().heightPixels - SystemInfo.dip2px(getContext(), 42.0F));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		this.setLayoutParams(layoutParams);

		// These lookups depend on the inflate call above having run first; without it they find
		// nothing.
		myWebView = (WebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progresss_webview_menu);
		tvTitle = (TextView) findViewById(R.id.tv_webview_title);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Each handler is given this view, so it can reach the public myWebView and the
		// package-private progress bar and title.
		myWebView.setOnTouchListener(new MyTouchListener(this));
		myWebView.setWebViewClient(new HelloWebViewClient(this));
		myWebView.setWebChromeClient(new WebChromeClientBase(this));
	}

	@Override
	public void onClick(View v) {

	}
}
