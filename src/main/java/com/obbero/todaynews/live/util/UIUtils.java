package com.obbero.todaynews.live.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import com.obbero.todaynews.login.LoginActivity;
import com.obbero.todaynews.send.UserController;

import java.security.MessageDigest;

import todaynews.iseeyou.com.retrofitlib.api.Apis;

/**
 * App-wide helpers: the application context, login checks, request signing and file URLs.
 */
public class UIUtils {

    /**
     * The application context. The app has no Application class of its own, so it is asked from
     * the running process each time (a test run may replace the application).
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    /**
     * True when a user is logged in. Otherwise opens the login screen and answers false.
     */
    public static boolean isLogin(Context context) {
        if (UserController.isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * True when nobody is logged in; callers then send no user id.
     */
    public static boolean isUserNull() {
        return !UserController.isLogin();
    }

    /**
     * The "sign" form field of a request: the lower-case MD5 hex of the request's own name.
     */
    public static String signStr(String apiName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(apiName.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A stored file path as a full URL: values with "http" stay, others go after the picture host.
     */
    public static String getFileUrl(String path) {
        if (StringUtils.isEmpty(path) || path.contains("http")) {
            return path;
        }
        return Apis.PIC_URL + path;
    }

    /**
     * Tints the spinner of a shown progress dialog.
     */
    public static void changeProgressBarColor(int color, ProgressDialog dialog) {
        ProgressBar progressBar = dialog.findViewById(android.R.id.progress);
        if (progressBar == null) {
            return;
        }
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
