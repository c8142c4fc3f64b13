/*
 * Redeems an experience card on the background executor and, on success, unlocks each function
 * whose needed gift passes GiftChecker. The outcome goes to the caller's Handler, not to the
 * bridge's handler map: message 30 on success, or message 66 then the server message on failure.
 */
package com.lantevik.memsearch.ui;

import android.os.Handler;

import com.lantevik.plugin.mod.FunctionInfo;
import com.lantevik.plugin.mod.ModPluginController;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreCardTask implements Runnable {

    final PluginBridge owner;
    final CardInfo card;
    final Handler handler;

    ScoreCardTask(PluginBridge owner, CardInfo card, Handler handler) {
        this.owner = owner;
        this.card = card;
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("card_id", this.card.getCardId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This path is fixed and not looked up in apis, so it is sent even when loadConfig found
        // no URLs.
        String s = owner.request("/forum/commodity/score_experience_card", json.toString());
        owner.parser.parseJson(s);
        if (owner.parser.getResultCode() == 0) {

            Vector items = ModPluginController.items;
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {

                FunctionInfo item = (FunctionInfo) iterator.next();
                // Only sets unlocked to true and never clears it, so functions that are already
                // unlocked stay unlocked.
                if (GiftChecker.isGiftEligible(item.getNeedGiftId())) {

                    item.setUnlocked(true);

                }
            }


            // Posted after the loop, so the receiver sees the updated unlock flags.
            handler.obtainMessage(30).sendToTarget();
        } else {
            handler.obtainMessage(66).sendToTarget();
            // Posted after message 66, so both reach the handler in that order.
            handler.obtainMessage(-1, owner.parser.getMsg()).sendToTarget();
        }
    }
}
