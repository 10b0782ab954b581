/*
 * Shows search results for one query in a pull-to-refresh, paged list and sends each tap to a
 * detail screen, a profile, a share dialog or a "not interested" popup. On first visibility the
 * arguments (channelId, type and the search text under "sou") feed getData, whose responses
 * replace or extend mDatas, the list that every handler reads by position. The child-click handler
 * stores the tapped index in selectPosition, and the share, popup-confirm and like paths read the
 * item at that index, so it must be set before they run. The "not interested" flow fetches reasons
 * from the server into mUninterstedDatas, then shows a popup whose checked chips are tracked by
 * index in sparseBooleanArray. A successful Moments share claims a prize for the rid saved when
 * the share dialog was opened.
 */
package com.obbero.todaynews.homepage.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.TipView;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.DensityUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.homepage.activity.PhotoCollectionsActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.homepage.adapter.NewsAdapter;
import com.obbero.todaynews.homepage.customView.HomeShareDialog;
import com.obbero.todaynews.homepage.customView.ShareEnum;
import com.obbero.todaynews.live.activity.VideoDetailActivity;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.live.fragment.BaseLiveFragment;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.publicClass.RedPacketDialog;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.util.ShareSDKUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.LoseInterestBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryHomeContentBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * The fragment implements all of these listener interfaces itself, so the swipe layout, the
 * adapter, the popup button, the share dialog and the share SDK all call back into this one
 * instance and share its fields.
 */
