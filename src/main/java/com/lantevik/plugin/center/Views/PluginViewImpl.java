/*
 * Shows a menu of PluginFunction items as up to four levels of radio groups, with a detail panel
 * for the chosen item. Checking a button in one level clears every deeper level and fills the next
 * one through prepareGroup. Clicking a leaf goes through onClick to refreshItemDetail, which sets
 * currentShowItem and rebuilds the panel from the item's lock state, gift and ad unlock options
 * and operation type. Gift and ad results arrive as observer callbacks that unlock items, add them
 * to the shared trialSet and refresh the panel when it shows the item or its parent. A one-second
 * timer locks trial items again once their end time passes.
 */
package com.lantevik.plugin.center.Views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantevik.plugin.center.GToast;
import com.lantevik.plugin.center.GiftItem;
import com.lantevik.plugin.center.InstigatorType;
import com.lantevik.plugin.center.LackScoreResponse;
import com.lantevik.plugin.center.PluginCenter;
import com.lantevik.plugin.center.PluginFunction;
import com.lantevik.plugin.center.R;
import com.lantevik.plugin.center.R.color;
import com.lantevik.plugin.center.R.dimen;
import com.lantevik.plugin.center.R.drawable;
import com.lantevik.plugin.center.R.id;
import com.lantevik.plugin.center.R.layout;
import com.lantevik.plugin.center.R.string;
import com.lantevik.plugin.center.observer.DataChangedObserver;
import com.lantevik.plugin.center.utils.BitmapUtils;
import com.lantevik.plugin.center.utils.ClientConnectUtils;
import com.lantevik.plugin.center.utils.CommonUtils;
import com.lantevik.plugin.center.utils.Event;
import com.lantevik.plugin.center.v;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

/**
 * Listens for its own radio group changes and clicks, and is registered as the unlock observer, so
 * both user input and unlock results end in refreshItemDetail or refreshGroupList.
 */
public class PluginViewImpl extends PluginViewBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DataChangedObserver {

    /**
     * Starting value of level1CheckedId, used until a first-level button is checked.
     */
    public static final int DEFAULT_INDEX = 0;

    private final ViewGroup rootContainer;
    private RadioGroup level1Container;
    private RadioGroup level2Container;
    private RadioGroup level3Container;
    private RadioGroup level4Container;
    private View operationContainer;
    private FrameLayout customViewContainer;
    private View removeFromRecent;
    private View member_promotion;
    private View groupContainer;
    private TextView purchaseDescView;
    private CheckBox addShortcutView;
    private View giftUnlockView;
    private CheckBox cbApplyValueView;
    private final TextView tvApplyValueView;
    private TextView extraInfoView;
    private TextView giftCountView;
    private CheckBox lockValueView;
    private TextView adUnlockView;
    private ImageView giftIconView;
    private View confirmView;
    private SeekBar seekBarView;
    private View closeView;
    private TextView nameView;
    private TextView descView;
    /**
     * Reused on every onLayout pass to receive the display size, so no Point is allocated per
     * layout.
     */
    private final Point outPoint = new Point();
    /**
     * Set only when PluginCenter has items, so initialData rebuilds the first level on every call
     * until data exists.
     */
    private boolean initialzed = false;

