/* Stand-in for the host app's plug-in API (the game assistant that loads this plug-in can't be had here):
 * the activity lifecycle hooks that a plug-in registers with Plugin.registerActivityCallback. */
package com.lantevik.plugin;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityCallback {
    void OnActivityCreate(Activity activity, Bundle savedInstanceState);

    void OnActivityResume(Activity activity);

    void OnActivityPause(Activity activity);

    void OnActivityDestroy(Activity activity);
}
