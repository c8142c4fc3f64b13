/*
 * Loads the commodity list for the current plugin and merges it into the bridge's shared mod
 * state. It posts the plugin name to forumGetCommodity, or to getCommodityByMod when the first key
 * has no URL. On result 0 it parses modInfo into the bridge, records the user jid, and keeps the
 * first experience card. Each commodity is then applied to each function in
 * ModPluginController.items. Option texts from unlocked functions are collected, functions whose
 * commodity id matches one are selected, and the handler gets message 30.
 */
package com.lantevik.memsearch.ui;

import android.os.Handler;
import android.text.TextUtils;

import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.mod.FunctionInfo;
import com.lantevik.plugin.mod.ModPluginController;
import com.lantevik.plugin.mod.ModViewCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadModTask implements Runnable {

    final PluginBridge owner;
    final Plugin plugin;
    final ModViewCallback listener;
    final Handler handler;

    LoadModTask(PluginBridge owner, Plugin plugin, ModViewCallback listener, Handler handler) {
        this.owner = owner;
        this.plugin = plugin;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            params.put("modPkgName", this.plugin.getPluginName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = owner.getApiUrl("forumGetCommodity");
        // getApiUrl returns null for a missing key, which isEmpty treats as empty, so the second
        // key is tried.
        if (TextUtils.isEmpty(url)) {
            url = owner.getApiUrl("getCommodityByMod");
        }
        String response = owner.request(url, params.toString());
        owner.parser.parseJson(response);
        Logger.log("get_commodity rc1:" + owner.parser.getResultCode());
        if (owner.parser.getResultCode() == 0) {
            if (owner.parser.getData() != null) {
                JSONObject modInfoJson = owner.parser.getData().optJSONObject("modInfo");
                owner.parser.getData().optJSONArray("userMod");
                if (modInfoJson != null) {
                    JSONArray expCards = modInfoJson.optJSONArray("scoreExperienceCard");
                    if (expCards != null && expCards.length() > 0) {
                        // The card object is created once and reparsed on later loads.
                        if (owner.experienceCard == null) {
                            owner.experienceCard = new CardInfo();
                        }
                        owner.experienceCard.parseJson(expCards.optJSONObject(0));
                    }


                    owner.modInfo.parseJson(modInfoJson);

                    // Every loaded jid maps to 1, the value getModKey searches for.
                    owner.modIds.put(owner.modInfo.getUserJid(), 1);

                    JSONArray commoditiesArray = modInfoJson.optJSONArray("commoditys");
                    if (commoditiesArray != null) {

                        Vector<FunctionInfo> items = ModPluginController.items;
                        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                            FunctionInfo func = (FunctionInfo) iterator.next();

                            for (int k = 0; k < commoditiesArray.length(); k++) {
                                // Each function is handed each commodity in turn, so the work is
                                // items times commodities.
                                func.updateFromJson(commoditiesArray.optJSONObject(k), listener);

                                // Unlocked functions add their texts once per commodity pass, so
                                // the list can hold repeats.
                                if(func.isUnlocked()&&func.getOptionTexts()!=null)
                                {
                                    Collections.addAll(owner.pendingCommodityNames, func.getOptionTexts());
                                }

                            }

                        }


                        for (FunctionInfo func : (Vector<FunctionInfo>) ModPluginController.items) {
                            for (String commodityId : (ArrayList<String>) owner.pendingCommodityNames) {
                                // A function is selected when its commodity id equals any
                                // collected text. Collected ["a","b"] selects ids "a" and "b".
                                if (func.getCommodityId().equals(commodityId)) {
                                    func.setSelected(true);
                                }
                            }

                        }

                        handler.obtainMessage(30).sendToTarget();
                        // Returning here leaves modLoaded unchanged.
                        return;

                    }
                }
            }
        } else if (owner.parser.getResultCode() == 10158) {
            // The raw reply for code 10158 is kept so getLastResponse can return it.
            owner.lastResponse = response;
        }
        // Reached on failure codes, when data or modInfo is missing, and when the commodities
        // array is absent.
        owner.modLoaded = true;
    }
}
