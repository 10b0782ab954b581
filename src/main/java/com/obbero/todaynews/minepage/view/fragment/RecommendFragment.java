/*
 * Lists users recommended to the current user, with pull-to-refresh and paging through
 * MyRecommandPresenter, which calls back onRecommandSuccessful or onRecommandFailed. All three
 * request paths share pageIndex: a refresh resets it to 1, and each successful page advances it.
 * In each row, a logged-in user can open that person's profile or use a follow button. The button
 * follows at once, or unfollows after confirmation for someone already followed. Follow changes go
 * straight through RetrofitHelper and update the row's isFollow flag in place.
 */
package com.obbero.todaynews.minepage.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.presenter.Contract.MyRecommandContract;
import com.obbero.todaynews.minepage.presenter.MyRecommandPresenter;
import com.obbero.todaynews.minepage.view.adapter.RecommendAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BaseMvpFragment;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineRecommandAttentionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * Function: 推荐界面
 */

public class RecommendFragment extends BaseMvpFragment implements MyRecommandContract.View,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    private RecommendAdapter mRecommendAdapter;

    private MyRecommandPresenter mPresenter;
    private List<MineRecommandAttentionBean> mArrayList;
    /**
     * Next page to request. It starts at 1 and becomes 2 after the first page loads, so load-more
     * asks for page 2.
     */
    private int pageIndex = 1;

    public static RecommendFragment newInstance() {
        RecommendFragment recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }


    @Override
    protected void onFirstUserVisible() {
        // Sends the user id and page as strings, a page size of 10, and the UIUtils.signStr value
        // for "recommendList". The first argument is true only on this first load.
        mPresenter.getRecommandInfo(true, "1", UserController.getCurrentUserInfo().getUserId() + "",
                "10", pageIndex + "", UIUtils.signStr("recommendList"));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registrPresenter() {
        mPresenter = new MyRecommandPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        initdata();
    }

    /**
     * The adapter starts with an empty list. It gets data through the LoadDataUtil calls in
     * onRecommandSuccessful.
     */
    private void initdata() {
        mArrayList = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecommendAdapter = new RecommendAdapter(R.layout.item_myattentionto, mArrayList);
        mRecommendAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.attentionto_portrait:
                        // Opens the profile only when UIUtils.isLogin returns true; otherwise this
                        // click does nothing here.
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            // The row's id names the user to show and is passed as targetUserId.
                            bundle.putInt("targetUserId", mArrayList.get(position).getId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.payattentionto:
                        attention(position);
                        break;
                }
            }
        });
    }

    /**
     * isFollow 0 means not followed, and that case sends action "1" with no confirmation. Any
     * other value shows a confirmation dialog first and then sends action "2".
     */
    private void attention(final int position) {
        final MineRecommandAttentionBean data = mArrayList.get(position);
        if (data.getIsFollow() == 0) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(data.getId()), "1", UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(mContext) {

                @Override
                public void onStart() {
                    showL();
                }

                @Override
                protected void _onNext(String s) {
                    hideL();
                    // Updates the flag on the same bean the adapter shows, then redraws only that
                    // row. On error the flag, and so the button, stay as they were.
                    data.setIsFollow(1);
                    mRecommendAdapter.notifyItemChanged(position);
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));
        } else {
            DialogUtils.showDialog(mContext, "", "确定取消关注吗", new DialogUtils.OnClickListener() {
                @Override
                public void onPositive() {
                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(data.getId()), "2", UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(mContext) {
                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            // Mirrors the follow case: isFollow goes back to 0 only after the
                            // server accepts the unfollow.
                            data.setIsFollow(0);
                            mRecommendAdapter.notifyItemChanged(position);
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
                }

                @Override
                public void onNegative() {

                }
            });
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Reset so onRecommandSuccessful treats the response as page 1 and replaces the list.
        pageIndex = 1;
        mPresenter.getRecommandInfo(false, "1", UserController.getCurrentUserInfo().getUserId() + "", "10", pageIndex + "", UIUtils.signStr("recommendList"));
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page that the last successful load advanced to.
        mPresenter.getRecommandInfo(false, "1", UserController.getCurrentUserInfo().getUserId() + "", "10", pageIndex + "", UIUtils.signStr("recommendList"));
    }

    /**
     * 获取推荐数据成功
     */
    @Override
    public void onRecommandSuccessful(List<MineRecommandAttentionBean> recommandAttentionBeanList) {
        // Page 1 replaces mArrayList. Other pages are appended through loadmoreComplete.
        if (pageIndex == 1) {
            mArrayList = recommandAttentionBeanList;
            LoadDataUtil.refreshComplete(mRecommendAdapter, mArrayList, swipeRefresh);
        } else {
            LoadDataUtil.loadmoreComplete(mRecommendAdapter, recommandAttentionBeanList, swipeRefresh);
        }
        // Advanced only after success, so a failed load-more retries the same page.
        pageIndex++;
    }

    /**
     * 获取推荐数据失败
     */
    @Override
    public void onRecommandFailed(String message) {
        // Resets both the refresh spinner and the load-more footer, since either path may have
        // issued the failed request, then shows the message.
        swipeRefresh.setRefreshing(false);
        mRecommendAdapter.loadMoreFail();
        tip(message);
    }
}
