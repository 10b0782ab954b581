/*
 * Collects a mobile number and an SMS code. Tapping the get-code label checks the number, shows
 * loading and sends a request through HttpUtils with this activity as the callback. Replies come
 * back through onSuccess and onError, with FLAG_CODE telling the code reply apart. Tapping next
 * checks both fields locally and opens the next screen. The CodeTimer is created in
 * initViewsAndEvents, started only on a successful code reply, and stopped in onDestroy.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.CodeTimer;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.CheckUtil;
import com.obbero.todaynews.live.util.HttpUtils;

/**
 * 验证身份 before a password change: mobile number and SMS code, then ResetPasswordActivity with
 * both. That screen closes this one after a successful change.
 */
public class VerificationIdentityActivity extends BaseActivity {

    /**
     * Request id given to HttpUtils and compared in onSuccess. Only a reply carrying this flag
     * starts the countdown.
     */
    private static final int FLAG_CODE = 200;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    private CodeTimer mCodeTimer;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_verification_identity;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "验证身份", -1, null, null);
        registBack();
        // The timer drives tvGetCode, so it is built here, once the views are bound.
        mCodeTimer = new CodeTimer(tvGetCode);
    }

    @OnClick({R.id.tv_getCode, R.id.tv_next})
    public void onClick(View view) {
        // Read once for both buttons. Trimming keeps stray spaces from failing the mobile check.
        String mobile = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_getCode:
                if (CheckUtil.checkMobile(this, mobile)) {
                    showL();
                    // Type "2" is the reset-password code, as the forgotten-password screen asks.
                    HttpUtils.getMobileCode(this, mobile, "2", FLAG_CODE, this);
                }
                break;
            case R.id.tv_next:
                String code = etCode.getText().toString().trim();
                // The code is checked by the server with the new password.
                if (CheckUtil.checkMobile(this, mobile) && CheckUtil.checkCode(this, code)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ResetPasswordActivity.CODE, code);
                    bundle.putString(ResetPasswordActivity.MOBILE, mobile);
                    // The values go under the keys ResetPasswordActivity itself defines, so the
                    // sender and receiver agree on names.
                    readyGo(ResetPasswordActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int flag, Object result) {
        // The base handling runs first. The countdown then starts only after the server confirmed
        // the send, so a failed request leaves the label free to tap again.
        super.onSuccess(flag, result);
        if (flag == FLAG_CODE) {
            tip(getString(R.string.code_has_send));
            mCodeTimer.startTimerForTv();
        }
    }

    @Override
    public void onError(int flag, String message) {
        super.onError(flag, message);
        // Every failed request, whatever its flag, shows the message it carried as a tip.
        tip(message);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViewsAndEvents created the
        // timer. Stopping it keeps the countdown from touching tvGetCode after the screen is gone.
        if (mCodeTimer != null) {
            mCodeTimer.stopTimerForTv();
        }
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
