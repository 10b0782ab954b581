/*
 * Runs the registration screen: a phone number, an SMS code and a password entered twice.
 * doGetCode validates the phone and requests a code with flag 200. doRegister validates all fields
 * and sends the MD5-hashed password with flag 100. onSuccess picks the outcome by flag: 200 starts
 * the countdown on the get-code button, and 100 shows a full-screen success toast and opens
 * LoginActivity. The views are looked up in initViews and the clicks are wired in initEvents.
 */
package com.obbero.todaynews.login;

import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.cytetec.library.utils.ActivityUtils;
import com.github.cytetec.library.utils.CodeTimer;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.fragment.BaseLiveFragment;
import com.obbero.todaynews.live.util.CheckUtil;
import com.obbero.todaynews.live.util.HttpUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.yalantis.ucrop.util.Utils;

public class RegisterFragment extends BaseLiveFragment {
    private EditText mEditCode;

    private EditText mEditPhone;

    private EditText mEditPsd;

    private EditText mEditPsdMore;

    private CheckBox mCheckServiceAgreement;

    private TextView mTvGetCode;

    /**
     * Drives the countdown on mTvGetCode; it is created in initViews because it needs that view.
     */
    private CodeTimer mCodeTimer;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected void initEvents() {
        click(R.id.tvRegister, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });
        click(R.id.tvGetCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetCode();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.register_fragment;
    }

    @Override
    protected void initViews() {
        mEditCode = $(R.id.editCode);
        mEditPhone = $(R.id.editPhone);
        mEditPsd = $(R.id.editPassWord);
        mEditPsdMore = $(R.id.editPassWordMore);
        mTvGetCode = $(R.id.tvGetCode);
        mCheckServiceAgreement = $(R.id.checkServiceAgreement);
        mCodeTimer = new CodeTimer(mTvGetCode);
    }

    /**
     * 执行注册
     */
    private void doRegister() {
        // Ignores a rapid second tap so one press sends at most one request.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // All four inputs are trimmed, so surrounding spaces never reach the checks or the server.
        String mobile = mEditPhone.getText().toString().trim();
        String code = mEditCode.getText().toString().trim();
        String password = mEditPsd.getText().toString().trim();
        String passwordMore = mEditPsdMore.getText().toString().trim();

        if (!CheckUtil.checkMobile(mContext, mobile)) {
            return;
        }
        if (!CheckUtil.checkCode(mContext, code)) {
            return;
        }
        if (!CheckUtil.checkPassword(mContext, password)) {
            return;
        }
        // The repeated password must pass the same rules as the first.
        if (!CheckUtil.checkPassword(mContext, passwordMore)) {
            return;
        }
        if (CheckUtil.checkPasswordIsSame(mContext, password, passwordMore)) {
            return;
        }

        showL();
        // Flag 100 marks the reply as a registration result in onSuccess.
        HttpUtils.register(mContext, mobile, code, MD5Util.MD5(password), 100, this);
    }

    /**
     生成的验证码到达指定的手机
     */
    private void doGetCode() {
        if (Utils.isFastDoubleClick()) {
            return;
        }

        String mobile = mEditPhone.getText().toString().trim();

        if (!CheckUtil.checkMobile(mContext, mobile)) {
            return;
        }
        showL();
        // Flag 200 lets onSuccess recognize the reply as a code request and start the countdown.
        HttpUtils.getMobileCode(mContext, mobile, "1", 200, this);
    }

    @Override
    public void onSuccess(int flag, Object result) {
        super.onSuccess(flag, result);
        if (flag == 200) {
            tip(getString(R.string.code_has_send));
            // The countdown starts only after the server confirms, not when the button is tapped.
            mCodeTimer.startTimerForTv();

        } else if (flag == 100) {
            showToast();
            // After the success toast, the user is sent to LoginActivity through
            // startActivityAndClear.
            ActivityUtils.startActivityAndClear(mContext, LoginActivity.class);
        }
    }


    /**
     * Holds the success toast currently shown, so cancel can dismiss it before a new one appears.
     */
    private Toast sToast;
    private void showToast() {
        // Cancels any earlier toast first, so repeated successes do not queue toasts on top of
        // each other.
        cancel();
        sToast = new Toast(UIUtils.getContext());
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.layout_submit_success, null);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        tv_tip.setText(getString(R.string.regist_success));
        // Sizes the content to the full display width and height so the message covers the screen.
        llContent.setLayoutParams(new ConstraintLayout.LayoutParams(DensityUtils.getDisplayWidth(UIUtils.getContext()), DensityUtils.getDisplayHeight(UIUtils.getContext())));
        sToast.setView(view);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();
    }

    /**
     * Does nothing when no toast is held; otherwise it dismisses the toast and drops the
     * reference.
     */
    private void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

}
