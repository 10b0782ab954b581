/*
 * First step of the phone password reset: the user asks for an SMS code for a mobile number, then,
 * once number and code pass local checks, is sent with both to ForgetPsdConfirmActivity, which
 * performs the reset. The code request goes through HttpUtils with this activity as callback and
 * flag 200, and onSuccess uses that flag to start the resend countdown. The click handlers read
 * views that initViews looks up.
 */
package com.obbero.todaynews.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.cytetec.library.utils.CodeTimer;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.activity.BaseLiveActivity;
import com.obbero.todaynews.live.util.CheckUtil;
import com.obbero.todaynews.live.util.HttpUtils;
import com.yalantis.ucrop.util.Utils;

public class ForgetPsdActivity extends BaseLiveActivity {

    private EditText mEditPhone;
    private EditText mEditCode;
    private TextView mTvCode;
    /**
     * Created in initViews on the get-code text view and started only when the flag-200 request
     * succeeds.
     */
    private CodeTimer mCodeTimer;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forgetpsd;
    }

    @Override
    protected void initEvents() {
        click(R.id.tvNext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNext();
            }
        });
        click(R.id.tvGetCode, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetCode();
            }
        });
    }

    private void doGetCode() {
        if (Utils.isFastDoubleClick())
            return;
        String mobile = mEditPhone.getText().toString().trim();
        // Continues only when CheckUtil.checkMobile accepts the trimmed number; it is given this
        // activity as its context.
        if (CheckUtil.checkMobile(this, mobile)) {
            hideInputKeyBroad();
            showDialog(null);
            // Flag 200 tags this request so onSuccess can tell the code response apart from other
            // callbacks.
            HttpUtils.getMobileCode(this, mobile, "2", 200, this);
        }
    }

    private void doNext() {
        if (Utils.isFastDoubleClick())
            return;
        String mobile = mEditPhone.getText().toString();
        String code = mEditCode.getText().toString();
        if (CheckUtil.checkMobile(this, mobile) && CheckUtil.checkCode(this, code)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("mobile", mobile);
            // The code is not checked with the server here; it travels in the bundle under "code"
            // and "mobile", the keys ForgetPsdConfirmActivity reads.
            readyGo(ForgetPsdConfirmActivity.class, bundle);
        }
    }

    @Override
    protected void initViews() {
        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.forget_psd), -1,
                "", "");
        registBack();
        mEditPhone = (EditText) $(R.id.editPhone);
        mEditCode = (EditText) $(R.id.editCode);
        mTvCode = (TextView) $(R.id.tvGetCode);
        mCodeTimer = new CodeTimer(mTvCode);
    }

    @Override
    public void onSuccess(int flag, Object result) {
        // The base handling runs first; only flag 200 shows the "code sent" tip and starts the
        // countdown.
        super.onSuccess(flag, result);
        if (flag == 200) {
            tip(getString(R.string.code_has_send));
            mCodeTimer.startTimerForTv();
        }
    }
}
