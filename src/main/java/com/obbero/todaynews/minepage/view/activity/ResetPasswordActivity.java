/*
 * Lets the user set a new password, using the code and mobile values passed in the launching
 * extras. getBundleExtras stores both values, and initView and initEvent wire the submit button to
 * correctPassWord. That method validates the entries and hands an MD5 hash of the new password to
 * CorrectPasswordPresenter, which answers through onCorrectPwdSuccessful or onCorrectPwdFailed.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.base.BaseAppManager;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ActivityUtils;
import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.CheckUtil;
import com.obbero.todaynews.login.LoginActivity;
import com.obbero.todaynews.minepage.presenter.Contract.CorrectPasswordContract;
import com.obbero.todaynews.minepage.presenter.CorrectPasswordPresenter;
import com.obbero.todaynews.minepage.widgets.CustomDialogForJRSJ;
import com.obbero.todaynews.send.UserController;

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;

public class ResetPasswordActivity extends BaseMvpActivity implements View.OnClickListener, CorrectPasswordContract.View {


    /**
     * Keys of the extras read in getBundleExtras; both values go unchanged into the correctPwd
     * request.
     */
    public static final String CODE = "code";
    public static final String MOBILE = "mobile";
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private Button submit;
    private CustomDialogForJRSJ mCustomDialog;
    private CorrectPasswordPresenter mPresenter;
    private String code;
    private String mobile;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.login_left, "修改密码", -1, null, null);
        registBack();
        initView();
        initEvent();
    }

    private void initEvent() {
        submit.setOnClickListener(this);
    }

    private void initView() {
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        submit = findViewById(R.id.submit);
    }

    @Override
    protected BasePresenter registePresenter() {
        // Built with the application context rather than the activity. mPresenter is null until
        // this runs, and correctPassWord dereferences it.
        mPresenter = new CorrectPasswordPresenter(getApplicationContext(), this);
        return mPresenter;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key yields an empty string rather than null, so correctPwd always receives
        // non-null code and mobile values.
        code = extras.getString(CODE, "");
        mobile = extras.getString(MOBILE, "");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reset_password;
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

    private void showCustomDialog() {

        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
        mCustomDialog = new CustomDialogForJRSJ(mContext, "", "密码已修改成功，请重新登录生效", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                UserController.clearLoginInfo();
                ActivityUtils.startActivityAndClear(mContext,LoginActivity.class);

            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                correctPassWord();
                break;
            default:
                break;


        }
    }

    private void correctPassWord() {
        // Both fields are trimmed, so surrounding spaces never reach validation or the hash.
        String newPwd = etNewPwd.getText().toString().trim();
        String confirPwd = etConfirmPwd.getText().toString().trim();
        // Each check returns early on failure. The request is sent only when both passwords pass
        // checkPassword and checkPasswordIsSame returns false.
        if (!CheckUtil.checkPassword(mContext, newPwd)) return;
        if (!CheckUtil.checkPassword(mContext, confirPwd)) return;
        if (CheckUtil.checkPasswordIsSame(mContext, newPwd, confirPwd)) return;

        // Only the MD5 digest of the new password is sent, together with the mobile and code
        // stored from the extras.
        mPresenter.correctPwd("1", mobile,
                MD5Util.MD5(newPwd),
                code);

    }

    @Override
    public void onCorrectPwdSuccessful(String isSuccess) {
        // On success the activity closes itself and also finishes VerificationIdentityActivity
        // through BaseAppManager, so going back does not return to that screen.
        tip(getString(R.string.update_success));
        finish();
        BaseAppManager.getInstance().finishActivity(VerificationIdentityActivity.class);

    }

    @Override
    public void onCorrectPwdFailed(String message) {
        // Failures only show the message; the fields keep their content so the user can submit
        // again.
        tip(message);
    }

}
