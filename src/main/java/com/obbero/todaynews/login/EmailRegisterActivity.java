/*
 * Email registration screen with three click actions: request a verification code for the entered
 * address, validate every field and register, or fetch the service-clause URL and open it in a web
 * view. Each network call is an RxManager subscription handed to addSubscribe, shows the loading
 * indicator first and hides it in both the success and error callbacks. The two validators return
 * the first failing message or null, and callers go on only when the result is empty. A successful
 * registration shows a full-screen custom toast and moves to LoginActivity, while a successful
 * code request starts the countdown on the code button.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.github.cytetec.library.utils.ActivityUtils;
import com.github.cytetec.library.utils.CodeTimer;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.MD5Util;
import com.github.cytetec.library.utils.ToastUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.activity.BaseLiveActivity;
import com.obbero.todaynews.live.biz.BaseBiz;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.entity.CodeBean;
import com.obbero.todaynews.login.service.LoginService;
import com.obbero.todaynews.send.entity.UserInfo;
import com.yalantis.ucrop.util.Utils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class EmailRegisterActivity extends BaseLiveActivity {

    /**
     * Views bound by ButterKnife to ids in activity_email_register; the code, password and
     * confirmation fields are read through getText like plain EditTexts.
     */
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.etCode)
    EditTextWithBottomLine etCode;
    @BindView(R.id.editPassWord)
    EditTextWithBottomLine editPassWord;
    @BindView(R.id.editPassWordMore)
    EditTextWithBottomLine editPassWordMore;
    @BindView(R.id.checkServiceAgreement)
    CheckBox checkServiceAgreement;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    /**
     * Keeps the toast currently on screen so cancel() can dismiss it before showToast() builds a
     * replacement.
     */
    private Toast sToast;
    /**
     * Countdown on the get-code button; built in initViews and started only from the code
     * request's success callback.
     */
    private CodeTimer mCodeTimer;

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {
        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.register), -1,
                "", "");
        registBack();
        // Must exist before getCode's success callback calls startTimerForTv on it.
        mCodeTimer = new CodeTimer(tvGetCode);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_email_register;
    }

    /**
     * One handler serves three ids; a click from any other view falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.tvGetCode, R.id.tvRegister, R.id.tvServiceAgreement}) // Click Event
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetCode: // 获取验证码
                getCode();
                break;
            case R.id.tvRegister: // 注册
                register();
                break;
            case R.id.tvServiceAgreement: //用户协议
                getAgreementUrl();
                break;
        }
    }

    private void getAgreementUrl() {
        // Asks for the "serviceClause" dictionary entry, signed with a value derived from the
        // method name; onStart shows loading before the request runs.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).querySysDict("serviceClause", UIUtils.signStr("querySysDict")),
                new RxSubscriber<List<QuerySysDictBean>>(mContext) {

                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<QuerySysDictBean> querySysDictBean) {
                        hideL();
                        // Only the first entry's value is used as the page URL; a null or empty
                        // list just hides the indicator and opens nothing.
                        if (querySysDictBean != null && querySysDictBean.size() > 0) {
                            WebViewDetial.startActivity(mContext, querySysDictBean.get(0).getValue(), "服务条款");
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // A failure only hides the indicator; no message is shown from here.
                        hideL();
                    }
                }));
    }

    private void register() {
        // Repeated taps within the fast-click window return silently, so one tap sends at most one
        // registration.
        if (Utils.isFastDoubleClick())
            return;
        String mes = checkRegistInput();
        final String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = editPassWord.getText().toString().trim();

        // A null message means every check in checkRegistInput passed.
        if (StringUtils.isEmpty(mes)) {
            showL();

            // The password is sent as its MD5 hash together with the code, "1" and
            // BaseBiz.CITYCODE.
            addSubscribe(RxManager.getInstance().doSubscribe1(
                    RetrofitHelper2
                            .getInstance()
                            .getService(LoginService.class)
                            .registerEmail(email, code, MD5Util.MD5(password),"1",BaseBiz.CITYCODE)
                    , new RxSubscriber<UserInfo>(mContext) {
                        @Override
                        protected void _onNext(UserInfo userInfo) {
                            hideL();
                            // The success toast is shown before navigation and is built from
                            // UIUtils.getContext() rather than this activity.
                            showToast();
                            ActivityUtils.startActivityAndClear(mContext, LoginActivity.class);
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }


                    }));
        } else {
            // Shows only the first failing check's message; later checks are not reported until it
            // is fixed.
            ToastUtils.toast(this,mes);

        }
    }

    public void getCode() {
        if (Utils.isFastDoubleClick())
            return;
        // Only the email is checked here; code and passwords may still be empty when requesting a
        // code.
        String mes = checkInput();
        if (StringUtils.isEmpty(mes)) {
            final String email = etEmail.getText().toString().trim();
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(
                    RetrofitHelper2
                            .getInstance()
                            .getService(LoginService.class)
                            .getEmailCode(email,1,"1")
                    , new RxSubscriber<CodeBean>(mContext) {
                        @Override
                        protected void _onNext(CodeBean codeBean) {
                            hideL();
                            // The countdown starts only after the server answers; on error the
                            // timer is not started.
                            mCodeTimer.startTimerForTv();
                            tip(getString(R.string.code_has_send));
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
        } else {
          ToastUtils.toast(this,mes);

        }
    }

    /**
     * Empty input is tested before format, so a blank field gets "please enter email" rather than
     * the format message.
     */
    private String checkInput() {
        String email = etEmail.getText().toString().trim();
        if (StringUtils.isEmpty(email))
            return "请输入邮箱";
        else if (!StringUtils.isEmail(email))
            return "邮箱格式不正确";
        return null;
    }

    /**
     * Checks run in a fixed order and the first failure wins: email present, email format, code
     * present, password present, length, confirmation present, match, agreement ticked. Values are
     * trimmed, so "  abc123 " counts as six characters and is hashed without the spaces.
     */
    private String checkRegistInput() {
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = editPassWord.getText().toString().trim();
        String passwordMore = editPassWordMore.getText().toString().trim();

        if (StringUtils.isEmpty(email))
            return "请输入邮箱";
        else if (!StringUtils.isEmail(email))
            return "邮箱格式不正确";
        else if (StringUtils.isEmpty(code))
            return "请输入验证码";
        else if (StringUtils.isEmpty(password))
            return "请输入密码";
        else if (!(password.length() >= 6 && password.length() <= 20))
            return "密码必须在6-20之间";
        else if (StringUtils.isEmpty(passwordMore))
            return "请输入确认密码";
        else if (!password.equals(passwordMore))
            return "密码不一致";
        else if (!checkServiceAgreement.isChecked()) {
            return "请勾选同意服务条款";
        }
        return null;
    }

    /**
     * Replaces any earlier toast with one inflated from layout_submit_success, shows the
     * regist_success text, centres it and keeps it up for LENGTH_LONG.
     */
    private void showToast() {
        cancel();
        sToast = new Toast(UIUtils.getContext());
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.layout_submit_success, null);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tvTitle = view.findViewById(R.id.tv_tip);
        tvTitle.setText(getString(R.string.regist_success));
        // Stretches the content to the full display width and height reported by DensityUtils, so
        // the toast covers the screen.
        llContent.setLayoutParams(new ConstraintLayout.LayoutParams(DensityUtils.getDisplayWidth(UIUtils.getContext()), DensityUtils
                .getDisplayHeight(UIUtils.getContext())));
        sToast.setView(view);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();

    }

    /**
     * Clearing the field after cancelling makes repeated calls do nothing.
     */
    private void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
