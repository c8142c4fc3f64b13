/*
 * Posted by ShortcutRefreshTask so the shortcut grid redraws on the view's thread rather than the
 * timer thread.
 */
package com.lantevik.plugin.mod;

class ShortcutRefreshNotifier implements Runnable {
	ShortcutRefreshNotifier(ShortcutRefreshTask shortcutrefreshtask) {
		super();
		task = shortcutrefreshtask;
	}

	@Override
	public void run() {
		task.shortcutView.gridViewItemAdapter.notifyDataSetChanged();
	}

	final ShortcutRefreshTask task;
}
