/*
 * Shows one menu's items in a horizontal list and applies purchase results to them. ModMainView
 * calls addDatas each time the menu is chosen; it keeps the items that are unlocked or not
 * selected, numbers them 1 to 3 in turn, and removes the menu from the shared menu list when none
 * remain. getPrice and activeChar keep count and lastCount in step: the price covers the periods
 * about to be bought, and a completed purchase moves them into lastCount. Scroll offsets go
 * through setCurrentX, which also toggles ModMainView's page arrows.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantevik.memsearch.ui.GiftInfo;
import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.Strings;
import com.lantevik.memsearch.ui.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Character page: a horizontal list of one menu's items. The scroll position is stored in that
 * menu entry's scrollX, so switching back restores it.
 */
public class ModViewChar extends FrameLayout implements CurrentXListener {
    ViewReward viewReward;
    public List mList;
    public final HorizontalListView mod_char_hListView;
    public ModItemAdapter adapter;
    private FunctionInfo menuFunctionInfo;
    ModViewCallback iPluginItem;
    PluginManagerCallback iPluginManagerView;
    private final ImageView tv_main_right;
    private final ImageView tv_main_left;
    /**
     * Only ModMainView.onDestroy cancels it.
     */
    final Timer timer;

    public ModViewChar(Context paramContext,ModViewCallback iPluginItem,PluginManagerCallback iPluginManagerView,ImageView tv_main_left,ImageView tv_main_right){
        super(paramContext);
        adapter = new ModItemAdapter(this);
        mList =  new ArrayList();
        // Numbering starts at 1 and is not reset by addDatas, so it carries on from one menu to
        // the next.
        rewardIndex=1;
        this.iPluginItem = iPluginItem;
        this.iPluginManagerView=iPluginManagerView;
        this.tv_main_left=tv_main_left;
        this.tv_main_right=tv_main_right;
        inflate(getContext(), Layouts.mod_view_char, this);
        mod_char_hListView = ((HorizontalListView) findViewById(ViewIds.mod_char_hListView));
        mod_char_hListView.setAdapter(adapter);
        timer = new Timer();
        // The refresh task runs on the timer thread every second, starting after 100 ms, until
        // the game screen's overlay is destroyed (ModMainView.onDestroy).
        timer.schedule(new RefreshTimerTask(ModViewChar.this,iPluginItem), 100L, 1000L);
    }

    // Sums the per-unit prices; indices past the end of the price list use its last price.
    final int getPrice(FunctionInfo functionInfo,GiftInfo giftInfo) {
        // For example, lastCount 2, count 3 and prices [5, 8, 10] sum indices 2, 3 and 4 as 10 +
        // 10 + 10 = 30 gifts; a score of 2 per gift then costs 60. A score takes precedence over
        // diamonds, and with both 0 the cost is 0.
        int cosumeScore=0;
        if (functionInfo.getPriceList()!=null) {
            int countSub=0;
            int i=functionInfo.lastCount;
            for (;i<functionInfo.count+functionInfo.lastCount;i++) {
                if (i<functionInfo.getPriceList().length) {
                    countSub=countSub + functionInfo.getPriceList()[i];
                }else {
                    countSub=countSub + functionInfo.getPriceList()[functionInfo.getPriceList().length-1];
                }
            }
            functionInfo.setNeedGiftCount(countSub);

        }else {
            // Without a price list, a stackable item needs one gift per unit; any other item keeps
            // the gift count it already had.
            if (functionInfo.isSuperposition()) {//可叠加
                functionInfo.setNeedGiftCount(functionInfo.count);
            }
        }
        if (giftInfo.getScore()>0){
            cosumeScore=giftInfo.getScore()*functionInfo.getNeedGiftCount();
        }else if (giftInfo.getDiamond()>0){
            cosumeScore=giftInfo.getDiamond()*functionInfo.getNeedGiftCount();
        }
        return cosumeScore;
    }

