/* Stand-in for the entry of a mod plug-in's "mini SDK" (a mod plug-in is another maker's app and can't be
 * had here): the static instance that the mod panel reads by reflection, holding the MiniSdk that receives
 * every later call. */
package com.melvabex.mini.program.minisdk;

public class MiniSdkEntry {
    static final MiniSdkEntry instance = new MiniSdkEntry();
    MiniSdk sdk;
}
