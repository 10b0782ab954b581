/*
 * Shows one kind of saved collection, chosen by the type argument, with pull-to-refresh and paging
 * driven through MyCollectionPresenter. The presenter reports back through getCollectionSuccessful
 * or getCollectionFailed. The page field is shared by all request paths: onRefresh resets it to 1,
 * and only a successful response advances it. A row tap picks a detail screen from the entry's
 * dynamicType and records selectPosition, and a matching event from the event bus later removes
 * that row. The delete icon asks for confirmation and removes the row once the server accepts the
 * uncollect call.
 */
package com.obbero.todaynews.minepage.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.PhotoCollectionsActivity;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.activity.VideoDetailActivity;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.minepage.presenter.Contract.MyCollectionContract;
import com.obbero.todaynews.minepage.presenter.MyCollectionPresenter;
import com.obbero.todaynews.minepage.view.adapter.MyCollectionAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.video.view.SmallVideoDetailActivity;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BaseMvpFragment;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * Function: 我的收藏
 */
public class MyCollectionFragment extends BaseMvpFragment implements MyCollectionContract.View,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MyCollectionAdapter.ChildItemClickListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Bundle key where newInstance stores the collection type, which initData reads back.
     */
    private static final String TYPE = "type";
    private int type;
    private MyCollectionPresenter mPresenter;


    private MyCollectionAdapter adapter;
    private List<MineCollectionBean> mArrayList;
    /**
     * Position of the row clicked last, kept so onEventComming can remove that row later.
     */
    private int selectPosition;

    /**
     * Page to request next. It starts at 1, is reset to 1 on refresh and is incremented after each
     * successful load. For example, once page 1 arrives it becomes 2 for the next load-more.
     */
    private int page = 1;

    public static MyCollectionFragment newInstance(int type) {
        MyCollectionFragment myCollectionFragment = new MyCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        myCollectionFragment.setArguments(bundle);
        return myCollectionFragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Type 2 uses a two-column grid with 2 dp spacing. Every other type uses a single-column
        // list.
        type = getArguments().getInt(TYPE);
        if (type == 2) {
            rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
            rvList.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(mContext, 2), DensityUtils.dip2px(mContext, 2), false));
        } else {
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
        }
        // This fragment is passed as the ChildItemClickListener, so photo clicks inside a row
        // reach photoItemClick.
        adapter = new MyCollectionAdapter(mArrayList, this);
        adapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded so that a later collection-refresh event can remove this row.
                selectPosition = position;
                //根据dynamicType跳转到对应的详情页
                MineCollectionBean data = mArrayList.get(position);
                // dynamicType 1 and 3 open the news detail, 2 the small-video detail (with rid as
                // a string), 4 the photo collection and 5 the video detail. Any other value does
                // nothing.
                switch (data.getDynamicType()) {
                    case 1:
                    case 3: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rid", data.getRid());
                        readyGo(NewsDetailsActivity.class, bundle);
                        break;
                    }
                    case 2: {
                        Bundle bundle = new Bundle();
                        bundle.putString(SmallVideoDetailActivity.VIDEO_id, String.valueOf(data.getRid()));
                        readyGo(SmallVideoDetailActivity.class, bundle);
                        break;
                    }
                    case 4: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rid", data.getRid());
                        readyGo(PhotoCollectionsActivity.class, bundle);
                        break;
                    }
                    case 5: {
                        Bundle bundle = new Bundle();
                        // The video detail screen takes a serialized Videos object instead of an
                        // id. The needed fields are copied from the entry, and createUserName is
                        // mapped to nickName.
                        Videos videos = new Videos();
                        videos.setTitle(data.getTitle());
                        videos.setCommentCnt(data.getCommentCnt());
                        videos.setCoverImg(data.getCoverImg());
                        videos.setCreateUserId(data.getCreateUserId());
                        videos.setNickName(data.getCreateUserName());
                        videos.setReadCnt(data.getReadCnt());
                        videos.setRid(data.getRid());
                        videos.setVideo(data.getVideo());
                        bundle.putSerializable("bean", videos);
                        readyGo(VideoDetailActivity.class, bundle);
                        break;
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectPosition = position;
                // Only the iv_delete child starts the uncollect flow, and it uses the entry's rid
                // as the collection id.
                switch (view.getId()) {
                    case R.id.iv_delete:
                        int rid = mArrayList.get(position).getRid();
                        showExitDialog(rid, position);
                        break;
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load passes true as the first argument, while refresh and load-more pass
        // false. Every call sends a page size of 10 and the current type.
        mPresenter.collectionInfo(true, "1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(10), String.valueOf(page), type);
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
        // A row is removed only when the event code matches this page's type: the photo event for
        // type 1, the video event for type 2. The row removed is whichever one selectPosition last
        // recorded.
        if (eventCenter.getEventCode() == Constants.EVENT_REFRESH_COLLECTION_PHOTO && type == 1) {
            //资讯收藏页
            adapter.remove(selectPosition);
        } else if (eventCenter.getEventCode() == Constants.EVENT_REFRESH_COLLECTION_VIDEO && type == 2) {
            //美图收藏页
            adapter.remove(selectPosition);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true subscribes this fragment to the event bus, which is what lets
        // onEventComming receive events.
        return true;
    }

    @Override
    public void getCollectionSuccessful(List<MineCollectionBean> mineCollectionList) {
        // Page 1 replaces mArrayList with the new list. Later pages go to loadmoreComplete to be
        // appended.
        if (page == 1) {
            mArrayList = mineCollectionList;
            LoadDataUtil.refreshComplete(adapter, mArrayList, swipeRefresh);
        } else {
            LoadDataUtil.loadmoreComplete(adapter, mineCollectionList, swipeRefresh);
        }
        // Incrementing only here means a failed load never skips a page.
        page++;
    }

    @Override
    public void getCollectionFailed(String msg) {
        // Resets both the spinner and the load-more footer, since a refresh or a load-more may
        // have issued the failed request.
        swipeRefresh.setRefreshing(false);
        adapter.loadMoreFail();
        tip(msg);
    }

    @Override
    protected BasePresenter registrPresenter() {
        // Kept in mPresenter so the request methods can call it directly, and also returned to the
        // base class.
        mPresenter = new MyCollectionPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    public void onRefresh() {
        // Reset before the request so getCollectionSuccessful treats the response as page 1 and
        // replaces the list.
        page = 1;
        mPresenter.collectionInfo(false, "1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(10), String.valueOf(page), type);
    }

    /**
     * 取消收藏提示Dialog
     */
    private void showExitDialog(int collectionId, int position) {
        DialogUtils.showDialog(mContext, "", "确定要取消收藏吗？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                // Uncollect request with action "2" and this fragment's type. position is captured
                // when the dialog opens, and the row is removed only on success; a failure just
                // hides the loading indicator.
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryCollectionInfo("1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(collectionId), "2", type), new RxSubscriber<String>(mContext) {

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
    public void onLoadMoreRequested() {
        // Requests the page that the last successful load advanced to.
        mPresenter.collectionInfo(false, "1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(10), String.valueOf(page), type);
    }

    @Override
    public void photoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Forwards to the row click listener, so a photo tapped inside a row opens the same detail
        // screen and updates selectPosition.
        this.adapter.getOnItemClickListener().onItemClick(adapter, view, position);
    }
}
