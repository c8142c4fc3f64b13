/*
 * Membership levels, each pairing a numeric key with a display label.
 */
package com.lantevik.plugin.mod.model;

public enum VipTypeEnum {

	Error(-1, "Error"),
	Normal(0, "普通用户"),
	BronzeVip(1, "青铜会员"),
	SilverVip(2, "白银会员"),
	GoldVip(3, "黄金会员"),
	DiamondVip(4, "钻石会员");

	private final int key;
	private final String value;

	VipTypeEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Linear scan over all constants; a key with no match, such as 7, returns Error.
	 */
	public static VipTypeEnum getEnumByKey(int key) {
		for (VipTypeEnum e : VipTypeEnum.values()) {
			if (e.getKey() == key) {
				return e;
			}
		}
		return Error;
	}

	public int getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
