package com.obbero.todaynews.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.live.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's result screen: posts EVENT_PAY_SUCCESS (errCode 0) or EVENT_PAY_CANCEL (any other
 * answer) and closes. It has no layout of its own.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            // Nothing to answer.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            EventBus.getDefault().post(new EventCenter(Constants.EVENT_PAY_SUCCESS));
        } else {
            EventBus.getDefault().post(new EventCenter(Constants.EVENT_PAY_CANCEL));
        }
        finish();
    }
}
