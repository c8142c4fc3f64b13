package com.lantevik.plugin.memsearch;

/**
 * Declares no members.
 */
public final class PluginConstants
{
}
