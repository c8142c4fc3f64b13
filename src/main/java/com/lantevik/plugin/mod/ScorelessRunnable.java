/*
 * Runnable that asks the PluginBridge singleton to buy score with the scoreless view's ret value,
 * which is read when the runnable runs.
 */
package com.lantevik.plugin.mod;

import com.lantevik.memsearch.ui.PluginBridge;

class ScorelessRunnable implements Runnable {
	final ViewScoreless scoreless;

	ScorelessRunnable(ViewScoreless viewScoreless) {
		scoreless = viewScoreless;
	}

	public void run() {
		PluginBridge.getInstance().buyScore(scoreless.ret);
	}

}
