/*
 * Dialog for unlocking a function by sending a gift. show(info) fills name, description, price and
 * coin cost from a FunctionInfo and from the gift model that w.a().b returns for its gift level.
 * show also puts the view in its waiting state. The unlock row sends giftModel.a() with the info's
 * count, commodity id and name through w.a().a, then returns to waiting. switchState(true) reveals
 * the price and unlock row again.
 */
package com.chat.sdk.chat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chat.sdk.view.model.FunctionInfo;
import com.chat.sdk.view.u;
import com.teltavel.chat.w;
import com.teltavel.chat.x;

public class ViewUnlock extends FrameLayout implements View.OnClickListener {

    private TextView tv_unlock_name;

    private TextView tv_unlock_desc;

    private TextView tv_unlock_coin;

    private TextView tv_unlock_price;
    
    private ProgressBar pb_unlock;
    
    private LinearLayout ll_unlock;
    
    private u viewListener;

    /**
     * Set by show; the unlock click reads it, so show must run first.
     */
    private FunctionInfo functionInfo;

    /**
     * Gift for the info's level. It is null when w.a().b finds none, and show then falls back to
     * the discount price.
     */
    private com.lantevik.c.a.d giftModel;

    public ViewUnlock(Context context, u listenr) {
        super(context);
        this.viewListener = listenr;
        init();
    }

    void init() {
        inflate(getContext(), x.f, this);
        findViewById(w.K).setOnClickListener(this);
        findViewById(w.av).setOnClickListener(this);
        tv_unlock_name = (TextView) findViewById(w.aZ);
        tv_unlock_desc = (TextView) findViewById(w.aY);
        tv_unlock_coin = (TextView) findViewById(w.aX);
        tv_unlock_price = (TextView) findViewById(w.ba);
        pb_unlock = (ProgressBar) findViewById(w.Y);
        ll_unlock = (LinearLayout) findViewById(w.S);
        
        ll_unlock.setOnClickListener(this);
        
        // The empty click listener and the always-true touch listener consume events that no child
        // handles.
        setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
        setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == w.K) {
            viewListener.closeDialog();
        }
        else if(v.getId()==w.S){
            if(com.lantevik.c.a.al.a()){
                return;
            }
            // Sends with 6, two empty strings, then the commodity id and name. The unlock row is
            // then hidden until switchState(true) is called.
            com.lantevik.c.a.w.a().a(viewListener.getModuleId(),giftModel.a(), functionInfo.getGiftCount(), 6, "", "", functionInfo.getCommodityId(), functionInfo.getName());
            switchState(false);
        }
        else if (v.getId() == w.av)
        {
            com.lantevik.c.a.w.a().h();
        }

    }

    public void show(FunctionInfo info) {
        this.functionInfo = info;
        switchState(false);
        com.lantevik.c.a.w.a().a(info.getCommodityId(), this);
        tv_unlock_name.setText(info.getName());
        tv_unlock_desc.setText(info.getDesc());
        giftModel = com.lantevik.c.a.w.a().b(info.getGiftLevel());
        // Price text is set only when count is above 0; otherwise it keeps its previous text. Coin
        // cost is f() times count, or the discount price when there is no gift model. Example: f()
        // of 20 and count 3 show 60.
        int count=functionInfo.getGiftCount();
        if(count>0)
            tv_unlock_price.setText(count+ " x " + (giftModel == null ? "error" : giftModel.c()));
        tv_unlock_coin.setText(String.valueOf(giftModel==null?info.getDiscountPrice():giftModel.f()*count));
    }
    
    /**
     * true shows the price and unlock row and hides the progress bar; false does the reverse.
     * Hiding uses INVISIBLE, so the layout keeps their space.
     */
    public void switchState(boolean success) {
        if(success){
            pb_unlock.setVisibility(View.GONE);
            tv_unlock_price.setVisibility(View.VISIBLE);
            ll_unlock.setVisibility(View.VISIBLE);
        }
        else{
            pb_unlock.setVisibility(View.VISIBLE);
            tv_unlock_price.setVisibility(View.INVISIBLE);
            ll_unlock.setVisibility(View.INVISIBLE);
        }
    }
    
}
