/*
 * Models one plugin function as a tree node. It is initialised from a FunctionDescriptor plus the
 * raw source object, and later refreshed from a JSON record whose commodityId matches. Lock state
 * flows down to children that have no price of their own. Prices come from a GiftItem rate
 * multiplied by a per-quantity step table. Activation sets an absolute end time in milliseconds,
 * and isCountdownActive reads it back. Click counts, shortcut flags and slider values are
 * persisted through ConfigManager, under keys derived from commodityId and selfId.
 */
package com.lantevik.plugin.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lantevik.plugin.center.utils.ConfigManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class PluginFunction {
    /**
     * key: shortcutc_ + commodityId + selfId
     */
    private static final String kShortcutKeyPrefix = "shortcutc_";
    /**
     * Appended to the shortcutKey hash to form the ConfigManager key for the shortcut flag.
     */
    private static final String kShortcutSuffix = "_shortcut";
    /**
     * Appended to the shortcutKey hash to form the key for the stored click count.
     */
    private static final String kPreClicked = "_clicked";
    private static final String kPreSeekbar = "seekbar_";

    //按数量逐档计价，数量超出长度时取最后一档
    private int[] steps;
    //总价格
    private int price; //总价格
    /**
     * When null, calculatePrice returns at once and leaves price and ggPrice unchanged.
     */
    private GiftItem pricing; //gift item
    private String commodityId; //对应 FunctionDescriptor的commodityId
    private String name; //对应 FunctionDescriptor的name
    private String desc; //对应 FunctionDescriptor的desc
    private int operationType; //对应 FunctionDescriptor的viewId
    private Object source; //插件原始功能对象
    private int parentId; //对应 FunctionDescriptor的type
    private int level = 1;
    private int selfId; //对应 FunctionDescriptor的nativeid
    private int retentionTime; //保留时间(秒)
    private long adUnlockTime; //广告保留时间(秒)
    private int maxValue; //滑条最大数据
    private int mainParam; //主参数
    private int currentValue;
    private boolean superposition; //是否叠加

    private Object tag;
    private long endTime; //激活结束时间(毫秒)
    PluginFunction parent; //PluginCenter sets it when it hangs this node under another
    /**
     * Raw list; every loop over it casts its elements to PluginFunction, so only PluginFunction
     * instances may be added.
     */
    List children = new ArrayList();
    private boolean unlocked; //是否解锁 对应 FunctionDescriptor的isOwned
    private boolean removed; //节点是否被移除
    private int ggPrice;  //兑换gg价格
    /**
     * 0 means not yet computed; several methods lazily fill it with the hash of "shortcutc_" +
     * commodityId + selfId.
     */
    private int shortcutKey;
    private View cachedView;

    /**
     * -1 means the stored count has not been loaded yet; getClickCount and recordClick both treat
     * any negative value that way.
     */
    public long clickCount = -1L; //点击数据
    public int quantity = 1; //数量

    private int needGiftCount = -1;
    private String needGiftId; //需要的gift id
    private boolean syncEnabled = true; //同步值

    /**
     * basePrice is cast to int[], and null is allowed, which makes calculatePrice skip the step
     * table.
     */
    public PluginFunction(FunctionDescriptor item, Object sourceObj) {
        source = sourceObj;
        needGiftId = "gift1";
        needGiftCount = 0;

        commodityId = item.commodityId;
        name = item.name;
        desc = item.desc;
        operationType = item.viewId;
        parentId = item.type;
        this.selfId = item.nativeId;
        this.retentionTime = item.retentionTime;
        this.adUnlockTime = item.adUnlockTime;
        this.steps = (int[]) item.basePrice;
        this.superposition = item.superposition;
        this.unlocked = item.isOwned;
        this.maxValue =  item.maxValue;

        resetEndTime();
    }

    public boolean hasDefault;

    /**
     * Leaves commodityId null, so setCommodityId must be called before updateFromJson, which
     * dereferences it.
     */
    public PluginFunction() {
        hasDefault = true;
    }

    public PluginFunction(String _name) {
        this.name = _name;
    }

    /**
     * 广告次数
     */
    public int adCount = 0;

    /**
     * 可以解锁广告次数
     */
    public int adUnlockMaxCount = 0;

    /**
     * @param functionObj json
     * @return commodityId 匹配时返回 true
     */
    public boolean updateFromJson(JSONObject functionObj) {
        if (functionObj == null) {
            return false;
        }
        // optString yields "" for a missing key, so a record without commodityId matches only if
        // this node's id is also "".
        if (!this.commodityId.equals(functionObj.optString("commodityId"))) {
            return false;
        }
        String name = functionObj.optString("name");
        // The name is replaced only when the JSON name is non-empty or the current name is empty;
        // for example, current "A" with JSON "" keeps "A".
        if (!TextUtils.isEmpty(name) || TextUtils.isEmpty(this.name)) {
            setName(name);
        }
        String desc = functionObj.optString("desc");
        if (!TextUtils.isEmpty(desc) || TextUtils.isEmpty(this.desc)) {
            setDesc(desc);
        }

        // The fields below are overwritten even when their keys are absent, falling back to -1, 0,
        // false or "" (for needGiftId).
        this.adUnlockMaxCount = functionObj.optInt("adUnlockMaxCount");
        this.retentionTime = functionObj.optInt("retentionTime", -1);
        this.adUnlockTime = functionObj.optLong("adUnlockTime", -1);
        this.ggPrice = functionObj.optInt("ggPrice", 0);
        this.removed = functionObj.optBoolean("isRemoved", false);
        this.superposition = functionObj.optBoolean("superposition", false);
        this.needGiftId = functionObj.optString("needGiftId");
        this.needGiftCount = functionObj.optInt("needGiftCount", -1);

        // Passing false propagates the lock state to free children without calling processCheat or
        // showing a toast.
        setUnlocked(functionObj.optBoolean("isUnlock"), false);
        this.price = functionObj.optInt("price");

        //parse desc
        JSONObject descObj = null;
        try {
            // desc may itself be JSON text; when it parses, its inner "desc" replaces it, for
            // example {"desc":"x"} becomes "x", and a missing inner key gives "". Text that does
            // not parse is kept unchanged.
            descObj = new JSONObject(this.desc);
        } catch (Exception e) {
        }
        if (descObj != null) {
            this.desc = descObj.optString("desc");
        }

        // Only free children (price 0 or less) that have no ad limit of their own inherit this
        // node's limit.
        if (this.adUnlockMaxCount != 0) {
            for (Object child : children) {
                PluginFunction childNode = (PluginFunction)child;
                if (childNode.price <= 0 && childNode.adUnlockMaxCount == 0) {
                    childNode.adUnlockMaxCount = this.adUnlockMaxCount;
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return name + "，自ID=" + selfId + "，父ID=" + parentId + " ，操作类型=" + operationType + "，SKU=" + commodityId + ",lock=" + !unlocked + "，ad=" + adCount + "/" + adUnlockMaxCount;
    }

    public void resetEndTime() {
        this.endTime = PluginEntry.DefaultEndTime;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    /**
     * Replaces the list contents but does not set each child's parent field.
     */
    public void setChildren(Collection subFunctions) {
        children.clear();
        children.addAll(subFunctions);
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setDesc(String desc) {
        // An empty value is accepted only when the current value is empty too, so a non-empty
        // value cannot be blanked through this setter.
        if (!TextUtils.isEmpty(desc) || TextUtils.isEmpty(this.desc)) {
            this.desc = desc;
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setPricing(GiftItem _g) {
        this.pricing = _g;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Sets both values in memory only; unlike setMainValue, nothing is persisted.
     */
    public void setCurrentValue(int v) {
        this.currentValue = v;
        this.mainParam = v;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setShortcut(boolean show) {
        if (this.shortcutKey == 0) {
            this.shortcutKey = (kShortcutKeyPrefix + this.commodityId + this.selfId).hashCode();
        }
        ConfigManager.setShortcut(this.shortcutKey + kShortcutSuffix, show);
    }

    /**
     * currentValue follows mainParam only while syncEnabled is true, and the value is written to
     * storage only for SeekBar nodes.
     */
    public void setMainValue(int v) {
        this.mainParam = v;
        if (syncEnabled) {
            this.currentValue = v;
        }
        if (operationType == ButtonType.SeekBar.getType()) {
            ConfigManager.saveFunctionMainParam(seekBarKey(), v);
        }
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name) || TextUtils.isEmpty(this.name)) {
            this.name = name;
        }
    }

    public void setSelfId(int selfId) {
        this.selfId = selfId;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    public void setPrice(int _price) {
        this.price = _price;
    }

    public void setValue(int v) {
        currentValue = v;
    }

    ////////////////////////////
    public int getOperationType() {
        return operationType;
    }

    /**
     * Returns the live list, so callers' edits change this node's children directly.
     */
    public List getChildren() {
        return children;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getDesc() {
        // An empty description falls back to the parent's getDesc, which itself may recurse
        // upward, and then to a fixed placeholder text.
        if (TextUtils.isEmpty(desc)) {
            if (this.parent != null) {
                if (TextUtils.isEmpty(this.parent.getDesc())) {
                    return "作者很懒，没有留下详细说明，请自行研究使用。";
                }
                return this.parent.getDesc();
            }
            return "作者很懒，没有留下详细说明，请自行研究使用。";
        } else {
            return desc;
        }
    }

    public int getGgPrice() {
        return ggPrice;
    }

    public int getNeedGiftCount() {
        return needGiftCount;
    }

    public String getNeedGiftId() {
        return needGiftId;
    }

    public int getLevel() {
        return level;
    }

    public int getMainParam() {
        // Prefers the persisted slider value under seekBarKey, using the in-memory mainParam as
        // the fallback.
        return ConfigManager.getFunctionMainParam(seekBarKey(), mainParam);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getSelfId() {
        return selfId;
    }

    public Object getSource() {
        return source;
    }

    public PluginFunction getParent() {
        return parent;
    }

    public int getPrice() {
        return price;
    }

    public int getShortcutKey() {
        return shortcutKey;
    }

    public int getValue() {
        return currentValue;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isCountdownActive() {
        final long diff = this.endTime - System.currentTimeMillis();
        // True only when the remaining time is between 0 and 600000 ms (10 minutes); for example,
        // now+5 min gives true and now+1 h gives false.
        return diff > 0 && diff < 600000; //countdown
    }

    /**
     * @return unlocked or not
     */
    public boolean isUnlocked() {
        return unlocked;
    }


    /**
     * Children with a positive price keep their own state. Each free child has its main value
     * reset (1 for SeekBar, else 0) and then recurses. When notifyCheat is set and the node is
     * being locked, each free child is also reported through processCheat and a toast.
     */
    public void setUnlocked(boolean unlocked, boolean notifyCheat) {
        this.unlocked = unlocked;
        for (Object itemObj : children) {
            PluginFunction item = (PluginFunction) itemObj;
            if (item.price > 0) {
                continue;
            }
            item.setMainValue(item.getOperationType() == ButtonType.SeekBar.getType() ? 1 : 0);
            item.setUnlocked(this.unlocked, notifyCheat);
            if (notifyCheat && !unlocked) {
                PluginCenter control = PluginCenter.getInstance();
                Objects.requireNonNull(control);
                item.setMainValue(item.getOperationType() == ButtonType.SeekBar.getType() ? 1 : 0);
                control.processCheat(item.getCommodityId(), item.getSelfId(), item.getMainParam(), item.getValue());
                GToast.show(R.string.lock_function_so_close, item.getName());
            }
        }

        //通知插件该功能已解锁
        if (this.unlocked && this.operationType == ButtonType.CustomViewBtn.getType()) {
            try {
                Bundle bundle = new Bundle();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Commodityid", this.commodityId);
                jsonObject.put("rc", "0");
                jsonObject.put("msg", "已解锁");
                bundle.putString("data", jsonObject.toString());
                PluginCenter.getInstance().callPlugin("com.lantevik.plugin.center", 6, bundle);
            } catch (Exception e) {
            }
        }
    }

    /**
     * With a step table, needGiftCount is the sum of the first quantity steps, repeating the last
     * step once past the end: steps {1,2,5} with quantity 5 gives 1+2+5+5+5=18. The table must be
     * non-empty whenever quantity is positive.
     */
    public void calculatePrice() {
        if (pricing == null) {
            return;
        }
        int total = 0;
        if (this.steps != null) {
            int sValue = this.quantity;
            int allCount = 0 + sValue;
            int stepTotal = 0;
            int tempV;
            for (int i = 0;i < allCount;i++) {
                if (i >= this.steps.length) {
                    tempV = this.steps[this.steps.length - 1];
                } else {
                    tempV = this.steps[i];
                }
                stepTotal += tempV;
            }
            needGiftCount = stepTotal;
        } else if (this.superposition) {
            this.needGiftCount = this.quantity;
        }

        int g;
        // Score takes precedence over diamond; if both are 0 or less, total stays 0.
        if (pricing.getScore() > 0) {
            g = pricing.getScore();
            total = g * this.needGiftCount;
        } else if (pricing.getDiamond() > 0) {
            g = pricing.getDiamond();
            total = g * this.needGiftCount;
        }
        //兑换gg的值
        int newggValue = this.ggPrice > (total * 10)/8 ? this.ggPrice : (total * 10)/8;
        this.price = total;
        this.ggPrice = newggValue;
    }

    /**
     * Durations are in seconds. A null instigator throws NullPointerException at name(), and an
     * unknown type throws only when exception logging is enabled; otherwise it returns false.
     */
    public boolean activate(InstigatorType instigator) {
        long dura;
        if (instigator == InstigatorType.AD) {
            dura = this.adUnlockTime;
        } else if (instigator == InstigatorType.GIFT) {
            dura = this.retentionTime;
        } else {
            dura = -1;
            String text = "无法激活插件功能, 未知的instigator类型: " + instigator.name();
            if (GLog.isExceptionLogEnable()) {
                throw new IllegalArgumentException(text);
            }
        }

        boolean activated;
        if (dura > 0) {
            // For example, adUnlockTime 300 sets endTime five minutes from now.
            final long end = System.currentTimeMillis() + (dura * 1000);
            this.endTime = end;
            activated = true;
        } else {
            if (instigator == InstigatorType.AD) {
                //广告激活：免费功能1小时，其余10分钟
                final long ex = this.price == 0 ? 3600 * 1000 : 10 * 60 * 1000;
                this.endTime = System.currentTimeMillis() + ex;
                activated = true;
            }else {
                activated = false;
            }
        }
        return activated;

    }

    /**
     * Adds to the in-memory total and saves it. If getClickCount has not loaded the stored value
     * first, counting restarts from 0 and the saved count is overwritten.
     */
    public void recordClick(long v) {
        if (this.clickCount < 0) {
            this.clickCount = 0L;
        }
        this.clickCount = this.clickCount + v;
        if (this.shortcutKey == 0) {
            this.shortcutKey = (kShortcutKeyPrefix + this.commodityId + this.selfId).hashCode();
        }
        //save data
        ConfigManager.saveClickCnt(this.shortcutKey + kPreClicked, this.clickCount);
    }

    /**
     * The view is looked up once and cached. A null result is looked up again on the next call,
     * and the four listed class names are always reported as null.
     */
    public View getView() {
        if ( this.cachedView == null) {
            cachedView = PluginCenter.getInstance().getItemView(source);
        }
        if (!(cachedView instanceof View)) {
            return null;
        }
        if (TextUtils.equals(cachedView.getClass().getName(), "com.melvabex.mini.program.f.RoleView")) {
            return null;
        }
        if (TextUtils.equals(cachedView.getClass().getName(), "com.melvabex.mini.program.f.ViewRadioBtn")) {
            return null;
        }
        if (TextUtils.equals(cachedView.getClass().getName(), "com.melvabex.mini.program.f.PackViewCustom")) {
            return null;
        }
        if (TextUtils.equals(cachedView.getClass().getName(), "com.melvabex.mini.program.f.PackView")) {
            return null;
        }
        return cachedView;
    }

    /**
     * Persistence key for the slider value, shared by setMainValue and getMainParam.
     */
    private String seekBarKey() {
        return kPreSeekbar + this.commodityId + this.selfId;
    }

    /**
     * Loads the stored count only on the first call while it is still negative; later calls return
     * the in-memory value.
     */
    public long getClickCount(){
        if (this.clickCount < 0) {
            if (this.shortcutKey == 0) {
                this.shortcutKey = (kShortcutKeyPrefix + this.commodityId + this.selfId).hashCode();
            }
            final long v = ConfigManager.getClickCnt(this.shortcutKey + kPreClicked);
            this.clickCount = v;
        }
        return this.clickCount;
    }

    /**
     * Reads the flag that setShortcut writes, under the same hash-plus-suffix key.
     */
    public boolean isShortcutAdded() {
        if (this.shortcutKey == 0) {
            this.shortcutKey = (kShortcutKeyPrefix + this.commodityId + this.selfId).hashCode();
        }
        return ConfigManager.isAddShortcut(this.shortcutKey + kShortcutSuffix);
    }

}
