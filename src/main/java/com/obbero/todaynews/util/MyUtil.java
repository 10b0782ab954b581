/*
 * Static helpers for screen density, the default display and toasts, each working through the
 * context returned by UIUtils.getContext().
 */
package com.obbero.todaynews.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.obbero.todaynews.live.util.UIUtils;

/**
 * Screen and toast helpers on the application context.
 */
public class MyUtil {

    public static int dp2px(int dp) {
        float density = UIUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25
        // + 0.5 = 8.75, which truncates to 8.
        return (int) (dp * density + 0.5f);
    }

    public static Display getDisplay() {
        WindowManager wm = (WindowManager) UIUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(String msg, int duration) {
        Toast.makeText(UIUtils.getContext(), msg, duration).show();
    }
}
