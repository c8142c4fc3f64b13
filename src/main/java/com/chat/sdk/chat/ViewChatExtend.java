/*
 * Builds the gift-sending panel by inflating layout x.g and binding the count field, gift grid,
 * balance labels and buttons. A send click becomes one call to w.a().a with the listener's module
 * id, the chosen gift's a() and the typed count. The selected gift starts as the first entry of
 * viewListener.getGiftInfos() and is kept in currentGiftModel, which the send handler reads. The
 * count field's watcher caps input at max, so setMax only affects later edits. setScoreAndDia
 * fills the balances from viewListener.getProfile().
 */
package com.chat.sdk.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.sdk.view.u;
import com.teltavel.chat.w;
import com.teltavel.chat.x;

public class ViewChatExtend extends FrameLayout
{
  k contentAdapter = new k(this);
  /**
   * Upper bound the count watcher applies; 99 unless setMax changes it. Lowering it does not
   * rewrite text already in the field.
   */
  int max = 99;
  int count = 1;
  /**
   * Gift the send button uses. When it is null, send only shows a toast.
   */
  public com.lantevik.c.a.d currentGiftModel;
  /**
   * 主界面
   */
  View ll_extend;
  /**
   * 礼物数量
   */
  public EditText tv_extend_gift_count;
  /**
   * 礼物布局
   */
  View framelayout_extend_gifts;
  /**
   * 宝石数
   */
  private TextView tv_extend_gift_gem;
  /**
   * 积分数
   */
  private TextView tv_extend_gift_coin;

  public RadioGroup rg_extend_title;
  public TextView tv_extend_title;
  /**
   * Supplies module id, gift list, profile and purchase actions. init reads it, so the constructor
   * must assign it before calling init.
   */
  final u viewListener;
  public ViewChatExtend(Context context,u listener)
  {
    super(context);
    this.viewListener=listener;
    init();
  }

  public int getCount()
  {
    return count;
  }

  public void setMax(int count)
  {
    this.max = count;
  }

  private void init()
  {
    inflate(getContext(), x.g, this);
    findViewById(w.aw);

    ll_extend = findViewById(w.O);
    tv_extend_gift_count = (EditText) findViewById(w.aA);
    // The count field starts hidden, and both purchase buttons hide it again.
    tv_extend_gift_count.setVisibility(View.GONE);

    tv_extend_gift_count.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View v, boolean hasFocus)
      {
      }
    });
    tv_extend_gift_count.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int after)
      {
      }

      public void beforeTextChanged(CharSequence s, int start, int before, int after)
      {
      }

      // Keeps the text either empty or an int no greater than max. Text that does not parse is
      // cleared, and larger values become max. Example with max 99: typing 150 sets the text to
      // 99, which re-enters this method, parses 99, passes the check and moves the cursor to the
      // end.
      public void afterTextChanged(Editable editable)
      {
        String str = editable.toString();
        // Empty text is left alone so the user can delete everything; the send handler rejects
        // this case.
        if (str.length() == 0) {
          return;
        }
        int value;
        try {
          value = Integer.parseInt(str);
        } catch (NumberFormatException ex) {
          tv_extend_gift_count.setText("");
          return;
        }
        if (value > max) {
          tv_extend_gift_count.setText(max + "");
        }
        // Moves the cursor after the last character so typing continues at the end after a
        // replacement.
        tv_extend_gift_count.setSelection(tv_extend_gift_count.getText().toString().length());
      }
    });
    tv_extend_gift_count.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        // Returning false still lets the default Done handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          ((InputMethodManager) getContext()
              .getSystemService("input_method")).hideSoftInputFromWindow(
              tv_extend_gift_count.getWindowToken(), 0);
        }
        return false;
      }
    });
    framelayout_extend_gifts = findViewById(w.l);
    framelayout_extend_gifts.setVisibility(View.GONE);
    findViewById(w.ax).setOnClickListener(
        new OnClickListener()
        {
          public void onClick(View v)
          {
            findViewById(w.av).setVisibility(View.GONE);
          }
        });

    findViewById(w.aF);
    findViewById(w.ay);
    tv_extend_gift_gem = (TextView) findViewById(w.aB);
    tv_extend_gift_coin = (TextView) findViewById(w.az);
    findViewById(w.y).setOnClickListener(
        new OnClickListener()
        {
          public void onClick(View v)
          {
          }
        });
    rg_extend_title = (RadioGroup) findViewById(w.ai);
    tv_extend_title = (TextView) findViewById(w.aG);
    TextView tv_extend_gift_send = (TextView) findViewById(w.aE);
    tv_extend_gift_send.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Checks run in order: a gift must be chosen, al.a() must return false, and the count text
        // must be non-empty after trimming. Any failure stops the send.
        if (ViewChatExtend.this.currentGiftModel == null)
        {
          Toast.makeText(getContext(), "请选择礼物.", Toast.LENGTH_SHORT).show();
          return;
        }
        if (com.lantevik.c.a.al.a())
        {
          return;
        }
        if (ViewChatExtend.this.tv_extend_gift_count.getText().toString().trim().equals(""))
        {
          com.lantevik.c.a.an.b("count is null");
          return;
        }
        // Integer.valueOf does not throw here because the watcher leaves only empty text or a
        // parsable int, and empty text was rejected above. The remaining arguments are 6 and two
        // empty strings, and w.a().h() follows the send call.
        com.lantevik.c.a.w.a().a(viewListener.getModuleId(),ViewChatExtend.this.currentGiftModel.a(),
            Integer.valueOf(ViewChatExtend.this.tv_extend_gift_count.getText().toString()).intValue(),6,"","");
        
        com.lantevik.c.a.w.a().h();
      }
    });


    // Both purchase buttons pass an empty string to the listener and hide the count field.
    findViewById(w.A).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
          viewListener.openDiamondPurchase("");
        tv_extend_gift_count.setVisibility(View.GONE);
      }
    });
    findViewById(w.z).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
          viewListener.openCoinPurchase("");
        tv_extend_gift_count.setVisibility(View.GONE);
      }
    });
    
    // The first gift is the default when the listener's list is non-null and non-empty; otherwise
    // currentGiftModel stays null.
    if(viewListener.getGiftInfos()!=null && !viewListener.getGiftInfos().isEmpty())
    {
    	currentGiftModel = (com.lantevik.c.a.d) viewListener.getGiftInfos().get(0);
    }
    
    GridView viewById = (GridView) findViewById(w.o);
    viewById.setAdapter(contentAdapter);
    setScoreAndDia();
    // w.a().a(null) is handed to the executor from w.a().c() rather than called directly.
    com.lantevik.c.a.w.a().c().execute(new Runnable()
    {
      public void run()
      {
        com.lantevik.c.a.w.a().a(null);
      }
    });
  }
  /**
   * Copies profile e() into the gem label and c() into the coin label. With no profile, both
   * labels keep their current text. Call it again to refresh them.
   */
  public void setScoreAndDia()
  {
    if(viewListener.getProfile()!=null)
    {
    	tv_extend_gift_gem.setText(String.valueOf(viewListener.getProfile().e()));
        tv_extend_gift_coin.setText(String.valueOf(viewListener.getProfile().c()));
    }
  }
}
