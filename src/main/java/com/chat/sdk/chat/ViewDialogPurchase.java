/*
 * Purchase dialog that inflates x.c, wires its close control to viewListener.closeDialog and shows
 * a grid backed by an ad adapter created with this view. setCommodityId passes a non-empty id on
 * to w.a().a.
 */
package com.chat.sdk.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.chat.sdk.view.u;
import com.teltavel.chat.w;
import com.teltavel.chat.x;

import java.util.ArrayList;

public class ViewDialogPurchase extends RelativeLayout
{
    private GridView grid_dialog_itemlist;
    private ad gridViewItemAdapter = new ad(this);
    u viewListener;
    ArrayList contents = new ArrayList();
    
    ag currentSelected;
    
    public ViewDialogPurchase(Context context,u vl)
    {
        super(context);
        this.viewListener = vl;
        init();
    }

    private void init()
    {
        inflate(getContext(), x.c, this);
        findViewById(w.aP).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
              viewListener.closeDialog();
            }
        });
        grid_dialog_itemlist = (GridView) findViewById(w.m);
        grid_dialog_itemlist.setAdapter(gridViewItemAdapter);
    }

    /**
     * TextUtils.isEmpty covers both null and empty ids, so neither reaches w.a().a.
     */
    public void setCommodityId(String commodityId){
        if(!TextUtils.isEmpty(commodityId)){
            com.lantevik.c.a.w.a().a(commodityId);
        }
    }
}
