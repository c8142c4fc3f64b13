/*
 * Dialog built from a JSON response string. show(moduleId, ret) keeps the raw string, fills name
 * and price from an al cursor built over it, passes the icon view and cursor.a() to t.a().a, and
 * opens itself through viewListener. Confirm parses the same ret again on the executor from
 * w.a().c() and passes fields from rsp.resource.content to w.a().a. The dialog closes at once
 * without waiting for that task.
 */
package com.chat.sdk.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.sdk.view.u;
import com.teltavel.chat.w;
import com.teltavel.chat.x;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewScoreless extends FrameLayout implements View.OnClickListener
{
    private u viewListener;
    private ImageView iv_scoreless_icon;
    private TextView tv_scoreless_name;
    private TextView tv_scoreless_price;
    private TextView tv_scoreless_title;
    /**
     * Raw response from the last show call; the confirm task parses it again.
     */
    String ret;
    private int moduleId;
    public ViewScoreless(Context context,u vl)
    {
        super(context);
        this.viewListener = vl;
        init();
    }

    void init()
    {
        inflate(getContext(),x.e,this);
        findViewById(w.G).setOnClickListener(this);
        findViewById(w.aU).setOnClickListener(this);
        iv_scoreless_icon = (ImageView) findViewById(w.H);
        tv_scoreless_name = (TextView) findViewById(w.aS);
        tv_scoreless_price = (TextView) findViewById(w.aT);
        tv_scoreless_title = (TextView) findViewById(w.aV);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == w.G)
        {
            viewListener.closeDialog();
        }
        else if (v.getId() == w.aU )
        {
            if(com.lantevik.c.a.al.a()){
                return;
            }
            // The task runs later, so it reads ret and moduleId as they are at run time, not at
            // click time.
            com.lantevik.c.a.w.a().c().execute(new Runnable(){
                @Override
                public void run()
                {
                    try {
                        // Expects nested objects rsp, resource and content. Content keys al.c and
                        // al.a supply the two string arguments, with 0 and 6 between them.
                        JSONObject object = new JSONObject(ret);
                        JSONObject rsp = object.getJSONObject("rsp");
                        JSONObject resource = rsp.getJSONObject("resource");
                        JSONObject content = resource.getJSONObject("content");
                        com.lantevik.c.a.w.a().a(moduleId,content.getString(al.c), 0, 6, content.getString(al.a) );
                    } catch (JSONException e) {
                        // Bad JSON or a missing key becomes a RuntimeException that carries ret,
                        // thrown from inside the executor task.
                        throw new RuntimeException("ret error:"+ret,e);
                    }
                }
            });
            viewListener.closeDialog();
        }
    }

    public void show(int moduleId,String ret)
    {
        com.lantevik.c.a.an.a("msg:"+ret);
        try
        {
            this.ret = ret;
            this.moduleId = moduleId;
            al cursor =new al(this,ret);
            com.lantevik.c.a.t.a().a(iv_scoreless_icon,cursor.a());
            tv_scoreless_name.setText(cursor.b());
            // A non-empty description is added after a line break, and the combined text is parsed
            // as HTML. Example: price text 10 and description abc give 10<br>abc, shown on two
            // lines.
            String desc =cursor.c();
            if(TextUtils.isEmpty(desc))
                desc="";
            else
                desc="<br>"+desc;
            tv_scoreless_price.setText(Html.fromHtml(cursor.d()+desc));
            viewListener.openDialog(this);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
