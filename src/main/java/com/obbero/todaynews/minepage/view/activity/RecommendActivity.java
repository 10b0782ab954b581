/*
 * Lists recommended users in a pull-to-refresh RecyclerView that loads further pages, and lets the
 * user follow or unfollow each one in place. initViewsAndEvents builds the adapter and requests
 * the first page. onRefresh and onLoadMoreRequested ask MyRecommandPresenter for more, and its
 * callbacks onRecommandSuccessful and onRecommandFailed feed the results into the adapter through
 * LoadDataUtil. The page field is the shared cursor: refresh resets it to 1 and every successful
 * response advances it. Follow toggles call RetrofitHelper's queryFellowOrNot directly and redraw
 * only the row that changed.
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

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineRecommandAttentionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class RecommendActivity extends BaseMvpActivity implements MyRecommandContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Backing list handed to the adapter in initData. onRecommandSuccessful swaps it for the
     * server list on a first-page result, and the click handlers read rows from it by adapter
     * position.
     */
    private List<MineRecommandAttentionBean> mArrayList;
    private RecommendAdapter mRecommendAdapter;
    private MyRecommandPresenter mPresenter;
    /**
     * Next page to request, starting at 1. It moves forward only in onRecommandSuccessful, so a
     * failed request leaves it unchanged and the next load-more asks for the same page again.
     */
    private int page = 1;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recommend;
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
        // mPresenter stays null until this runs, so it must be called before initViewsAndEvents
        // and the refresh callbacks, which all dereference it.
        mPresenter = new MyRecommandPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.login_left, "推荐关注", -1, "", "");
        registBack();
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        // The adapter has to exist before the first request, because onRecommandSuccessful and
        // onRecommandFailed both call into mRecommendAdapter.
        initData();
        // The first load passes true, while refresh and load-more pass false; page is still 1
        // here.
        mPresenter.getRecommandInfo(true,
                "1",
                UserController.getCurrentUserInfo().getUserId() + "",
                "10",
                page + "",
                UIUtils.signStr("recommendList"));

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 first makes onRecommandSuccessful treat the answer as a fresh list rather
        // than an appended page.
        page = 1;
        mPresenter.getRecommandInfo(false,
                "1",
                UserController.getCurrentUserInfo().getUserId() + "",
                "10",
                page + "",
                UIUtils.signStr("recommendList"));
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the current page value, which the last success has already advanced. For
        // example, after the first load succeeds page is 2, so this asks for "2", and a success
        // then moves it to 3.
        mPresenter.getRecommandInfo(false,
                "1",
                UserController.getCurrentUserInfo().getUserId() + "",
                "10",
                page + "",
                UIUtils.signStr("recommendList"));
    }

    private void initData() {
        mArrayList = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mRecommendAdapter = new RecommendAdapter(R.layout.item_myattentionto, mArrayList);
        // Registers this activity as the adapter's load-more listener, so onLoadMoreRequested is
        // called when the list needs its next page.
        mRecommendAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.attentionto_portrait:
                        // Opening a profile happens only for a logged-in user; otherwise this
                        // branch does nothing further. The row's id is passed on as targetUserId.
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", mArrayList.get(position).getId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.payattentionto:
                        attention(position);
                        break;

                    default:
                        break;
                }
            }
        });

    }


    /**
     * Toggles the follow state of the row at position. When isFollow is 0 it sends a request with
     * action "1"; any other value first asks for confirmation, then sends action "2". The bean is
     * captured up front so the callbacks update that same object and redraw only its position.
     */
    private void attention(final int position) {
        final MineRecommandAttentionBean data = mArrayList.get(position);
        if (data.getIsFollow() == 0) {
            RxManager.getInstance().doSubscribe1(
                    RetrofitHelper.getInstance().create(mContext).queryFellowOrNot(
                            "1",
                            "" + UserController.getCurrentUserInfo().getUserId(),
                            String.valueOf(data.getId()),
                            "1",
                            UIUtils.signStr("queryFellowOrNot")),
                    new RxSubscriber<String>(mContext) {
                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            // The local flag is flipped only after the server answers, so a failed
                            // request leaves the row showing its old state.
                            data.setIsFollow(1);
                            mRecommendAdapter.notifyItemChanged(position);
                        }

                        @Override
                        protected void _onError(String message) {
                            // On error the loading indicator is hidden and isFollow stays 0.
                            hideL();

                        }
                    });
        } else {
            // Unfollowing needs the user to confirm first; onNegative leaves everything as it is.
            DialogUtils.showDialog(mContext, "", "确定取消关注吗", new DialogUtils.OnClickListener() {
                @Override
                public void onPositive() {
                    RxManager.getInstance().doSubscribe1(
                            RetrofitHelper.getInstance().create(mContext).queryFellowOrNot(
                                    "1",
                                    "" + UserController.getCurrentUserInfo().getUserId(),
                                    String.valueOf(data.getId()),
                                    "2",
                                    UIUtils.signStr("queryFellowOrNot")),
                            new RxSubscriber<String>(mContext) {
                                @Override
                                public void onStart() {
                                    showL();
                                }

                                @Override
                                protected void _onNext(String s) {
                                    hideL();
                                    data.setIsFollow(0);
                                    mRecommendAdapter.notifyItemChanged(position);
                                }

                                @Override
                                protected void _onError(String message) {
                                    hideL();
                                }
                            });

                }

                @Override
                public void onNegative() {

                }
            });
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

    @Override
    public void onRecommandSuccessful(List<MineRecommandAttentionBean> recommandAttentionBeanList) {
        // A page-1 result, from the first load or a refresh, replaces the whole list; any later
        // page is appended by loadmoreComplete. swipeRefresh is passed along in both paths.
        if (page == 1) {
            mArrayList = recommandAttentionBeanList;
            LoadDataUtil.refreshComplete(mRecommendAdapter, mArrayList, swipeRefresh);
        } else {
            LoadDataUtil.loadmoreComplete(mRecommendAdapter, recommandAttentionBeanList, swipeRefresh);
        }
        // Advancing after either branch keeps page pointing at the next page to fetch: a refresh
        // result at page 1 leaves it at 2.
        page++;
    }

    @Override
    public void onRecommandFailed(String message) {
        // Stops the pull-to-refresh spinner and marks load-more as failed, so either kind of
        // request can be retried, then shows the server message.
        swipeRefresh.setRefreshing(false);
        mRecommendAdapter.loadMoreFail();
        tip(message);
    }

}
