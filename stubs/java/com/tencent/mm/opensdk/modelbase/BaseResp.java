// Stand-in for the WeChat SDK's BaseResp: the answer IWXAPI.handleIntent hands to the app's
// IWXAPIEventHandler.onResp. errCode 0 = paid, -2 = cancelled (unpaid).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
