/*
 * Builds the main chat pane from layout x.i: a message list fed by messageAdapter and an input
 * field. Text can be sent three ways: the send button, Ctrl+Enter and the keyboard's send action.
 * All three go through onSendBtnClicked. addData appends incoming models to the adapter. unlockMsg
 * looks models up by id in messageModelMap and calls a(true) on them. Sending reads the module id
 * from viewListener, not from the moduleId field.
 */
package com.chat.sdk.chat;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.sdk.view.u;
import com.teltavel.chat.w;
import com.teltavel.chat.x;

import java.util.LinkedHashMap;

public class ViewChatPrimary extends LinearLayout
{
  y handle;
  FrameLayout fl_extend;
  EditText editText;
  ListView message_list;
  ViewChatExtend chatExtendView;
  ViewReward viewReward;
  public t messageAdapter = new t(this);
  /**
   * Message models keyed by message id, kept in insertion order; unlockMsg reads from it.
   */
  LinkedHashMap messageModelMap;
  u viewListener;

  final int moduleId;

  public ViewChatPrimary(Context context, u vl, int moduleId)
  {
    super(context);
    this.messageModelMap = new LinkedHashMap();
    this.viewListener = vl;
    this.moduleId = moduleId;
    init();
  }

  /**
   * Empty or null text shows toast y.j for a long duration instead of sending. Non-empty text goes
   * to w.a().a with viewListener's module id, and the field is not cleared here.
   */
  final void onSendBtnClicked(String msg)
  {
    if (!TextUtils.isEmpty(msg))
    {
      com.lantevik.c.a.w.a().a(this.viewListener.getModuleId(), msg);
    }
    else {
      Toast.makeText(getContext(), com.teltavel.chat.y.j, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Forwards the model to the adapter's a method and logs the adapter's new count. The result is
   * always true.
   */
  public boolean addData(com.lantevik.c.a.e model)
  {
    messageAdapter.a(model);
    com.lantevik.c.a.an.a("primary--->mList0.size()=" + this.messageAdapter.getCount());
    return true;
  }

  public ViewChatExtend getChatExtendView() {
    return this.chatExtendView;
  }

  /**
   * True while left Ctrl is held; the key listener uses it for the Ctrl+Enter shortcut.
   */
  boolean ctrlPress = false;

  public void init()
  {
    inflate(getContext(), x.i, this);

    this.handle = new y(this, Looper.getMainLooper());

    this.editText = ((EditText)findViewById(w.g));
    findViewById(w.I).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ViewChatPrimary.this.onSendBtnClicked(ViewChatPrimary.this.editText.getText().toString());
      }
    });
    this.fl_extend = ((FrameLayout)findViewById(w.i));
    findViewById(w.x).setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // Passes the listener's module id, not the moduleId field, to w.a().b.
            com.lantevik.c.a.w.a().b(ViewChatPrimary.this.viewListener.getModuleId());
          }
        });
    this.message_list = ((ListView)findViewById(w.W));
    this.message_list.setAdapter(this.messageAdapter);
    this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View v, boolean hasFocus)
      {
      }
    });
    this.editText.addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      public void afterTextChanged(Editable s)
      {
      }
    });
    this.editText.setOnKeyListener(new View.OnKeyListener()
    {
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        // Left Ctrl down sets ctrlPress and key up clears it. Enter while it is set sends and
        // consumes the key, and plain Enter falls through.
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT)
          ViewChatPrimary.this.ctrlPress = (event.getAction() == KeyEvent.ACTION_DOWN);
        else if ((ViewChatPrimary.this.ctrlPress) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
          ViewChatPrimary.this.onSendBtnClicked(ViewChatPrimary.this.editText.getText().toString());
          ViewChatPrimary.this.ctrlPress = false;
          return true;
        }
        return false;
      }
    });
    // Covers soft keyboards that show a send key. Any other action falls through to default
    // handling.
    this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        // Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
          ViewChatPrimary.this.onSendBtnClicked(ViewChatPrimary.this.editText.getText().toString());
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Inserts at the selection start. A selected range is kept rather than replaced, and the text
   * goes before it.
   */
  public void onTextInsert(CharSequence text)
  {
    int index = this.editText.getSelectionStart();
    Editable edit = this.editText.getEditableText();
    edit.insert(index, text);
  }

  /**
   * Ids with no entry in the map are ignored.
   */
  public void unlockMsg(String msgid)
  {
    com.lantevik.c.a.e model = (com.lantevik.c.a.e)this.messageModelMap.get(msgid);
    if (model != null)
      model.a(true);
  }
}
