/*
 * A floating overlay that lists trial functions with a time value for each, and ends each trial
 * when that value reaches 0. addCountDown puts a function in countdown_list, replacing any entry
 * with the same commodity id, shows the view and sends plugin call 9. removeCountDown takes the
 * function out, hides the view once the list is empty, sends call 10 and shows a toast. A timer
 * started in the constructor checks on the UI thread every second for entries at 0 and removes
 * them. The checkbox shows or hides the list and also works as a drag handle that moves the
 * overlay within its parent.
 */
package com.lantevik.plugin.center;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevik.memsearch.ui.FilterManager;
import com.lantevik.plugin.mod.FunctionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class CountdownView extends LinearLayout
{
	/**
	 * A Vector, because the timer thread reads isEmpty while the UI thread changes the list.
	 */
	public Vector<FunctionInfo> countdown_list = new Vector();
	public CountDownAdapter countDownAdapter = new CountDownAdapter();
	ListView cd_list;
	/**
	 * Created once in initCountDown. updateLayout clamps and writes its x and y offsets.
	 */
	public WindowManager.LayoutParams layoutParams;
	/**
	 * Runs the expiry check on its own thread, so all view work from it is posted to the UI
	 * thread.
	 */
	public Timer timer = new Timer();
	private CheckBox cb_toggle;
	private WindowManager windowManager;

	public CountdownView(Context context, WindowManager windowManager)
	{
		super(context);
		this.windowManager = windowManager;
		initCountDown();
	}

	private void initCountDown()
	{
		try
		{
			// The params are built only when absent. The window type comes from FilterManager's
			// flagType, and FLAG_NOT_FOCUSABLE keeps key focus with the windows beneath.
			if (this.layoutParams == null)
			{
				this.layoutParams = new WindowManager.LayoutParams();
				this.layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				this.layoutParams.format = PixelFormat.TRANSLUCENT;
				this.layoutParams.type = FilterManager.getInstance().flagType;
			}
			// Inflating with this view as root attaches the layout's children here, so the
			// findViewById calls below find them.
			inflate(getContext(), R.layout.view_countdown, this);
			this.cd_list = ((ListView) findViewById(R.id.cd_list));
			this.cd_list.setAdapter(this.countDownAdapter);
			this.cb_toggle = ((CheckBox) findViewById(R.id.cd_toggle));
			this.cb_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Checked shows the list and refreshes it, so it shows changes made while it
					// was hidden; unchecked collapses it with GONE.
					if (isChecked)
					{
						CountdownView.this.cd_list.setVisibility(View.VISIBLE);
						CountdownView.this.countDownAdapter.notifyDataSetChanged();
						return;
					}
					CountdownView.this.cd_list.setVisibility(View.GONE);
				}
			});
			// The same checkbox also receives the drag handling in DragListener.
			this.cb_toggle.setOnTouchListener(new DragListener());
			// Ticks every second: the mod's page timers count the trials down and switch them off; here
			// each trial whose time is out is ended, on the UI thread, so each is ended once
			this.timer.schedule(new TimerTask()
			{
				public void run()
				{
					// This read happens on the timer thread; an empty list skips the post.
					if (countdown_list.isEmpty())
						return;
					post(new Runnable()
					{
						public void run()
						{
							// Loops over a copy because removeCountDown removes entries from
							// countdown_list during the loop. A start time of exactly 0 marks an
							// entry for removal.
							for (FunctionInfo info : new ArrayList<FunctionInfo>(countdown_list))
							{
								if (info.getStartTime() == 0L)
									removeCountDown(info);
							}
							countDownAdapter.notifyDataSetChanged();
						}
					});
				}
			}
			, 100L, 1000L);
			return;
		} catch (Exception exception)
		{
			// Any failure during setup, such as a view id not found, is only printed, and
			// construction continues.
			exception.printStackTrace();
		}
	}

	// Moves the view by the given delta from its origin, kept within 0..maxX and 0..maxY
	final void updateLayout(int deltaX, int deltaY, int originX, int originY, int maxX, int maxY)
	{
		// E.g. origin 50 with delta -80 gives -30, clamped to 0; origin 50 with delta 400 and maxX
		// 300 gives 300.
		this.layoutParams.x = Math.min(maxX, Math.max(0, originX + deltaX));
		this.layoutParams.y = Math.min(maxY, Math.max(0, originY + deltaY));
		setLayoutParams(this.layoutParams);
		// Without a window manager, only the view's own layout params change.
		if (this.windowManager != null)
			this.windowManager.updateViewLayout(this, this.layoutParams);
		// Reads the params back, so the field tracks the object the view now holds.
		this.layoutParams = ((WindowManager.LayoutParams) getLayoutParams());
	}

	public void addCountDown(FunctionInfo functionInfo)
	{
		// Removes an earlier entry with the same commodity id, so re-adding an id replaces it
		// instead of duplicating it. The break stops the iterator right after remove changes the
		// list, so no further next call sees the change.
		if (!this.countdown_list.isEmpty())
		{
			Iterator iterator = this.countdown_list.iterator();
			while (iterator.hasNext())
			{
				FunctionInfo existing = (FunctionInfo) iterator.next();
				if (existing.getCommodityId().equals(functionInfo.getCommodityId()))
				{
					this.countdown_list.remove(existing);
					break;
				}
			}
		}
		// The countdown starts at the trial time. The tick treats 0 as finished, so a trial time
		// of 0 is removed on the next tick.
		functionInfo.setStartTime(functionInfo.getTrialTime());
		this.countdown_list.add(functionInfo);
		// Unchecking hides the list through the checkbox listener if it was checked, while the
		// overlay itself is made visible.
		this.cb_toggle.setChecked(false);
		setVisibility(View.VISIBLE);
		Bundle bundle = new Bundle();
		bundle.putString("Commodityid", functionInfo.getCommodityId());
		// Sends action 9 with the commodity id through the plugin manager to this plugin's own
		// package, which PluginEntry.pluginCall passes on to the controller.
		PluginEntry.getInstance().getPluginManager().call(PluginEntry.getInstance(), PluginEntry.getInstance().getPluginInfo().packageName, 9, bundle);
		this.countDownAdapter.notifyDataSetChanged();
	}

	public void removeCountDown(final FunctionInfo functionInfo)
	{
		// Same single removal by commodity id as in addCountDown. If the id is not listed, nothing
		// is removed, but the hide check, call 10 and toast still run.
		if (!countdown_list.isEmpty())
		{
			Iterator iterator = countdown_list.iterator();
			while (iterator.hasNext())
			{
				FunctionInfo existing = (FunctionInfo) iterator.next();
				if (existing.getCommodityId().equals(functionInfo.getCommodityId()))
				{
					countdown_list.remove(existing);
					break;
				}
			}
		}
		// An empty list hides the whole overlay; otherwise the adapter redraws the remaining rows.
		if (countdown_list.isEmpty())
			setVisibility(View.GONE);
		else
			countDownAdapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		bundle.putString("Commodityid", functionInfo.getCommodityId());
		PluginEntry.getInstance().getPluginManager().call(PluginEntry.getInstance(), PluginEntry.getInstance().getPluginInfo().packageName, 10, bundle);
		Toast.makeText(getContext(), functionInfo.getName() + "试玩结束", Toast.LENGTH_SHORT).show();
		// The group is reset to 0 after the end notice.
		functionInfo.setGroup(0);
	}

	class CountDownAdapter extends BaseAdapter
	{
		CountDownAdapter()
		{
		}

		public int getCount()
		{
			return CountdownView.this.countdown_list.size();
		}

		public Object getItem(int position) {
			return  CountdownView.this.countdown_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row is inflated once, and its two text views are kept in a ViewHolder stored in
			// the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CountdownView.this.getContext()).inflate(R.layout.view_countdown_item_cd, null);
				holder.cd_name = ((TextView) convertView.findViewById(R.id.cd_name));
				holder.cd_time = ((TextView) convertView.findViewById(R.id.cd_time));
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			FunctionInfo functionInfo = (FunctionInfo) getItem(position);
			if (functionInfo != null)
			{
				holder.cd_name.setText(functionInfo.getName());
				// A positive value is shown as the number, e.g. 5 shows "5"; 0 or below shows the
				// end label.
				boolean running = functionInfo.getStartTime() > 0L;
				holder.cd_time.setText(running ? String.valueOf(functionInfo.getStartTime()) : "结束");
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView cd_name;
			TextView cd_time;

			ViewHolder()
			{
			}
		}
	}

	class DragListener
			implements View.OnTouchListener
	{
		/**
		 * Raw screen position of the touch-down.
		 */
		private int downX;
		private int downY;
		/**
		 * Overlay offsets at touch-down; each move is applied relative to these.
		 */
		private int originX;
		private int originY;
		/**
		 * Raw touch-down position minus the parent's and the view's left/top offsets, used below
		 * to choose which limit to shrink.
		 */
		private int parentX;
		private int parentY;
		private boolean isDraged;

		DragListener()
		{
		}

		public boolean onTouch(View view, MotionEvent event)
		{
			View parentView = (View) view.getParent();
			switch (event.getAction())
			{
				// Other actions, such as cancel, are consumed and do nothing.
				default:
					return true;
				case MotionEvent.ACTION_DOWN:
					this.downX = (int) event.getRawX();
					this.downY = (int) event.getRawY();
					this.originX = CountdownView.this.layoutParams.x;
					this.originY = CountdownView.this.layoutParams.y;
					this.parentX = (this.downX - parentView.getLeft() - view.getLeft());
					this.parentY = (this.downY - parentView.getTop() - view.getTop());
					this.isDraged = false;
					// DOWN goes on to the box, so that a tap without a drag toggles it
					return false;
				case MotionEvent.ACTION_UP:
				// Consumes the up event only after a drag, so a tap without movement reaches the
				// checkbox and toggles it.
				CountdownView.this.removeCallbacks(null);
				return this.isDraged;

				case MotionEvent.ACTION_MOVE:
					// a move becomes a drag after a quarter of the box's width or height, as the overlay's handle does
					if (!this.isDraged && Math.abs(event.getRawX() - this.downX) < view.getWidth() / 4 && Math.abs(event.getRawY() - this.downY) < view.getHeight() / 4)
						return false;
					// Once a drag has started, later moves skip the threshold and fall through to
					// the placement code.
					this.isDraged = true;
			}
			int parentWidth = parentView.getWidth();
			int parentHeight = parentView.getHeight();
			// If parentX is past the view's width plus its left padding, e.g. 250 > 200 + 10, the
			// x limit becomes the parent width minus the view width. Otherwise the y test may
			// shrink the height limit, and if neither test applies the parent's full size bounds
			// both axes.
			if (this.parentX > view.getWidth() + view.getPaddingLeft())
			{
				int width = parentView.getWidth();
				int viewWidth = view.getWidth();
				CountdownView.this.updateLayout((int) event.getRawX() - this.downX, (int) event.getRawY() - this.downY, this.originX, this.originY, width - viewWidth, parentHeight);
				return true;
			}
			if (this.parentY > view.getHeight() + view.getPaddingTop())
			{
				int height = parentView.getHeight();
				int viewHeight = view.getHeight();
				CountdownView.this.updateLayout((int) event.getRawX() - this.downX, (int) event.getRawY() - this.downY, this.originX, this.originY, parentWidth, height - viewHeight);
				return true;
			}
			CountdownView.this.updateLayout((int) event.getRawX() - this.downX, (int) event.getRawY() - this.downY, this.originX, this.originY, parentWidth, parentHeight);
			return true;
		}
	}
}
