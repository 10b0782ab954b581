package com.okhttputils;

/**
 * Callback of a request made through the app's Biz/HttpUtils helpers. flag is the caller's own
 * request code, handed back unchanged; result is the unwrapped HttpResult data.
 */
public interface ARequestCallback {

    void onSuccess(int flag, Object result);

    void onError(int flag, String message);
}
