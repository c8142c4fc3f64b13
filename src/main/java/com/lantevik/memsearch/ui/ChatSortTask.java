/*
 * Runs one forum chat-sort request on the bridge's executor and reports the outcome through the
 * bridge's registered Handlers. A positive score picks the jump-sort API, and any other score
 * picks the get-sort API. On failure the server message goes to the handler for handlerKey. On
 * success the score is taken off the local balance and handler 1 gets message 9.
 */
package com.lantevik.memsearch.ui;

import android.os.Handler;

import org.json.JSONObject;

class ChatSortTask implements Runnable {

    final PluginBridge owner;
    final int score;
    final JSONObject params;
    final int handlerKey;

    ChatSortTask(PluginBridge owner, int score, JSONObject params, int handlerKey) {
        this.owner = owner;
        this.score = score;
        this.params = params;
        this.handlerKey = handlerKey;
    }

    @Override
    public void run() {
        String s;
        // The score goes in params only when positive, so these two branches match what
        // sortForumChat sent.
        if (this.score > 0) {
            s = owner.request(owner.getApiUrl("forumChatSortRewardJumpSort"), this.params.toString());
        } else {
            s = owner.request(owner.getApiUrl("forumChatSortGetUserSort"), this.params.toString());
        }
        owner.parser.parseJson(s);
        // Any nonzero code counts as failure, and an unregistered handlerKey drops the error
        // without posting.
        if (owner.parser.getResultCode() != 0) {
            if (owner.handlers.get(this.handlerKey) != null) {
                ((Handler) owner.handlers.get(this.handlerKey)).obtainMessage(-1, owner.parser.getMsg()).sendToTarget();
            }
        } else {
            if (owner.scoreStore != null) {
                // Adjusts the balance locally without reloading the profile. For example, a score
                // of 50 from a balance of 200 leaves 150.
                owner.scoreStore.setScore(owner.scoreStore.getScore() - this.score);
            }
            ((Handler) owner.handlers.get(1)).sendEmptyMessage(9);
        }
    }
}
