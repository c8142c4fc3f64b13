package com.lantevik.plugin.mod;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Timer tick that counts down startTime. For example, startTime 3 becomes 2, then 1, and on the
 * third count the item is switched off and reported with keyState 0.
 */
class ShortcutRefreshTask extends TimerTask {
	ShortcutRefreshTask(ModShortcutView view) {
		super();
		shortcutView = view;
	}

	private boolean shouldRefreshOnce;

	@Override
	public void run() {
		boolean shouldRefresh = false;
		// Every function of the mod is counted, whichever page or character menu shows it.
		List items = new ArrayList(ModPluginController.items);
		for (int i = 0; i < items.size(); i++) {
			FunctionInfo listinfo = (FunctionInfo) items.get(i);
			if (listinfo.countDown()) {
				listinfo.setGroup(0);
				shortcutView.iPluginItem.reportEvent(listinfo.getCommodityId(), listinfo.getNativeId(), 0, 0);
			}
			shouldRefresh |= listinfo.getStartTime() > 0;
		}

		// The adapter is notified through post because this runs on the timer thread; once more
		// after the last trial ends, whichever timer ended it.
		if (shouldRefresh || shouldRefreshOnce) {
			shortcutView.post(new ShortcutRefreshNotifier(this));
		}
		shouldRefreshOnce = shouldRefresh;
	}

	final ModShortcutView shortcutView;
}