    /**
     * Acts on the first item in ModPluginController.items whose commodity id matches paramString,
     * which must not be null. On success, retention 0 reports the event with zeros and shows a
     * toast, a positive retention starts a trial and reports group 1 for categories 1 and 4, and a
     * negative one unlocks the item.
     */
    public void activeChar(String paramString,boolean paramBoolean){
        Iterator localIterator = ModPluginController.items.iterator();
        for (; ; ) {
            if (!localIterator.hasNext()){
                return;
            }
            FunctionInfo functionInfo = (FunctionInfo)localIterator.next();
            if (!paramString.equals(functionInfo.getCommodityId()))
                continue;
            if (paramBoolean) {//激活
                // Only a purchase that went through moves the periods bought into lastCount, where
                // the price of the next periods starts.
                if (functionInfo.getRetentionTime()>=0){
                    functionInfo.lastCount=functionInfo.count;
                    functionInfo.count=1;
                }
                if (functionInfo.getRetentionTime()==0){
                    iPluginItem.reportEvent(paramString,functionInfo.getNativeId(),0,0);
                    Toast.makeText(getContext(), getResources().getString(Strings.toast_activated)+ functionInfo.getName(), Toast.LENGTH_SHORT).show();
                }else if (functionInfo.getRetentionTime()>0){
                    // The start time is set to the same value as the trial time.
                    functionInfo.setTrialTime(functionInfo.getRetentionTime()*functionInfo.lastCount);
                    functionInfo.setStartTime(functionInfo.getTrialTime());
                    switch (functionInfo.getCategory()){
                        case 1:
                        case 4:
                            functionInfo.setGroup(1);
                            iPluginItem.reportEvent(paramString,functionInfo.getNativeId(),functionInfo.getGroup(),functionInfo.getGroup());
                            break;
                        default:
                            break;
                    }

                }else {
                    functionInfo.setUnlocked(true);
                }

            }
            // Every match resets its state and refreshes both this list and the plug-in, whether
            // or not the purchase went through.
            functionInfo.setState(0);
            adapter.notifyDataSetChanged();
            iPluginItem.refresh();
            break;
        }
    }
    /**
     * The selection is restored from the menu's stored scrollX before the list is refilled.
     */
    public void addDatas(List list, FunctionInfo functionInfo, ArrayList menuList) {
        menuFunctionInfo = functionInfo;
        mod_char_hListView.setOnItemScrollListener(this);
        if (menuFunctionInfo!=null){
            mod_char_hListView.setSelection(menuFunctionInfo.scrollX);
        }
        mList.clear();
        if (list!=null) {
            for (Object object:list) {
                FunctionInfo item=(FunctionInfo) object;
                if (item.isUnlocked() || !item.isSelected()){
                    // positions cycle through 1..3
                    item.setPosition(rewardIndex);
                    rewardIndex = rewardIndex == 3 ? 1 : rewardIndex + 1;
                    mList.add(item);
                }
            }
        }
        // A null list also empties mList, so the menu is removed; ModMainView notices the shorter
        // list and shows the next menu.
        if (mList.isEmpty()){
            menuList.remove(menuFunctionInfo);
        }
        adapter.notifyDataSetChanged();
    }
    private int rewardIndex;

    @Override
    public void setCurrentX(int currentX) {
        if (menuFunctionInfo!=null) {
            menuFunctionInfo.scrollX=currentX;
            tv_main_right.setVisibility(currentX >= mod_char_hListView.mMaxX ? View.INVISIBLE : View.VISIBLE);
            tv_main_left.setVisibility(currentX > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
    public void setMoveToCurrentX(int i) {
        if (menuFunctionInfo !=null){
            // Clamped to 0..mMaxX. For example, scrollX 200 with -480 gives 0.
            int currentX = menuFunctionInfo.scrollX + i;
            currentX = (currentX <= 0) ? 0 : currentX;
            menuFunctionInfo.scrollX = (currentX >= mod_char_hListView.mMaxX) ? mod_char_hListView.mMaxX : currentX;
            mod_char_hListView.scrollTo(menuFunctionInfo.scrollX);
        }
    }
}
