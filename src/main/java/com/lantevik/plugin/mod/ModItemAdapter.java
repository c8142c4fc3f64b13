/*
 * Supplies the rows of a list whose data is the view's mList, read live on every call. A row is
 * inflated once, its child views are cached in a ModMenuHolder stored as the view's tag, and each
 * bind resets those widgets and then shows, fills and wires them from one FunctionInfo. Items that
 * are neither unlocked nor in an active trial show price, duration and gift-cost controls. Other
 * items show one action control chosen by category. Listeners are created anew on every bind and
 * capture the item bound at that moment; a handler that changes an item calls
 * notifyDataSetChanged, as CheckChangeListener does, so getView runs again.
 */
package com.lantevik.plugin.mod;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantevik.memsearch.ui.Drawables;
import com.lantevik.memsearch.ui.GiftInfo;
import com.lantevik.memsearch.ui.Ids;
import com.lantevik.memsearch.ui.ImageLoader;
import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.ResourceIds;
import com.lantevik.memsearch.ui.Strings;

public class ModItemAdapter extends BaseAdapter {

    /**
     * Keeps the owning view; count and items come straight from its mList, so list changes show
     * only after notifyDataSetChanged.
     */
    public ModItemAdapter(ModViewChar modChar) {
        modView = modChar;
    }

    public int getCount() {
        return modView.mList.size();
    }

    public Object getItem(int index) {
        return modView.mList.get(index);
    }

