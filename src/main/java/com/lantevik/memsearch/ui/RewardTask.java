/*
 * Sends a reward of score (and diamond) for the current plugin to the modReward API and reports
 * the outcome to handler 1. Codes 10126 and 10150 also forward the raw reply as message 6, and any
 * failure posts the server message. Success posts a fixed text message, then subtracts the score
 * locally and posts message 9.
 */
package com.lantevik.memsearch.ui;

import android.os.Handler;

import org.json.JSONObject;

class RewardTask implements Runnable {

    final PluginBridge owner;
    final JSONObject params;
    final int score;

    RewardTask(PluginBridge owner, JSONObject params, int score) {
        this.owner = owner;
        this.params = params;
        this.score = score;
    }

    @Override
    public void run() {
        String s = owner.request(owner.getApiUrl("modReward"), this.params.toString());
        owner.parser.parseJson(s);
        if (owner.parser.getResultCode() != 0) {
            // Message 6 carries the raw reply string, not the parsed message.
            if ((owner.parser.getResultCode() == 10126) || (owner.parser.getResultCode() == 10150)) {
                ((Handler) owner.handlers.get(1)).obtainMessage(6, s).sendToTarget();
            }
            ((Handler) owner.handlers.get(1)).obtainMessage(-1, owner.parser.getMsg()).sendToTarget();
        } else {
            ((Handler) owner.handlers.get(1)).obtainMessage(-1, "谢谢您的赞赏！").sendToTarget();
            if (owner.scoreStore != null) {
                // The balance drops by the requested score. For example, a reward of 30 on a
                // balance of 100 leaves 70.
                owner.scoreStore.setScore(owner.scoreStore.getScore() - this.score);
            }
            ((Handler) owner.handlers.get(1)).sendEmptyMessage(9);
        }
    }
}
