/*
 * Dialog presenting an offer parsed from a result string. show parses the string with GoodsInfo,
 * fills the icon, name, title, description and price, then opens the dialog. Confirm is filtered
 * by CommonUtils.isFastClick, runs ScorelessRunnable on the bridge's executor and closes without
 * waiting for it. The raw string stays in the package field ret after show.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevik.plugin.mod.utils.CommonUtils;
import com.lantevik.memsearch.ui.ImageLoader;
import com.lantevik.memsearch.ui.LayoutIds;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.ViewIds;

public class ViewScoreless extends FrameLayout implements
		View.OnClickListener {
	private PluginManagerCallback iPluginManagerView;
	String ret;

	private ImageView iv_scoreless_icon;
	private TextView tv_scoreless_name;
	private TextView tv_scoreless_price;
	private TextView tv_scoreless_title;
	private TextView tv_scoreless_desc;

	public ViewScoreless(Context context, PluginManagerCallback iPluginManagerView) {
		super(context);
		this.iPluginManagerView = iPluginManagerView;
		init();
	}

	void init() {
		this.inflate(getContext(), LayoutIds.view_scoreless, this);
		this.findViewById(ViewIds.scoreless_close).setOnClickListener(this);
		this.findViewById(ViewIds.scoreless_confirm).setOnClickListener(this);
		iv_scoreless_icon = (ImageView) findViewById(ViewIds.iv_scoreless_icon);
		tv_scoreless_name = (TextView) findViewById(ViewIds.tv_scoreless_name);
		tv_scoreless_price = (TextView) findViewById(ViewIds.tv_scoreless_price);
		tv_scoreless_title = (TextView) findViewById(ViewIds.tv_scoreless_title);
		tv_scoreless_desc = (TextView) findViewById(ViewIds.tv_scoreless_desc);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.scoreless_close) {
			iPluginManagerView.closeDialog();
		} else if (id == ViewIds.scoreless_confirm) {
			if (!CommonUtils.isFastClick(1000)) {
				// The work runs on the executor, off the UI thread, and the dialog closes right
				// away.
				PluginBridge.getInstance().getExecutor().execute(new ScorelessRunnable(this));
				iPluginManagerView.closeDialog();
			}
		}
	}

	public void show(int modId, String ret) {
		try {
			this.ret = ret;
			GoodsInfo goods = new GoodsInfo(this, ret);
			ImageLoader.getInstance().showImageRaw(iv_scoreless_icon, goods.goodsImage);
			tv_scoreless_name.setText(goods.goodsName);
			tv_scoreless_title.setText(goods.goodsName);
			tv_scoreless_desc.setText(goods.goodsDesc);
			String priceOldStr = goods.originalPriceText;
			// The original price goes on a second line only when it is not empty. Example:
			// discount "5" and original "8" give "5<br>8"; an empty original gives just "5".
			String newStr = (TextUtils.isEmpty(priceOldStr) ? "" : "<br>" + priceOldStr);
			// The text is parsed as HTML, so tags in the price strings take effect.
			tv_scoreless_price.setText(Html.fromHtml(goods.discountPriceText + newStr));
			iPluginManagerView.openDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
