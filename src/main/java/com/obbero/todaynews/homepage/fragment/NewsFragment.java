/*
 * Shows one channel's home feed as a paged, pull-to-refresh list and sends taps on its items to
 * detail screens, likes, sharing and a "not interested" popup. initViews reads the channel from
 * the arguments and binds NewsAdapter to mDatas, and initEvents installs the tap, child-tap and
 * scroll listeners. getData loads pages on first visibility, refresh, load-more, resume after a
 * pause and city events. The child-tap listener stores selectPosition, which like, the share
 * dialog callback, the popup and collection later read, so that tap must come before them. rid
 * carries the shared item's id to the reward request that follows a WechatMoments share.
 */
package com.obbero.todaynews.homepage.fragment;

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
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.TipView;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.DensityUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.homepage.activity.ComplainActivity;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.homepage.activity.PhotoCollectionsActivity;
import com.obbero.todaynews.homepage.activity.ReportDetailActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.homepage.adapter.NewsAdapter;
import com.obbero.todaynews.homepage.customView.ShareDialog;
import com.obbero.todaynews.homepage.customView.ShareEnum;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.activity.VideoDetailActivity;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.live.fragment.BaseLiveFragment;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.publicClass.RedPacketDialog;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.util.ShareSDKUtils;
import com.obbero.todaynews.widget.NoAlphaItemAnimator;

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
 * One object serves as the refresh, load-more and popup-button listener, the adapter's photo-tap
 * listener, the share dialog's item handler and the share result callback, so all of these paths
 * read and write the same fields.
 */
