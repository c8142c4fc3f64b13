package com.lantevik.plugin.mod;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.lantevik.memsearch.ui.GiftInfo;
import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.Logger;
import com.lantevik.memsearch.ui.Strings;
import com.lantevik.memsearch.ui.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 *  Grid page listing the items added as shortcuts.
 */
public class ModShortcutView extends FrameLayout {
    public ArrayList mList;
    private final PluginManagerCallback iPluginManagerView;
    final ModViewCallback iPluginItem;
    public ModShortcutAdapter gridViewItemAdapter;
    final ShortcutView shortcutView;
    Timer timer;
    public ModShortcutView(Context paramContext, ModViewCallback iPluginItem, PluginManagerCallback iPluginManagerView, ShortcutView shortcutView) {
        super(paramContext);
        mList = new ArrayList();
        gridViewItemAdapter = new ModShortcutAdapter(this);
        this.iPluginItem = iPluginItem;
        this.shortcutView = shortcutView;
        this.iPluginManagerView = iPluginManagerView;
        initView();
    }	
    // Sums the per-unit prices; indices past the end of the price list use its last price.
    final int getPrice(FunctionInfo functionInfo,GiftInfo GiftInfo) {
        int cosumeScore=0;
        if (functionInfo.getPriceList()!=null) {
            int countSub=0;
            // Summing starts at lastCount and covers count units. With prices {1,2,3}, lastCount 1
            // and count 3, indices 1,2,3 add 2+3+3 = 8.
            int i=functionInfo.lastCount;
            for (;i<functionInfo.count+functionInfo.lastCount;i++) {
                if (i<functionInfo.getPriceList().length) {
                    countSub=countSub + functionInfo.getPriceList()[i];
                }else {
                    countSub=countSub + functionInfo.getPriceList()[functionInfo.getPriceList().length-1];
                }
            }
            // The sum is stored on the item as a side effect. Score takes precedence over diamond,
            // and if both are 0 the cost is 0.
            functionInfo.setNeedGiftCount(countSub);
            if (GiftInfo.getScore()>0){
                cosumeScore=GiftInfo.getScore()*countSub;
            }else if (GiftInfo.getDiamond()>0){
                cosumeScore=GiftInfo.getDiamond()*countSub;
            }
        }else {
            if (GiftInfo.getScore()>0){
                cosumeScore=GiftInfo.getScore()*functionInfo.getNeedGiftCount();
            }else if (GiftInfo.getDiamond()>0){
                cosumeScore=GiftInfo.getDiamond()*functionInfo.getNeedGiftCount();
            }
        }
        return cosumeScore;
    }

    private void initView() {
        inflate(getContext(), Layouts.mod_shortcut_view, this);
        GridView localgrid = ((GridView) findViewById(ViewIds.mod_shortcut_grid));
        localgrid.setAdapter(gridViewItemAdapter);
        if (iPluginManagerView.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            localgrid.setNumColumns(2);
        }
        // The task runs on the timer's own thread every second, starting after 100 ms, until the
        // game screen's overlay is destroyed (ModMainView.onDestroy).
        timer = new Timer();
        timer.schedule(new ShortcutRefreshTask(ModShortcutView.this), 100L, 1000L);
    }
    /**
     * Acts on the first of the mod's items, on this page or not, whose commodity id matches;
     * paramString must not be null. With no match nothing changes. The item's state is reset to 0
     * even when paramBoolean is false.
     */
    public void activeChar(String paramString,boolean paramBoolean) {
        Iterator localIterator = ModPluginController.items.iterator();
        for (; ; ) {
            if (!localIterator.hasNext()) {
                return;
            }
            FunctionInfo functionInfo = ((FunctionInfo) localIterator.next());
            if (!paramString.equals(functionInfo.getCommodityId()))
                continue;
            if (paramBoolean) {//激活
                // As in ModViewChar: the periods just bought move into lastCount.
                if (functionInfo.getRetentionTime()>=0){
                    functionInfo.lastCount=functionInfo.count;
                    functionInfo.count=1;
                }
                if (functionInfo.getRetentionTime()==0){
                    iPluginItem.reportEvent(paramString,functionInfo.getNativeId(),0,0);
                    Toast.makeText(getContext(), getResources().getString(Strings.toast_activated)+ functionInfo.getName(), Toast.LENGTH_SHORT).show();
                }else if (functionInfo.getRetentionTime()>0){
                    // Trial time is retention time times the periods bought, e.g. 60 × 3 = 180.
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
            functionInfo.setState(0);
            gridViewItemAdapter.notifyDataSetChanged();
            return;
        }
    }
    /**
     * Removing before adding moves an existing item to the end instead of duplicating it, which
     * relies on equals. A floating item follows: it leaves the floating panel with the page. The
     * new size is returned so callers can toggle the shortcut checkbox.
     */
    public int addOrRemoveItem(FunctionInfo paramFunctionInfo) {
        Logger.log("name:"+paramFunctionInfo.getName()+":"+paramFunctionInfo.isAddShortCutView()+":"+paramFunctionInfo.isShortCutChecked());
        if (paramFunctionInfo.isAddShortCutView()) {
            mList.remove(paramFunctionInfo);
            mList.add(paramFunctionInfo);
        }else {
            mList.remove(paramFunctionInfo);
        }
        if (paramFunctionInfo.isShortCutChecked()){
            shortcutView.addOrRemoveData(paramFunctionInfo);
        }
        return mList.size();
    }
}
