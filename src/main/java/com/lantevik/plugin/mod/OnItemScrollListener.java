/*
 * Package-private callback that hands a current x coordinate to its implementer.
 */
package com.lantevik.plugin.mod;

interface OnItemScrollListener {
    void setCurrentX(int currentX);
}
