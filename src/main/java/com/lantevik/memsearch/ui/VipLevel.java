/*
 * VIP tiers, each with a numeric rank from -1 for Error up to 4 and a Chinese display label. Only
 * the rank has a getter.
 */
package com.lantevik.memsearch.ui;

public enum VipLevel {
    Error(-1, "Error"),
    Normal(0, "普通用户"),
    BronzeVip(1, "青铜会员"),
    SilverVip(2, "白银会员"),
    GoldVip(3, "黄金会员"),
    DiamondVip(4, "钻石会员");

    private VipLevel(int key, String value) {
        this.key = key;
        this.value = value;
    }

    private final int key;
    private final String value;

    public int getRank() {
        return key;
    }
}
