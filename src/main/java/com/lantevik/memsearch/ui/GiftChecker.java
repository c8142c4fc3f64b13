package com.lantevik.memsearch.ui;

public class GiftChecker {
    public static boolean isGiftEligible(String data) {
        String strgift = data.substring(4, data.length());
        Logger.log("strgift:" + strgift);
        return Integer.parseInt(strgift) < 5;
    }
}
