package com.lantevik.plugin.mod;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantevik.plugin.mod.utils.CommonUtils;
import com.lantevik.memsearch.ui.DrawableIds;
import com.lantevik.memsearch.ui.GiftInfo;
import com.lantevik.memsearch.ui.LayoutIds;
import com.lantevik.memsearch.ui.Logger;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.StringIds;
import com.lantevik.memsearch.ui.ViewIds;

/**
 * Purchase dialog for one function. priceFactor is the number of retention periods chosen, always
 * at least 1. startFactor is the function's lastCount, the periods of its last purchase, where the
 * rows start the price of the next periods too.
 */
public class ViewUnlock extends FrameLayout implements View.OnClickListener {
	private PluginManagerCallback iPluginManagerView;
	private final ModViewCallback iPluginItem;
	private TextView tv_unlock_name;
	private TextView tv_unlock_desc;
	private TextView tv_unlock_sub;
	private TextView tv_unlock_add;
	private TextView tv_unlock_time;
	private TextView tv_unlock_u;
	private TextView tv_unlock_coin;
	private Integer startFactor;
	private int priceFactor;
	private FunctionInfo functionInfo;
	private ImageView iv_unlock_ic;
	private ProgressBar pb_unlock;
	private LinearLayout ll_unlock;
	private LinearLayout ll_unlock_retention_time;
	private GiftInfo giftModel;
	// The commodity whose purchase this dialog sent, until its reply or the dialog's next show
	String bought;

	/**
	 * Acts only on the purchase made in the dialog: other ids, and a later purchase of the shown
	 * function on its row, are ignored. Zero retention only reports the event.
	 * Positive retention sets the trial time to retention × priceFactor and keeps priceFactor as
	 * the function's lastCount, so the next price starts there in the price list, as a row's does.
	 */
	public void activeFactorTrial(String commodityId) {
		if (commodityId.equals(bought)) {
			bought = null;
			if (functionInfo.getRetentionTime() == 0) {
				iPluginItem.reportEvent(functionInfo.getCommodityId(), functionInfo.getNativeId(), 0, 0);
			} else if (functionInfo.getRetentionTime() > 0) {
				functionInfo.setTrialTime(functionInfo.getRetentionTime() * priceFactor);
				functionInfo.lastCount = priceFactor;
				iPluginManagerView.switchTrial(functionInfo);
			}
		}
	}

	/**
	 * Sums priceFactor price-list slots starting at startFactor, then multiplies by the discount
	 * price. Example: list {1,2,3}, startFactor 1, priceFactor 3 gives 2+3+3 = 8, times the
	 * discount price. Without a list, the price is the discount price (one gift's) times the
	 * needed gift count, as the row asks and the purchase sends.
	 */
	int getPrice() {
		int price;
		if (functionInfo.getPriceList() != null) {
			int sum = 0;
			// Past the end of the price list, the last entry is reused
			for (int i = startFactor; i < startFactor + priceFactor; i++) {
				if (i >= functionInfo.getPriceList().length) {
					sum += functionInfo.getPriceList()[functionInfo.getPriceList().length - 1];
				} else {
					sum += functionInfo.getPriceList()[i];
				}
			}
			Logger.log("sum:" + sum);
			price = functionInfo.getDiscountPrice() * sum;
		} else {
			price = functionInfo.getDiscountPrice() * functionInfo.getNeedGiftCount();
		}
		return price;
	}

	public ViewUnlock(Context context, PluginManagerCallback iPluginManagerView, ModViewCallback iPluginItem) {
		super(context);
		this.iPluginItem = iPluginItem;
		this.iPluginManagerView = iPluginManagerView;
		init();
	}

