package com.lantevik.plugin.memsearch;

public final class LayoutRes
{
	/**
	 * Layout resource ids kept as named constants.
	 */
	public static final int layoutOne = 0x7f03000e;
	public static final int layoutTwo = 0x7f03000f; 
	public static final int layoutThree = 0x7f030010;
	public static final int layoutFour = 0x7f030011;
}