    public PluginViewImpl(Context context) {
        super(context);

        // Attaches the inflated layout to this view, which the findViewById calls below depend on.
        FrameLayout.inflate(getContext(), layout.plugin_view_layout, this);

        rootContainer = findViewById(id.root_container);

        level1Container = findViewById(id.level1_container);
        level2Container = findViewById(id.level2_container);
        level3Container = findViewById(id.level3_container);
        level4Container = findViewById(id.level4_container);
        operationContainer = findViewById(id.operation_container);
        // The detail controls stay hidden until an item is chosen.
        operationContainer.setVisibility(GONE);

        // The fourth level gets no checked-change listener because it has no level below it; its
        // leaf buttons act through the click listener set in prepareGroup.
        level1Container.setOnCheckedChangeListener(this);
        level2Container.setOnCheckedChangeListener(this);
        level3Container.setOnCheckedChangeListener(this);

        customViewContainer = findViewById(id.custom_view_container);
        removeFromRecent = findViewById(id.remove_from_recent_view);
        member_promotion = findViewById(id.member_promotion);
        groupContainer = findViewById(id.group_container);
        purchaseDescView = findViewById(id.purchase_desc_view);
        addShortcutView = findViewById(id.add_shortcut_view);
        giftUnlockView = findViewById(id.gift_unlock_view);
        cbApplyValueView = findViewById(id.cb_apply_value_view);
        tvApplyValueView = findViewById(id.tv_apply_value_view);
        extraInfoView = findViewById(id.extra_info_view);
        giftCountView = findViewById(id.gift_count_view);
        lockValueView = findViewById(id.lock_value_view);
        adUnlockView = findViewById(id.ad_unlock_view);
        giftIconView = findViewById(id.gift_icon_view);
        confirmView = findViewById(id.confirm_view);
        seekBarView = findViewById(id.seekBarView);
        closeView = findViewById(id.close_view);
        nameView = findViewById(id.name_view);
        descView = findViewById(id.desc_view);

        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        member_promotion.setOnClickListener(MemberPromotionClickListener.INSTANCE);
        // Increments the shown item's c field, then posts a forced refresh so the panel is rebuilt
        // on the UI thread.
        extraInfoView.setOnClickListener(v -> {
            ++currentShowItem.c;
            PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
        });
        // After doClick, copies the item's new o() state into its shortcut switch when one is
        // registered under its shortcut key, so both controls show the same checked state.
        lockValueView.setOnClickListener(v -> {
            if (currentShowItem != null) {
                doClick(currentShowItem);
                PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
                View shortcutSwitch = shortcutMaps.get(currentShowItem.getShortcutKey());
                if (shortcutSwitch != null) {
                    if (shortcutSwitch instanceof CheckBox) {
                        ((CheckBox) shortcutSwitch).setChecked(currentShowItem.o() != 0);
                    }
                }
            }
        });
        // Same flow as the lock toggle, but the shortcut switch is synced from C() and only for
        // SeekBar_CheckBox items.
        cbApplyValueView.setOnClickListener(view -> {
            if (currentShowItem != null) {
                doClick(currentShowItem);
                PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
                if (currentShowItem.getOperationType() == v.SeekBar_CheckBox.type) {
                    View shortcutSwitch = shortcutMaps.get(currentShowItem.getShortcutKey());
                    if (shortcutSwitch instanceof CheckBox) {
                        ((CheckBox) shortcutSwitch).setChecked(currentShowItem.C());
                    }
                }
            }
        });
        tvApplyValueView.setOnClickListener(v -> {
            if (currentShowItem != null) {
                doClick(currentShowItem);
                PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
            }
        });
        // Works as a toggle: the same checkbox adds the shortcut or removes it, depending on
        // isShortcutAdded.
        addShortcutView.setOnClickListener(v -> {
            if (currentShowItem.isShortcutAdded()) {
                removeShortcut(currentShowItem);
            } else {
                addShortcut(currentShowItem);
            }
        });

        // When the recent menu is checked, onCheckedChanged runs again so the second level is
        // rebuilt without the removed entry; otherwise only the detail is refreshed, which hides
        // this button.
        removeFromRecent.setOnClickListener(v -> {
            PluginViewBase.recents.remove(currentShowItem.getShortcutKey());
            PluginViewImpl.this.post(level1CheckedId == id.menu_recent ? (() -> PluginViewImpl.this.onCheckedChanged(level1Container, level1CheckedId)) : () -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
        });

        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check ignores the setProgress calls made in refreshItemDetail, so a
                // refresh cannot start another refresh.
                if (fromUser && currentShowItem != null) {
                    // Progress is zero-based and the stored value one-based: progress 4 gives
                    // value 5, the reverse of the o() - 1 used when the bar is filled.
                    int newVal = progress + 1;
                    // Skips the write and the refresh while dragging over the same value.
                    if (currentShowItem.o() != newVal) {
                        currentShowItem.Q(newVal);
                        PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the item to PluginCenter once, when the drag ends, and not on every
                // progress step; locked items are not reported.
                if (currentShowItem.z() && currentShowItem.C()) {
                    if (!PluginViewImpl.this.isLocked(currentShowItem)) {
                        PluginCenter.getInstance().onItemClicked(currentShowItem);
                    }
                }
            }
        });

        adUnlockView.setOnClickListener(this);
        giftUnlockView.setOnClickListener(this);

        // From here on, gift and ad results come back through onGiftUnlocked and onADUnlocked.
        ClientConnectUtils.getInstance().registerUnlockObserver(this);

        // 负责过期试用会员道具的回收显示
        trialTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (trialSet.size() == 0) return;
                // Iterates over a copy because expired items are removed from trialSet inside the
                // loop.
                HashSet<PluginFunction> tempSet = new HashSet<>();
                tempSet.addAll(trialSet);

                for (PluginFunction item : tempSet) {
                    long delta = item.getEndTime() - System.currentTimeMillis();

                    // Inside the last 10 minutes (600000 ms) the panel is refreshed every tick so
                    // the countdown moves. For example, 90000 ms left only refreshes, while 0 or
                    // less locks the item, drops it from trialSet and shows a toast.
                    if (delta < 10 * 60 * 1000) {
                        if (delta <= 0) {
                            PluginViewImpl.this.doLockFunction(item);
                            trialSet.remove(item);
                            GToast.show(string.lantevik_item_locked_fmt, item.getName());
                        }

                        if (currentShowItem != null) {
                            if (item == currentShowItem || item == currentShowItem.getParent()) {
                                // The task runs on the timer's thread, so the view update is
                                // posted to the UI thread.
                                PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
                            }
                        }
                    }
                }
            }
        }, 1000, 1000);

        // Called last, once every field above is assigned.
        initialData();
    }

    /**
     * Returns false on a match, which stops the forEachNode walk in onGiftUnlocked at the first
     * item whose commodity id equals itemId. The item goes into trialSet for expiry tracking only
     * when activate returns true.
     */
    public boolean unlockGiftItem(String itemId, PluginFunction item) {
        boolean bContinue = true;
        if (TextUtils.equals(itemId, item.getCommodityId())) {
            item.setUnlocked(true, true);
            if (item.activate(InstigatorType.GIFT)) {
                PluginViewBase.trialSet.add(item);
            }

            if (currentShowItem != null && (currentShowItem == item || currentShowItem.getParent() == item)) {
                PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
            }

            bContinue = false;
        }
        return bContinue;
    }

    /**
     * Walks up the ancestors and stops at the first one that is unlocked or has a price. It
     * returns that ancestor only if it is both locked and priced, and otherwise returns current.
     * Example: parent B is locked with price 0 and grandparent A is locked with price 5, so B is
     * skipped and A is returned. If B were unlocked, current would be returned.
     */
    private PluginFunction findPurchaseItem(PluginFunction current) {
        PluginFunction parent = current.getParent();
        PluginFunction purchaseItem = current;

        while (parent != null) {
            if (!isLocked(parent) || parent.getPrice() > 0) {
                if (isLocked(parent) && parent.getPrice() > 0) {
                    purchaseItem = parent;
                }
                break;
            }

            parent = parent.getParent();
        }

        return purchaseItem;
    }

    /**
     * Sorts the location's own child list in place, so its order also changes for other readers.
     * Only childless nodes get this class as click listener, which makes them open the detail
     * panel. The container is shown inside the loop, so a location without children leaves it
     * hidden as the caller set it.
     */
    private void prepareGroup(RadioGroup container, PluginFunction location) {
        Collections.sort(location.getChildren(), PluginCountComparator.INSTANCE);
        for (PluginFunction node : location.getChildren()) {
            RadioButton tButton = getRadioButton(node);
            container.addView(tButton);

            if (node.getChildren().size() == 0) {
                tButton.setOnClickListener(this);
            }

            container.setVisibility(VISIBLE);
        }
    }

    /**
     * Always forces, so the panel switches to the given item whatever is shown now.
     */
    final void refreshItemDetail(PluginFunction location) {
        refreshItemDetail(location, true);
    }

    /**
     * Kept so the remove-from-recent action can tell whether the recent menu is the active
     * first-level entry.
     */
    private int level1CheckedId = DEFAULT_INDEX;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        final int layout_margin = CommonUtils.dp2px(getContext(), 2);
        params.setMargins(layout_margin, layout_margin, layout_margin, layout_margin);
        // Any menu change closes the detail panel and clears currentShowItem, so no stale detail
        // is left from another branch.
        operationContainer.setVisibility(GONE);
        confirmView.setVisibility(GONE);
        giftUnlockView.setVisibility(VISIBLE);


        customViewContainer.setVisibility(GONE);
        this.currentShowItem = null;
        level1Container.setVisibility(VISIBLE);

        // Checking level N clears levels N+1 to 4 and fills level N+1 from the tag of the checked
        // button.
        if (group == level1Container) {
            level1CheckedId = checkedId;
            level2Container.removeAllViews();
            level3Container.removeAllViews();
            level4Container.removeAllViews();
            level2Container.setVisibility(GONE);
            level3Container.setVisibility(GONE);
            level4Container.setVisibility(GONE);

            RadioButton checkedBtn = group.findViewById(checkedId);
            PluginFunction location = (PluginFunction) checkedBtn.getTag();
            // The recent menu's tag item gets its children replaced by the current recents each
            // time, so its second level always reflects them.
            if (checkedId == id.menu_recent) {
                location.setChildren(PluginViewBase.recents.values());
            }

            prepareGroup(level2Container, location);
        } else if (group == level2Container) {
            level3Container.removeAllViews();
            level4Container.removeAllViews();
            level3Container.setVisibility(GONE);
            level4Container.setVisibility(GONE);

            RadioButton checkedBtn = group.findViewById(checkedId);
            PluginFunction location = (PluginFunction) checkedBtn.getTag();

            prepareGroup(level3Container, location);
        } else if (group == level3Container) {
            level4Container.removeAllViews();
            level4Container.setVisibility(GONE);

            RadioButton checkedBtn = group.findViewById(checkedId);
            PluginFunction location = (PluginFunction) checkedBtn.getTag();

            prepareGroup(level4Container, location);
        }

        // Posted so the icons are applied after the newly added buttons are in place.
        PluginViewImpl.this.post(PluginViewImpl.this::refreshGroupList);
    }

    @Override
    public void onClick(View v) {
        if (v == adUnlockView) {
            confirmView.setVisibility(GONE);
            giftUnlockView.setVisibility(VISIBLE);

            // Only one ad request can be pending at a time; onADUnlocked clears adUnlockItem when
            // the result comes in.
            if (adUnlockItem != null) {
                GToast.show(string.gamseassist_adUnlock_Duplicated, adUnlockItem.getName());
                return;
            }

            // currentADItem was chosen by refreshItemDetail and may be the shown leaf or a group
            // above it.
            this.adUnlockItem = currentADItem;

            PluginCenter.getInstance().requestVideoAd2(adUnlockItem);
            Event.trackUnlockByAd();
        } else if (v == giftUnlockView) {
            // Gift unlocking takes two taps: this one reveals the confirm button, and the confirm
            // tap sends rewardGift2 for currentCommodityItem.
            giftUnlockView.setVisibility(INVISIBLE);
            findViewById(id.confirm_view).setVisibility(VISIBLE);
        } else if (v == confirmView) {
            PluginCenter.getInstance().rewardGift2(currentCommodityItem);
        } else if (v == closeView) {
            level1Container.setVisibility(VISIBLE);
            operationContainer.setVisibility(GONE);
        } else {
            // Any other click comes from a menu button whose tag holds its PluginFunction; views
            // without a tag are ignored.
            if (v.getTag() == null) return;
            this.refreshItemDetail((PluginFunction) v.getTag());
        }
    }

    @Override
    public void onGiftUnlocked(String giftId, String error) {
        // An empty error means success. Otherwise the error text is parsed for the toast and also
        // passed on unparsed to scoreLessToRecharge.
        if (TextUtils.isEmpty(error)) {
            PluginCenter.getInstance().forEachNode((item) -> {
                return unlockGiftItem(giftId, item);
            });
        } else {
            LackScoreResponse errorMsg = new LackScoreResponse();
            errorMsg.parse(error);
            GToast.show(String.format("%s\n%s", errorMsg.getLackScoreText(), errorMsg.getLackScoreDesc()));
            ClientConnectUtils.getInstance().scoreLessToRecharge(error);
        }
    }

    private PluginFunction adUnlockItem;
    private PluginFunction currentADItem;
    private PluginFunction currentCommodityItem;
    PluginFunction currentShowItem;


    /**
     * Each successful ad adds one to adCount, and reaching adUnlockMaxCount unlocks the item. With
     * a maximum of 3, the first two successes only move the counter shown on the button and the
     * third one unlocks. The count then goes back to 0, and the item joins trialSet so the timer
     * can lock it again. A failure leaves the count unchanged. adUnlockItem is always cleared so
     * the next ad can be requested.
     */
    @Override
    public void onADUnlocked(boolean success) {
        if (adUnlockItem == null) {
            return;
        }

        if (success) {
            adUnlockItem.adCount += 1;

            if (adUnlockItem.adCount >= adUnlockItem.adUnlockMaxCount) {
                adUnlockItem.setUnlocked(true, true);
                adUnlockItem.activate(InstigatorType.AD);

                adUnlockItem.adCount = 0;
                if (adUnlockItem.getOperationType() == 0) {
                    adUnlockItem.P(1);
                }

                PluginViewBase.trialSet.add(adUnlockItem);
                GToast.show(string.lantevik_item_temp_unlocked);
            }
        } else {
            GToast.show(string.lantevik_adUnlockFailed_fmt, adUnlockItem.getName());
        }

        if (currentShowItem != null && (currentShowItem == adUnlockItem || currentShowItem.getParent() == adUnlockItem)) {
            PluginViewImpl.this.post(() -> PluginViewImpl.this.refreshItemDetail(currentShowItem));
        }
        adUnlockItem = null;
    }

    /**
     * A non-forced call does nothing unless location is the item being shown, which lets
     * background callbacks refresh only the item on screen.
     */
    @Override
    public void refreshItemDetail(PluginFunction location, boolean force) {
        if (force || this.currentShowItem == location) {
            this.currentShowItem = location;

            // Every optional control is hidden first; the branches below show only the ones that
            // apply.
            customViewContainer.setVisibility(GONE);
            operationContainer.setVisibility(GONE);
            member_promotion.setVisibility(GONE);

            removeFromRecent.setVisibility(GONE);
            purchaseDescView.setVisibility(GONE);
            addShortcutView.setVisibility(GONE);

            groupContainer.setVisibility(GONE);
            giftUnlockView.setVisibility(GONE);
            cbApplyValueView.setVisibility(GONE);
            tvApplyValueView.setVisibility(GONE);
            extraInfoView.setVisibility(GONE);
            lockValueView.setVisibility(GONE);
            adUnlockView.setVisibility(GONE);
            seekBarView.setVisibility(GONE);
            confirmView.setVisibility(GONE);

            if (PluginViewBase.recents.containsKey(location.getShortcutKey())) removeFromRecent.setVisibility(VISIBLE);

            nameView.setText(location.getName());
            descView.setText(location.getDesc());
            descView.setVisibility(View.VISIBLE);

            long trialLeftTime = location.getEndTime() - System.currentTimeMillis();

            // Walk up past locked parents that cannot be bought; stop at the first purchasable locked parent
            PluginFunction purchaseItem = location.getParent();
            while (purchaseItem != null) {
                if (isLocked(purchaseItem) && purchaseItem.getPrice() == 0) {
                    purchaseItem = purchaseItem.getParent();
                } else if (isLocked(purchaseItem) && purchaseItem.getPrice() > 0) {
                    descView.setText(getResources().getString(string.buy_group_fmt, purchaseItem.getName(), purchaseItem.getChildren().size(), purchaseItem.getDesc()));
                    break;
                } else {
                    // An unlocked ancestor ends the walk: its end time caps the countdown, and the
                    // purchase target goes back to location. For example, if location has 8
                    // minutes left and the parent 3 minutes, 3 minutes is shown.
                    trialLeftTime = Long.min(purchaseItem.getEndTime() - System.currentTimeMillis(), trialLeftTime);
                    purchaseItem = location;
                    break;
                }
            }
            // Null means there is no parent, or every ancestor was locked and free, so location
            // itself is the target.
            if (purchaseItem == null) {
                purchaseItem = location;
            }

            // The confirm button buys this target, which can be a whole group and not just the
            // shown item.
            currentCommodityItem = purchaseItem;

            StringBuilder sb = new StringBuilder();
            if (location.getClickCount() > 0) {
                sb.append(getResources().getString(R.string.ga_view_used_times_fmt, location.getClickCount()));
            }

            // The locked layout is used only when both the purchase target and the shown item are
            // locked.
            if (this.isLocked(purchaseItem) && this.isLocked(location)) {
                operationContainer.setVisibility(VISIBLE);

                GiftItem gift = ClientConnectUtils.getInstance().getGiftModel(purchaseItem.getNeedGiftId());
                // The gift option needs both a gift model and a positive price; without them the
                // membership promotion is shown instead.
                if (gift != null && purchaseItem.getPrice() > 0) {
                    BitmapUtils.getInstance().loadUrlRoundBitmap(giftIconView, gift.getGiftImage(), drawable.ga_default_gift_icon);
                    this.giftUnlockView.setVisibility(VISIBLE);

                    this.purchaseDescView.setVisibility(VISIBLE);
                    this.giftCountView.setText("x" + purchaseItem.getNeedGiftCount());

                    // The currency word depends on whether the gift costs diamonds; the
                    // struck-through value is getGgPrice and the bold one getPrice.
                    if (gift.getDiamond() > 0) {
                        this.purchaseDescView.setText(Html.fromHtml("现在仅需<s>  " + purchaseItem.getGgPrice() + "  </s><b>  " + purchaseItem.getPrice() + "  </b>钻石"));
                    } else {
                        this.purchaseDescView.setText(Html.fromHtml("现在仅需<s>  " + purchaseItem.getGgPrice() + "  </s><b>  " + purchaseItem.getPrice() + "  </b>积分"));
                    }

                } else {
                    member_promotion.setVisibility(VISIBLE);
                }

                // A non-zero adUnlockMaxCount turns on ad unlocking for the purchase target.
                if (purchaseItem.adUnlockMaxCount != 0) {
                    currentADItem = purchaseItem;

                    // When the target is a group, its name and description replace the item
                    // description. A positive group maximum unlocks the whole group by ad.
                    // Otherwise the leaf is used with a maximum of 1 and a count of 0, so a single
                    // ad unlocks just that item.
                    if (purchaseItem != location) {
                        groupContainer.setVisibility(VISIBLE);
                        ((TextView) findViewById(id.ad_unlock_group_name)).setText("全解锁：" + purchaseItem.getName());
                        ((TextView) findViewById(id.ad_unlock_group_desc)).setText(purchaseItem.getDesc());
                        descView.setVisibility(View.GONE);

                        if (purchaseItem.adUnlockMaxCount > 0) {
                            currentADItem = purchaseItem;
                        } else {
                            currentADItem = location;
                            location.adUnlockMaxCount = 1;
                            location.adCount = 0;
                        }
                    }

                    adUnlockView.setVisibility(VISIBLE);
                    // The button text is filled with the current count and the maximum of the item
                    // that the ad would unlock.
                    adUnlockView.setText(getContext().getString(string.ad_unlock_fmt, currentADItem.adCount, currentADItem.adUnlockMaxCount));
                }

                if (sb.length() > 0) {
                    extraInfoView.setVisibility(VISIBLE);
                    extraInfoView.setText(sb.toString());
                }
            } else {
                // The countdown is added only when 0 < left < 10 minutes; for example 125000 ms is
                // shown as 02:05.
                if (trialLeftTime > 0 && trialLeftTime < 10 * 60 * 1000) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }

                    sb.append("临时解锁剩余时长【");
                    sb.append(new SimpleDateFormat("mm:ss").format(new Date(trialLeftTime)));
                    sb.append("】");
                }

                // An item's own view replaces all standard controls. It is first detached from its
                // old parent, since a view can have only one parent and addView would throw
                // otherwise.
                View customView = location.getView();
                if (customView != null) {
                    customViewContainer.setVisibility(VISIBLE);
                    customViewContainer.removeAllViews();
                    if (customView.getParent() != null) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    customViewContainer.addView(customView);
                } else {
                    operationContainer.setVisibility(View.VISIBLE);

                    addShortcutView.setVisibility(View.VISIBLE);
                    addShortcutView.setChecked(location.isShortcutAdded());

                    // The operation type decides the controls: a lock checkbox, a seek bar with an
                    // apply checkbox, a seek bar with an apply button, or a single use-once
                    // button.
                    int widget = location.getOperationType();

                    if (widget == v.CheckBox.type || widget == v.ShortcutCheck.type) {
                        lockValueView.setVisibility(VISIBLE);

                        lockValueView.setChecked(location.o() != 0);
                    } else if (widget == v.SeekBar_CheckBox.type) {
                        seekBarView.setVisibility(VISIBLE);
                        seekBarView.setMax(location.getMaxValue());
                        // Fills the bar with o() - 1, the reverse of the progress + 1 mapping in
                        // the seek listener.
                        seekBarView.setProgress(location.o() - 1);

                        nameView.setText(location.getName() + "  +" + location.n());

                        cbApplyValueView.setVisibility(VISIBLE);
                        cbApplyValueView.setText(getContext().getString(string.ga_sendValue_fmt, location.o()));
                        cbApplyValueView.setChecked(location.C());
                    } else if (widget == v.SeekBar_Button.type) {
                        seekBarView.setVisibility(VISIBLE);
                        seekBarView.setMax(location.getMaxValue());
                        seekBarView.setProgress(location.o() - 1);

                        nameView.setText(location.getName() + " +" + location.n());

                        tvApplyValueView.setVisibility(VISIBLE);
                        tvApplyValueView.setText(getContext().getString(string.ga_sendValue_fmt, location.o()));
                    } else {
                        tvApplyValueView.setVisibility(VISIBLE);
                        tvApplyValueView.setText(string.use_it_once);
                    }

                    if (sb.length() > 0) {
                        extraInfoView.setVisibility(VISIBLE);
                        extraInfoView.setText(sb.toString());
                    }
                }
            }
        }
    }

    /**
     * Sums the measured widths of the root's children and subtracts the screen width plus two
     * margin dimensions. A positive result scrolls the row left by that much so its right end
     * stays visible; otherwise the row is reset to 0. Example: 1400 px of children, a 1080 px
     * screen and margins of 16 and 24 give a scroll of 360.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(this.outPoint);

        int group_total_width = 0;

        for (int i = 0; i < rootContainer.getChildCount(); ++i) {
            View v = rootContainer.getChildAt(i);
            group_total_width += v.getMeasuredWidth();
        }

        float dx = (group_total_width - outPoint.x);

        float scale_target = (dx + getResources().getDimension(dimen.scroll_margin) + getResources().getDimension(dimen.scroll_margin_left));

        if (scale_target > 0) {
            rootContainer.scrollTo(Math.round(scale_target), 0);
        } else {
            rootContainer.scrollTo(0, 0);
        }
    }

    /**
     * The recent button is hidden while recents is empty. Each tagged button in all four levels
     * has its start and end icons reset on every call, so icons that no longer apply are removed.
     * The start icon shows when the item's shortcut key is in shortcutMaps; the end icon shows for
     * CheckBox items whose o() is 1.
     */
    @Override
    public void refreshGroupList() {
        this.findViewById(id.menu_recent).setVisibility(PluginViewBase.recents.size() == 0 ? GONE : VISIBLE);
        ArrayList<RadioGroup> groups = new ArrayList<>();
        groups.add(level1Container);
        groups.add(level2Container);
        groups.add(level3Container);
        groups.add(level4Container);
        Resources resources = getResources();

        for (RadioGroup group : groups) {
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child instanceof RadioButton) {
                    if (child.getTag() != null) {
                        PluginFunction item = (PluginFunction) child.getTag();
                        Drawable drawableStart = null;
                        Drawable drawableEnd = null;

                        if (shortcutMaps.containsKey(item.getShortcutKey())) {
                            drawableStart = resources.getDrawable(R.drawable.ga_view_icon_shortcut);
                        }

                        if (item.getOperationType() == v.CheckBox.type) {
                            if (item.o() == 1) {
                                drawableEnd = resources.getDrawable(R.drawable.ga_view_icon_shortcut);
                            }
                        }

                        ((RadioButton) child).setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, drawableEnd, null);
                    }
                }
            }
        }
    }

    public void onPluginDataChanged(HashMap<Integer, Integer> changedItemNum, HashMap<Integer, Integer> changedGroupNum) {

    }

    /**
     * Does nothing once items have loaded. The recent button always comes first and gets id
     * menu_recent, which onCheckedChanged and refreshGroupList look up. Items with hasDefault get
     * no button, and only childless items get the click listener that opens the detail panel.
     */
    public void initialData() {
        if (initialzed) return;

        level2Container.setVisibility(View.GONE);
        level3Container.setVisibility(View.GONE);
        level4Container.setVisibility(View.GONE);
        level1Container.removeAllViews();

        List<PluginFunction> enabledList = PluginCenter.getInstance().items;
        if (enabledList.size() > 0) {
            initialzed = true;
        }

        RadioButton btn = getRadioButton(new PluginFunction("最近使用"));
        btn.setId(id.menu_recent);
        btn.setTextColor(getResources().getColor(color.highlight_color));
        level1Container.addView(btn);

        for (PluginFunction node : enabledList) {
            if (node.hasDefault) continue;

            RadioButton view = getRadioButton(node);

            level1Container.addView(view);
            if (node.getChildren().size() == 0) {
                view.setOnClickListener(this);
            }

            level1Container.setVisibility(View.VISIBLE);
            level1Container.setEnabled(true);
        }

        // Applies icons and shortcut state to the buttons that were just rebuilt.
        refreshGroupList();
        refreshAllShortcut();
    }

}
