package com.lantevik.plugin.memsearch;

public final class DimenRes
{
	/**
	 * Read by MemoryOneLineView as its row height in pixels.
	 */
	public static final int lineHeight = R.dimen.List_Item_Height;
}
