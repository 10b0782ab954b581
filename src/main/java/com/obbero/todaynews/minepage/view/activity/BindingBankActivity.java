/*
 * Collects a card holder, card number and issuing bank and submits them to the server, either as a
 * new binding or as an update depending on the type extra from the caller. While the number is
 * typed, each valid card number is looked up through BankInfoUtil and the bank field is filled in.
 * On success the activity shows a full-size confirmation toast, posts EVENT_REFRESH_BANKCARD so
 * the card list reloads, and closes.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.BankInfoUtil;
import com.yalantis.ucrop.util.Utils;

import org.greenrobot.eventbus.EventBus;

import todaynews.iseeyou.com.retrofitlib.model.minebean.WalletBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 绑定银行卡页面
 */

public class BindingBankActivity extends BaseActivity {
    /**
     * Extra key for the mode. BankCardActivity sends 0 when the user has no card and 1 when one
     * exists.
     */
    public static final String TYPE = "type";
    @BindView(R.id.et_cardholder)
    EditText etCardholder;
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    @BindView(R.id.et_bank_of_accounts)
    EditText etBankOfAccounts;
    /**
     * 0 means bind and any other value means update.
     */
    private int type;
    private BankInfoUtil bankInfoUtil;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The field's current value (0) is the default, so a missing key leaves the screen in bind
        // mode.
        type = extras.getInt(TYPE, type);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_binding_bank;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "绑定银行卡", -1, null, null);
        registBack();
        //判断是否正确的卡号，正确直接获取开户行信息，不必用户自己填写
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the bank field can be overwritten each time the number
                // becomes a valid one.
                checkCardNumber();
            }
        });
    }

    private void checkCardNumber() {
        String cardNum = etCardNumber.getText().toString().trim();
        // Only numbers that are non-empty and pass StringUtils.isCardNumber are looked up;
        // otherwise the bank field keeps what the user typed.
        if (!StringUtils.isEmpty(cardNum) && StringUtils.isCardNumber(cardNum)) {
            bankInfoUtil = new BankInfoUtil(cardNum);
            String bankName = bankInfoUtil.getBankName();
            // An empty lookup result leaves the bank field as it is rather than clearing it.
            if (!StringUtils.isEmpty(bankName)) {
                etBankOfAccounts.setText(bankName);
            }
        }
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

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        submit();
    }

    private void submit() {
        // Taps in quick succession are ignored so the same request is not sent twice.
        if (!Utils.isFastDoubleClick()) {
            String mes = checkInput();
            // checkInput returns null when all input is valid, otherwise the message to show in a
            // toast.
            if (StringUtils.isEmpty(mes)) {
                //提交到后台
                String cardName = etCardholder.getText().toString().trim();
                String cardNum = etCardNumber.getText().toString().trim();
                String openCard = etBankOfAccounts.getText().toString().trim();
                // Both branches send the same four values and handle the reply the same way; only
                // the endpoint differs, bindBankCard for type 0 and updateBankCard otherwise.
                if (type == 0) {
                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).bindBankCard(String.valueOf(UserController.getCurrentUserInfo().getUserId()),
                            cardName, cardNum, openCard), new RxSubscriber<WalletBean>(mContext) {
                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(WalletBean walletBean) {
                            hideL();
                            showToast();
                            // Posted before finish so BankCardActivity, which listens on the event
                            // bus, fetches the card again.
                            EventBus.getDefault().post(new EventCenter(Constants.EVENT_REFRESH_BANKCARD));
                            finish();
                        }

                        @Override
                        protected void _onError(String message) {
                            // On failure only the loading indicator is hidden, and the form stays
                            // open with its input for another try.
                            hideL();
                        }
                    }));
                } else {
                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).updateBankCard(String.valueOf(UserController.getCurrentUserInfo().getUserId()),
                            cardName, cardNum, openCard), new RxSubscriber<WalletBean>(mContext) {
                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(WalletBean walletBean) {
                            hideL();
                            showToast();
                            // Same refresh event as the bind branch, so the list reloads after an
                            // update too.
                            EventBus.getDefault().post(new EventCenter(Constants.EVENT_REFRESH_BANKCARD));
                            finish();
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
                }
            } else {
                ToastUtils.toast(this, mes);
            }
        }
    }

    /**
     * Checks in order: holder, then number, then number format together with the bank. Example:
     * with a holder and a valid number typed but the bank field empty, it still returns the format
     * message, because both conditions must hold to return null.
     */
    private String checkInput() {
        String cardHolder = etCardholder.getText().toString().trim();
        String cardNumber = etCardNumber.getText().toString().trim();
        String accounts = etBankOfAccounts.getText().toString().trim();
        if (StringUtils.isEmpty(cardHolder)) {
            return "请输入持卡人";
        } else if (StringUtils.isEmpty(cardNumber)) {
            return "请输入卡号";
        } else if (StringUtils.isCardNumber(cardNumber) && !StringUtils.isEmpty(accounts)) {
            return null;
        } else {
            return "银行卡号格式不正确";
        }
    }

    /**
     * Kept so an earlier confirmation toast can be cancelled before a new one is shown.
     */
    private Toast sToast;

    private void showToast() {
        // Cancelling first keeps confirmation toasts from stacking up.
        cancel();
        sToast = new Toast(UIUtils.getContext());
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.layout_submit_success, null);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.binding_success_tip));
        // The content is sized to the display's width and height and then centered, so the tip
        // fills the toast area.
        llContent.setLayoutParams(new ConstraintLayout.LayoutParams(DensityUtils.getDisplayWidth(UIUtils.getContext()), DensityUtils.getDisplayHeight(UIUtils.getContext())));
        sToast.setView(view);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        // Shown just before the activity finishes; LENGTH_LONG keeps the tip visible for a while.
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();
    }

    private void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
