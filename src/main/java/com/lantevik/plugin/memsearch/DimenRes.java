package com.lantevik.plugin.memsearch;

public final class DimenRes
{
	/**
	 * Read by MemoryOneLineView as its row height in pixels.
	 */
	public static final int lineHeight = 0x7f020001;
}
