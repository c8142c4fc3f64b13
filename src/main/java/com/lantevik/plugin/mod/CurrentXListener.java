/*
 * Callback with a single method that receives an integer horizontal position.
 */
package com.lantevik.plugin.mod;

abstract interface CurrentXListener {
	public abstract void setCurrentX(int paramInt);
}
