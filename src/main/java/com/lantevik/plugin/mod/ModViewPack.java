/*
 * Shows a pack menu: a list of sub-menus beside a grid of options, with a search box and a count
 * slider. addDatas loads the menu's sub-menus from the plug-in and opens the first;
 * addContentDatas fills the grid from a copy of that sub-menu's options and sets which controls
 * its category shows. The add button attaches the picked option to the current sub-menu as its tag
 * and passes the sub-menu to the plug-in's addItem. Search filters the backup by each option's
 * name field, and reset restores it.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevik.memsearch.ui.Layouts;
import com.lantevik.memsearch.ui.Strings;
import com.lantevik.memsearch.ui.ViewIds;
import com.lantevik.memsearch.ui.ViewType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ModViewPack extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar sb_item_count;
    private TextView tips;
    public  ModOptionAdapter mGridViewItemAdapter;
    /**
     * Once addDatas finds sub-menus, this is the first sub-menu rather than the menu that was
     * passed in.
     */
    public FunctionInfo currentInfo=null;
    /**
     * Starts at 1, and the slider never sets it below 1.
     */
    public int mItemCount = 1;
    /**
     * Cleared whenever a sub-menu is loaded; the add button needs it to be non-null.
     */
    Object currentSelected;
    ArrayList menuList = new ArrayList();
    final PluginManagerCallback iPluginManagerView;
    List contents = new ArrayList();
    private List mListBackup = new ArrayList();
    private ModInfoAdapter menusAdapter = new ModInfoAdapter(this);
    private ModViewCallback iPluginItem;
    private EditText et_search;
    private GridView grid_itemlist;
    private TextView mTextViewItemCount;
    private LinearLayout ll_search;


    public ModViewPack(Context paramContext,ModViewCallback iPluginItem, PluginManagerCallback iPluginManagerView) {
        super(paramContext);
        mGridViewItemAdapter=new ModOptionAdapter(this);
        this.iPluginItem = iPluginItem;
        this.iPluginManagerView=iPluginManagerView;
        initView();
    }

    final void addContentDatas(FunctionInfo functionInfo){
        // contents is a copy of the list getItemList returns, which stays as the backup: search
        // and reset clear and refill the copy, never the plug-in's list. A pick of another
        // sub-menu is cleared.
        mListBackup=functionInfo.getItemList();
        // getItemList must not return null, since the ArrayList copy constructor throws on null.
        contents=new ArrayList(mListBackup);
        currentSelected=null;
        int category =functionInfo.getCategory();
        // The category decides which controls are hidden; each sub-menu starts from all of them
        // shown, in the layout's three columns.
        ll_search.setVisibility(VISIBLE);
        mTextViewItemCount.setVisibility(VISIBLE);
        sb_item_count.setVisibility(VISIBLE);
        grid_itemlist.setNumColumns(3);
        // PackView hides only the search bar; PackViewSingle also hides the count and slider and
        // uses one column; PackViewOne hides the same as PackViewSingle but keeps three columns.
        // Any other category shows everything.
        if (category == ViewType.PackView.getType()) {
            ll_search.setVisibility(GONE);
        }else if (category == ViewType.PackViewSingle.getType()) {
            ll_search.setVisibility(GONE);
            mTextViewItemCount.setVisibility(GONE);
            sb_item_count.setVisibility(GONE);
            grid_itemlist.setNumColumns(1);
        }else if (category == ViewType.PackViewOne.getType()) {
            ll_search.setVisibility(GONE);
            mTextViewItemCount.setVisibility(GONE);
            sb_item_count.setVisibility(GONE);
        }
        mGridViewItemAdapter.notifyDataSetChanged();
    }
    private void initView() {
        inflate(getContext(), Layouts.mod_view_pack, this);
        findViewById(ViewIds.btn_add).setOnClickListener(this);
        sb_item_count = (SeekBar) findViewById(ViewIds.sb_item_count);
        sb_item_count.setOnSeekBarChangeListener(this);
        mTextViewItemCount = ((TextView) findViewById(ViewIds.tv_item_count));
        ll_search = ((LinearLayout) findViewById(ViewIds.ll_search));
        et_search = ((EditText) findViewById(ViewIds.et_search));
        et_search.setOnFocusChangeListener(new KeypadFocusListener(this));
        findViewById(ViewIds.btn_search).setOnClickListener(this);
        findViewById(ViewIds.btn_search_reset).setOnClickListener(this);
        tips = (TextView) findViewById(ViewIds.tv_tips);
        ((ListView) findViewById(ViewIds.lv_menus)).setAdapter(menusAdapter);
        grid_itemlist = (GridView) findViewById(ViewIds.grid_itemlist);
        grid_itemlist.setAdapter(mGridViewItemAdapter);
    }

    /**
     * The tip is shown only for a non-empty description and is never hidden here. Only the first
     * sub-menu's items are displayed, and it becomes the current one.
     */
    public void addDatas(FunctionInfo paramFunctionInfo){
        // A null info is ignored.
        if (paramFunctionInfo !=null) {
            currentInfo = paramFunctionInfo;
            if(!TextUtils.isEmpty(currentInfo.getDesc())){
                tips.setVisibility(View.VISIBLE);
                tips.setText(currentInfo.getDesc());
            }
            menuList=iPluginItem.getItems(currentInfo.getMenuId());
            menusAdapter.notifyDataSetChanged();
            // With a null or empty sub-menu list, the grid keeps the previous sub-menu's options.
            if (menuList !=null && !menuList.isEmpty()) {
                currentInfo=(FunctionInfo) menuList.get(0);
                addContentDatas(currentInfo);
            }

        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id== ViewIds.btn_add){
            if (currentSelected!=null && currentInfo !=null){
                currentInfo.setTag(currentSelected);
                iPluginItem.addItem(currentInfo);
                // The toast shows the option's string form, then "+", then the slider count.
                Toast.makeText(getContext(), currentSelected + "+" + mItemCount, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getContext(), Strings.toast_no_selection, Toast.LENGTH_SHORT).show();
            }
        }else if(id== ViewIds.btn_search){
            // Whitespace is removed from the keyword. An empty keyword matches every name, and
            // only options with a name survive the filter.
            String keyword=et_search.getText().toString().replaceAll("\\s+","");
            List newContents = new ArrayList();
            // For example, the keyword "long sw" becomes "longsw" and matches an option named
            // "xlongsword"; contains is case-sensitive.
            for (Object object:mListBackup) {
                if (optionName(object) != null){
                    if(optionName(object).contains(keyword)){
                        newContents.add(object);
                    }
                }
            }
            contents.clear();
            contents.addAll(newContents);
            mGridViewItemAdapter.notifyDataSetChanged();
        }else if(id== ViewIds.btn_search_reset){
            // The backup is the shown sub-menu's own list.
            if (mListBackup !=null && !mListBackup.isEmpty()){
                contents.clear();
                contents.addAll(mListBackup);
                mGridViewItemAdapter.notifyDataSetChanged();
            }

        }

    }
    /** An option's label: its declared "name" field, which ModOptionAdapter shows; null without one. */
    private static String optionName(Object option) {
        // getDeclaredField looks only at the option's own class, so a name declared in a
        // superclass is not found. That case, any other reflection error and a non-String value,
        // which is a caught ClassCastException, all give null.
        try {
            Field name = option.getClass().getDeclaredField("name");
            name.setAccessible(true);
            return (String) name.get(option);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        // Progress 0 counts as 1, so the count runs from 1 to the slider's maximum.
        if (paramInt<1){
            paramInt=1;
        }
        mItemCount = paramInt;
        mTextViewItemCount.setText("" + paramInt);
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar) {
    }

}
