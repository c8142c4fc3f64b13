/*
 * Shows a grid of saved screen captures with an add tile in front, and stores the list as JSON
 * under the key ggScreenshot. init inflates a layout for the current orientation, puts a
 * placeholder entry at index 0 and then appends the stored entries. ScreenshotAdapter binds each
 * entry, and any entry whose e is empty is drawn as the add tile. A capture request becomes
 * ScreenshotHandler message -2, which starts ScreenCaptureFragment with this view as the callback;
 * the result comes back in onShowImage, which saves the bitmap, adds an entry, sorts newest first
 * and stores the list. Each row's state is held in bits 1, 2 and 4 of its entry's f, which the
 * click listeners set and getView reads.
 */
package com.cynevik.plugin.nativeutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantevik.c.a.ah;
import com.lantevik.c.a.b;
import com.lantevik.c.a.bf;
import com.lantevik.c.a.bi;
import com.lantevik.c.a.bl;
import com.lantevik.c.a.bn;
import com.lantevik.c.a.bo;
import com.lantevik.c.a.c;
import com.lantevik.c.a.d;
import com.lantevik.c.a.e;
import com.lantevik.c.a.z;
import com.lantevik.plugin.PluginManager;
import com.lantevik.plugin.mod.ViewScoreless;
import com.lantevik.plugin.mod.IPluginManagerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotView extends FrameLayout implements com.cynevik.plugin.nativeutils.ShowImage{

	public static final String SCREENSHOT_MODE = "screenshotMode"; 
	/**
	 * Delay before message -2 starts a capture, counted from when the floating view is hidden.
	 */
	public static final int DELAY_MILLIS = 1000;
	ScreenshotAdapter adapter = new ScreenshotAdapter();
	/**
	 * Backs the grid in display order; index 0 holds the placeholder add tile once the list has
	 * been sorted.
	 */
	List<z> mList = new ArrayList<z>();
	
	/**
	 * Placeholder entry with an empty e, so the adapter draws it as the add tile and
	 * saveScreenshotInfo leaves it out.
	 */
	private z screenshotItem = new z();
	ScreenshotHandler screenshotHandler = new ScreenshotHandler();
	IPluginManagerView iPluginManagerView;
	/**
	 * Keys are the multiples of 10 from 0 to 90, filled in init; the seek bar listener rounds its
	 * progress down to one of these keys and stores the mapped value in the entry's g.
	 */
	HashMap coinMap = new HashMap();
	PluginManager pluginManager;
	Activity currentActivity;
	ImageView imageView;
	FloatManager floatManager = new FloatManager();
	
	public ScreenshotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ScreenshotView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}
	
	public ScreenshotView(Context context, IPluginManagerView iPluginManagerView, Activity currentActivity, PluginManager pluginManager) {
		super(context);
		this.iPluginManagerView = iPluginManagerView;
		this.currentActivity = currentActivity;
		this.pluginManager = pluginManager;
		init();
	}
	
	/**
	 * Writes over the whole stored list with the current entries, in mList order. Entries with an
	 * empty e are skipped, so the placeholder is never stored.
	 */
	final void saveScreenshotInfo(){
		JSONArray list = new JSONArray();
		 for (z item : mList) {
			 if (!TextUtils.isEmpty(item.e)) {
				list.put(item.a());
			 }
		}
		 bl.a(currentActivity).a( "ggScreenshot", list.toString());
	}

	void init(){
		imageView = new ImageView(getContext());
		imageView.setBackgroundResource(b.a);
		// The grid layout and, in getView, the row layout both depend on orientation, so portrait
		// and landscape get different resources.
		if (iPluginManagerView.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			inflate(getContext(), d.d, this);
		}else{
			inflate(getContext(), d.a, this);			
		}
		GridView grid_view = (GridView) findViewById(c.a);
		grid_view.setAdapter(adapter);
		// The placeholder gets the current time so it can take part in the newest-first sort in
		// onShowImage.
		screenshotItem.b = System.currentTimeMillis();
		mList.add(screenshotItem);
		// Stored entries are appended after the placeholder. If the stored JSON fails to parse,
		// the error is printed and only the entries read before the failure are kept.
		try {
			JSONArray array = new JSONArray(bl.a(currentActivity).a( "ggScreenshot"));
			for (int i = 0; i < array.length(); i++) {
				mList.add(new z((JSONObject)array.get(i)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		ScreenCaptureFragment.getInstance().onActivityCreated(currentActivity);
		// The seek bar maps each band of ten to a value: for example, progress 0 to 9 gives 20 and
		// 50 to 59 gives 800.
		coinMap.put(0, 20);
		coinMap.put(10, 40);
		coinMap.put(20, 80);
		coinMap.put(30, 200);
		coinMap.put(40, 400);
		coinMap.put(50, 800);
		coinMap.put(60, 2000);
		coinMap.put(70, 4000);
		coinMap.put(80, 8000);
		coinMap.put(90, 9999);
	}

	@Override
	public void onShowImage(Bitmap bitmap, int mode) {
		// No image arrived. In mode 1, hide the floating view and retry the capture after
		// DELAY_MILLIS; otherwise show a message.
		if (bitmap == null) {
			if (mode == 1) {
				iPluginManagerView.setFloatViewVisible(false);
    			screenshotHandler.sendEmptyMessageDelayed(-2, DELAY_MILLIS);				
			}else {
				bo.a("截屏失败,暂不支持");
			}
    	}else {
    		// If the list holds only the placeholder, the stored entries are loaded first;
    		// otherwise the save below would write a list holding only the new capture.
    		if (mList.size() == 1) {
    			try {
    				String listJson = bl.a(currentActivity).a( "ggScreenshot");
					if (!TextUtils.isEmpty(listJson)) {
						JSONArray jsonArray =  new JSONArray(listJson);
						for (int i = 0; i < jsonArray.length(); i++) {
							mList.add(new z((JSONObject)jsonArray.get(i)));
						}
					}
    			} catch (JSONException e1) {
					e1.printStackTrace();
				}
    		}
    		// Setting the placeholder five seconds ahead of the new entry keeps it first after the
    		// descending sort, so the add tile stays at index 0.
    		mList.get(0).b = System.currentTimeMillis() + 5 * 1000;
    		try {
    			z info = new z();
    			info.b = System.currentTimeMillis();
    			info.e = ScreenshotUtils.getInstance().savehotImage(bitmap, getContext());
    			// New captures start with g at 20, the value the map gives for the lowest band.
    			info.g = 20;
    			mList.add(info);
    			// newest first
    			Collections.sort(mList, new Comparator() {
    				@Override
    				public int compare(Object obj1, Object obj2) {
    					z news1 = (z) obj1;
    					z news2 = (z) obj2;
    					return Long.compare(news2.b, news1.b);
    				}
    			});
    			saveScreenshotInfo();
    			// post runs on the view's UI thread. Removing pending -2 messages cancels a retry
    			// capture that is still waiting, since an image has now arrived.
    			post(new Runnable() {
    				public void run() {
    					screenshotHandler.removeMessages(-2);
    					adapter.notifyDataSetChanged();
    				}
    			});
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
    	}
	}

	/**
	 * Binds each entry of mList to a row. The same recycled row can show either the add tile or a
	 * capture, so every branch sets the visibility of each part it uses.
	 */
	public class ScreenshotAdapter extends BaseAdapter {

		    public @Override int getCount() { 
		    	return mList.size(); 
		    }

		    public @Override Object getItem(int i) { 
		    	return mList.get(i); 
		    }

		    public @Override long getItemId(int i) { 
		    	return i; 
		    }

		    public @Override View getView(final int i, View view, ViewGroup viewGroup) {
		    	ViewHolder holder = null;
		        // A new row is inflated and its child views are cached in a ViewHolder tag; a
		        // recycled row reuses that tag and skips the lookups.
		        if (view == null) {
		        	if (iPluginManagerView.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
		        		view = inflate(getContext(), d.c, null);
		        	}else {
		           	 	view = inflate(getContext(), d.b, null);
		        	}
		        	holder = new ViewHolder();
		        	holder.screenshot_bottom_ll = (LinearLayout) view.findViewById(c.b);
		        	holder.screenshot_image = (ImageView) view.findViewById(c.e);
		        	holder.screenshot_delete = (TextView) view.findViewById(c.c);
		        	holder.screenshot_delete_1 = (TextView) view.findViewById(c.d);
		        	holder.screenshot_share = (TextView) view.findViewById(c.j);
		        	holder.screenshot_sharegg = (TextView) view.findViewById(c.m);
		        	holder.screenshot_sharegg_ll = (LinearLayout) view.findViewById(c.q);
		        	holder.screenshot_sharegg_confirm = (TextView) view.findViewById(c.o);
		        	holder.screenshot_sharegg_cancel = (TextView) view.findViewById(c.n);
		        	holder.screenshot_sharegg_sb = (MySeekBar) view.findViewById(c.r);
		        	holder.screenshot_sharegg_count = (TextView) view.findViewById(c.p);
		        	holder.screenshot_shared_count = (TextView) view.findViewById(c.k);
		        	holder.screenshot_shared_time = (TextView) view.findViewById(c.l);
		        	holder.screenshot_image_ll = (LinearLayout) view.findViewById(c.i);
		        	holder.screenshot_image_add = (TextView) view.findViewById(c.f);
		        	holder.screenshot_image_add2 = (TextView) view.findViewById(c.g);
		        	holder.screenshot_image_add_divider = view.findViewById(c.h);
		        	view.setTag(holder);
		          } else {
		        	  holder = (ViewHolder) view.getTag();
		          }
		        final z item = (z)mList.get(i);
		        if (item != null) {
		        	// The panel is hidden first; the capture branch turns it back on when bit 2 of
		        	// f is set.
		        	holder.screenshot_sharegg_ll.setVisibility(View.GONE);
		        	if (TextUtils.isEmpty(item.e)) {
		        		holder.screenshot_bottom_ll.setVisibility(View.INVISIBLE);
	        			holder.screenshot_delete_1.setVisibility(View.GONE);
	        			holder.screenshot_shared_count.setVisibility(View.GONE);
	        			holder.screenshot_shared_time.setVisibility(View.GONE);
	        			holder.screenshot_image.setVisibility(View.GONE);
	        			holder.screenshot_image_ll.setVisibility(View.VISIBLE);
		        		// While SCREENSHOT_MODE is set, the first add button and its divider are
		        		// hidden, so only the second add button shows.
		        		if (bl.a(currentActivity).b(SCREENSHOT_MODE)) {
		        			holder.screenshot_image_add.setVisibility(View.GONE);
		        			holder.screenshot_image_add_divider.setVisibility(View.GONE);
						}else {
							holder.screenshot_image_add.setVisibility(View.VISIBLE);		        			
		        			holder.screenshot_image_add_divider.setVisibility(View.VISIBLE);
						}
		        		holder.screenshot_image_add.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
		        		    	if(!bf.a(3000)) {
		        					// On first use, the flag is stored, the native check runs with
		        					// this view passed in, and the capture is scheduled after 5
		        					// seconds instead of DELAY_MILLIS.
		        					if (bl.a(currentActivity).b(SCREENSHOT_MODE)) {
		        						iPluginManagerView.setFloatViewVisible(false);
		                    			screenshotHandler.sendEmptyMessageDelayed(-2, DELAY_MILLIS);				
									}else {
										bl.a(currentActivity).a( SCREENSHOT_MODE, 1);
									    ScreenshotHelper.getInstance().nativeDoScreenshotCheatCheck(currentActivity, pluginManager, ScreenshotView.this);
		        						screenshotHandler.sendEmptyMessageDelayed(-2, 1000 * 5);
									}
		        		    	}
		        			}
		        			
		        		});
		        		holder.screenshot_image_add2.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
		        		    	if(!bf.a(3000)) {
	        						iPluginManagerView.setFloatViewVisible(false);
	                    			screenshotHandler.sendEmptyMessageDelayed(-2, DELAY_MILLIS);		        		    		
		        		    	}
									    
		        			}
		        			
		        		});
	        		}else {
	        			holder.screenshot_image.setVisibility(View.VISIBLE);
	        			holder.screenshot_image_ll.setVisibility(View.GONE);
	        			holder.screenshot_bottom_ll.setVisibility(View.VISIBLE);
	        			holder.screenshot_shared_count.setVisibility(View.VISIBLE);
	        			holder.screenshot_shared_time.setVisibility(View.VISIBLE);
	        			holder.screenshot_shared_time.setText(bn.a().a(item.b));
	        			// Bit 4 turns off delete, share and sharegg until ScreenshotHandler
	        			// message -1 clears it. Bit 1 shows the second delete button and switches
	        			// the delete label. Bit 2 shows the sharegg panel.
	        			holder.screenshot_delete.setEnabled((item.f & 4) != 4);
	        			holder.screenshot_share.setEnabled((item.f & 4) != 4);
	        			holder.screenshot_sharegg.setEnabled((item.f & 4) != 4);
	        			
	        			holder.screenshot_delete_1.setVisibility((item.f & 1) == 1 ? View.VISIBLE : View.GONE);
	        			holder.screenshot_delete.setText((item.f & 1) == 1 ? e.a : e.b);
	        			holder.screenshot_sharegg_ll.setVisibility((item.f & 2) == 2 ? View.VISIBLE : View.GONE);
		        		holder.screenshot_shared_count.setText(String.valueOf(item.c));
		        		holder.screenshot_sharegg_count.setText("积分:-" + item.g);
		        		holder.screenshot_sharegg_sb.setProgress(item.d);
		        		if (!TextUtils.isEmpty(item.e)) {
		        			// The bitmap is loaded from the path in e only once and cached in the
		        			// entry's a, so rebinding the row does not read the file again.
		        			if (item.a == null) {
		        				item.a = ScreenshotUtils.getInstance().loadImagePath(item.e);
			        		}
		        			holder.screenshot_image.setImageBitmap(item.a);
		        		}
		        		holder.screenshot_image.setOnClickListener(new View.OnClickListener()  {
		        			public void onClick(final View v) {
		        				// Every row shares the one imageView field, so opening a capture
		        				// replaces whatever that view showed before.
		        				imageView.setImageBitmap(item.a);
		        				floatManager.showFloat(currentActivity, imageView);
		        			}
		        		});
		        		holder.screenshot_share.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
		        				// Reset every other row's flags, so only one row has an open panel
		        				// or delete prompt. A pending share (bit 4) is kept.
		        				for (z info : mList) {
		        					if (item != info) {
		        						info.f = info.f & 4;
									}
		        				}
		        				ah.c().b(screenshotHandler, item);
		        			}

		        		});
		        		// Bits 2 and 1 are toggled so that only one is set: opening the panel (bit
		        		// 2) clears the delete prompt (bit 1) on this row. Every other row keeps
		        		// only bit 4.
		        		holder.screenshot_sharegg.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
		        				for (z info : mList) {
		        					if (item != info) {
		        						info.f = info.f & 4;
									}
		        				}
		        				if ((item.f & 2) == 2) {
		        					item.f = item.f & ~2;
								}else{
									item.f = item.f | 2;
									item.f = item.f & ~1;
								}
		        				ScreenshotAdapter.this.notifyDataSetChanged();
		        			}

		        		});
		        		holder.screenshot_sharegg_cancel.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
								if ((item.f & 2) == 2) {
		        					item.f = item.f & ~2;
								}
		        				ScreenshotAdapter.this.notifyDataSetChanged();
		        			}

		        		});
		        		holder.screenshot_sharegg_confirm.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
		        				// g is raised to at least 20 before sending. Setting bit 4 locks
		        				// the row's buttons until message -1 arrives for this entry.
		        				if (item.g < 20) {
		        					item.g = 20;
								}
		        				item.f = item.f & ~2;
		        				item.f = item.f | 4;
			        			ah.c().a(screenshotHandler,item);
		        				ScreenshotAdapter.this.notifyDataSetChanged();
		        			}

		        		});
		        		holder.screenshot_sharegg_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
		        				item.d = seekBar.getProgress();
		        				// Integer division rounds the progress down to a map key. For
		        				// example, progress 37 gives 37 / 10 * 10 = 30, which maps to 200.
		        				item.g = (Integer)coinMap.get(seekBar.getProgress() / 10 * 10);
		        				ScreenshotAdapter.this.notifyDataSetChanged();
								
							}
							
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
								
							}
							
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								
							}
						});
		        		// The first click sets bit 1 and clears bit 2, which shows the second
		        		// delete button; a second click hides it again. Only delete_1 actually
		        		// removes the entry.
		        		holder.screenshot_delete.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
		        				for (z info : mList) {
		        					if (item != info) {
		        						info.f = info.f & 4;
									}
		        				}
		        				if ((item.f & 1) == 1) {
		        					item.f = item.f & ~1;
								}else{
									item.f = item.f | 1;
									item.f = item.f & ~2;
								}
		        				ScreenshotAdapter.this.notifyDataSetChanged();
		        			}
		        		});
		        		holder.screenshot_delete_1.setOnClickListener(new View.OnClickListener() {
		        			public void onClick(final View v) {
		        				// The entry is removed from the list and its image file is
		        				// deleted; then the list is stored again, so the removal persists.
		        				mList.remove(item);
		        				if (!TextUtils.isEmpty(item.e)) {
		        					File saved = new File(item.e);
		        					if (saved.exists()) {
		        						saved.delete();
		        					}
		        				}
		        				saveScreenshotInfo();
		        				ScreenshotAdapter.this.notifyDataSetChanged();
		        			}
		        		});
					}
				}
		        return view;
		      }
		    }

	/**
	 * Messages: -2 starts a capture and shows the floating view again, -1 clears bit 4 on the
	 * entry in obj, 1 stores the list and updates the score display, 0 passes obj as text to bo.a,
	 * and 6 shows a ViewScoreless.
	 */
	class ScreenshotHandler extends Handler {
		private ViewScoreless viewScoreless;

		@Override
		public void handleMessage(Message msg) {
			bi.a("screenshot handler:" + msg.what + ":" + msg.obj);
			switch (msg.what) {
			case -1:
				z item = (z) msg.obj;
				if (item != null) {
					item.f = item.f & ~4;
					adapter.notifyDataSetChanged();
				}
				break;
			case 0:
				bo.a((String) msg.obj);
				break;
			case 1:
				saveScreenshotInfo();
				iPluginManagerView.updateScoreDiamond();
				break;
			case 6:
				String viewKey = (String) msg.obj;
				if (viewScoreless == null) {
					// One ViewScoreless is created on first use and kept for later messages. Any
					// further pending 6 messages are then dropped, so queued requests show it only
					// once.
					viewScoreless = new ViewScoreless(getContext(), iPluginManagerView);
				}
				viewScoreless.show(0, viewKey);
				removeMessages(6);
				break;
			case -2:
				ScreenCaptureFragment.getInstance().startScreenCapture(currentActivity, ScreenshotView.this);
				iPluginManagerView.setFloatViewVisible(true);
				break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Cached child views of one grid row. getView fills this once per inflated row and reads it
	 * back from the row's tag.
	 */
	class ViewHolder{
		LinearLayout screenshot_bottom_ll;
		ImageView screenshot_image;
		TextView screenshot_delete;
		TextView screenshot_delete_1;
		TextView screenshot_share;
		TextView screenshot_sharegg;
		LinearLayout screenshot_sharegg_ll;
		TextView screenshot_sharegg_confirm;
		TextView screenshot_sharegg_cancel;
		TextView screenshot_sharegg_count;
		MySeekBar screenshot_sharegg_sb;
		TextView screenshot_shared_count;
		TextView screenshot_shared_time;
		LinearLayout screenshot_image_ll;
		TextView screenshot_image_add;
		TextView screenshot_image_add2;
		View screenshot_image_add_divider;
	}

}
