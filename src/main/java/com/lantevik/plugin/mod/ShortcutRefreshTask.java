package com.lantevik.plugin.mod;

import java.util.TimerTask;

/**
 * Timer tick that counts down startTime. For example, startTime 3 becomes 2, then 1, and on the
 * third run the item is switched off and reported with keyState 0.
 */
class ShortcutRefreshTask extends TimerTask {
	ShortcutRefreshTask(ModShortcutView view) {
		super();
		shortcutView = view;
	}

	@Override
	public void run() {
		boolean shouldRefresh = false;
		if (!shortcutView.mList.isEmpty()) {
			for (int i = 0; i < shortcutView.mList.size(); i++) {
				FunctionInfo listinfo = (FunctionInfo) shortcutView.mList.get(i);
				if (listinfo.getStartTime() == 1L) {
					listinfo.setGroup(0);
					listinfo.setStartTime(0L);
					shortcutView.iPluginItem.reportEvent(listinfo.getCommodityId(), listinfo.getType(), 0, 0);
					shouldRefresh = true;
				} else if (listinfo.getStartTime() > 1) {
					listinfo.setStartTime(listinfo.getStartTime() - 1);
					shouldRefresh = true;
				}
			}

			// The adapter is notified through post because this runs on the timer thread.
			if (shouldRefresh) {
				shortcutView.post(new ShortcutRefreshNotifier(this));
			}
		}
	}

	final ModShortcutView shortcutView;
}
