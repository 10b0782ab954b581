// Stand-in for okhttputils (com.zhy.http.okhttp.callback.StringCallback): receives a request's body
// as text, or its failure, on the main thread; id is the request's id (always 0 here).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
