package com.lantevik.plugin.mod;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lantevik.memsearch.ui.Logger;
import com.lantevik.memsearch.ui.PluginBridge;
import com.lantevik.memsearch.ui.UserInfo;
import com.lantevik.memsearch.ui.VipLevel;

import java.util.Iterator;

public class PluginMessageHandler extends Handler {
	/**
	 * Bound to the main looper in the controller, so every case may touch views.
	 */
	PluginMessageHandler(ModPluginController controller, Looper looper) {
		super(looper);
		owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				break;

			// Unlocks every permanent item with the id (a one-use or timed purchase is not kept),
			// then activates it through whichever page is shown: the shortcut view when
			// mod_main_shortcut is checked, otherwise viewChar. Each finds it among all the items.
			case 8:
				String id = (String) msg.obj;
				for (Iterator iterator = ModPluginController.items.iterator(); iterator.hasNext(); ) {
					FunctionInfo item = (FunctionInfo) iterator.next();
					if (id.equals(item.getCommodityId()) && item.getRetentionTime() < 0) {
						item.setUnlocked(true);
					}
				}

				if (owner.mainView != null) {
					if (owner.mainView.mod_main_shortcut.isChecked()) {
						if (owner.mainView.modShortcutView != null) {
							owner.mainView.modShortcutView.activeChar((String) msg.obj, true);
						}
					} else if (owner.mainView.viewChar != null) {
						owner.mainView.viewChar.activeChar((String) msg.obj, true);
					}
				}
				// Drops queued messages for the same item (the same id object), so a burst is handled
				// once per item.
				removeMessages(8, msg.obj);
				break;

			// Posted by the controller's constructor, so it runs after construction finishes and
			// mainView exists.
			case 30:
				UserInfo profile = PluginBridge.getInstance().getScoreStore();
				owner.profile = profile;
				Logger.log((new StringBuilder("profile:")).append(profile.getVipType()).toString());
				if (profile.getVipType() == VipLevel.DiamondVip.getRank()) {
					for (Iterator iterator = ModPluginController.items.iterator(); iterator.hasNext(); ) {
						FunctionInfo item = (FunctionInfo) iterator.next();
						item.setUnlocked(true);
					}
				}
				if (owner.mainView != null) {
					owner.mainView.addDatas(ModPluginController.items, owner.itemList);
				}
				removeMessages(30);
				break;

			// Unlike the other codes, queued duplicates are kept.
			case 10:
				if (owner.mainView != null) {
					if (owner.mainView.mod_main_shortcut.isChecked()) {
						if (owner.mainView.modShortcutView != null) {
							owner.mainView.modShortcutView.activeChar((String) msg.obj, true);
						}
					} else if (owner.mainView.viewChar != null) {
						owner.mainView.viewChar.activeChar((String) msg.obj, true);
					}
				}
				if (owner.unlockView != null) {
					owner.unlockView.activeFactorTrial((String) msg.obj);
				}
				break;

			// A failed purchase names its item; a failed card draw names none.
			case 66:
				if (owner.mainView != null && msg.obj != null) {
					if (owner.mainView.mod_main_shortcut.isChecked()) {
						if (owner.mainView.modShortcutView != null) {
							owner.mainView.modShortcutView.activeChar((String) msg.obj, false);
						}
					} else if (owner.mainView.viewChar != null) {
						owner.mainView.viewChar.activeChar((String) msg.obj, false);
					}
				}
				// A purchase the dialog sent that failed leaves later purchases to their rows.
				if (owner.unlockView != null) {
					owner.unlockView.bought = null;
				}
				removeMessages(66, msg.obj);
				break;

			case 6:
				String jsonStr = (String) msg.obj;
				if (owner.scorelessView == null) {
					owner.scorelessView = new ViewScoreless(owner.context, owner.host);
				}
				owner.scorelessView.show(owner.modId, jsonStr);
				removeMessages(6);
				break;

			case 9:
				owner.host.updateScoreDiamond();
				removeMessages(9);
				break;

			case -1:
				try {
					String s = (String) msg.obj;
					Toast.makeText(owner.context, s, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				removeMessages(-1);
				break;
		}
	}

	final ModPluginController owner;
}
