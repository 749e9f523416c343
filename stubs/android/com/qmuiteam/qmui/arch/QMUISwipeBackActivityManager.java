/* Stand-in for QMUI arch's QMUISwipeBackActivityManager (not served by any registry): the app only calls init;
   no activity here swipes back, so there is nothing to track. */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    public static void init(Application application) {
    }
}