public class SearchResultListFragment extends BaseLiveFragment implements PopupWindow.OnDismissListener ,
        NewsAdapter.ChildItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, HomeShareDialog.ShareItemClick, ShareSDKUtils.ShareCallback {

    @BindView(R.id.tip_view)
    TipView mTipView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private NewsAdapter newsAdapter;
    /**
     * Item list read by position in every click, share and popup handler; initViews sets it to a
     * new empty list, and each first-page response replaces it with the response list.
     */
    private List<QueryHomeContentBean.DataListBean> mDatas;
    /**
     * Reason labels for the popup, one chip per entry; the entry at index i matches key i in
     * sparseBooleanArray.
     */
    private List<String> mUninterstedDatas;
    /**
     * Adapter position of the last item whose child view was tapped; the popup, share and like
     * code all read mDatas at this index.
     */
    private int selectPosition;
    /**
     * Checked state of each reason chip, keyed by chip index; it is cleared whenever new reasons
     * arrive, and a missing key reads as false.
     */
    private SparseBooleanArray sparseBooleanArray;
    /**
     * Built on the first showPop and reused after that, together with tvSelect and flContent,
     * which point into its content view.
     */
    private PopupWindow uninterstedPop;
    private TextView tvSelect;
    private FlexboxLayout flContent;
    private String[] split;
    /**
     * Next page to request; reset to 1 on refresh and raised only after a successful response, so
     * a failed load asks for the same page again.
     */
    private int pageIndex;
    private String searchContent;
    /**
     * Search type sent with the query; it is 1 when the arguments have no "type" entry.
     */
    private int type;
    /**
     * Read from the arguments and copied onto an item just before that item is removed after a
     * successful shield.
     */
    private int channelId;
    private HomeShareDialog shareDialog;
    /**
     * Content id of the item whose share icon was last tapped; shareSuccess uses it to claim the
     * share prize.
     */
    private int rid;

    /**
     * Callers pass a Bundle holding the channelId, type and sou keys, which onFirstUserVisible
     * reads later.
     */
    public static SearchResultListFragment newInstance(Bundle bundle) {
        SearchResultListFragment searchResultListFragment = new SearchResultListFragment();
        searchResultListFragment.setArguments(bundle);
        return searchResultListFragment;
    }

    /**
     * The arguments are read only here, the first time the page becomes visible, and the first
     * page is loaded with the blocking loader shown; getArguments must not be null at this point.
     */
    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        channelId = arguments.getInt("channelId");
        type = arguments.getInt("type", 1);
        searchContent = arguments.getString("sou");
        getData(true, true);

    }

    /**
     * Requests one page of 10 results for searchContent; isRefresh restarts at page 1, and
     * isShowDialog shows the blocking loader, which only the first load asks for.
     */
    private void getData(boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {//判断是否刷新
            pageIndex = 1;
        }
        if (isShowDialog) {
            showL();
        }
        // The request carries the query text, a page size of "10", the current page number and a
        // signature made for the searchContent call, and its subscription is handed to
        // addSubscribe.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).searchContent("1", searchContent, "10", String.valueOf(pageIndex), "", type, UIUtils.signStr("searchContent")), new RxSubscriber<List<QueryHomeContentBean.DataListBean>>(mContext) {
            @Override
            protected void _onNext(List<QueryHomeContentBean.DataListBean> searchContentBeen) {
                hideL();
                // pageIndex still holds the page just requested, so page 1 means this response
                // replaces the list; after a refresh it is 1, the list is replaced, and it becomes
                // 2 for the next load-more.
                if (pageIndex == 1)//如果是刷新,第一页
                {
                    mDatas=searchContentBeen;
                    LoadDataUtil.refreshComplete(newsAdapter, mDatas, swipeRefresh);
                } else//如果是加载更多,其他页
                {
                    LoadDataUtil.loadmoreComplete(newsAdapter, searchContentBeen, swipeRefresh);
                }
                // Raised only here on success, so the next load-more asks for the following page.
                pageIndex++;
            }

            @Override
            protected void _onError(String message) {
                // Ends both the refresh spinner and the adapter's load-more state so the user can
                // try again; pageIndex is left unchanged.
                hideL();
                swipeRefresh.setRefreshing(false);
                newsAdapter.loadMoreFail();
            }
        }));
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

    /**
     * Wires refresh, load-more, item clicks, child clicks and scroll handling; newsAdapter must
     * already exist, which initViews provides.
     */
    @Override
    protected void initEvents() {
        swipeRefresh.setOnRefreshListener(this);
        newsAdapter.setOnLoadMoreListener(this, rvList);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as an index into mDatas.
                QueryHomeContentBean.DataListBean dataListBean = mDatas.get(position);
                Bundle bundle;
                // dynamicType picks the target screen: 0 opens the ad URL in a web view, 1 and 3
                // the news detail, 2 and 5 the video detail, 4 the photo collection; any other
                // value does nothing.
                switch (dataListBean.getDynamicType()) {
                    case 0:
                        WebViewDetial.startActivity(mContext, dataListBean.getAdvUrl(), "广告");
                        break;
                    case 1:
                    case 3:
                        bundle = new Bundle();
                        bundle.putInt("rid", dataListBean.getRid());
                        readyGo(NewsDetailsActivity.class, bundle);
                        break;
                    case 2:
                    case 5:
                        bundle = new Bundle();
                        // The video screen receives a Videos object built from the list item's
                        // fields rather than only a rid.
                        Videos videos = new Videos();
                        videos.setTitle(dataListBean.getTitle());
                        videos.setCommentCnt(dataListBean.getCommentCnt());
                        videos.setCoverImg(dataListBean.getCoverImg());
                        videos.setCreateUserId(dataListBean.getUserId());
                        videos.setHeadImg(dataListBean.getHeadImg());
                        videos.setNickName(dataListBean.getSjname());
                        videos.setReadCnt(dataListBean.getReadCnt());
                        videos.setRid(dataListBean.getRid());
                        videos.setVideo(dataListBean.getVideo());
                        bundle.putSerializable("bean", videos);
                        readyGo(VideoDetailActivity.class, bundle);
                        break;
                    case 4:
                        bundle = new Bundle();
                        bundle.putInt("rid", dataListBean.getRid());
                        readyGo(PhotoCollectionsActivity.class, bundle);
                        break;
                }
            }
        });
        newsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored first so the share dialog and the popup flow, which run later, can find
                // this item again.
                selectPosition = position;
                Bundle bundle;
                QueryHomeContentBean.DataListBean dataListBean = mDatas.get(position);
                switch (view.getId()) {
                    case R.id.iv_head:
                    case R.id.tv_authentication:
                        // The author's profile opens only when UIUtils.isLogin returns true;
                        // otherwise this case does nothing more.
                        if(UIUtils.isLogin(mContext))
                        {
                            bundle = new Bundle();
                            bundle.putInt("targetUserId", dataListBean.getUserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }

                        break;
                    case R.id.iv_share:
                        // Kept for shareSuccess, which claims the prize for this content id.
                        rid = dataListBean.getRid();
                        // One dialog is created and reused for every item; which item is shared is
                        // decided through selectPosition.
                        if (shareDialog == null) {
                            shareDialog = new HomeShareDialog(mContext, SearchResultListFragment.this);
                        }
                        shareDialog.show();
                        break;
                    case R.id.iv_delete:
                        if (UIUtils.isLogin(mContext)) {
                            // The popup is shown only after the reasons for this item have been
                            // fetched.
                            getPopData(view, dataListBean.getRid());
                        }
                        break;
                    case R.id.rl_info:
                        // Tapping the info area behaves exactly like tapping the whole item.
                        newsAdapter.getOnItemClickListener().onItemClick(adapter, view, position);
                        break;
                }
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (JCVideoPlayerManager.getCurrentJcvd() != null) {
                    JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) JCVideoPlayerManager.getCurrentJcvd();
                    // 2: the player is playing
                    if (videoPlayer.currentState == 2) {
                        // All videos are released when the playing player's list position lies
                        // outside the visible range; with items 3 to 7 visible and the player at
                        // 9, 9 > 7 triggers the release.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();

                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        if (firstVisiblePosition > videoPlayer.getPosition() || lastVisiblePosition < videoPlayer.getPosition()) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }



    /**
     * Creates the shared collections and the adapter over mDatas, which the data request and every
     * handler rely on being non-null.
     */
    @Override
    protected void initViews() {
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        sparseBooleanArray = new SparseBooleanArray();
        mDatas = new ArrayList<>();
        mUninterstedDatas=new ArrayList<>();
        newsAdapter = new NewsAdapter(mDatas, this);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(newsAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_neslistfragment;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Stops any inline video when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Restores the window to full opacity, undoing the dimming that showPop applies.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Photo taps inside an item go through the same routing as a tap on the whole item.
     */
    @Override
    public void photoItemClick(BaseQuickAdapter adapter, View view, int position) {
        newsAdapter.getOnItemClickListener().onItemClick(adapter, view, position);
    }

    private void showPop(View anchorView) {
        // The window is built only once. The source line is filled in on every show from the item
        // selected now.
        if (uninterstedPop == null) {
            @SuppressLint("InflateParams") View popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_uninterseted, null);
            tvSelect = popView.findViewById(R.id.tv_select);
            tvSelect.setOnClickListener(this);
            flContent = popView.findViewById(R.id.fl_content);
            // Width is the screen width minus 30dp; a 1080px-wide screen at 3x density gives 1080
            // - 90 = 990px.
            uninterstedPop = new PopupWindow(popView, DensityUtils.getDisplayWidth(mContext) - DensityUtils.dip2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable, outside-touchable window with a background drawable closes on a touch
            // outside it or on back, and its dismiss listener brings back full opacity.
            uninterstedPop.setFocusable(true);
            uninterstedPop.setOutsideTouchable(true);
            uninterstedPop.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
            uninterstedPop.setAnimationStyle(R.style.popwin_anim_style);
            uninterstedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        }
        TextView tvSource = uninterstedPop.getContentView().findViewById(R.id.tv_source);
        // Shows the source name of the selected item, so selectPosition must already point at it.
        tvSource.setText(this.getString(R.string.news_source, mDatas.get(selectPosition).getSjname()));
        // The reason chips are rebuilt on every show, because the reasons are fetched again for
        // each item; none is checked yet.
        tvSelect.setText("不感兴趣");
        flContent.removeAllViews();
        for (int i = 0; i < mUninterstedDatas.size(); i++) {
            final int finalI = i;
            View childView = LayoutInflater.from(mContext).inflate(R.layout.layout_news_dislike_item, null);
            final CheckedTextView tvContent = childView.findViewById(R.id.tv_content);
            tvContent.setText(mUninterstedDatas.get(i));
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the chip, records its new state, then recounts every checked
                    // chip: with none checked the button keeps the default label, and with one or
                    // more it shows the confirm label.
                    tvContent.toggle();
                    sparseBooleanArray.put(finalI, tvContent.isChecked());
                    // Observable.range with no scheduler emits at once on this thread, so the
                    // label is updated before onClick returns.
                    Observable.range(0, mUninterstedDatas.size()).filter(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            return sparseBooleanArray.get(integer);
                        }

                    }).toList().subscribe(new Action1<List<Integer>>() {
                        @Override
                        public void call(List<Integer> integers) {
                            if (integers.size() == 0) {
                                tvSelect.setText("不感兴趣");
                            } else {
                                tvSelect.setText("确定");
                            }
                        }
                    });
                }
            });
            flContent.addView(childView);
        }
        // The window is dimmed to 30% alpha while the popup is visible; the dismiss listener sets
        // it back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
        uninterstedPop.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Fetches the dislike reasons for rid, resets the checked state and reason list, then opens
     * the popup anchored to view.
     */
    private void getPopData(final View view, int rid) {
        showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext()).loseInterest("1", rid + "", UIUtils.signStr("dislikeReason")), new RxSubscriber<LoseInterestBean>(getContext()) {
            @Override
            protected void _onNext(LoseInterestBean loseInterestBean) {
                hideL();
                sparseBooleanArray.clear();
                mUninterstedDatas.clear();
                // With a null body the list stays empty and the popup opens with no chips; a
                // keyword "a,b" gives two chips, and an empty keyword falls back to two default
                // reasons.
                if (loseInterestBean != null) {
                    String keyword = loseInterestBean.getKeyword();
                    if (!StringUtils.isEmpty(keyword)) {
                        split = keyword.split(",");
                        mUninterstedDatas.addAll(Arrays.asList(split));
                    } else {
                        mUninterstedDatas.add("内容质量差");
                        mUninterstedDatas.add("重复、旧闻");
                    }
                }
                showPop(view);
            }

            @Override
            protected void _onError(String message) {
                // On failure only the loader is hidden and no popup is shown.
                hideL();
            }
        }));
    }

    private void like(int rid) {
        final QueryHomeContentBean.DataListBean data = mDatas.get(selectPosition);
        // flag 1 adds a like when the item is not liked yet (isGiveLike 0) and 2 removes one
        // otherwise; the count changes locally only after the server succeeds, so 5 likes, not
        // liked, becomes 6 and liked.
        final int flag = data.getIsGiveLike() == 0 ? 1 : 2;
        showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext()).queryRecordLike("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(rid), "1", flag, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(getContext()) {
            @Override
            protected void _onNext(String s) {
                hideL();
                int likesCnt = data.getLikesCnt();
                if (flag == 1) {
                    likesCnt += 1;
                    data.setIsGiveLike(1);
                } else {
                    likesCnt -= 1;
                    data.setIsGiveLike(0);
                }
                data.setLikesCnt(likesCnt);
                // Only the affected row is rebound.
                newsAdapter.notifyItemChanged(selectPosition);
            }

            @Override
            protected void _onError(String message) {
                hideL();
                tip(message);
            }
        }));
    }

    /**
     * Pull-to-refresh reloads page 1 without the blocking loader, since the swipe spinner already
     * shows progress.
     */
    @Override
    public void onRefresh() {
        getData(true, false);
    }

    /**
     * Load-more requests pageIndex, the page after the last successful one.
     */
    @Override
    public void onLoadMoreRequested() {
        getData(false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                // With no reasons loaded the button does nothing.
                if (mUninterstedDatas.size() != 0) {
                    final StringBuilder sb = new StringBuilder();
                    // Collects the checked reason labels in index order into sb, each followed by
                    // a comma; onCompleted trims the last comma, so checked "a" and "c" become
                    // "a,c".
                    Observable.range(0, mUninterstedDatas.size()).
                            filter(new Func1<Integer, Boolean>() {
                                @Override
                                public Boolean call(Integer integer) {
                                    return sparseBooleanArray.get(integer);
                                }
                            }).
                            map(new Func1<Integer, String>() {
                                @Override
                                public String call(Integer integer) {
                                    return mUninterstedDatas.get(integer);
                                }
                            }).subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // The shield request is sent only for a logged-in user with at least
                            // one checked reason; with none checked a tip asks for a reason
                            // instead.
                            if (UIUtils.isLogin(mContext)) {
                                String key = sb.toString();
                                if (key.length() == 0) {
                                    tip("请选择不感兴趣的理由");
                                } else {
                                    key = key.substring(0, key.length() - 1);
                                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext()).messageshield("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(mDatas.get(selectPosition).getRid()), key, UIUtils.signStr("shieldNotice")), new RxSubscriber<String>(getContext()) {
                                        @Override
                                        protected void _onNext(String string) {
                                            // On success the item is removed from the list and the
                                            // popup is closed if still showing.
                                            QueryHomeContentBean.DataListBean dataListBean = mDatas.get(selectPosition);
                                            dataListBean.setChannelId(channelId);
                                            newsAdapter.remove(selectPosition);
                                            if (uninterstedPop != null && uninterstedPop.isShowing()) {
                                                uninterstedPop.dismiss();
                                            }

                                        }

                                        @Override
                                        protected void _onError(String message) {
                                            tip(message);
                                        }
                                    }));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {
                            sb.append(s).append(",");
                        }
                    });
                }

                break;
        }
    }

    /**
     * Builds the share content from the selected item: the first entry of its comma-separated
     * cover list as image, and title and text chosen by dynamicType.
     */
    @Override
    public void onShareItemClick(final ShareEnum shareEnum) {
        QueryHomeContentBean.DataListBean dataListBean = mDatas.get(selectPosition);
        String shareUrl = dataListBean.getShareUrl();
        String title = null;
        String imageUrl = null;
        String content = null;
        String coverImg = dataListBean.getCoverImg();
        String[] split;
        // A cover string "x.jpg,y.jpg" gives imageUrl "x.jpg"; an empty one leaves it null.
        if (!StringUtils.isEmpty(coverImg)) {
            split = coverImg.split(",");
            if (split.length > 0) {
                imageUrl = split[0];
            }
        }
        // Type 1 shares under the app name with the item title as text, type 6 uses the item's own
        // title and content, and any other type leaves both null.
        switch (dataListBean.getDynamicType()) {
            case 1:
                title = getString(R.string.app_name);
                content = dataListBean.getTitle();

                break;
            case 6:
                title = dataListBean.getTitle();
                content = dataListBean.getContent();
                break;
        }
        switch (shareEnum) {
            case Wechat:
                ShareSDKUtils.getInstance(mContext, null).
                        initShareData(title, content, imageUrl, shareUrl
                                , "", "", "", null, 4).share(Wechat.NAME);
                break;
            case QQ:
                ShareSDKUtils.getInstance(mContext, null).
                        initShareData(title, content, imageUrl, "", "", "", shareUrl, null, 4).share(QQ.NAME);
                break;
            case WechatMoments:

                // Only the Moments share passes this fragment as callback, so shareSuccess and the
                // other callbacks fire for it alone; here content and title are passed in the
                // opposite order from the Wechat case.
                ShareSDKUtils.getInstance(mContext, this).
                        initShareData(content, title, imageUrl, shareUrl
                                , "", "", "", null, 4).share(WechatMoments.NAME);
                break;
            case Message:
                ShareSDKUtils.getInstance(mContext, null).
                        initShareData("", getString(R.string.share_content, content, shareUrl), "", "", "", "", ""
                                , "", 2).share(ShortMessage.NAME);
                break;
            case Email:
                ShareSDKUtils.getInstance(mContext, null).
                        initShareData(title, content, "", "", "", "", "", "", 0).share(Email.NAME);
                break;
            case CopyUrl:
                // Copying puts the share URL on the clipboard and confirms with a tip.
                StringUtils.copyText(mContext,shareUrl);
                tip(getString(R.string.has_copy_clipboard));
                break;
        }
    }

    @Override
    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Claims a prize for rid, the content id saved on the last share-icon tap, and shows the
        // result in a red packet dialog; only a platform named WechatMoments triggers the request.
        if (platform.getName().equals("WechatMoments")) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).shareGetPrize("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + rid), new RxSubscriber<ShareGetPrize>(mContext) {
                @Override
                protected void _onNext(ShareGetPrize data) {
                    new RedPacketDialog(mContext).prizeDialog(data);
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));
        }
    }

    /**
     * A failed share needs no action here.
     */
    @Override
    public void shareError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * A cancelled share needs no action here.
     */
    @Override
    public void shareCancel(Platform platform, int i) {

    }
}
