/*
 * Runs one purchase or unlock request on the bridge's executor and turns the result code into
 * Handler messages. Code 0 refreshes score and diamond from the reply, posts message 9, and for
 * operate types 6 and 9 posts message 8 and notifies the unlock. Codes 10126 and 10150 forward the
 * raw reply and the commodity id to handler 1. Code 10169 is handled as an unlock for types 6 and
 * 9, and code 10171 posts message 10 and refreshes the balance. Every run that gets through
 * without an exception then posts the server message to handler 1.
 */
package com.lantevik.memsearch.ui;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

class PurchaseTask implements Runnable {

    final PluginBridge owner;
    final String url;
    final JSONObject params;
    /**
     * The giftTag from buyCommodity; 6 and 9 are the unlock types.
     */
    final int operateType;
    /**
     * The mod id whose Handler receives the per-item messages 8 and 10.
     */
    final int handlerKey;
    /**
     * The itemId from buyCommodity, sent as the payload of messages 8, 10 and 66.
     */
    final String commodityId;
    /**
     * The messageId passed to buyCommodity. It is only forwarded to notifyUnlock when not
     * empty.
     */
    final String messageId;

    PurchaseTask(PluginBridge owner, String url, JSONObject params, int operateType, int handlerKey, String commodityId, String messageId) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.operateType = operateType;
        this.handlerKey = handlerKey;
        this.commodityId = commodityId;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        String s = owner.request(this.url, this.params.toString());
        try {
            owner.parser.parseJson(s);
            if (owner.parser.getResultCode() != 0) {
                // Codes 10126 and 10150 take the last branch below. Other nonzero codes go on to
                // the checks for 10169 and 10171.
                if ((owner.parser.getResultCode() != 10126) && (owner.parser.getResultCode() != 10150)) {
                    if (owner.parser.getResultCode() != 10169) {
                        // Code 10171 overwrites the balance from the reply data, but only when it
                        // contains "score".
                        if (owner.parser.getResultCode() == 10171) {
                            ((Handler) owner.handlers.get(this.handlerKey)).obtainMessage(10, this.commodityId).sendToTarget();
                            JSONObject jsonObject = owner.parser.getData();
                            if ((jsonObject != null) && (jsonObject.has("score"))) {
                                owner.scoreStore.setScore(jsonObject.optInt("score"));
                                owner.scoreStore.setDiamond(jsonObject.optInt("diamond"));
                            }
                            ((Handler) owner.handlers.get(1)).sendEmptyMessage(9);
                        }
                    } else {
                        // Code 10169 is treated like a successful unlock for types 6 and 9,
                        // without touching the balance.
                        if (operateType == 6 || operateType == 9) {
                            ((Handler) owner.handlers.get(this.handlerKey)).obtainMessage(8, this.commodityId).sendToTarget();
                            if (!TextUtils.isEmpty(this.messageId)) {
                                owner.notifyUnlock(this.messageId);
                            }
                        }
                    }
                } else {
                    ((Handler) owner.handlers.get(1)).obtainMessage(6, s).sendToTarget();
                    ((Handler) owner.handlers.get(1)).obtainMessage(66, this.commodityId).sendToTarget();
                }
            } else {
                JSONObject jsonObject = owner.parser.getData();
                // The balance is replaced, not adjusted, and a missing "diamond" is read as 0.
                if ((jsonObject != null) && (jsonObject.has("score"))) {
                    owner.scoreStore.setScore(jsonObject.optInt("score"));
                    owner.scoreStore.setDiamond(jsonObject.optInt("diamond"));

                }
                ((Handler) owner.handlers.get(1)).sendEmptyMessage(9);
                // Only the unlock types notify per-item handlers. Gift types 1 and 2 stop after
                // message 9.
                if (operateType == 6 || operateType == 9) {
                    ((Handler) owner.handlers.get(this.handlerKey)).obtainMessage(8, this.commodityId).sendToTarget();
                    if (!TextUtils.isEmpty(this.messageId)) {
                        owner.notifyUnlock(this.messageId);
                    }
                }
            }

            ((Handler) owner.handlers.get(1)).obtainMessage(-1, owner.parser.getMsg()).sendToTarget();
        } catch (Exception e) {
            // Any exception, including one from an unregistered handler key, is only logged, and
            // the messages after that point are not sent.
            Logger.log(e.getMessage());
        }
    }
}
