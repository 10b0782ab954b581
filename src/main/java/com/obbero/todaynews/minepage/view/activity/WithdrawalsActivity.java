/*
 * Lets the user pick a bank card and withdraw an amount from a balance passed in by the caller.
 * Tapping the bank row opens BankCardActivity for a result, and onActivityResult stores the
 * returned card and shows part of its number. Tapping the withdraw button runs checkInput first,
 * and submit sends the cash-withdrawal request only when no validation message comes back. On
 * success it shows a full-screen toast, returns the remaining balance to the caller and finishes,
 * so bankCardBean and balance must both be set before a request can be built.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.CommonUtil;

import java.math.BigDecimal;

import todaynews.iseeyou.com.retrofitlib.model.minebean.BankCardBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * Withdrawal screen. The balance arrives as a string extra under BALANCE, and on success the
 * remaining balance goes back as a double extra under the same key.
 */
public class WithdrawalsActivity extends BaseActivity {
    public static final String BANKCARD = "bankcard";
    public static final String BALANCE = "balance";
    /**
     * Passed to readyGoForResult and matched again in onActivityResult to recognise the card
     * picker's reply.
     */
    private static final int REQUEST_CODE_BANK = 1;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_withdraw_money)
    TextView tvWithdrawMoney;
    /**
     * Null until a card comes back from BankCardActivity; checkInput rejects submission while it
     * is null, which lets submit read its bank name and card number directly.
     */
    private BankCardBean bankCardBean;
    /**
     * Read as a double in checkInput and as a BigDecimal in _onNext, so it must be plain decimal
     * text for the success path to build its result.
     */
    private String balance;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        balance = extras.getString(BALANCE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_withdrawals;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "提现", -1, null, null);
        registBack();
        tvUsername.setText(UserController.getCurrentUserInfo().getNickName());
        // The raw balance string is formatted into the money_value resource as received, with no
        // rounding.
        tvWithdrawMoney.setText(getString(R.string.money_value, balance));
        CommonUtil.setEdTwoDecimal(etMoney);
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
    protected void onEventComming(EventCenter eventCenter) {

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

    /**
     * Both clickable views share this handler: the bank row opens the card picker and the button
     * starts validation and submission.
     */
    @OnClick({R.id.tv_bank_name, R.id.btn_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name:
                readyGoForResult(BankCardActivity.class, REQUEST_CODE_BANK);
                break;
            case R.id.btn_withdraw:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last success toast so cancel() can dismiss it before a new one is shown.
     */
    private Toast sToast;

    /**
     * An empty or null message from checkInput means the input is valid; otherwise the message is
     * shown as a plain toast and nothing is sent.
     */
    private void submit() {
        String mes = checkInput();
        if (StringUtils.isEmpty(mes)) {
            // The request carries the current user's id, the amount text, the card's bank name and
            // number, and the user's city code.
            addSubscribe(RxManager.getInstance().doSubscribe1(
                    RetrofitHelper.getInstance().create(mContext)
                            .cashWithdrawal(String.valueOf(UserController.getCurrentUserInfo().getUserId()), etMoney.getText().toString(), bankCardBean.getOpenCard(), bankCardBean.getCardNum(), UserController.getCurrentUserInfo().getCityCode()), new RxSubscriber<String>(mContext) {
                        @Override
                        public void onStart() {
                            // Shows the loading indicator; both _onNext and _onError hide it
                            // again.
                            showL();
                        }

                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            showToast();
                            Intent intent = new Intent();
                            // The remaining balance is the old balance minus the typed amount,
                            // computed in decimal. For example, "100.50" minus "20" returns 80.5.
                            intent.putExtra(BALANCE, new BigDecimal(balance).subtract(new BigDecimal(etMoney.getText().toString())).doubleValue());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        protected void _onError(String message) {
                            // On failure only the loading indicator is hidden; the screen stays
                            // open with its input intact.
                            hideL();
                        }
                    }
            ));
        } else {
            ToastUtils.toast(this, mes);
        }
    }

    /**
     * Returns the first failing check's message, or null when all pass, checking in order: card
     * chosen, amount entered, balance non-empty and non-zero, amount not above balance. With
     * balance "50" an amount of "80" fails the last check, while "50" passes because equal values
     * are not less.
     */
    private String checkInput() {
        String widhDrawMoney = etMoney.getText().toString().trim();
        if (bankCardBean == null) {
            return "请选择银行卡";
        }
        if (StringUtils.isEmpty(widhDrawMoney)) {
            return "请输入提现金额";
        }

        if (StringUtils.isEmpty(balance) || CommonUtil.stringToDouble(balance) == 0) {
            return "提现金额不足";
        } else if (CommonUtil.stringToDouble(balance) < CommonUtil.stringToDouble(widhDrawMoney)) {
            return "超过可提现金额";
        }
        return null;
    }

    /**
     * Builds a custom toast from layout_submit_success, stretches its content to the display's
     * width and height, centres it and shows it for the long duration.
     */
    private void showToast() {
        cancel();
        sToast = new Toast(UIUtils.getContext());
        View view = LayoutInflater.from(UIUtils.getContext())
                .inflate(R.layout.layout_submit_success, null);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.withdraw_success_tip));
        llContent.setLayoutParams(
                new ConstraintLayout.LayoutParams(DensityUtils.getDisplayWidth(UIUtils.getContext()),
                        DensityUtils.getDisplayHeight(UIUtils.getContext())));
        sToast.setView(view);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();
    }


    private void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_BANK:
                if (resultCode == Activity.RESULT_OK) {
                    // The card number must have at least four characters for both substrings; for
                    // "6222021234567890" the label gets "6222", "7890" and the bank name.
                    bankCardBean = data.getParcelableExtra(BANKCARD);
                    String number = bankCardBean.getCardNum();
                    tvBankName.setText(getString(R.string.card_name_number_value, number.substring(0, 4), number.substring(number.length() - 4, number.length()), bankCardBean.getOpenCard()));
                }
                break;
            default:
                break;
        }
    }
}
