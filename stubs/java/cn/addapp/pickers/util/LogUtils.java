// Stand-in for AndroidPicker's LogUtils (cn.addapp.pickers.util): writes a message to the error log.
package cn.addapp.pickers.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "pickers";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
