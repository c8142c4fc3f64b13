package com.lantevik.memsearch.ui;

/**
 * Resource ids kept as plain ints. They hold only while the packaged resources keep these same
 * values.
 */
public final class ResourceIds {
    public static final int primaryResId = 2130771977;
    public static final int secondaryResId = 2130771986;
}
