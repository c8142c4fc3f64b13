package com.lantevik.plugin.memsearch;

/**
 * Given each hit of the last search by NativeUtil.nativeGetSearchResult.
 */
public abstract class SearchResultCallback {
    public abstract void searchHit(int address, int value, int flags, String group);
}
