package com.lantevik.plugin.memsearch;

public final class DrawableRes
{
	/**
	 * Drawable resource ids kept as named constants: the memory editor's mode icon and the
	 * freeze icon.
	 */
	public static final int hexModeOff = 0x7f03000e;
	public static final int hexModeOn = 0x7f03000f; 
	public static final int lockOff = 0x7f030010;
	public static final int lockOn = 0x7f030011;
}
