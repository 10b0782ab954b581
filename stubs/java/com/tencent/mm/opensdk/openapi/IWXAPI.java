// Stand-in for the WeChat SDK's IWXAPI (the served SDK lacks isWXAppSupportAPI). A billing
// stand-in: see WXAPIFactory for how a payment is answered.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands the pay result that sendReq put into the intent to handler.onResp; false when it has none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
