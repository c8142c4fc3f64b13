/*
 * Full-screen dialog for spending score. The user picks one of three amounts, and confirm either
 * warns that the balance is too low or passes the amount to w.a(). show(moduleId) must run before
 * confirm, because it records the module id and loads currentscore from w.a().d().c(). Until then
 * currentscore is 0 and every amount counts as too large. Module 5 uses a separate call and hides
 * the tip and title.
 */
package com.chat.sdk.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.sdk.view.u;
import com.teltavel.chat.w;
import com.teltavel.chat.x;

public class ViewReward extends FrameLayout implements View.OnClickListener     
{
    private u viewListener;
    private TextView reward_myscore;
    
    private TextView reward_tip;
    private TextView reward_title;
    private RadioButton rb0;
    private EditText reward_0_et;
    private int moduleId;
    public ViewReward(Context context,u vl)
    {
        super(context);
        this.viewListener = vl;
        init();
    }

    /**
     * Amount to spend. It starts at 666, matching score_list[0], and changes with the radio
     * selection.
     */
    int score = 666;

    int score_list[] = { 666, 233, 66 };

    /**
     * Balance loaded in show; stays 0 until show finds info.
     */
    private int currentscore = 0;
    void init()
    {
        inflate(getContext(),x.d,this);
        findViewById(w.ac).setOnClickListener(this);
        findViewById(w.af).setOnClickListener(this);
        reward_myscore = (TextView) findViewById(w.ad);
        reward_tip = (TextView) findViewById(w.ag);
        reward_title = (TextView) findViewById(w.ah);
        RadioGroup radioGroup = (RadioGroup) findViewById(w.ae);
        
        radioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each radio id maps to one entry of score_list. Any other id leaves score
                // unchanged.
                if (checkedId == w.t)
                {
                    score = score_list[0];
                }
                else if (checkedId == w.v)
                {
                    score = score_list[1];
                }
                else if (checkedId == w.u)
                {
                    score = score_list[2];
                }
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes the view to the screen's pixel width and height so it covers the whole window.
        setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,dm.heightPixels));
        
        //阻断点击穿透操作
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
    public void onClick(View v)
    {
        if (v.getId() == w.ac )
        {
          viewListener.closeDialog();
        }else if (v.getId() == w.af)
        {
            if(com.lantevik.c.a.al.a()){
                return;
            }
            score = score == 0 ? 6 : score;
            // Equal values are allowed. Example with currentscore 500: choosing 666 closes the
            // dialog and shows toast y.i, while 233 is spent.
            if (score > currentscore)
            {
              viewListener.closeDialog();
                Toast.makeText(getContext(), com.teltavel.chat.y.i, Toast.LENGTH_LONG).show();
            }
            else
            {
            	// Module 5 calls a(moduleId, score, 0); any other module calls b(moduleId, score).
            	// Both paths close the dialog afterwards.
            	if(moduleId==5){
            		 com.lantevik.c.a.w.a().a(moduleId, score,0);
            	}else{
            		com.lantevik.c.a.w.a().b(moduleId,score);
            	}
            	 
                viewListener.closeDialog();
            }
        }
    }    

    public void show(int moduleId) {
    	 this.moduleId = moduleId;
        com.lantevik.c.a.k info = com.lantevik.c.a.w.a().d();
        if (info != null) {
            currentscore = info.c();
        }
        String a = String.valueOf(currentscore);
        // Colors the whole balance number with color u.b, then appends it after string y.h.
        SpannableString s = new SpannableString(a);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(com.teltavel.chat.u.b)),
        		0,
        		a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        if(moduleId==5){
        	reward_tip.setVisibility(View.GONE);
        	reward_title.setVisibility(View.GONE);
        }else{
        	reward_tip.setVisibility(View.VISIBLE);
        	reward_title.setVisibility(View.VISIBLE);
        }
        
        reward_myscore.setText(TextUtils.concat(this.getResources().getString(com.teltavel.chat.y.h), s));
    }
}
