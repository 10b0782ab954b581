/*
 * Shows the current user's bank card in a list and lets the user pick it, returning the chosen
 * card to the caller as an activity result under the key "bankcard". The card is fetched from the
 * server when the screen opens. It is fetched again whenever an EVENT_REFRESH_BANKCARD event
 * arrives, which BindingBankActivity posts after a successful bind or update. The button opens
 * BindingBankActivity in bind or update mode, chosen by whether the list currently holds a card.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.minepage.view.adapter.BankCardAdapter;
import com.obbero.todaynews.send.UserController;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.BankCardBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 银行卡选择
 */

public class BankCardActivity extends BaseActivity {
    @BindView(R.id.rv_card)
    RecyclerView rvCard;
    @BindView(R.id.btn_change)
    Button btnChange;
    /**
     * Backs the adapter and is replaced as a whole on each successful fetch; the item click and
     * the button both read it, so they see the latest server result.
     */
    private List<BankCardBean> list;
    private BankCardAdapter bankCardAdapter;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bankcard;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 银行卡绑定或修改后刷新
        if (eventCenter.getEventCode() == Constants.EVENT_REFRESH_BANKCARD) {
            getData();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "银行卡", -1, null, null);
        registBack();
        rvCard.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        bankCardAdapter = new BankCardAdapter(R.layout.rv_item_bank_card, list);
        // The clicked position indexes list, the same list object the adapter was last given, so
        // positions line up.
        bankCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("bankcard", (Parcelable) list.get(position));
                // RESULT_OK followed by finish hands the card back to the activity that started
                // this one for a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvCard.setAdapter(bankCardAdapter);
        // First fetch; in this class later fetches come only from the refresh event.
        getData();
    }

    private void getData() {
        // The user id is sent to the server as a string, and the subscription is registered
        // through addSubscribe.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).seachBankCard(String.valueOf(UserController.getCurrentUserInfo().getUserId())), new RxSubscriber<BankCardBean>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(BankCardBean bankCardBean) {
                hideL();
                // The server reply is a single card, so it is wrapped in a one-element list for
                // the adapter.
                List<BankCardBean> mDatas = new ArrayList<>();
                mDatas.add(bankCardBean);
                list = mDatas;
                bankCardAdapter.setNewData(list);
                // After a successful reply the list holds exactly one element, so the button text
                // is switched to R.string.binding_bankcard.
                if (list.size() > 0) {
                    btnChange.setText(getString(R.string.binding_bankcard));
                }
            }

            @Override
            protected void _onError(String message) {
                // On failure only the loading indicator is dismissed; the list keeps whatever it
                // showed before.
                hideL();
            }
        }));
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
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @OnClick(R.id.btn_change)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                Bundle bundle = new Bundle();
                // Type 0 asks BindingBankActivity to bind a new card and 1 to update one. Before
                // any fetch succeeds the list is empty (0); after one succeeds it holds the card
                // (1).
                bundle.putInt(BindingBankActivity.TYPE, list.size() == 0 ? 0 : 1);
                readyGo(BindingBankActivity.class, bundle);
                break;
        }
    }


}
