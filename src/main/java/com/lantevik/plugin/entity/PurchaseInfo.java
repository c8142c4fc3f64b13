/*
 * Holds one purchasable item and its trial terms. The item is read from a JSON string or filled
 * with fixed sample values, and can be written back out as a flat JSON object. The string
 * constructor reads the top-level item fields, then a nested "trialInfo" for coin and trial
 * settings, then a nested "userTrialInfo" for remaining trials and purchase state. rc and msg are
 * not part of the JSON and stay at -1 and null until setRc and setMsg are called.
 */
package com.lantevik.plugin.entity;

import com.lantevik.plugin.center.MyLog;
import com.lantevik.plugin.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo {
	private String commodity_id;
	private String price_type;
	private int price;
	private String name;
	private String ctype;
	private String desc;
	private String game_id;
	private boolean supportTrial;
	private boolean hasBuy;

	private int remainCnt;

	private int coinOp;
	private int coinAmount;
	private int trialCnt;
	private int trialTime;

	private String msg;

	/**
	 * -1 means no result code has been set yet; only setRc changes it.
	 */
	private int rc = -1;

	// Builds a fixed sample item; the argument is not used.
	public PurchaseInfo(int unused) {
		commodity_id = "jBACAki119";
		price_type = "GGS";
		price = 25;
		name = "角色";
		ctype = "ONCE";
		desc = "开启后血量无限";
		game_id = "";
		supportTrial = true;
		hasBuy = false;
		remainCnt = 1;
		coinOp = 0;
		coinAmount = 0;
		trialCnt = 2;
		trialTime = 10000;
	}

	public PurchaseInfo(String s) {
		JSONObject jo;
		try {
			JSONObject product_jo = new JSONObject(s);
			commodity_id = product_jo.optString("commodity_id", "");
			price_type = product_jo.optString("price_type", "");
			price = product_jo.optInt("price", 0);
			name = product_jo.optString("name", "");
			ctype = product_jo.optString("ctype", "");
			desc = product_jo.optString("desc", "");
			game_id = product_jo.optString("game_id", "");
			supportTrial = product_jo.optBoolean("supportTrial", false);

			// optString returns an empty string for an absent key, and parsing that throws
			// JSONException, so the trial and user fields then stay 0/false; a nested object also
			// works because optString yields its JSON text.
			jo = new JSONObject(product_jo.optString("trialInfo"));
			if (jo != null) {
				coinOp = jo.optInt("coinOp", 0);
				coinAmount = jo.optInt("coinAmount", 0);
				trialCnt = jo.optInt("trialCnt", 0);
				trialTime = jo.optInt("trialTime", 0);
			}

			jo = new JSONObject(product_jo.optString("userTrialInfo"));
			if (jo != null) {
				remainCnt = jo.optInt("remainCnt", 0);
				hasBuy = jo.optBoolean("hasBuy", false);
			}

		} catch (JSONException e) {
			MyLog.e(e.getMessage());
		}
	}

	public int getCoinAmount() {
		return coinAmount;
	}

	public int getCoinOp() {
		return coinOp;
	}

	public String getCommodity_id() {
		return commodity_id;
	}

	public String getCtype() {
		return ctype;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Integer division drops the remainder: trialTime 45 gives "45秒", while 10000 gives "166分钟"
	 * because 10000 / 60 truncates to 166.
	 */
	public String getDuration() {
		if (trialTime < 60) {
			return trialTime + "秒";
		}
		return trialTime / 60 + "分钟";
	}

	public String getGame_id() {
		return game_id;
	}

	/**
	 * Writes the trial and user fields at the top level instead of under "trialInfo" and
	 * "userTrialInfo" as the string constructor reads them, and leaves out rc and msg.
	 */
	public JSONObject getJsonObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("commodity_id", commodity_id);
			jo.put("price_type", price_type);
			jo.put("price", price);
			jo.put("name", name);
			jo.put("ctype", ctype);
			jo.put("desc", desc);
			jo.put("game_id", game_id);
			jo.put("supportTrial", supportTrial);

			jo.put("hasBuy", hasBuy);
			jo.put("remainCnt", remainCnt);

			jo.put("coinOp", coinOp);
			jo.put("coinAmount", coinAmount);
			jo.put("trialCnt", trialCnt);
			jo.put("trialTime", trialTime);
		} catch (JSONException e) {
			MyLog.e(e.getMessage());
		}
		return jo;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getPrice_type() {
		return price_type;
	}

	public int getRc() {
		return rc;
	}

	public int getRemainCnt() {
		return remainCnt;
	}

	/**
	 * Treats trialTime as seconds, scales it by 1000 and passes it with the pattern "mm:ss" to
	 * CommonUtils.long2String.
	 */
	public String getTime() {
		return CommonUtils.long2String(trialTime * 1000, "mm:ss");
	}

	public int getTrialCnt() {
		return trialCnt;
	}

	public int getTrialTime() {
		return trialTime;
	}

	public boolean isHasBuy() {
		return hasBuy;
	}

	public boolean isSupportTrial() {
		return supportTrial;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRc(int rc) {
		this.rc = rc;
	}

	/**
	 * The only trial value with a setter; changing it changes getDuration, getTime and the
	 * trialTime written by getJsonObject.
	 */
	public void setTrialTime(int trialTime) {
		this.trialTime = trialTime;
	}

}
