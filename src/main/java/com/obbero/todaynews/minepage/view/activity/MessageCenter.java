/*
 * Shows the current user's notices in a pull-to-refresh list that loads more on scroll. pageIndex
 * is shared by every request path. initData asks for page 1, each successful response increments
 * it, pull-to-refresh resets it to 1 and load-more asks for its current value. The presenter
 * reports back through onGetMessageSuccessful or onGetMessageFailed, where page 1 replaces the
 * list and later pages are appended through LoadDataUtil. An item tap opens AllCommentActivity,
 * and a tap on the avatar opens PersonalDetailsPageActivity for a logged-in user.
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
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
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

public class MessageCenter extends BaseMvpActivity implements MessageCenterContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created in registePresenter; initData, onRefresh and onLoadMoreRequested all call through
     * it.
     */
    private MessageCenterPresenter mPresenter;
    /**
     * Starts as the list handed to the adapter. Both click listeners look up the tapped row by
     * position in it.
     */
    private List<MineMessageCenterBean> mDatas;
    private MessageCenterAdapter messageCenterAdapter;
    /**
     * The 1-based page that the next request asks for. After page 1 succeeds it is 2, so the next
     * load-more fetches page 2.
     */
    private int pageIndex = 1;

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
    protected BasePresenter registePresenter() {
        mPresenter = new MessageCenterPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.comment), -1, "", "");
        registBack();
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        // Pull-down gestures call onRefresh on this activity.
        swipeRefresh.setOnRefreshListener(this);
        initData();
    }

    private void initData() {
        mDatas = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        messageCenterAdapter = new MessageCenterAdapter(mDatas);
        // Passing rvList lets the adapter call onLoadMoreRequested when the list is scrolled to
        // its end.
        messageCenterAdapter.setOnLoadMoreListener(this, rvList);
        messageCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped notice's target id is passed under the key "rid".
                bundle.putInt("rid",mDatas.get(position).getTargetId());
                readyGo(AllCommentActivity.class, bundle);
            }
        });
        messageCenterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_head:
                        // Avatar taps open the notice sender's page only when UIUtils.isLogin
                        // returns true; for other child views this handler does nothing.
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", mDatas.get(position).getOperUserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        rvList.setAdapter(messageCenterAdapter);
        // The first argument is true only for this initial call; refresh and load-more pass false.
        // The signature is computed for the "myNoticeList" action, and pageIndex is 1 here.
        mPresenter.getMessageCenter(true, "1", String.valueOf(UserController.getCurrentUserInfo().getUserId()), "2", "10", String.valueOf(pageIndex), UIUtils.signStr("myNoticeList"));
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
        // A response for page 1, from the first load or a refresh, replaces the list through
        // refreshComplete. Any later page is appended through loadmoreComplete. For example:
        // refresh sets page 1, which replaces the list, and pageIndex becomes 2. Then load-more
        // fetches page 2, which is appended, and pageIndex becomes 3.
        if (pageIndex == 1) {
            mDatas = mineMessageCenterBeenList;
            LoadDataUtil.refreshComplete(messageCenterAdapter, mDatas, swipeRefresh);
        } else {
            LoadDataUtil.loadmoreComplete(messageCenterAdapter, mineMessageCenterBeenList, swipeRefresh);
        }
        // Incremented after every successful response, including one with an empty list.
        pageIndex++;
    }

    @Override
    public void onGetMessageFailed(String message) {
        // Stops the refresh spinner and marks the load-more footer as failed. pageIndex is left as
        // it was, so the next load-more asks for the same page again.
        swipeRefresh.setRefreshing(false);
        messageCenterAdapter.loadMoreFail();
    }

    @Override
    public void onRefresh() {
        // Resetting before the request means the response takes the replace branch in
        // onGetMessageSuccessful.
        pageIndex = 1;
        mPresenter.getMessageCenter(false, "1", String.valueOf(UserController.getCurrentUserInfo().getUserId()), "2", "10", String.valueOf(pageIndex), UIUtils.signStr("myNoticeList"));
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for pageIndex as it stands; the increment only happens when the response succeeds.
        mPresenter.getMessageCenter(false, "1", String.valueOf(UserController.getCurrentUserInfo().getUserId()), "2", "10", String.valueOf(pageIndex), UIUtils.signStr("myNoticeList"));
    }


}
