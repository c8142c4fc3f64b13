/*
 * Hosts one mod plugin: it finds the plugin's SDK object and entry class by reflection, reads the
 * plugin's list into FunctionInfo entries, and answers the view callbacks that list, buy, unlock
 * and trigger those items. The constructor loads in a fixed order: entry lookup and method
 * discovery, the item read, the main view, handler registration, and finally message 30, which
 * attaches the user profile and hands the items to the view. Items live in a static Vector that
 * the handler and the refresh task also read. Triggering an item ends in reportEvent, which calls
 * the plugin's native method and forwards the same values to the host.
 */
package com.lantevik.plugin.mod;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lantevik.memsearch.ui.ImageCache;
import com.lantevik.memsearch.ui.GiftChecker;
import com.lantevik.memsearch.ui.Logger;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.PreferenceStore;
import com.lantevik.memsearch.ui.UserInfo;
import com.lantevik.memsearch.ui.ViewType;
import com.lantevik.memsearch.ui.VipLevel;
import com.lantevik.plugin.Plugin;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class ModPluginController implements ModViewCallback {
	/**
	 * The plugin's SDK instance, set by findEntryClass; each reflective call in this class is
	 * invoked on it.
	 */
	public Object pluginObject;
	final PluginManagerCallback host;
	private final Context targetContext;
	private final Plugin plugin;
	/**
	 * Menu entries (viewId 0 and type 0) collected by loadItems; the handler passes them with
	 * items to mainView.addDatas.
	 */
	ArrayList itemList;
	final int modId;
	public ModMainView mainView;
	private ViewExperience experienceView;
	/**
	 * Class named by the manifest meta-data key Plugin; when it is null, reportEvent shows the
	 * failure toast and tagged items are not triggered.
	 */
	private Class entryClass;
	Context context;
	private Method pluginCallMethod;
	private Method itemsMethod = null;
	private Method shortcutViewMethod;
	ViewUnlock unlockView;
	ViewScoreless scorelessView;
	/**
	 * Set by the handler on message 30; while it is null, checkItemState returns 0 for every item.
	 */
	UserInfo profile;
	private final Handler handler;
	private ViewDialogSelf selfDialog;
	public ModPluginController(Context context, PluginManagerCallback host, Plugin plugin, int id) {
		itemList = new ArrayList();
		this.context = context;
		this.host = host;
		targetContext = plugin.getTargetApplication();
		modId = id;
		this.plugin = plugin;
		// Bound to the main looper, so every message, including the bridge's, is handled on the UI
		// thread.
		handler = new PluginMessageHandler(this, Looper.getMainLooper());
		ImageCache.getInstance().init(targetContext);
		// Runs before the main view is built, so pluginObject, the looked-up methods and the item
		// lists are set when the view gets this controller.
		loadPluginMethods(plugin);
		mainView = new ModMainView(context, targetContext, this, host);
		registerHandler();
		PluginBridge.getInstance().track("initPluginCenter");
		// Queued rather than handled inline, so the profile and item hand-off happen after the
		// constructor returns and mainView exists.
		Message msg = handler.obtainMessage(30);
		msg.sendToTarget();
	}

	/**
	 * Keeps the public methods it needs by name; if two share a name, the later one in getMethods
	 * wins. OnPluginUIShow is called once, before the items load.
	 */
	private void loadPluginMethods(Plugin plugin1) {
		Method method = null;
		entryClass = findEntryClass(plugin1);
		if (entryClass != null) {
			Method onPluginUIShow = null;
			for (Method m : entryClass.getMethods()) {
				switch (m.getName()) {
					case "pluginCall":
						pluginCallMethod = m;
						break;

					case "getItems":
						itemsMethod = m;
						break;

					case "getList":
						method = m;
						break;

					case "OnPluginUIShow":
						onPluginUIShow = m;
						break;

					case "getShortcutView":
						shortcutViewMethod = m;
						break;
					default:
						break;
				}
			}

			if (onPluginUIShow != null) {
				try {
					onPluginUIShow.setAccessible(true);
					onPluginUIShow.invoke(pluginObject, new Object[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Called even when getList is missing, so the shared items vector is still cleared.
			loadItems(method);
		}
	}

	/**
	 * Reads each element of the Vector from getList by matching its declared field names; fields
	 * not listed are skipped and missing ones keep the defaults below. A non-Vector result adds
	 * nothing. An exception outside the getItems calls ends the whole loop, keeping the items read
	 * so far.
	 */
	private void loadItems(Method method) {
		// Shared static state, so each new load drops the items of any earlier load.
		items.clear();
		if (method == null) {
			return;
		}
		try {
			method.setAccessible(true);
			Object result = method.invoke(pluginObject);
			if (result instanceof Vector) {
				Vector v = (Vector) result;
				Iterator i = v.iterator();
				while (i.hasNext()) {
					Object entry = i.next();
					// getDeclaredFields covers only the element's own class, so fields inherited
					// from a superclass are not read.
					Field[] fields = entry.getClass().getDeclaredFields();
					String commodityId = "";
					String name = "";
					String desc = "";
					// Default category 1 sends an element without viewId to the function-item
					// branch below.
					int category = 1;
					int menuType = 0;
					int commodityLevel = 0;
					int nativeId = 0;
					int menuId = 0;
					boolean superposition = false;
					boolean supportSave = false;
					boolean unlocked = false;
					int retentionTime = -1;
					Object optionTexts = null;
					Object priceList = null;
					ArrayList options = null;
					String imageUrl = null;
					String tip = null;
					for (Field field : fields) {
						field.setAccessible(true);
						// The field viewId holds the category and the field type the menu id.
						switch (field.getName()) {
							case "commodityId":
								commodityId = (String) field.get(entry);
								break;

							case "name":
								name = (String) field.get(entry);
								break;

							case "desc":
								desc = (String) field.get(entry);
								break;

							case "commodityLevel":
								commodityLevel = field.getInt(entry);
								break;

							case "viewId":
								category = field.getInt(entry);
								break;

							case "type":
								menuId = field.getInt(entry);
								break;

							case "isOwned":
								unlocked = field.getBoolean(entry);
								break;

							case "isSupportSave":
								supportSave = field.getBoolean(entry);
								break;

							case "retentionTime":
								retentionTime = field.getInt(entry);
								break;

							case "subfunctionId":
								optionTexts = field.get(entry);
								break;

							case "basePrice":
								priceList = field.get(entry);
								break;

							case "superposition":
								superposition = field.getBoolean(entry);
								break;

							case "nativeid":
								nativeId = field.getInt(entry);
								break;

							case "switchName":
								tip = (String) field.get(entry);
								break;

							case "imageUrl":
								imageUrl = (String) field.get(entry);
								break;

							case "mList":
								options = (ArrayList) field.get(entry);
								break;

							case "menuType":
								menuType = field.getInt(entry);
								break;

							default:
								continue;
						}
					}
					// entries with viewId 0 and type 0 supply their own view through getItems
					if (category != 0 || menuId != 0) {
						// Function items without a commodity id are dropped.
						if (!TextUtils.isEmpty(commodityId)) {
							// The description falls back to the name when desc is empty.
							String itemDesc = name;
							if (!TextUtils.isEmpty(desc)) {
								itemDesc = desc;
							}
							FunctionInfo item = new FunctionInfo(targetContext, commodityId, name, itemDesc, category, menuId, "gift1", 0);
							item.setCommodityLevel(commodityLevel);
							item.setNativeId(nativeId);
							item.setRetentionTime(retentionTime);
							item.setPriceList(priceList);
							item.setOptionTexts(optionTexts);
							item.setSuperposition(superposition);
							item.setSupportSave(supportSave, this);
							item.setUnlocked(unlocked);
							item.setImageUrl(imageUrl);
							item.setItemList(options);
							item.setTip(tip);
							try {
								// Only an item of the SelfViewBtn category asks getItems for a
								// custom view; a null or non-View result leaves the item as read.
								if (itemsMethod != null && category == ViewType.SelfViewBtn.getType()) {
									itemsMethod.setAccessible(true);
									Object itemView = itemsMethod.invoke(pluginObject, new Object[]{entry});
									if (itemView != null && itemView instanceof View) {
										item.setItemView((View) itemView);
										item.setCategory(ViewType.SelfViewBtn.getType());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Added even when the getItems call threw, since that exception is
							// caught above.
							items.add(item);
						}
					} else {
						try {
							// Without a getItems method a menu entry is skipped entirely.
							if (itemsMethod == null) {
								continue;
							}
							itemsMethod.setAccessible(true);
							Object itemView = itemsMethod.invoke(pluginObject, new Object[]{entry});
							// A null view makes a plain menu entry, typed CharView unless menuType
							// is positive; it goes only to itemList.
							if (itemView == null) {
								FunctionInfo item = new FunctionInfo(targetContext, "", name, desc, 0, nativeId, "gift1", 0);
								if (menuType > 0) {
									item.setMenuType(menuType);
								} else {
									item.setMenuType(ViewType.CharView.getType());
								}
								itemList.add(item);
							} else if (itemView instanceof View) {
								// nativeId fills the menu-id argument here; the entry is kept in
								// both lists, so it is a menu and also a function item.
								FunctionInfo info = new FunctionInfo(targetContext, commodityId, name, desc, 0, nativeId, "gift1", 0);
								info.setItemView((View) itemView);
								info.setMenuType(ViewType.SelfView.getType());
								itemList.add(info);
								items.add(info);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(e.getMessage());
		}
	}

	/**
	 * Takes the SDK entry class's static field of its own type as the singleton, reads that
	 * object's SDK-typed field into pluginObject, then loads the class named by the meta-data
	 * string Plugin. Returns null if either field is missing or any step throws, including absent
	 * meta-data.
	 */
	private Class findEntryClass(Plugin plugin1) {
		try {
			Bundle bData = plugin1.getPluginInfo().applicationInfo.metaData;
			Class clzSDKEntry = plugin1.getContext().getClassLoader().loadClass("com.melvabex.mini.program.minisdk.MiniSdkEntry");
			Field fields[] = clzSDKEntry.getDeclaredFields();
			Field entryField = null;
			Field sdkField = null;
			// If several fields share a matching type, the last one wins.
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (field.getType().getName().equals("com.melvabex.mini.program.minisdk.MiniSdkEntry")) {
					entryField = field;
				} else if (field.getType().getName().equals("com.melvabex.mini.program.minisdk.MiniSdk")) {
					sdkField = field;
				}
			}

			if (entryField != null && sdkField != null) {
				entryField.setAccessible(true);
				sdkField.setAccessible(true);
				// get(null) reads a static field; an instance field throws here and the method
				// returns null.
				Object entry = entryField.get(null);
				pluginObject = sdkField.get(entry);
				return plugin1.getContext().getClassLoader().loadClass(bData.getString("Plugin"));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			Logger.log(exception.getMessage());
		}
		return null;
	}

	// 0: must be bought, 1: usable, 2: blocked by score dialog, 3: experience card applies
	private int checkItemState(FunctionInfo listinfo) {
		// Results: 0 must be bought, 1 usable, 2 blocked (score dialog already shown), 3
		// experience card offered.
		if (profile != null) {
			// An owned save-capable item stores whether its group is 1 under its commodity id
			// before it is reported usable.
			if (listinfo.isUnlocked()) {
				Logger.log((new StringBuilder("name:")).append(listinfo.getName()).append("--suave:").append(listinfo.isSupportSave()).append("--status:").append(listinfo.getGroup()).toString());
				if (listinfo.isSupportSave()) {
					PreferenceStore.getInstance(targetContext).putBoolean(listinfo.getCommodityId(), listinfo.getGroup() == 1);
				}
				return 1;
			}
			if (listinfo.isTrialActive()) {
				return 1;
			}
			// The card is offered only when the bridge holds one and the item's gift qualifies.
			if (PluginBridge.getInstance().experienceCard != null && GiftChecker.isGiftEligible(listinfo.getNeedGiftId())) {
				return 3;
			}
			// The Diamond VIP bypass applies only to a mod whose commodities did not load (a VIP
			// mod, reply 10158). It also marks the item unlocked for later checks.
			if (PluginBridge.getInstance().modLoaded) {
				if (profile.getVipType() == VipLevel.DiamondVip.getRank()) {
					listinfo.setUnlocked(true);
					if (listinfo.isSupportSave()) {
						PreferenceStore.getInstance(targetContext).putBoolean(listinfo.getCommodityId(), listinfo.getGroup() == 1);
					}
					return 1;
				}
				if (scorelessView == null) {
					scorelessView = new ViewScoreless(context, host);
				}
				// The score dialog is created once and reused; callers do nothing further on 2.
				scorelessView.show(modId, PluginBridge.getInstance().getLastResponse());
				return 2;
			}
			// Example: VIP rank 1 against commodity level 2 returns 2; equal values fall through
			// to 0.
			if (profile.getVipType() < listinfo.getCommodityLevel()) {
				if (scorelessView == null) {
					scorelessView = new ViewScoreless(context, host);
				}
				scorelessView.show(modId, PluginBridge.getInstance().getLastResponse());
				return 2;
			}
		}
		return 0;
	}

	@Override
	public ArrayList getItems(int menuId) {
		ArrayList result = new ArrayList();
		if (!items.isEmpty()) {
			Iterator iterator = items.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				FunctionInfo listinfo = (FunctionInfo) iterator.next();
				if (listinfo.getMenuId() == menuId) {
					result.add(listinfo);
				}
			} while (true);
		}
		return result;
	}

	@Override
	public void refresh() {
		if (mainView != null) {
			mainView.modShortcutView.gridViewItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setItem(int action, FunctionInfo item) {
		switch (action) {
			case 1:
				if (unlockView == null) {
					unlockView = new ViewUnlock(context, host, this);
				}
				unlockView.show(item);
				break;

			case 2:
				PluginBridge.getInstance().buyCommodity(modId, item.getNeedGiftId(), item.getNeedGiftCount(), 6, "", "", item.getCommodityId(), item.getName());
				break;
		}
	}

	@Override
	public void addView(View view) {
		if (selfDialog == null) {
			selfDialog = new ViewDialogSelf(context, host);
		}
		selfDialog.show(view);
	}

	@Override
	public void addItem(FunctionInfo item) {
		if (item == null) {
			Toast.makeText(context, com.lantevik.memsearch.ui.Strings.operation_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		String commodityId = item.getCommodityId();
		if (TextUtils.isEmpty(commodityId)) {
			Toast.makeText(context, com.lantevik.memsearch.ui.Strings.operation_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (checkItemState(item)) {
			case 0:
				setItem(2, item);
				break;

			case 1:
				// Without a tag the group is sent as both state and time; with one, state 1 and
				// the tag's int field id.
				if (item.getTag() == null) {
					reportEvent(commodityId, item.getNativeId(), item.getGroup(), item.getGroup());
				} else {
					Field id;
					int id1;
					// Leaves without the failure toast that reportEvent would show when the entry
					// class did not load.
					if (item.getTag() == null || entryClass == null) {
						return;
					}
					try {
						// getDeclaredField searches only the tag's own class; a missing or non-int
						// id is caught and nothing is reported.
						id = item.getTag().getClass().getDeclaredField("id");
						id.setAccessible(true);
						id1 = id.getInt(item.getTag());
						reportEvent(commodityId, item.getNativeId(), 1, id1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 3:
				if (experienceView == null) {
					experienceView = new ViewExperience(context, host, this);
				}
				// Mode 2 here, while activateItem passes 1.
				experienceView.show(PluginBridge.getInstance().experienceCard, item, 2, handler);
				break;
		}
	}

	/**
	 * Finds the first shared item with the commodity id and returns true only when it is usable
	 * now; a missing item, state 0 (unlock dialog), 2 or 3 (experience offer) return false.
	 */
	public boolean activateItem(String id) {
		FunctionInfo result = null;
		Iterator iterator = items.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			FunctionInfo temp = (FunctionInfo) iterator.next();
			if (!TextUtils.equals(temp.getCommodityId(), id)) {
				continue;
			}
			result = temp;
			break;
		} while (true);

		if (result != null) {
			switch (checkItemState(result)) {
				case 0:
					setItem(1, result);
					break;

				case 1:
					return true;

				case 3:
					if (experienceView == null) {
						experienceView = new ViewExperience(context, host, this);
					}
					experienceView.show(PluginBridge.getInstance().experienceCard, result, 1, handler);
					break;
			}
		}
		return false;
	}

	@Override
	public View getContentView() {
		if (shortcutViewMethod != null) {
			shortcutViewMethod.setAccessible(true);
			try {
				return (View) shortcutViewMethod.invoke(pluginObject);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void reportEvent(String commodityId, int nativeId, int keyState, int time) {
		if (entryClass == null) {
			Toast.makeText(context, com.lantevik.memsearch.ui.Strings.operation_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Method met = entryClass.getDeclaredMethod("nativeProcessCheat", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE});
			met.setAccessible(true);
			met.invoke(pluginObject, nativeId, keyState, time);
			Bundle data = new Bundle();
			data.putString("id", commodityId);
			data.putInt("a1", nativeId);
			data.putInt("a2", keyState);
			data.putInt("a3", time);
			host.callPluginCall(200, data);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, com.lantevik.memsearch.ui.Strings.operation_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void updateShortcut(FunctionInfo item) {
		if (mainView != null) {
			mainView.addItemShortcut(item);
		}
	}

	public void registerHandler() {
		// The overlay of the screen being resumed takes the bridge's messages again.
		PluginBridge.getInstance().registerHandler(modId, handler);
		// loadMod gets the same handler that was just registered for modId.
		PluginBridge.getInstance().loadMod(handler, plugin, this);
	}

	/**
	 * Static, so ModPluginController, PluginMessageHandler and ShortcutRefreshTask all share it,
	 * and each load clears it first.
	 */
	public static Vector items = new Vector();
}
