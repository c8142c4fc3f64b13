package com.lantevik.plugin.memsearch;

public final class DrawableRes
{
	/**
	 * Drawable resource ids kept as named constants: the memory editor's mode icon and the
	 * freeze icon.
	 */
	public static final int hexModeOff = R.drawable.ic_hexmode_off;
	public static final int hexModeOn = R.drawable.ic_hexmode_on;
	public static final int lockOff = R.drawable.ic_lock_off;
	public static final int lockOn = R.drawable.ic_lock_on;
}
