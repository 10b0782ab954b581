/*
 * Shows the current user's wallet balance. During setup it asks the server for the balance through
 * the shared Retrofit and Rx helpers. The amount is shown in tvMoney to two decimals, and the raw
 * string is kept in a field. Tapping withdraw sends that stored string to the withdrawal screen
 * and waits for its result; an OK result replaces both the field and the displayed amount with the
 * value sent back. The title's right text opens the transaction record screen.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.CommonUtil;

import todaynews.iseeyou.com.retrofitlib.model.minebean.WalletBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * The key used to pass the balance to the withdrawal screen; the result is read back under the
     * same literal key.
     */
    public static final String BALANCE = "balance";
    /**
     * Lets onActivityResult tell the withdrawal screen's result apart from other results.
     */
    private static final int REQUEST_CODE_WITHDRAW = 0x01;

    /**
     * Holds the unformatted balance from the server or from the withdrawal result. It stays null
     * until the request succeeds, so tapping withdraw earlier sends null under BALANCE.
     */
    private String balance;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        viewLine.setVisibility(View.GONE);
        // Sets up the title bar with the back drawable, the middle text and the right text, which
        // the click handler uses to open the transaction record screen.
        initTitle(true, true, false, false, true, R.drawable.back, "金额", -1, "", "明细");
        middle_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        right_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        registBack();
        // The request is keyed by the current user's id as a string, and the subscription is
        // registered through addSubscribe. onStart shows the loader, and both the success and the
        // error callbacks hide it.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).myMoney(String.valueOf(UserController.getCurrentUserInfo().getUserId())), new RxSubscriber<WalletBean>
                (mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(WalletBean walletBean) {
                hideL();
                // Stores the raw value rather than the "¥" text, so the withdrawal screen gets the
                // server's number.
                balance = walletBean.getBalance();
                tvMoney.setText("¥  " + CommonUtil.format2Decimals(balance));
            }

            @Override
            protected void _onError(String message) {
                // On error only the loader is hidden; the shown amount and the field keep their
                // previous values.
                hideL();
            }
        }));
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * One handler serves the withdrawal button and the title's right text.
     */
    @OnClick({R.id.tv_withdrawals, R.id.right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrawals:
                Bundle bundle = new Bundle();
                bundle.putString(BALANCE, balance);
                readyGoForResult(WithdrawalsActivity.class, REQUEST_CODE_WITHDRAW, bundle);
                break;
            case R.id.right_tv:
                readyGo(TransactionRecordActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the withdrawal request code is handled; other codes get nothing beyond the super
        // call.
        switch (requestCode) {
            case REQUEST_CODE_WITHDRAW:
                //提现回调成功
                if (resultCode == RESULT_OK) {
                    // The withdrawal screen returns the new balance as a double under "balance",
                    // the same key as BALANCE. It falls back to 0 when absent. For example, 12.5
                    // becomes "12.5" before formatting.
                    balance = String.valueOf(data.getDoubleExtra("balance", 0));
                    tvMoney.setText("¥  " + CommonUtil.format2Decimals(balance));
                }
                break;
        }
    }
}
