/* Stand-in for MobSDK (not served by any registry): gives ShareSDK's callers the application context. The app
   never calls an init, so it is the process's current Application. */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
