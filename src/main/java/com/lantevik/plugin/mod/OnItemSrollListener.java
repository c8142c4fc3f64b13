package com.lantevik.plugin.mod;

interface OnItemSrollListener {
    /**
     * Receives the scroll offset; FunctionInfo keeps a public currentX for it.
     */
    void setCurrentX(int currentX);
}
