/*
 * Shows one tab of short videos as a two-column grid, filtered by the type passed to newInstance.
 * Data comes 10 items per page from queryVideoContent, using the current user's id and city code.
 * The first visible load shows a dialog, while pull-to-refresh and city-change events reload page
 * 1 and reaching the end loads the next page. Each loaded item is also copied into a VideoInfo
 * list, which is handed with the tapped position to SurfaceViewActivity. City events reload only
 * type 2, and only after that tab has loaded once.
 */
package com.obbero.todaynews.video.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.video.adapter.VideoAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.SmallVideoBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.VideoInfo;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * @des 视频
 */

public class VideoDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Argument key written by newInstance and read back in initdata.
     */
    private static final String TYPE = "type";
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    private VideoAdapter adapter;
    /**
     * Replaced by the page-1 list on refresh, so it always holds the current first page plus what
     * the adapter appended.
     */
    private List<SmallVideoBean> mDatas;
    private int pageIndex;
    //type:1:推荐：、2：本地  3：关注
    private int type;
    /**
     * VideoInfo copies of the loaded items, kept in grid order so a tapped position can index it.
     */
    private List<VideoInfo> dataInfo;
    /**
     * Set on first visibility; until then city events are ignored, so a tab that was never opened
     * makes no request.
     */
    private boolean isLoadData;

    /**
     * The type goes into the arguments rather than a field, so the value survives when the system
     * recreates the fragment from its arguments.
     */
    public static VideoDetailFragment newInstance(int type) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        isLoadData = true;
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
    protected void initViewsAndEvents() {
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        initdata();
    }

    private void initdata() {
        // A missing argument gives type 0.
        type = getArguments().getInt(TYPE, 0);
        mDatas = new ArrayList<>();
        dataInfo = new ArrayList<>();
        GridLayoutManager layoutmanager = new GridLayoutManager(mContext, 2);
        rvList.setLayoutManager(layoutmanager);
        adapter = new VideoAdapter(R.layout.item_recycler_video, mDatas);
        adapter.setEmptyView(R.layout.layout_empty_view, (ViewGroup) rvList.getParent());
        adapter.setOnLoadMoreListener(this, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), SurfaceViewActivity.class);
                // position indexes dataInfo. This holds because dataInfo is filled in the same
                // order as the adapter items and is cleared whenever page 1 replaces them.
                intent.putExtra("data", (Serializable) dataInfo);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        rvList.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(mContext, 2), DensityUtils.dip2px(mContext, 2), false));
        rvList.setAdapter(adapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_refresh;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case Constants.CHANGE_CITY:
            case Constants.EVENT_UPDATE_CITY:
                // Only type 2 is reloaded, because only that tab depends on the city, and only
                // once it has loaded; the reload shows no dialog.
                if (type == 2 && isLoadData) {
                    getData(true, false);
                }
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onRefresh() {
        getData(true, false);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(false, false);
    }


    /**
     * A refresh restarts at page 1, and dataInfo is cleared when page 1 arrives. Pages hold 10
     * items. pageIndex advances only on success, so a failed load-more retries the same page.
     */
    private void getData(final boolean isRefresh, final boolean isShowDialog) {
        if (isRefresh) {
            pageIndex = 1;
        }
        // The page this request asks for, so a late answer is placed by its own page.
        final int page = pageIndex;
        // pageIndex equals page here; the request sends "1", the user id, the type as a string,
        // the city code, the page number and a page size of 10.
        addSubscribe(RxManager.getInstance()
                .doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryVideoContent("1", UserController.getCurrentUserInfo().getUserId(),
                        String.valueOf(type), UserController.getCurrentUserInfo().getCityCode(), pageIndex, 10), new RxSubscriber<List<SmallVideoBean>>(mContext) {
                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            showL();
                        }
                    }

                    @Override
                    protected void _onNext(List<SmallVideoBean> list) {
                        // hideL runs even when no dialog was shown, as on refresh or load-more.
                        hideL();
                        // Page 1 replaces the grid contents and dataInfo, and later pages are
                        // appended. Either way the same items are appended to dataInfo below.
                        if (page == 1) {
                            mDatas = list;
                            dataInfo.clear();
                            LoadDataUtil.refreshComplete(adapter, mDatas, swipeRefresh);
                        } else {
                            LoadDataUtil.loadmoreComplete(adapter, list, swipeRefresh);
                        }
                        // Example: a successful page 2 sets pageIndex to 3, and the next load-more
                        // asks for page 3.
                        pageIndex = page + 1;
                        for (int i = 0; i < list.size(); i++) {
                            VideoInfo videoInfo = new VideoInfo();
                            videoInfo.setRid(list.get(i).getRid());
                            // Only rid, the video URL and the cover image are copied. After pages
                            // 1 and 2 of 10 items, dataInfo holds 20 entries, and tapping grid
                            // item 15 opens dataInfo index 15.
                            videoInfo.setVideoUrl(list.get(i).getVideo());
                            videoInfo.setCoverImg(list.get(i).getCoverImg());
                            dataInfo.add(videoInfo);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                        // A failed refresh stops the spinner; a failed load-more marks the
                        // adapter's load-more as failed. pageIndex is unchanged either way.
                        if (isRefresh) {
                            swipeRefresh.setRefreshing(false);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                }));
    }
}
