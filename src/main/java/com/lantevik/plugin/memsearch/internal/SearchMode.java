package com.lantevik.plugin.memsearch.internal;

/**
 * EXACT searches a typed value, BLUR how an unknown value changed, COMBINE several values near each
 * other, ANTI how a value changed by the difference of the typed values.
 */
public enum SearchMode {
    EXACT, BLUR, COMBINE, ANTI
}
