// Stand-in for the picture selector's com.yalantis.ucrop.util.Utils: only the double-click guard.
package com.yalantis.ucrop.util;

import android.os.SystemClock;

public class Utils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -1;

    /**
     * True when called again less than 500 ms (SystemClock uptime) after the previous call.
     * The first call, and a clock that went back or stood still (a restarted test clock), count
     * as a new click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        long diff = now - lastClickTime;
        boolean fast = lastClickTime >= 0 && diff > 0 && diff < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