	void init() {
		this.inflate(getContext(), LayoutIds.view_unlock, this);
		this.findViewById(ViewIds.unlock_close).setOnClickListener(this);
		this.findViewById(ViewIds.unlock_get_score).setOnClickListener(this);
		tv_unlock_name = (TextView) this.findViewById(ViewIds.tv_unlock_name);
		tv_unlock_u = (TextView) this.findViewById(ViewIds.tv_unlock_u);
		tv_unlock_desc = (TextView) this.findViewById(ViewIds.tv_unlock_desc);
		tv_unlock_coin = (TextView) this.findViewById(ViewIds.tv_unlock_coin);
		iv_unlock_ic = (ImageView) this.findViewById(ViewIds.iv_unlock_ic);
		ll_unlock_retention_time = (LinearLayout) this.findViewById(ViewIds.ll_unlock_retention_time);
		tv_unlock_sub = (TextView) this.findViewById(ViewIds.tv_unlock_sub);
		tv_unlock_sub.setOnClickListener(this);
		pb_unlock = (ProgressBar) this.findViewById(ViewIds.pb_unlock);
		tv_unlock_time = (TextView) this.findViewById(ViewIds.tv_unlock_time);
		tv_unlock_add = (TextView) this.findViewById(ViewIds.tv_unlock_add);
		tv_unlock_add.setOnClickListener(this);
		ll_unlock = (LinearLayout) this.findViewById(ViewIds.ll_unlock);
		ll_unlock.setOnClickListener(this);
		this.setOnClickListener(new UnlockTouchParentListener(this));
		this.setOnTouchListener(new UnlockTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.unlock_close) {
			iPluginManagerView.closeDialog();
		} else if (id == ViewIds.ll_unlock) {
			if (!CommonUtils.isFastClick(1000)) {
				int operateType = 6;
				bought = functionInfo.getCommodityId();
				// Functions with zero or positive retention buy the computed slot count: the
				// summed slots, or the needed gift count without a list. Functions with negative
				// retention buy the configured gift count.
				if (functionInfo.getRetentionTime() >= 0) {
					PluginBridge.getInstance()
							.buyCommodity(1, giftModel.getGiftId(), getPrice() / functionInfo.getDiscountPrice(), operateType, "",
									"", functionInfo.getCommodityId(), functionInfo.getName());
				} else {
					PluginBridge.getInstance().buyCommodity(1, giftModel.getGiftId(), functionInfo.getNeedGiftCount(), operateType,
							"", "", functionInfo.getCommodityId(), functionInfo.getName());
				}
				iPluginManagerView.closeDialog();
			}
		} else if (id == ViewIds.unlock_get_score) {
			iPluginManagerView.closeDialog();
			PluginBridge.getInstance().receiveScore();
		} else if (id == ViewIds.tv_unlock_add) {
			// There is no upper bound. Each tap adds one more period to both the time and the
			// price.
			priceFactor += 1;
			tv_unlock_time.setText(String.format(getResources().getString(StringIds.unlock_time_format), functionInfo.getRetentionTime() * priceFactor));
			tv_unlock_coin.setText(String.valueOf(getPrice()));
		} else if (id == ViewIds.tv_unlock_sub) {
			priceFactor -= 1;
			// Clamped so at least one period is always chosen.
			priceFactor = priceFactor < 1 ? 1 : priceFactor;
			tv_unlock_time.setText(String.format(getResources().getString(StringIds.unlock_time_format), functionInfo.getRetentionTime() * priceFactor));
			tv_unlock_coin.setText(String.valueOf(getPrice()));
		}
	}

	public void show(FunctionInfo info) {
		this.functionInfo = info;
		bought = null;
		try {
			// The dialog always opens with the button showing, not the progress bar.
			switchState(true);
			startFactor = info.lastCount;
			// Every show starts from one period, whatever was chosen last time.
			priceFactor = 1;
			tv_unlock_name.setText(info.getName());
			tv_unlock_desc.setText(info.getDesc());
			// Positive retention shows the time row, plus the +/- buttons for stackable functions.
			// Zero shows fixed text and no buttons. Negative hides the row but keeps its space.
			if (info.getRetentionTime() > 0) {
				ll_unlock_retention_time.setVisibility(View.VISIBLE);
				tv_unlock_time.setText(String.format(getResources().getString(StringIds.unlock_time_format),
						info.getRetentionTime()));
				tv_unlock_u.setText(StringIds.unlock_unit);
				if (info.isSuperposition()) {
					tv_unlock_sub.setVisibility(View.VISIBLE);
					tv_unlock_add.setVisibility(View.VISIBLE);
				} else {
					tv_unlock_sub.setVisibility(View.GONE);
					tv_unlock_add.setVisibility(View.GONE);
				}
			} else if (info.getRetentionTime() == 0) {
				ll_unlock_retention_time.setVisibility(View.VISIBLE);
				tv_unlock_time.setText(StringIds.unlock_time_zero);
				tv_unlock_u.setText(StringIds.unlock_unit);
				tv_unlock_sub.setVisibility(View.GONE);
				tv_unlock_add.setVisibility(View.GONE);
			} else {
				ll_unlock_retention_time.setVisibility(View.INVISIBLE);
				tv_unlock_u.setText(StringIds.unlock_unit_no_time);
			}

			giftModel = PluginBridge.getInstance().findConfig(info.getNeedGiftId());
			// Score gifts are priced by getPrice(). Diamond gifts multiply the diamond amount by
			// the needed gift count. If neither is positive, the coin text and icon keep their
			// previous values.
			if (giftModel.getScore() > 0) {
				tv_unlock_coin.setText(String.valueOf(getPrice()));
				iv_unlock_ic.setImageResource(DrawableIds.ic_score);
			} else if (giftModel.getDiamond() > 0) {
				tv_unlock_coin.setText(String.valueOf(giftModel.getDiamond() * info.getNeedGiftCount()));
				iv_unlock_ic.setImageResource(DrawableIds.ic_diamond);
			}
			iPluginManagerView.openDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("e:" + e.getMessage());
		}
	}

	/**
	 * true shows the purchase button and false shows the progress bar. The button becomes
	 * INVISIBLE, not GONE, so the layout keeps its size.
	 */
	public void switchState(boolean state) {
		if (state) {
			pb_unlock.setVisibility(View.GONE);
			ll_unlock.setVisibility(View.VISIBLE);
		} else {
			pb_unlock.setVisibility(View.VISIBLE);
			ll_unlock.setVisibility(View.INVISIBLE);
		}
	}
}
