/*
 * Second step of the password reset: takes the mobile number and verification code passed by
 * ForgetPsdActivity, checks the new password typed twice, and sends number, MD5-hashed password
 * and code through HttpUtils.forgetPassword with this activity as callback. A success callback
 * shows a confirmation and moves to LoginActivity.
 */
package com.obbero.todaynews.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.cytetec.library.utils.ActivityUtils;
import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.activity.BaseLiveActivity;
import com.obbero.todaynews.live.util.CheckUtil;
import com.obbero.todaynews.live.util.HttpUtils;
import com.yalantis.ucrop.util.Utils;

public class ForgetPsdConfirmActivity extends BaseLiveActivity {

    private static final String TAG = "ForgetPsdConfirmActivity";
    private String checkCode;
    private String mobile;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Keys match those put by ForgetPsdActivity.doNext; Bundle.getString returns null for an
        // absent key, which would then be sent as is.
        mobile = extras.getString("mobile");
        checkCode = extras.getString("code");
    }

    private EditText mEditNewPassWord;
    private EditText mEditAgainPassWord;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forgetpsd_con;
    }

    @Override
    protected void initEvents() {
        click(R.id.tvSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPsd();
            }
        });
    }

    private void forgetPsd() {
        if (Utils.isFastDoubleClick())
            return;
        String newPassWord = mEditNewPassWord.getText().toString().trim();
        String againPassWord = mEditAgainPassWord.getText().toString().trim();
        // Each entry must pass checkPassword on its own before the two are compared.
        if (CheckUtil.checkPassword(this, newPassWord)
                && CheckUtil.checkPassword(this, againPassWord)) {
            if (!CheckUtil.checkPasswordIsSame(this, newPassWord, againPassWord)) {
                hideInputKeyBroad();
                showDialog(null);
                // The new password is sent as its MD5 hash, matching how the registration screen
                // hashes passwords; flag 100 marks this request.
                HttpUtils.forgetPassword(this, mobile, MD5Util.MD5(newPassWord), checkCode, 100, this);
            }
        }
    }

    @Override
    public void onSuccess(int flag, Object result) {
        super.onSuccess(flag, result);
        // The flag is not checked, so any success callback reaches here; forgetPassword is the
        // only request this class sends.
        tip(getString(R.string.update_pwd_success));
        ActivityUtils.startActivityAndClear(this, LoginActivity.class);
    }

    @Override
    protected void initViews() {
        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.forget_psd), -1,
                "", "");
        registBack();
        mEditAgainPassWord = (EditText) $(R.id.editAgainPassWord);
        mEditNewPassWord = (EditText) $(R.id.editNewPassWord);

    }
}
