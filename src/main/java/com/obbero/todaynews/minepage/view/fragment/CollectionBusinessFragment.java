/*
 * Shows the current user's collected business-circle entries in a list with pull-to-refresh and
 * load-more, and lets the user open an entry or uncollect it. All three load paths,
 * onFirstUserVisible, onRefresh and onLoadMoreRequested, go through getData. Its subscriber either
 * replaces the list for page 1 or appends later pages through LoadDataUtil. pageIndex is state
 * shared by those calls: a refresh resets it to 1, and only a successful response advances it.
 */
package com.obbero.todaynews.minepage.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.minepage.view.adapter.CollectionBusinessAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class CollectionBusinessFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    private List<MineCollectionBean> list;
    private CollectionBusinessAdapter adapter;
    /**
     * Next page to request. It starts at 0, but a refresh sets it to 1 before the first request is
     * sent. Each successful page then increments it: after page 1 arrives it becomes 2, so
     * load-more asks for page 2.
     */
    private int pageIndex;

    /**
     * The Bundle is left empty; this fragment reads no arguments.
     */
    public static CollectionBusinessFragment newInstance() {
        CollectionBusinessFragment businessFragment = new CollectionBusinessFragment();
        Bundle bundle = new Bundle();
        businessFragment.setArguments(bundle);
        return businessFragment;
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        // getData's callbacks call into adapter, so initData has to create it before any load can
        // finish.
        initData();
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new CollectionBusinessAdapter(R.layout.rv_item_circle_business, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MineCollectionBean mineCollectionBean = list.get(position);
                // Opens the entry's murl in WebViewDetial and passes its title along.
                WebViewDetial.startActivity(mContext, mineCollectionBean.getMurl(), mineCollectionBean.getTitle());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child-view click on a row starts the uncollect flow. The server request
                // names the entry by its id, not by its list position.
                int collectionId = list.get(position).getId();
                showExitDialog(collectionId, position);
            }
        });
        // Binds load-more to rvList, so scrolling to the end calls onLoadMoreRequested on this
        // fragment.
        adapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
    }

    /**
     * 取消收藏提示Dialog
     */
    private void showExitDialog(int collectionId, int position) {
        DialogUtils.showDialog(mContext, "", "确定要取消收藏吗？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                // Sends the uncollect request with action "2" and type 3 for this collection id.
                // The row is removed only in _onNext, so a failed request leaves the list as it
                // was and just hides the loading indicator.
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryCollectionInfo("1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(collectionId), "2", 3), new RxSubscriber<String>(mContext) {

                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        adapter.remove(position);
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

    @Override
    protected void onFirstUserVisible() {
        // The first display loads page 1 with showL. Pull-to-refresh also loads page 1 but skips
        // showL, since the SwipeRefreshLayout spinner is already shown.
        getData(true, true);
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
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mycollection;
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
        getData(true, false);
    }


    /**
     * 调用商圈数据
     */
    private void getData(boolean isRefresh, boolean isShowDialog) {
        // A refresh always restarts from page 1. Load-more keeps the current pageIndex, which the
        // previous success has already advanced.
        if (isRefresh)
            pageIndex = 1;
        if (isShowDialog)
            showL();
        // Requests 10 items per page for the current user, sending the page size and page number
        // as strings.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext()).myCollect("1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(10), String.valueOf(pageIndex), 3), new RxSubscriber<List<MineCollectionBean>>(getContext()) {

            @Override
            protected void _onNext(List<MineCollectionBean> mineCollectionBeanList) {
                hideL();
                // Page 1 replaces the backing list. Later pages go to loadmoreComplete to be
                // appended.
                if (pageIndex == 1) {
                    list = mineCollectionBeanList;
                    LoadDataUtil.refreshComplete(adapter, list, swipeRefresh);
                } else {
                    LoadDataUtil.loadmoreComplete(adapter, mineCollectionBeanList, swipeRefresh);
                }
                // The counter advances only on success, so a failed load-more retries the same
                // page.
                pageIndex++;
            }

            @Override
            protected void _onError(String message) {
                hideL();
                // Resets both the refresh spinner and the load-more footer, because either one
                // could have started the failed request.
                swipeRefresh.setRefreshing(false);
                adapter.loadMoreFail();
            }
        }));
    }


    @Override
    public void onLoadMoreRequested() {
        getData(false, false);
    }
}
