/*
 * Holds one purchasable function's server settings, its row's UI state and its trial countdown.
 * updateFromJson fills the settings from a JSON object with the same commodityId and reads or
 * seeds values kept in PreferenceStore under keys built from that id; the shortcut setters write
 * those same keys back. setStartTime starts a trial and resets the tick clock, countDown then
 * takes one unit off per second, and isTrialActive compares what is left with trialTime. count and
 * lastCount are public and changed by the item listeners and the unlock dialog.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lantevik.memsearch.ui.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;

public class FunctionInfo {
    private int menuType;
    private String[] optionTexts;
    private Context context;
    private String commodityId;
    private String name;
    private String desc;
    private int category;
    private boolean unlocked;
    private int commodityLevel;
    private int menuId;
    private int group;
    private boolean supportSave;
    private String needGiftId;
    /**
     * -1 is used when no gift count is given; updateFromJson uses the same default when the key is
     * missing.
     */
    private int needGiftCount = -1;

    /**
     * Public and also set through setPosition, so both ways change the same value.
     */
    public int position;
    /**
     * Time left in the running trial, lowered one unit per second by countDown; 0 or below means
     * no trial is running.
     */
    private long startTime;
    private boolean selected;
    private Object tag;
    private View itemView;

    public int scrollX;
    private ArrayList itemList;
    /**
     * Tap state of the row: ItemTouchListener moves it from 0 to 1 to 2 and ItemResetListener puts
     * it back to 0.
     */
    private int state;
    private int nativeId;

    private int price;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private int discountPrice;
    private int ggPrice;
    private int trialTime;
    private int[] priceList;
    private boolean superposition;
    private boolean addShortCutView;
    private boolean shortCutChecked;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    private String tip;

    private int trialEnabled;
    private int trialCount;
    private int retentionTime;

    public FunctionInfo() {
    }

    /**
     * This constructor is the only one that sets context and commodityId, and updateFromJson and
     * the shortcut setters dereference both.
     */
    public FunctionInfo(Context context, String commodityId, String name, String desc, int category, int menuId, String needGiftId,
                        int needGiftCount) {
        this.context = context;
        this.commodityId = commodityId;
        this.name = name;
        this.desc = desc;
        this.category = category;
        this.needGiftId = needGiftId;
        this.needGiftCount = needGiftCount;
        this.menuId = menuId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNativeId(int nativeId) {
        this.nativeId = nativeId;
    }

    public int getNativeId() {
        return nativeId;
    }

    /**
     * Objects that are null or have another commodityId are ignored. optString returns an empty
     * string for a missing key, so name and desc are overwritten even when the keys are absent.
     */
    public void updateFromJson(JSONObject moduleObj, ModViewCallback iPluginItem) {
        if (moduleObj != null) {
            if (commodityId.equals(moduleObj.optString("commodityId"))) {
                name = moduleObj.optString("name");
                desc = moduleObj.optString("desc");
                if (TextUtils.isEmpty(desc)) {
                    // An empty desc falls back to the name, so the row and dialogs always have
                    // some text.
                    desc = name;
                }
                needGiftId = moduleObj.optString("needGiftId");
                // A missing key gives -1, the same value as the field's default.
                needGiftCount = moduleObj.optInt("needGiftCount", -1);
                unlocked = moduleObj.optBoolean("isUnlock");
                commodityLevel = moduleObj.optInt("commodityLevel");
                price = moduleObj.optInt("price");
                trialEnabled = moduleObj.optInt("trial");
                trialCount = moduleObj.optInt("trialCnt");
                // The trial count is stored locally only the first time, so later reloads keep the
                // locally tracked value instead of resetting it to the server's.
                String localTrialCountKey = commodityId + "_trialCnt";
                if (!PreferenceStore.getInstance(context).contains(localTrialCountKey)) {
                    PreferenceStore.getInstance(context).putInt(localTrialCountKey, trialCount);
                }
                // A trial running on a reload keeps the time it was bought for.
                if (startTime <= 0) {
                    trialTime = moduleObj.optInt("trialTime");
                }
                // retentionTime keeps its current value when the key is absent, while the price
                // fields above and below fall back to 0.
                if (moduleObj.has("retentionTime")) {
                    retentionTime = moduleObj.optInt("retentionTime");
                }
                discountPrice = moduleObj.optInt("discountPrice");
                ggPrice = moduleObj.optInt("ggPrice");
                imageUrl = moduleObj.optString("imageUrl");
                if (moduleObj.has("superposition")) {
                    superposition = moduleObj.optBoolean("superposition");
                }
                if (moduleObj.has("isSupportSave")) {
                    supportSave = moduleObj.optBoolean("isSupportSave");
                }
                // A saved function is put back into group 1 only when it is unlocked, can be
                // saved, and its preference under the bare commodityId is true. That event is
                // reported with group passed twice.
                if (unlocked && supportSave && PreferenceStore.getInstance(context).getBoolean(commodityId)) {
                    setGroup(1);
                    iPluginItem.reportEvent(commodityId, nativeId, group, group);
                }
                String localCheckKey = commodityId + "_addShortCutView";
                addShortCutView = PreferenceStore.getInstance(context).getBoolean(localCheckKey);
                // shortCutChecked is read only when the shortcut view is enabled; otherwise it
                // keeps the value it already has.
                if (addShortCutView) {
                    shortCutChecked = PreferenceStore.getInstance(context).getBoolean(commodityId + "_shortCutChecked");
                }
            }
        }
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setSupportSave(boolean supportSave, ModViewCallback iPluginItem) {
        this.supportSave = supportSave;
    }

    public int getGgPrice() {
        return ggPrice;
    }

    public void setRetentionTime(int retentionTime) {
        this.retentionTime = retentionTime;
    }

    public int getRetentionTime() {
        return retentionTime;
    }

    /**
     * Anything that is not an int[] is ignored and the previous list is kept; ViewUnlock switches
     * to gift-count pricing while this is null.
     */
    public void setPriceList(Object obj) {
        if (obj instanceof int[]) {
            priceList = (int[]) obj;
        }
    }

    public void setItemList(ArrayList itemList) {
        this.itemList = itemList;
    }

    public int getState() {
        return state;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList getItemList() {
        return itemList;
    }

    public void setTrialTime(int i) {
        this.trialTime = i;
    }

    public int getTrialTime() {
        return trialTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The chosen quantity for this item. ItemDecreaseListener never lets it go below 1. lastCount
     * keeps the count of the last purchase that went through (activeChar).
     */
    public int count = 1;

    /**
     * Active while startTime is above 0 and at most trialTime, so also right after the purchase.
     * Both are compared directly, so they need the same unit. Example: trialTime 60 and startTime
     * 60 or 30 is active.
     */
    public boolean isTrialActive() {
        return startTime > 0 && startTime <= trialTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }


    public void setSuperposition(boolean superposition) {
        this.superposition = superposition;
    }

    public boolean isSuperposition() {
        return superposition;
    }

    public int[] getPriceList() {
        return priceList;
    }

    public void setAddShortCutView(boolean addShortCutView) {
        // The key must match the one updateFromJson reads, or the setting would not survive a
        // reload.
        PreferenceStore.getInstance(context).putBoolean(commodityId + "_addShortCutView", addShortCutView);
        this.addShortCutView = addShortCutView;
    }

    public void setShortCutChecked(boolean shortCutChecked) {
        // This is read back in updateFromJson only while addShortCutView is true.
        PreferenceStore.getInstance(context).putBoolean(commodityId + "_shortCutChecked", shortCutChecked);
        this.shortCutChecked = shortCutChecked;
    }

    /**
     * Set by ViewUnlock.activeFactorTrial to the number of periods bought; ViewUnlock.show uses it
     * as the first price-list slot for the next purchase.
     */
    public int lastCount;
    /**
     * Anything that is not a String[] is ignored and the previous texts are kept.
     */
    public void setOptionTexts(Object str) {
        if (str instanceof String[]) {
            optionTexts = (String[]) str;
        }
    }

    public String[] getOptionTexts() {
        return optionTexts;
    }

    public boolean isAddShortCutView() {
        return addShortCutView;
    }

    public boolean isShortCutChecked() {
        return shortCutChecked;
    }

    public void setNeedGiftCount(int needGiftCount) {
        this.needGiftCount = needGiftCount;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getCategory() {
        return category;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setCommodityLevel(int commodityLevel) {
        this.commodityLevel = commodityLevel;
    }

    public int getCommodityLevel() {
        return commodityLevel;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getNeedGiftId() {
        return needGiftId;
    }

    public int getNeedGiftCount() {
        return needGiftCount;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isSupportSave() {
        return supportSave;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // The first second is taken off a second after the start, so the trial lasts its time.
        countedAt = System.nanoTime() / 1000000L;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Time of the last decrement, in milliseconds from System.nanoTime. It is monotonic, so
     * wall-clock changes do not skip or repeat seconds.
     */
    private long countedAt;

    /**
     * Takes a second off startTime at most once a second, however many timers show this trial (the
     * mod page's, the shortcut page's, another game screen's); true for the call that ends it.
     */
    public synchronized boolean countDown() {
        long now = System.nanoTime() / 1000000L;
        // A call 950 ms after the last count decrements, while one 500 ms after returns false. A
        // trial at 0 is never pushed below 0.
        if (startTime <= 0 || now - countedAt < 900L) {
            return false;
        }
        countedAt = now;
        startTime--;
        // Only the call that brings the value from 1 to 0 returns true, so only one timer sees the
        // end.
        return startTime == 0;
    }
}
