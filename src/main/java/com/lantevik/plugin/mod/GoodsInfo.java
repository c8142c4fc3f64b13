/*
 * Holds one goods offer parsed from a JSON response. The constructor reads data.goodsInfo and
 * copies its name, image, description, price texts, integer price, discount, countdown and payment
 * fields into public fields.
 */
package com.lantevik.plugin.mod;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfo {
	public boolean isDiscount;
	public int discountEndTime;
	public String goodsDesc;
	public String discountPriceText;
	public String originalPriceText;
	public int price;
	public String goodsName;
	public String goodsImage;
	public String countDownText;
	public String goodsId;
	public int enableHongBaoCount;
	public int countDown;
	public boolean isMoneyPay;
	final ViewScoreless scoreless;

	GoodsInfo(ViewScoreless viewScoreless, String json) {
		scoreless = viewScoreless;
		try {
			// The opt getters fill gaps: a key absent from goodsInfo gives an empty string, 0 or
			// false rather than an exception.
			JSONObject goodsObj = new JSONObject(json)
					.optJSONObject("data").optJSONObject("goodsInfo");
			// When data has no goodsInfo object, every field keeps its Java default of null, 0 or
			// false.
			if (goodsObj != null) {
				goodsId = goodsObj.optString("goodsId");
				goodsImage = goodsObj.optString("goodsImage");
				goodsName = goodsObj.optString("goodsName");
				goodsDesc = goodsObj.optString("goodsDesc");
				originalPriceText = goodsObj.optString("originalPriceText");
				discountPriceText = goodsObj.optString("discountPriceText");
				price = goodsObj.optInt("price");
				isDiscount = goodsObj.optBoolean("isDiscount");
				discountEndTime = goodsObj.optInt("discountEndTime");
				isMoneyPay = goodsObj.optBoolean("isMoneyPay");
				countDown = goodsObj.optInt("countDown");
				countDownText = goodsObj.optString("countDownText");
				enableHongBaoCount = goodsObj.optInt("enableHongBaoCount");
			}
		} catch (JSONException e) {
			// Text that is not valid JSON only prints the trace, and the object is still built
			// with default fields.
			e.printStackTrace();
		}
	}

}