public class NewsFragment extends BaseLiveFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, NewsAdapter.ChildItemClickListener, ShareDialog.ShareItemClick, ShareSDKUtils.ShareCallback {

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tip_view)
    TipView tipView;
    /**
     * The default is replaced in initViews by the "channelId" argument; the value is sent with
     * every feed request and is set on an item before it is removed as not interesting.
     */
    private int channelId = 1;
    /**
     * Backs the adapter and is indexed by adapter positions; a page-1 reply in getData reassigns
     * this field to a new list, which is then passed to LoadDataUtil.refreshComplete.
     */
    private List<QueryHomeContentBean.DataListBean> mDatas;
    private NewsAdapter newsAdapter;
    /**
     * Kept as a String so the city events can compare it with "2"; only that channel type reacts
     * to city changes.
     */
    private String channleType;
    /**
     * The next page to request: getData sets it to 1 on refresh and adds one after each reply it
     * accepts.
     */
    private int pageIndex;
    private PopupWindow uninterstedPop;
    private FlexboxLayout flContent;
    private TextView tvSelect;
    /**
     * Reasons shown as chips in the popup; reason i, chip i and key i in sparseBooleanArray refer
     * to the same entry.
     */
    private List<String> mUninterstedDatas;
    /**
     * Adapter position of the last child-tapped item; the like, share, popup and collection paths
     * all read the item at this position.
     */
    private int selectPosition;
    /**
     * Checked state per reason index; a key never toggled reads as false. It is cleared whenever
     * new reasons are loaded.
     */
    private SparseBooleanArray sparseBooleanArray;
    private String[] split;
    private String cityCode;
    /**
     * Set on the first visible load; city events trigger a reload only once it is true, so a
     * fragment that was never shown does not fetch on a city change.
     */
    private boolean isLoadData;
    /**
     * Id of the item whose share dialog was opened last; shareSuccess sends it with the reward
     * request.
     */
    private int rid;
    private ShareDialog shareDialog;
    /**
     * Makes onResume skip the first resume, because onFirstUserVisible does the first load; after
     * any pause, every resume refreshes.
     */
    private boolean pausedOnce = false;

    /**
     * The bundle should carry the int keys "channelId" and "channelType"; Bundle.getInt returns 0
     * for a missing key.
     */
    public static NewsFragment newInstance(Bundle bundle) {
        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_newslist;
    }

    @Override
    protected void initViews() {
        // Taken from the current user at setup; login, logout and city events change it later.
        cityCode = UserController.getCurrentUserInfo().getCityCode();
        Bundle arguments = getArguments();
        channelId = arguments.getInt("channelId");
        // Stored as text so the city events can compare it with "2".
        channleType = String.valueOf(arguments.getInt("channelType"));
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        sparseBooleanArray = new SparseBooleanArray();
        mDatas = new ArrayList<>();
        mUninterstedDatas = new ArrayList<>();
        newsAdapter = new NewsAdapter(mDatas, this);
        // The empty view is placed in rvList's parent.
        newsAdapter.setEmptyView(R.layout.layout_empty_view, (ViewGroup) rvList.getParent());
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setItemAnimator(new NoAlphaItemAnimator());
        rvList.setAdapter(newsAdapter);
    }

    @Override
    protected void initEvents() {
        swipeRefresh.setOnRefreshListener(this);
        newsAdapter.setOnLoadMoreListener(this, rvList);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle;
                // A tap reads mDatas at the tapped position, so the list and the adapter must stay
                // in step.
                QueryHomeContentBean.DataListBean bean = mDatas.get(position);
                // A dynamicType that has no case here, such as 6, makes the tap do nothing.
                switch (bean.getDynamicType()) {
                    case 0://广告
                        WebViewDetial.startActivity(mContext, bean.getAdvUrl(), "广告");
                        break;
                    case 1://头条
                    case 3://头条
                        bundle = new Bundle();
                        bundle.putInt("rid", bean.getRid());
                        readyGo(NewsDetailsActivity.class, bundle);
                        break;
                    case 2://视频
                    case 5://视频
                        bundle = new Bundle();
                        // The video screen gets a Videos object built from the row's own fields
                        // instead of an id, so it can show title, counts and the player without
                        // loading them first.
                        Videos videos = new Videos();
                        videos.setTitle(bean.getTitle());
                        videos.setCommentCnt(bean.getCommentCnt());
                        videos.setCoverImg(bean.getCoverImg());
                        videos.setCreateUserId(bean.getUserId());

                        videos.setHeadImg(bean.getHeadImg());
                        videos.setNickName(bean.getSjname());
                        videos.setReadCnt(bean.getReadCnt());
                        videos.setRid(bean.getRid());
                        videos.setVideo(bean.getVideo());
                        bundle.putSerializable("bean", videos);
                        readyGo(VideoDetailActivity.class, bundle);
                        break;
                    case 4://图集
                        bundle = new Bundle();
                        bundle.putInt("rid", bean.getRid());
                        readyGo(PhotoCollectionsActivity.class, bundle);
                        break;
                    case 8:
                        bundle = new Bundle();
                        bundle.putInt("rid", bean.getRid());
                        readyGo(ReportDetailActivity.class, bundle);
                        break;
                }
            }
        });
        newsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stored before the switch because the like, share and popup paths read it later,
                // some of them after a network reply.
                selectPosition = position;
                QueryHomeContentBean.DataListBean bean = mDatas.get(position);
                Bundle bundle;
                switch (view.getId()) {
                    case R.id.tv_like_count:
                        // Like, profile, the popup and comments require UIUtils.isLogin; share and
                        // rl_info do not.
                        if (UIUtils.isLogin(mContext)) {
                            like(bean.getRid());
                        }
                        break;
                    case R.id.tv_authentication:
                    case R.id.iv_head:
                        if (UIUtils.isLogin(mContext)) {
                            bundle = new Bundle();
                            bundle.putInt("targetUserId", bean.getUserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.iv_share:
                    case R.id.ll_share:
                        // rid is stored for a later reward request. The dialog is created on first
                        // use and then reused, with this fragment as its item handler.
                        rid = bean.getRid();
                        if (shareDialog == null) {
                            shareDialog = new ShareDialog(mContext);
                            shareDialog.setShareItemClick(NewsFragment.this);
                        }
                        shareDialog.show();
                        break;
                    case R.id.iv_delete:
                        if (UIUtils.isLogin(mContext)) {
                            getPopData(view, bean.getRid());
                        }
                        break;
                    case R.id.tv_comment_count:
                        if (UIUtils.isLogin(mContext)) {
                            bundle = new Bundle();
                            bundle.putInt("rid", bean.getRid());
                            readyGo(AllCommentActivity.class, bundle);
                        }
                        break;
                    case R.id.rl_info:
                        // A tap on rl_info is handled exactly like a tap on the whole row.
                        newsAdapter.getOnItemClickListener().onItemClick(adapter, view, position);
                        break;
                }
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change. The cast assumes the current player is a
                // JCVideoPlayerStandard.
                if (JCVideoPlayerManager.getCurrentJcvd() != null) {
                    final JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) JCVideoPlayerManager.getCurrentJcvd();
                    // release the playing video once its item scrolls out of view
                    if (videoPlayer.currentState == 2) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvList.getLayoutManager();
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        // With rows 3 to 7 visible, a player at position 9 gives 7 < 9, so every
                        // video is released; a player at 5 lies inside the range and keeps
                        // playing.
                        if (firstVisibleItemPosition > videoPlayer.getPosition() || lastVisibleItemPosition < videoPlayer.getPosition()) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void photoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Photo taps inside a row open the same screen as tapping the row itself.
        newsAdapter.getOnItemClickListener().onItemClick(adapter, view, position);
    }

    /**
     * The popup is built on first use and refilled on each call after that. Showing it dims the
     * window to alpha 0.3, and the dismiss listener sets it back to 1.
     */
    private void showPop(View v) {
        if (uninterstedPop == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_uninterseted, null);
            tvSelect = view.findViewById(R.id.tv_select);
            tvSelect.setOnClickListener(this);
            flContent = view.findViewById(R.id.fl_content);

            // The width is the display width minus 30dp, so the centred popup leaves a margin on
            // each side.
            uninterstedPop = new PopupWindow(view, DensityUtils.getDisplayWidth(mContext) - DensityUtils.dip2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, outside-touchable and a non-null background drawable together let a tap
            // outside the popup or the back key close it.
            uninterstedPop.setFocusable(true);// 设置PopupWindow可获得焦点
            uninterstedPop.setOutsideTouchable(true);
            uninterstedPop.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));// 设置PopupWindow的背景
            uninterstedPop.setAnimationStyle(R.style.popwin_anim_style);// 设置PopupWindow的动画
            uninterstedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        }

        // The source label uses the item at selectPosition, so this must run after a child tap has
        // set it.
        TextView tvSource = uninterstedPop.getContentView().findViewById(R.id.tv_source);
        tvSource.setText(getString(R.string.news_source, mDatas.get(selectPosition).getSjname()));

        // Chips are recreated from mUninterstedDatas each time, so chip i always matches reason i
        // and key i in sparseBooleanArray; none is checked yet.
        tvSelect.setText("不感兴趣");
        flContent.removeAllViews();
        for (int i = 0; i < mUninterstedDatas.size(); i++) {
            final int finalI = i;
            View uninterestedItem = LayoutInflater.from(mContext).inflate(R.layout.layout_news_dislike_item, null);
            final CheckedTextView tvContent = uninterestedItem.findViewById(R.id.tv_content);
            tvContent.setText(mUninterstedDatas.get(i));
            uninterestedItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvContent.toggle();
                    // The chip's new checked state is written under its index, which the label
                    // update below and onClick both read.
                    sparseBooleanArray.put(finalI, tvContent.isChecked());
                    //如果都没有勾选
                    Observable.range(0, mUninterstedDatas.size())
                            .filter(new Func1<Integer, Boolean>() {
                                @Override
                                public Boolean call(Integer integer) {
                                    // Keeps the indices whose state is true. With 3 reasons and
                                    // only chip 1 checked, toList gives [1] and the button shows
                                    // "确定"; unchecking it gives [] and the label goes back to
                                    // "不感兴趣".
                                    return sparseBooleanArray.get(integer.intValue());
                                }
                            })
                            .toList()
                            .subscribe(new Action1<List<Integer>>() {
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
            flContent.addView(uninterestedItem);
        }
        // Dimmed after the chips are built; the dismiss listener above undoes it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
        uninterstedPop.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a loading dialog and asks the server for dislike reasons for rid. On success the old
     * checks and reasons are cleared and the popup opens anchored on v; on error the dialog is
     * hidden and no popup appears.
     */
    private void getPopData(final View v, int rid) {
        showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext())
                .loseInterest("1", String.valueOf(rid), UIUtils.signStr("dislikeReason")), new RxSubscriber<LoseInterestBean>(getContext()) {
            @Override
            protected void _onNext(LoseInterestBean loseInterestBean) {
                hideL();
                sparseBooleanArray.clear();
                mUninterstedDatas.clear();
                // A null reply leaves the reasons empty, and the popup still opens with no chips.
                if (loseInterestBean != null) {
                    String keyword = loseInterestBean.getKeyword();
                    if (!StringUtils.isEmpty(keyword)) {
                        // The keyword is split on commas, so "a,b,c" gives three chips. An empty
                        // keyword gives the two built-in reasons instead.
                        split = keyword.split(",");
                        mUninterstedDatas.addAll(Arrays.asList(split));
                    } else {
                        mUninterstedDatas.add("内容质量差");
                        mUninterstedDatas.add("重复、旧闻");
                    }
                }
                showPop(v);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }

    /**
     * Sends a toggle for the item at selectPosition: an isGiveLike of 0 sends type 1, any other
     * value sends type 2. The local count and flag change only after the server replies.
     */
    private void like(final int rid) {
        final QueryHomeContentBean.DataListBean dataListBean = mDatas.get(selectPosition);
        int likeType;
        if (dataListBean.getIsGiveLike() == 0) {
            likeType = 1;
        } else {
            likeType = 2;
        }
        showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext())
                .queryRecordLike("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(rid), "1", likeType, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(getContext()) {
            @Override
            protected void _onNext(String s) {
                hideL();
                // Counted from the value held when the reply arrives. With 10 likes and none
                // given, the reply leads to 11 and isGiveLike 1; un-liking from 11 leads to 10 and
                // 0.
                int likesCnt = dataListBean.getLikesCnt();
                if (likeType == 1) {
                    likesCnt++;
                    dataListBean.setIsGiveLike(1);
                } else {
                    likesCnt--;
                    dataListBean.setIsGiveLike(0);
                }
                dataListBean.setLikesCnt(likesCnt);
                // Only this row is redrawn; the rest of the list is left as is.
                newsAdapter.notifyItemChanged(selectPosition);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }

    @Override
    protected void onFirstUserVisible() {
        isLoadData = true;
        getData(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume after the first pause reloads page 1 without the dialog.
        if (pausedOnce) {
            getData(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausedOnce = true;
    }

    @Override
    public void onRefresh() {
        getData(true, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page held in pageIndex, which the last accepted reply set.
        getData(false, false);
    }

    @Override
    public void onClick(View v) {
        // Handles the popup's button: it gathers the checked reasons and, if there are any, asks
        // the server to shield the item at selectPosition.
        switch (v.getId()) {
            case R.id.tv_select:
                // With no reasons loaded, the button does nothing.
                if (mUninterstedDatas.size() != 0) {
                    final StringBuilder sb = new StringBuilder();
                    // Checked reasons are appended in index order, each followed by a comma. For
                    // ["x","y","z"] with 0 and 2 checked, sb becomes "x,z,", which the substring
                    // below trims to "x,z".
                    Observable.range(0, mUninterstedDatas.size())
                            .filter(new Func1<Integer, Boolean>() {
                                @Override
                                public Boolean call(Integer integer) {
                                    return sparseBooleanArray.get(integer.intValue());
                                }
                            }).map(new Func1<Integer, String>() {
                        @Override
                        public String call(Integer integer) {
                            return mUninterstedDatas.get(integer.intValue());
                        }
                    })
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    // The login check runs only after collection; without a login,
                                    // nothing further happens.
                                    if (UIUtils.isLogin(mContext)) {
                                        String key = sb.toString();
                                        // An empty string means no chip is checked, so the user is
                                        // asked to pick a reason and no request is sent.
                                        if (key.length() == 0) {
                                            tip("请选择不感兴趣的理由");
                                        } else {
                                            key = key.substring(0, key.length() - 1);
                                            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext())
                                                            .messageshield("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(mDatas.get(selectPosition).getRid()), key, UIUtils.signStr("shieldNotice")),
                                                    new RxSubscriber<String>(getContext()) {
                                                        @Override
                                                        protected void _onNext(String s) {
                                                            // On success the item gets this channel's id, is
                                                            // removed from the adapter at selectPosition and the
                                                            // popup closes; if the popup was already closed,
                                                            // only the removal happens.
                                                            QueryHomeContentBean.DataListBean dataListBean = mDatas.get(selectPosition);
                                                            dataListBean.setChannelId(channelId);
                                                            newsAdapter.remove(selectPosition);
                                                            if (uninterstedPop != null && uninterstedPop.isShowing()) {
                                                                uninterstedPop.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        protected void _onError(String message) {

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

    @Override
    public void onShareItemClick(ShareEnum item) {
        QueryHomeContentBean.DataListBean dataListBean = mDatas.get(selectPosition);
        final String shareUrl = dataListBean.getShareUrl();
        String webpageUrl = shareUrl;
        String title = null;
        String content = null;
        String imageUrl = null;
        String pictureUrl = dataListBean.getCoverImg();
        // The cover field may list several images separated by commas; only the first is shared,
        // so "a.jpg,b.jpg" gives "a.jpg".
        if (!StringUtils.isEmpty(pictureUrl)) {
            String[] split = pictureUrl.split(",");
            if (split.length > 0) {
                imageUrl = split[0];
            }
        }
        // Type 1 shares the app name with the item title. Types 2, 5 and 6 use title and content,
        // falling back to app name and title when content is empty. Other types leave title and
        // content null.
        switch (dataListBean.getDynamicType()) {
            case 1:
                title = getString(R.string.app_name);
                content = dataListBean.getTitle();
                break;
            case 2:
            case 5:
            case 6:
                if (StringUtils.isEmpty(dataListBean.getContent())) {
                    title = getString(R.string.app_name);
                    content = dataListBean.getTitle();
                } else {
                    title = dataListBean.getTitle();
                    content = dataListBean.getContent();
                }
                break;
        }
        switch (item) {
            case Wechat:
                // Each target passes title, content, image and URL to initShareData in its own
                // argument positions; only the WechatMoments branch passes this fragment as the
                // callback.
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, webpageUrl, "", "", "", null, 4).share(Wechat.NAME);
                break;
            case QQ:
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, "", "", "", webpageUrl, null, 4).share(QQ.NAME);
                break;
            case WechatMoments:
                // Title and content are passed in swapped order here, and this fragment is
                // registered so shareSuccess can request the reward.
                ShareSDKUtils.getInstance(mContext, this).initShareData(content, title, imageUrl, webpageUrl, "", "", "", null, 4).share(WechatMoments.NAME);
                break;
            case Message:
                // A text message carries no title or image; content and URL are merged through the
                // share_content string resource.
                ShareSDKUtils.getInstance(mContext, null).initShareData("", getString(R.string.share_content, content, webpageUrl), "", "", "", "", "", "", 2).share(ShortMessage.NAME);
                break;
            case Email:
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, "", "", "", "", "", "", 0).share(Email.NAME);
                break;
            case CopyUrl:
                // Copies the raw share URL and confirms with a tip.
                StringUtils.copyText(mContext, shareUrl);
                tip(getString(R.string.has_copy_clipboard));
                break;
            case Collection:
                if (UIUtils.isLogin(mContext)) {
                    collection();
                }
                break;
            case Unlike:
                if (UIUtils.isLogin(mContext)) {
                    // Opens the same reason popup as the delete icon, anchored on this fragment's
                    // root view.
                    getPopData(getView(), dataListBean.getRid());
                }
                break;
            case Report:
                Bundle bundle = new Bundle();
                // The report screen gets the item id as targetId and its author as createUserId.
                bundle.putInt("targetId", dataListBean.getRid());
                bundle.putInt("createUserId", dataListBean.getUserId());
                readyGo(ComplainActivity.class, bundle);
                break;
            case Qzone:
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, "", "", "", shareUrl, null, 4).share(QZone.NAME);
                break;
            case Like:
                // Only adds a like: an item already liked just shows a tip, unlike the toggle in
                // like().
                if (dataListBean.getIsGiveLike() == 1) {
                    tip("您已点赞");
                } else {
                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(getContext())
                            .queryRecordLike("1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(dataListBean.getRid()), "1", 1, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(getContext()) {
                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            dataListBean.setIsGiveLike(1);
                            // Adds one to the stored count once the server confirms, so 4 becomes
                            // 5, and redraws that row.
                            dataListBean.setLikesCnt(dataListBean.getLikesCnt() + 1);
                            newsAdapter.notifyItemChanged(selectPosition);
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
                }
                break;
        }
    }


    /**
     * Asks the server to collect the item at selectPosition; loading shows from onStart until the
     * reply, and a success tip follows.
     */
    private void collection() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                        .queryCollectionInfo("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(mDatas.get(selectPosition).getRid()), "1", 1),
                new RxSubscriber<String>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        tip(getString(R.string.collection_success));
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }


    /**
     * isRefresh decides which page is asked for, and isShowDialog decides whether the loading
     * dialog appears. Every reply hides the dialog, even one that is then ignored.
     */
    private void getData(final boolean isRefresh, boolean isShowDialog) {
        if (isRefresh)
            pageIndex = 1;
        // The page this request asks for; its reply counts only while that page is still awaited.
        final int page = pageIndex;
        if (isShowDialog)
            showL();
        // The request sends pageIndex as it is now, which is the same value as page.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                        .queryHomeContent("1", UserController.getCurrentUserInfo().getUserId(), String.valueOf(channelId), cityCode, pageIndex, UIUtils.signStr("queryHomeContent")),
                new RxSubscriber<QueryHomeContentBean>(getContext()) {
                    @Override
                    protected void _onNext(QueryHomeContentBean resultData) {
                        hideL();
                        // A load-more overtaken by a refresh (pageIndex set back to 1) is dropped.
                        if (page != pageIndex) {
                            return;
                        }
                        // A page-1 reply puts getDataList2 before getDataList: 2 items in the
                        // first and 10 in the second give 12 rows, with the first two at the top.
                        if (pageIndex == 1) {
                            mDatas = resultData.getDataList2();
                            mDatas.addAll(resultData.getDataList());
                            LoadDataUtil.refreshComplete(newsAdapter, mDatas, swipeRefresh);
                        } else {
                            // Later pages only append getDataList; getDataList2 is not used for
                            // them.
                            LoadDataUtil.loadmoreComplete(newsAdapter, resultData.getDataList(), swipeRefresh);
                        }
                        // Page 1 accepted leads to 2. If a load-more for page 3 is still pending
                        // when a refresh resets pageIndex to 1, its reply sees 3 != 1 (or 3 != 2
                        // after the refresh's reply) and is ignored.
                        pageIndex++;
                    }

                    @Override
                    protected void _onError(String message) {
                        // The success path hands swipeRefresh to LoadDataUtil; here the spinner is
                        // stopped directly, and the load-more footer offers a retry.
                        swipeRefresh.setRefreshing(false);
                        newsAdapter.loadMoreFail();
                        hideL();
                    }
                }));
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        switch (eventCenter.getEventCode()) {
            case Constants.EVENT_LOGIN_OUT:
                cityCode = "";
                break;
            case Constants.EVENT_LOGIN_SUCCESS:
                cityCode = UserController.getCurrentUserInfo().getCityCode();
                break;
            case Constants.CHANGE_CITY:
                if ("2".equals(channleType)) {
                    cityCode = (String) eventCenter.getData();
                    if (isLoadData) {
                        getData(true, false);
                    }
                }
                break;
            case Constants.EVENT_UPDATE_CITY:
                if ("2".equals(channleType)) {
                    cityCode = UserController.getCurrentUserInfo().getCityCode();
                    if (isLoadData) {
                        getData(true, true);
                    }
                }
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (platform.getName().equals("WechatMoments")) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                            .shareGetPrize("1", UserController.getCurrentUserInfo().getUserId() + "", rid + ""),
                    new RxSubscriber<ShareGetPrize>(mContext) {

                        @Override
                        protected void _onNext(ShareGetPrize shareGetPrize) {
                            new RedPacketDialog(mContext).prizeDialog(shareGetPrize);

                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
        }
    }


    @Override
    public void shareError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void shareCancel(Platform platform, int i) {

    }
}
