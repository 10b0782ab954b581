/*
 * Shows the user's system notices in a pull-to-refresh RecyclerView that loads further pages as it
 * is scrolled. Requests go through MessageCenterPresenter.getMessageCenter, and its callbacks
 * onGetMessageSuccessful and onGetMessageFailed feed the results into MessageCenterAdapter via
 * LoadDataUtil. pageIndex is the cursor shared by the first load, refresh and load-more: refresh
 * resets it to 1 and each success advances it.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.presenter.Contract.MessageCenterContract;
import com.obbero.todaynews.minepage.presenter.MessageCenterPresenter;
import com.obbero.todaynews.minepage.view.adapter.MessageCenterAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineMessageCenterBean;

public class SystemMessageActivity extends BaseMvpActivity implements MessageCenterContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private MessageCenterPresenter mPresenter;
    private List<MineMessageCenterBean> mDatas;
    private MessageCenterAdapter messageCenterAdapter;
    /**
     * Next page to request. It only moves on success, so after a failure the next load-more asks
     * for the same page.
     */
    private int pageIndex = 1;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.login_left, "系统消息", -1, "", "");
        registBack();
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        // initData must run before the first request because both callbacks use
        // messageCenterAdapter. The initial call passes true, while refresh and load-more pass
        // false.
        initData();
        mPresenter.getMessageCenter(true,
                "1",
                UserController.getCurrentUserInfo().getUserId() + "",
                "1",
                "10",
                String.valueOf(pageIndex),
                UIUtils.signStr("myNoticeList"));


    }

    private void initData() {
        mDatas = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        messageCenterAdapter = new MessageCenterAdapter(mDatas);
        // Makes this activity the adapter's load-more listener, so onLoadMoreRequested fetches the
        // page held in pageIndex.
        messageCenterAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(messageCenterAdapter);

    }

    @Override
    protected BasePresenter registePresenter() {
        // Assigns mPresenter, which stays null until this runs and is dereferenced by
        // initViewsAndEvents, onRefresh and onLoadMoreRequested.
        mPresenter = new MessageCenterPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_messagecenter;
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

    @Override
    public void onGetMessageSuccessful(List<MineMessageCenterBean> mineMessageCenterBeenList) {
        // Page 1 means a first load or a refresh, so the server list replaces mDatas; later pages
        // are appended through loadmoreComplete.
        if (pageIndex == 1) {
            mDatas = mineMessageCenterBeenList;
            LoadDataUtil.refreshComplete(messageCenterAdapter, mDatas, swipeRefresh);
        } else {
            LoadDataUtil.loadmoreComplete(messageCenterAdapter, mineMessageCenterBeenList, swipeRefresh);
        }
        // Example: the first load succeeds with pageIndex 1, which then becomes 2. The next
        // load-more sends "2", and a success leaves it at 3.
        pageIndex++;
    }

    @Override
    public void onGetMessageFailed(String message) {
        // No message is shown here. The spinner stops and load-more is marked failed so it can be
        // retried.
        swipeRefresh.setRefreshing(false);
        messageCenterAdapter.loadMoreFail();
    }

    @Override
    public void onRefresh() {
        // Resetting before the request makes the next success replace the list instead of
        // appending to it.
        pageIndex = 1;
        mPresenter.getMessageCenter(false,
                "1",
                UserController.getCurrentUserInfo().getUserId() + "",
                "1",
                "10",
                String.valueOf(pageIndex),
                UIUtils.signStr("myNoticeList"));
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getMessageCenter(false,
                "1",
                UserController.getCurrentUserInfo().getUserId() + "",
                "1",
                "10",
                String.valueOf(pageIndex),
                UIUtils.signStr("myNoticeList"));

    }
}