    /**
     * The position doubles as the id, so ids are not stable across list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled row's holder or inflates a new row and caches every lookup once, then
     * binds; any exception is printed and swallowed, and the row is returned as far as it was
     * bound.
     */
    public View getView(int index, View view, ViewGroup viewgroup) {
        View converView = view;
        ModMenuHolder modMenuHolder;
        try {
            // A recycled row already carries its holder, because the tag set below is where it is
            // stored.
            if (converView != null) {
                modMenuHolder = (ModMenuHolder) converView.getTag();
            } else {
                converView = View.inflate(modView.getContext(), Layouts.modItem, null);
                modMenuHolder = new ModMenuHolder(this);
                modMenuHolder.nameView = (TextView) converView.findViewById(Ids.nameText);
                modMenuHolder.descView = (TextView) converView.findViewById(Ids.descText);
                modMenuHolder.priceView = (TextView) converView.findViewById(Ids.priceText);
                modMenuHolder.originalPriceView = (TextView) converView.findViewById(Ids.originalPriceText);

                modMenuHolder.rowLayout = (LinearLayout) converView.findViewById(Ids.rowLayout);
                modMenuHolder.countdownView = (TextView) converView.findViewById(Ids.countdownText);
                modMenuHolder.footerLayout = (LinearLayout) converView.findViewById(Ids.footerLayout);

                modMenuHolder.itemImage = (ImageView) converView.findViewById(Ids.itemImage);
                modMenuHolder.tipView = (TextView) converView.findViewById(Ids.tipText);
                modMenuHolder.hongbaoView = (TextView) converView.findViewById(Ids.hongbaoText);
                modMenuHolder.progressBar = (ProgressBar) converView.findViewById(Ids.progressBar);
                modMenuHolder.shortcutCheck = (CheckBox) converView.findViewById(Ids.shortcutCheck);
                modMenuHolder.stateIcon = (ImageView) converView.findViewById(Ids.stateIcon);
                modMenuHolder.positionIcon = (ImageView) converView.findViewById(Ids.positionIcon);

                modMenuHolder.labelView = (TextView) converView.findViewById(Ids.labelText);
                modMenuHolder.giftIcon = (ImageView) converView.findViewById(Ids.giftIcon);
                modMenuHolder.statusView = (TextView) converView.findViewById(Ids.statusText);

                modMenuHolder.toggleCheck = (CheckBox) converView.findViewById(Ids.toggleCheck);
                modMenuHolder.extraView = (TextView) converView.findViewById(Ids.extraText);
                modMenuHolder.timeView = (TextView) converView.findViewById(Ids.timeText);

                // Storing the holder lets later recycles of this row skip all the findViewById
                // calls.
                converView.setTag(modMenuHolder);
            }
            Object obj = getItem(index);
            // Null or non-FunctionInfo entries skip binding entirely and return the row as it was.
            if ((obj != null) && (obj instanceof FunctionInfo)) {
                final FunctionInfo featureItem = (FunctionInfo) obj;
                // A null or empty URL hides the image, so a recycled row does not keep another
                // item's picture.
                if (TextUtils.isEmpty(featureItem.getImageUrl())) {
                    modMenuHolder.itemImage.setVisibility(View.GONE);
                } else {
                    modMenuHolder.itemImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().showImage(modMenuHolder.itemImage, featureItem.getImageUrl());
                }
                // The name is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                modMenuHolder.tipView.setText(Html.fromHtml(featureItem.getName()));

                // Reset block: these views start hidden on every bind, and only the branches below
                // reveal the ones this item needs; without it a recycled row would keep its
                // previous item's visibility.
                modMenuHolder.nameView.setVisibility(View.GONE);
                modMenuHolder.originalPriceView.setVisibility(View.GONE);

                modMenuHolder.descView.setVisibility(View.GONE);
                modMenuHolder.priceView.setVisibility(View.GONE);

                // Only group 1 counts as on; any other value, including counts above one shown for
                // category 2, leaves the box unchecked.
                modMenuHolder.toggleCheck.setChecked(featureItem.getGroup() == 1);

                // With a tip, the checkbox label is the tip, prefixed by the activePrefix string
                // only when on; without one it falls back to the toggleOn or toggleOff resource.
                if (!TextUtils.isEmpty(featureItem.getTip())) {
                    modMenuHolder.toggleCheck.setText(featureItem.getGroup() == 1 ? modView.getResources().getString(Strings.activePrefix) + featureItem.getTip() : featureItem.getTip());
                    modMenuHolder.extraView.setText(featureItem.getTip());
                } else {
                    modMenuHolder.toggleCheck.setText(featureItem.getGroup() == 1 ? Strings.toggleOn : Strings.toggleOff);
                    modMenuHolder.extraView.setText(Strings.useLabel);
                }

                // The toggle and extra views were just labelled but start hidden; the unlocked
                // branch below reveals the one matching the category.
                modMenuHolder.rowLayout.setVisibility(View.GONE);

                modMenuHolder.toggleCheck.setVisibility(View.GONE);

                modMenuHolder.extraView.setVisibility(View.GONE);

                modMenuHolder.countdownView.setVisibility(View.GONE);

                // State drives several views: 1 shows this description view and the on icon, 2
                // shows the progress bar, and in the locked branch 0 shows the price.
                modMenuHolder.hongbaoView.setVisibility(featureItem.getState() == 1 ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(featureItem.getDesc())) {
                    // The flags overload of Html.fromHtml exists from API 24; older devices use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        modMenuHolder.hongbaoView.setText(Html.fromHtml(featureItem.getDesc(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        modMenuHolder.hongbaoView.setText(Html.fromHtml(featureItem.getDesc()));
                    }
                } else {
                    modMenuHolder.hongbaoView.setText("");
                }
                // Scrolling movement lets a long description scroll within the view's bounds.
                modMenuHolder.hongbaoView.setMovementMethod(ScrollingMovementMethod.getInstance());
                modMenuHolder.progressBar.setVisibility(featureItem.getState() == 2 ? View.VISIBLE : View.GONE);

                // Setting the checked state fires no click listener, so setting it before
                // attaching the new handler cannot trigger a stale one.
                modMenuHolder.shortcutCheck.setChecked(featureItem.isAddShortCutView());
                modMenuHolder.shortcutCheck.setOnClickListener(new CheckChangeListener(this, featureItem));
                modMenuHolder.hongbaoView.setOnClickListener(new ItemResetListener(this, featureItem));

                // Positions 1 to 3 each pick an icon; any other value sets no image, so the view
                // keeps whatever it last held.
                switch (featureItem.getPosition()) {
                    case 1:
                        modMenuHolder.positionIcon.setImageResource(Drawables.positionOne);
                        break;
                    case 2:
                        modMenuHolder.positionIcon.setImageResource(Drawables.positionTwo);
                        break;
                    case 3:
                        modMenuHolder.positionIcon.setImageResource(Drawables.positionThree);
                        break;
                    default:
                        break;
                }
                modMenuHolder.positionIcon.setOnClickListener(new RewardButtonListener(this));

                if (featureItem.getState() == 1) {
                    modMenuHolder.stateIcon.setImageResource(Drawables.stateOnIcon);
                } else {
                    modMenuHolder.stateIcon.setImageResource(Drawables.stateOffIcon);
                }
                modMenuHolder.stateIcon.setOnClickListener(new ToggleSelectListener(this, featureItem));

                modMenuHolder.footerLayout.setOnTouchListener(new SwipeTouchListener(this, featureItem));

                // item not available yet: show its price and cost controls
                if (!featureItem.isUnlocked() && !featureItem.isTrialActive()) {
                    // INVISIBLE rather than GONE for state 2 keeps the row's space while the
                    // progress bar shows.
                    modMenuHolder.rowLayout.setVisibility(featureItem.getState() == 2 ? View.INVISIBLE : View.VISIBLE);
                    // State 1 gets activeRowBackground; every other state gets
                    // ResourceIds.secondaryResId.
                    modMenuHolder.rowLayout.setBackgroundResource(featureItem.getState() == 1 ? Drawables.activeRowBackground : ResourceIds.secondaryResId);
                    modMenuHolder.timeView.setVisibility(featureItem.getState() == 1 ? View.VISIBLE : View.INVISIBLE);
                    // Only state 0 shows a price; a retention time of zero or more picks the timed
                    // format and a negative one the permanent format, so retention 0 is timed yet
                    // shows no duration line below.
                    if (featureItem.getState() == 0) {
                        modMenuHolder.priceView.setVisibility(View.VISIBLE);
                        int stringFormatResId = featureItem.getRetentionTime() >= 0 ? Strings.timedPriceFormat : Strings.permanentPriceFormat;
                        modMenuHolder.priceView.setText(String.format(modView.getResources().getString(stringFormatResId), Integer.valueOf(featureItem.getGgPrice())));
                    }
                    // The duration shown is retention time times the item's count, e.g. 30 × 2
                    // gives "60" plus the timeUnit string; the two controls wired to
                    // ItemIncreaseListener and ItemDecreaseListener appear only when
                    // isSuperposition is true.
                    if (featureItem.getRetentionTime() > 0) {
                        modMenuHolder.nameView.setVisibility(featureItem.isSuperposition() ? View.VISIBLE : View.GONE);
                        modMenuHolder.originalPriceView.setVisibility(featureItem.isSuperposition() ? View.VISIBLE : View.GONE);

                        modMenuHolder.descView.setVisibility(View.VISIBLE);
                        modMenuHolder.descView.setText(featureItem.getRetentionTime() * featureItem.count + modView.getResources().getString(Strings.timeUnit));
                    }

                    // A null result leaves the cost views empty after the clearing below.
                    GiftInfo giftInfo = PluginBridge.getInstance().findConfig(featureItem.getNeedGiftId());
                    // a recycled row keeps no other item's price
                    modMenuHolder.statusView.setText("");
                    modMenuHolder.labelView.setText("");
                    modMenuHolder.giftIcon.setImageDrawable(null);
                    if (giftInfo != null) {
                        // Score wins over diamond when both are positive; the text comes from
                        // modView.getPrice and the label shows the required count, e.g. "x3". If
                        // neither is positive, the icon still loads but both texts stay empty.
                        if (giftInfo.getScore() > 0) {
                            modMenuHolder.statusView.setText(String.format(modView.getResources().getString(Strings.scorePriceFormat), modView.getPrice(featureItem, giftInfo)));

                            modMenuHolder.labelView.setText("x" + featureItem.getNeedGiftCount());
                        } else if (giftInfo.getDiamond() > 0) {
                            modMenuHolder.statusView.setText(String.format(modView.getResources().getString(Strings.diamondPriceFormat), modView.getPrice(featureItem, giftInfo)));

                            modMenuHolder.labelView.setText("x" + featureItem.getNeedGiftCount());
                        }
                        ImageLoader.getInstance().showImageRaw(modMenuHolder.giftIcon, giftInfo.getGiftImage());
                    }

                    // These three handlers are attached only in the locked branch.
                    modMenuHolder.rowLayout.setOnTouchListener(new ItemTouchListener(this, featureItem));
                    modMenuHolder.nameView.setOnClickListener(new ItemIncreaseListener(this, featureItem));
                    modMenuHolder.originalPriceView.setOnClickListener(new ItemDecreaseListener(this, featureItem));
                } else {

                    // Unlocked or in trial, the progress bar is hidden whatever the state,
                    // overriding the state-2 choice made above.
                    modMenuHolder.progressBar.setVisibility(View.GONE);

                    // Category picks the one action control shown: 1 and 4 the toggle, 2 the
                    // count, 0 and 3 the use button, 5 the view button; any other category shows
                    // none.
                    switch (featureItem.getCategory()) {
                        case 1:
                        case 4:

                            // A positive start time is shown as remaining time with the timeUnit
                            // suffix.
                            if (featureItem.getStartTime() > 0) {
                                modMenuHolder.descView.setVisibility(View.VISIBLE);
                                modMenuHolder.descView.setText(featureItem.getStartTime() + modView.getResources().getString(Strings.timeUnit));
                            }

                            modMenuHolder.toggleCheck.setVisibility(View.VISIBLE);
                            modMenuHolder.toggleCheck.setOnClickListener(new ToggleStateListener(this, featureItem));
                            break;
                        case 2:
                            modMenuHolder.countdownView.setVisibility(View.VISIBLE);

                            // Here group is a count: 0 shows the zeroCountLabel string, otherwise
                            // "x" and the number, e.g. group 3 gives "x3".
                            if (featureItem.getGroup() == 0) {
                                modMenuHolder.countdownView.setText(Strings.zeroCountLabel);
                            } else {
                                modMenuHolder.countdownView.setText("x" + featureItem.getGroup());
                            }
                            modMenuHolder.countdownView.setOnClickListener(new CycleStateListener(this, featureItem));
                            break;
                        case 0:
                        case 3:
                            if (featureItem.getStartTime() > 0) {

                                modMenuHolder.descView.setVisibility(View.VISIBLE);
                                modMenuHolder.descView.setText(featureItem.getStartTime() + modView.getResources().getString(Strings.timeUnit));
                            }
                            // Relabelled because the tip branch above may have put the tip text in
                            // this view.
                            modMenuHolder.extraView.setText(Strings.useLabel);

                            modMenuHolder.extraView.setVisibility(View.VISIBLE);
                            modMenuHolder.extraView.setOnClickListener(new ItemUseListener(this, featureItem));
                            break;
                        case 5:
                            modMenuHolder.extraView.setText(Strings.viewLabel);

                            modMenuHolder.extraView.setVisibility(View.VISIBLE);
                            modMenuHolder.extraView.setOnClickListener(new ItemViewClickListener(this, featureItem));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged; the caller still gets the row with whatever was bound
            // before the exception.
            e.printStackTrace();
        }
        return converView;
    }

    /**
     * Its mList feeds the adapter, and its context, resources and getPrice are used while binding.
     */
    final ModViewChar modView;
}
