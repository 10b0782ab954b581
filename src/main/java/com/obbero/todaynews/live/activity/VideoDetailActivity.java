/*
 * Shows the detail screen for one video. The Videos bean passed in drives a presenter detail
 * request. When that detail arrives, the screen loads the appreciation list and the first page of
 * comments, starts playback and fills the header. Presenter results come back through onSuccess,
 * keyed by DetailViewModelImpl flags, and update the shared videoDetailBean, mList and pageNum.
 * One onClick handles header and bottom-bar taps. Follow, comment-like, reward payment and share
 * prize call Retrofit directly. A layout listener swaps the bottom bar between a send button and
 * share, collect and count when the keyboard opens. Several handlers read videoDetailBean, which
 * stays null until the detail request succeeds.
 */
package com.obbero.todaynews.live.activity;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.NetWorkUtil;
import com.github.cytetec.library.utils.ScreenUtils;
import com.obbero.todaynews.MycustomView.ShapedImageView;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.homepage.activity.AllReplyActivity;
import com.obbero.todaynews.homepage.activity.ComplainActivity;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.homepage.adapter.AppreciateAdapter;
import com.obbero.todaynews.homepage.adapter.NewsCommentAdapter;
import com.obbero.todaynews.homepage.customView.HomeShareDialog;
import com.obbero.todaynews.homepage.customView.ShareEnum;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.entity.VideoDetailBean;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.live.mvp.model.DetailViewModelImpl;
import com.obbero.todaynews.live.mvp.presenter.VideoDetailPresenter;
import com.obbero.todaynews.live.mvp.view.IVideoDetailView;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.publicClass.RedPacketDialog;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.MyUtil;
import com.obbero.todaynews.util.ShareSDKUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ApperciateList;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ReleaseQuestionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 视频详情页
 */

public class VideoDetailActivity extends BaseMvpActivity<VideoDetailPresenter> implements IVideoDetailView, View.OnClickListener, HomeShareDialog.ShareItemClick, ShareSDKUtils.ShareCallback {
    /**
     * Video handed in under the "bean" extra. Its rid identifies the video in every request, and
     * whether its video path is empty decides which code starts playback.
     */
    private Videos videos;
    /**
     * Adapter over mList with one header view, so a list index maps to adapter row index + 1.
     */
    private NewsCommentAdapter mAdapter;
    /**
     * Comments shown below the header. Page 1 replaces the contents; later pages are appended.
     */
    private List<QueryCommentListBean> mList;

    /**
     * pageNum is the 1-based comment page. Load-more raises it before the request, a failed
     * load-more lowers it again, and a new comment resets it to 1. A page shorter than pageSize
     * ends load-more.
     */
    int pageNum = 1, pageSize = 10;

    RecyclerView mRecyclerView;
    /**
     * Player view from the activity layout. playVideo sets it up and starts it once a URL is
     * known.
     */
    private JCVideoPlayerStandard mVideoPlayer;

    /* 视频播放URL*/
    private String videoUrl;
    /**
     * Cover starts as the bundle's resolved cover and is replaced by the detail's cover before the
     * thumbnail is loaded.
     */
    private String coverUrl;
    /**
     * Header row for the comment list, holding title, author, appreciation, advert and
     * recommendations. It stays GONE until the first comment page arrives.
     */
    private View header;
    private TextView tv_author;
    private RecyclerView like_people;
    private TextView like_num;

    /*分享*/
    private HomeShareDialog shareDialog;

    /**
     * 1 asks for a like, 2 asks to remove it. It is set at click time and read back in the
     * QUERYRECORDLIKE branch of onSuccess.
     */
    private int likeOperFlag;// 点赞 非点赞 标志
    /**
     * Read by the tread branch of onSuccess: 1 adds a tread and its count, any other value removes
     * them.
     */
    private int threadOperFlag;

    private ImageView iv_share;
    private ImageView iv_shoucang;

    private EditText edit_comment;
    private ImageView zan_image;
    private TextView tv_like,tv_time;
    private LinearLayout tv_zanNum;

    private ImageView iv_avatar;
    private TextView tvGuanzhu;
    private LinearLayout videoRecomd;

    private ShapedImageView ivAdvertiseImg;
    private RelativeLayout flAdv;
    private TextView adv_title;

    /**
     * Reward dialog content view, inflated once by payDialog and reused.
     */
    private View view;
    /**
     * Reward dialog, built once around view. The close button dismisses it through onClick.
     */
    private Dialog dialog;

    /**
     * Amount field inside the reward dialog, cleared each time the dialog is shown.
     */
    private EditText money;

    private ViewGroup mFlContent;
    private LinearLayout editLl;
    private TextView tvCnt;

    private TextView  tvTitle;   // 第一个Title
    private TextView tvRelease;

    /**
     * 0 means not following the video's creator; any other value means following.
     * setVideoDetailInfo seeds it, and the follow and unfollow callbacks flip it.
     */
    private int isFollow;
    /**
     * Full detail from the presenter. It is null until the VIDEODETAIL result arrives, so handlers
     * that read it either check for null or depend on views shown only afterwards.
     */
    VideoDetailBean videoDetailBean;
    /**
     * Passed to the player as seekToInAdvance, so playback begins there. It is 0 when the intent
     * has no such extra.
     */
    private int mProgress;//预支播放的进度
    /**
     * Intent extra key for the start position read in getBundleExtras.
     */
    public static  final String PROGRESS = "mProgress";


    /**
     * The presenter gets this activity as its IVideoDetailView, so its results come back through
     * onSuccess, onFail and onError.
     */
    @Override
    protected VideoDetailPresenter registePresenter() {
        return new VideoDetailPresenter(this);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Tells the base class not to bind this activity to the event bus. onEventComming is therefore
     * empty, while posting a refresh event still works.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target view is given to the base class.
        return null;
    }

    /**
     * The extras must hold a Videos under "bean"; without it the getVideo call throws. Video and
     * cover paths go through UIUtils.getFileUrl, while the progress comes from the launching
     * intent.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        videos = (Videos) extras.getSerializable("bean");
        mProgress = getIntent().getIntExtra(PROGRESS, 0);
        videoUrl = UIUtils.getFileUrl(videos.getVideo());
        coverUrl = UIUtils.getFileUrl(videos.getCoverImg());
    }

    /**
     * mList must exist before initViews, because the adapter wraps it. Views must be found before
     * initEvents attaches listeners. The detail request goes last and sends a null user id when no
     * user is stored.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        mList = new ArrayList<>();
        initViews();
        initEvents();
        mPresenter.videoDetail(String.valueOf(videos.getRid()), UIUtils.isUserNull() ? null : UserController.getCurrentUserInfo().getUserId() + "");
    }

    private void initEvents() {
        tv_zanNum.setOnClickListener(this);
        tv_like.setOnClickListener(this);
        tvGuanzhu.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        ivAdvertiseImg.setOnClickListener(this);
    }

    /**
     * Builds the adapter with its child-click routing, finds the bottom-bar and header views, and
     * hooks up load-more and keyboard detection.
     */
    private void initViews() {
        mAdapter = new NewsCommentAdapter(R.layout.item_recycler_comment, mList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList; the header row is not counted in it.
                final QueryCommentListBean data = mList.get(position);
                switch (view.getId()) {
                    // The avatar opens the commenter's profile only when the user is logged in.
                    case R.id.iv_avatar: {
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", data.getUserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                    }
                    break;
                    // Toggles the like on this comment and updates the row locally on success.
                    case R.id.tv_like_count:
                        initCommentzan(position);
                        break;
                    // Both the reply count and "see all" open the reply screen, carrying the
                    // comment's fields so that screen can show it without refetching.
                    case R.id.tvreplyCnt:
                    case R.id.tv_seeall:
                        Bundle bundle = new Bundle();
                        bundle.putString("createTime", data.getCreateTime());
                        bundle.putString("content", data.getContent());
                        bundle.putString("nickName", data.getNickName());
                        bundle.putString("headImg", data.getHeadImg());
                        bundle.putInt("commentCnt", data.getCommentCnt());
                        bundle.putInt("likeCnt", data.getLikeCnt());
                        bundle.putInt("commentId", data.getCommentId());
                        bundle.putInt("targetUserId", data.getUserId());
                        bundle.putInt("isLike", data.getIsLike());
                        readyGo(AllReplyActivity.class, bundle);
                        break;
                }
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);

        mVideoPlayer = findViewById(R.id.video_player);

        // Inflated without a parent, then handed to the adapter as its header.
        header = View.inflate(this, R.layout.live_video_header, null);

        header.findViewById(R.id.tv_detailscomplain).setOnClickListener(this);
        header.findViewById(R.id.tv_author).setOnClickListener(this);

        like_num = header.findViewById(R.id.like_num);
        like_people = header.findViewById(R.id.like_people);

        // The header is added before the adapter is attached, so the first layout already reserves
        // row 0 for it.
        mAdapter.addHeaderView(header);
        setV7RecyclverView(mRecyclerView, mAdapter, false);
        // No horizontal gap and 20 dp between rows.
        mRecyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 0), DensityUtils.dip2px(this, 20), true, true));
        edit_comment = findViewById(R.id.edit_comment);
        iv_shoucang = findViewById(R.id.iv_shoucang);
        iv_share = findViewById(R.id.iv_share);
        ivAdvertiseImg = header.findViewById(R.id.iv_advertise_img);
        // The advert width is the screen width minus 36 dp, and the height keeps a 339:160 ratio.
        // Example: a 1080 px screen at density 3 gives width 1080 - 108 = 972 and height 972 * 160
        // / 339 = 458 after integer division.
        ivAdvertiseImg.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth - MyUtil.dp2px(36), (mScreenWidth - MyUtil.dp2px(36)) * 160 / 339));

        flAdv = header.findViewById(R.id.fl_adv);
        adv_title = header.findViewById(R.id.adv_title);
        tvTitle = header.findViewById(R.id.tvTitle);

        tv_zanNum = header.findViewById(R.id.tv_zanNum);
        tv_like = header.findViewById(R.id.tv_like);
        zan_image = header.findViewById(R.id.zan_image);
        tvRelease = findViewById(R.id.zhuanfa);

        iv_avatar = header.findViewById(R.id.iv_avatar);
        tv_author = header.findViewById(R.id.tv_author);
        tv_time = header.findViewById(R.id.tv_time);
        tvGuanzhu = header.findViewById(R.id.tvGuanzhu);
        videoRecomd = header.findViewById(R.id.videoRecomd);
        mFlContent = findViewById(R.id.mFlContent);
        editLl = findViewById(R.id.edit_ll);
        tvCnt = findViewById(R.id.tvCnt);

        // Hidden until the first comment page arrives, so an empty header never flashes.
        header.setVisibility(View.GONE);
        //加载更多数据
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request so it matches the one asked for. onError
                // lowers it again if the request fails.
                pageNum++;
                showL();
                mPresenter.queryCommentList(UIUtils.isUserNull() ? null : String.valueOf(UserController.getCurrentUserInfo().getUserId()), String.valueOf(videos.getRid()), "1", String.valueOf(pageNum), String.valueOf(pageSize));
            }
        }, mRecyclerView);

        // Runs on every layout pass and treats any gap over 200 px between the usable height and
        // the visible frame's bottom as an open keyboard. Example: with usable height 1860 and
        // bottom 1100 the gap is 760, so the send button replaces share, collect and count.
        editLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                //获取当前界面可视部分
                editLl.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = mScreenHeight - ScreenUtils.getStatusBarHeight(mContext);
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > 200){
                    showRelease();
                }else {
                    hideRelease();
                }

            }
        });


    }

    //获取赞赏人数据
    private void getAppreciateData() {
        // The count and grid are shown only when the server reports more than zero appreciators.
        // Otherwise they keep their layout visibility, and errors are ignored.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).apperciateList("" + videos.getRid()), new RxSubscriber<ApperciateList>(mContext) {
                    @Override
                    protected void _onNext(ApperciateList apperciateList) {
                        if (apperciateList.getNum() > 0) {
                            like_num.setText(Html.fromHtml("" + "<font color='#000000'>已有</font><font color='#ff5964f'>" + apperciateList.getNum() + "</font><font color='#000000'>人赞赏</font>"));
                            initAppreciate(apperciateList.getList());
                            like_num.setVisibility(View.VISIBLE);
                            like_people.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                }));

    }

    //设置赞赏人的信息
    private void initAppreciate(List<ApperciateList.ListBean> listBean) {
        // Shows appreciators in an eight-column grid with 5 dp spacing.
        AppreciateAdapter ppreciateAdapter = new AppreciateAdapter(mContext, listBean);
        like_people.setLayoutManager(new GridLayoutManager(mContext, 8));
        like_people.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 5), DensityUtils.dip2px(this, 5), false));
        like_people.setAdapter(ppreciateAdapter);
    }

    /**
     * 初始化评论点赞
     *
     * @param position
     */
    private void initCommentzan(final int position) {
        final QueryCommentListBean data = mList.get(position);
        final int commentId = data.getCommentId();
        final int flag = data.getIsLike() == 0 ? 1 : 2;
        showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).queryRecordLike("1", "" + UserController.getCurrentUserInfo().getUserId(), String.valueOf(commentId), "2", flag, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        int count = data.getLikeCnt();
                        if (flag == 1) {
                            count++;
                            data.setIsLike(1);
                        } else {
                            count--;
                            data.setIsLike(0);
                        }
                        data.setLikeCnt(count);
                        // Adapter rows are shifted by the header, so list index position sits at
                        // row position + 1.
                        mAdapter.notifyItemChanged(position + 1);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }

                }));

    }

    //评论框显示，隐藏其它按钮，不显示则反之
    private void showRelease(){
        iv_share.setVisibility(View.GONE);
        iv_shoucang.setVisibility(View.GONE);
        tvCnt.setVisibility(View.GONE);
        tvRelease.setVisibility(View.VISIBLE);
    }

    /**
     * The keyboard is closed: share, collect and count return, and send is hidden.
     */
    private void hideRelease(){
        iv_share.setVisibility(View.VISIBLE);
        iv_shoucang.setVisibility(View.VISIBLE);
        tvCnt.setVisibility(View.VISIBLE);
        tvRelease.setVisibility(View.GONE);
    }

    /*
        初始化视频详情数据
     */
    private void initVideoPlayer() {
        mVideoPlayer.setAllControlsVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.VISIBLE, View.GONE);
        mVideoPlayer.titleTextView.setVisibility(View.GONE);
        GlideUtils.load(mContext, coverUrl, mVideoPlayer.thumbImageView, R.color.divider);

       // Only a video path that came in with the bundle plays here. When there is none, onSuccess
       // sets videoUrl from the detail's contentUrl and plays it itself.
       if(!TextUtils.isEmpty(videos.getVideo())){
           playVideo();
       }
    }

    /**
     * Commas are stripped from the URL before setup. The title comes from videoDetailBean, so this
     * runs only after the detail arrives. seekToInAdvance is set before startVideo so playback
     * starts at mProgress.
     */
    private void playVideo() {
        mVideoPlayer.setUp(videoUrl.replaceAll(",", ""), 1, String.valueOf(videoDetailBean.getTitle()));
        mVideoPlayer.seekToInAdvance = mProgress;
        mVideoPlayer.startVideo();
        mVideoPlayer.setShareListener(new JCVideoPlayerStandard.ShareListener() {
            @Override
            public void onShare() {
                // The player's share button reuses the bottom-bar share click, including its login
                // check.
                iv_share.performClick();
            }
        });
    }

    @Override
    public void onSuccess(int flag, Object result) {
        super.onSuccess(flag, result);
        if (flag == DetailViewModelImpl.VIDEODETAIL) {
            videoDetailBean = (VideoDetailBean) result;
            // coverUrl is replaced before initVideoPlayer so the thumbnail uses the detail's
            // cover.
            coverUrl = videoDetailBean.getCoverImg();

            getAppreciateData();
            // The first comment page is requested here, with pageNum still 1, and a null user id
            // when logged out.
            mPresenter.queryCommentList(!UIUtils.isUserNull() ? String.valueOf(UserController.getCurrentUserInfo().getUserId()) : null, String.valueOf(videos.getRid()), "1", String.valueOf(pageNum), String.valueOf(pageSize));
            initVideoPlayer();

            if(TextUtils.isEmpty(videos.getVideo())) {
                videoUrl = videoDetailBean.getContentUrl();
                playVideo();
            }

            // Filled last, after playback setup has read videoDetailBean.
            setVideoDetailInfo(videoDetailBean);
        } else if (flag == DetailViewModelImpl.QUERYCOMMENTLIST) {
            super.onSuccess(flag, result);
            // The header becomes visible on the first comment result, even an empty one.
            header.setVisibility(View.VISIBLE);
            final List<QueryCommentListBean> list = (List<QueryCommentListBean>) result;
            if (pageNum == 1) {
                mList.clear();
            }
            mList.addAll(list);

            mAdapter.notifyDataSetChanged();
            //判断是否加载完所有数据
            if (list.size() < pageSize) {
                mAdapter.setEnableLoadMore(false);
            }
            mAdapter.loadMoreComplete();
            // From now on onResume may restart a paused player.
            isFirst =false;
        } else if (flag == DetailViewModelImpl.ADDCOMMENT) {
            // Clears the input again and reloads from page 1 so the new comment appears.
            edit_comment.setText("");
            pageNum = 1;
            mPresenter.queryCommentList(!UIUtils.isUserNull() ? String.valueOf(UserController.getCurrentUserInfo().getUserId()) : null, String.valueOf(videos.getRid()), "1", String.valueOf(pageNum), String.valueOf(pageSize));
        } else if (flag == DetailViewModelImpl.QUERYRECORDLIKE) {
            // Applies the like state chosen at click time. Only zan_image changes here; the count
            // is kept in the bean.
            if (likeOperFlag == 1) {
                videoDetailBean.setIsLike(1);
                videoDetailBean.setLikesCnt(videoDetailBean.getLikesCnt() + 1);
            } else {
                videoDetailBean.setLikesCnt(videoDetailBean.getLikesCnt() - 1);
                videoDetailBean.setIsLike(0);
            }
            zan_image.setSelected(videoDetailBean.getIsLike() == 1);
        }else if (flag == DetailViewModelImpl.QUERYCOLLECTIONINFO) {
            // Flips the stored collection state. Removing a collection also posts a refresh event
            // for other screens listening for it.
            if (videoDetailBean.getIsCollection() == 0) {
                videoDetailBean.setIsCollection(1);
            } else {
                videoDetailBean.setIsCollection(0);
                EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_REFRESH_COLLECTION_PHOTO));
            }
            iv_shoucang.setSelected(videoDetailBean.getIsCollection() == 1);
        } else if (flag == DetailViewModelImpl.QUERYRECORDTHREAD) {// 踩
            if (threadOperFlag == 1) {
                videoDetailBean.setIsTread(1);
                videoDetailBean.setTreadCnt(videoDetailBean.getTreadCnt() + 1);
            } else {
                videoDetailBean.setTreadCnt(videoDetailBean.getTreadCnt() - 1);
                videoDetailBean.setIsTread(0);
            }
        }


    }

    @Override
    public void onFail(int flag, String message) {
        super.onFail(flag, message);
    }

    /**
     * Base handling runs first, then the comment-list specifics below.
     */
    @Override
    public void onError(int flag, String message) {
        super.onError(flag, message);
        // A failed load-more gives its page number back, and the footer offers a retry of it.
        if (flag == DetailViewModelImpl.QUERYCOMMENTLIST && pageNum > 1) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
        // The no-network view replaces the content only when no comments are loaded and the
        // network check fails.
        if (flag == DetailViewModelImpl.QUERYCOMMENTLIST || flag == DetailViewModelImpl.VIDEODETAIL) {
            if (mList != null && mList.size() == 0 && !NetWorkUtil.isNetWorkOK(mContext)) {
                addErrorView(mFlContent, R.drawable.wuwangluo);
            }
        }
    }

    @OnClick({R.id.iv_back,  R.id.iv_share, R.id.iv_shoucang, R.id.zhuanfa,R.id.tvCnt})
    @Override
    public void onClick(View v) {
        // Every action except back needs a logged-in user. UIUtils.isLogin decides, and the method
        // returns when it says no.
        if (!UIUtils.isLogin(this) && v.getId() != R.id.iv_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.zhuanfa:
                releaseContent();
                break;
            case R.id.iv_shoucang://收藏
                // Collecting needs the detail's collection state, so taps before it arrives do
                // nothing.
                if (videoDetailBean == null) {
                    break;
                }
                showL();
                if (videoDetailBean.getIsCollection() == 0) {
                    // "1" asks to collect and "2" to remove the collection. The result comes back
                    // under QUERYCOLLECTIONINFO.
                    mPresenter.queryCollectionInfo(this, "" + UserController.getCurrentUserInfo().getUserId(), "" + videos.getRid(), "1", 1);
                } else {
                    mPresenter.queryCollectionInfo(this, "" + UserController.getCurrentUserInfo().getUserId(), "" + videos.getRid(), "2", 1);
                }
                break;
            case R.id.tvCnt:
                Bundle bundle  = new Bundle();
                bundle.putInt("rid", videos.getRid());
                readyGo(AllCommentActivity.class, bundle);
                break;
            case R.id.iv_advertise_img:
                // The advert frame is shown only when the detail carries an advert, so
                // videoDetailBean and its advert are set by the time this runs.
                WebViewDetial.startActivity(mContext, videoDetailBean.getAdv1().getAdvUrl(), "广告");
                break;
            case R.id.tv_zanNum:
                // 点赞，已踩过则不可点赞
                if (videoDetailBean.getIsTread() == 1) {
                    tip("您已踩过,不可点赞");
                    return;
                }
                // Records the direction so onSuccess knows whether to add or remove the like.
                likeOperFlag = videoDetailBean.getIsLike() == 0 ? 1 : 2;
                mPresenter.queryRecordLike(this, "" + UserController.getCurrentUserInfo().getUserId(), "" + videos.getRid(), "1", likeOperFlag);
                break;
            case R.id.iv_share://分享
                // The share dialog is created once and reused; this activity handles its item
                // clicks.
                if (shareDialog == null) {
                    shareDialog = new HomeShareDialog(this, this);
                }
                shareDialog.show();
                break;
            case R.id.tv_detailscomplain://举报
                if (UIUtils.isLogin(mContext)) {
                    bundle = new Bundle();
                    bundle.putInt("targetId", videos.getRid());
                    bundle.putInt("createUserId", videoDetailBean.getCreateUserId());
                    readyGo(ComplainActivity.class, bundle);
                }
                break;
            /*
             * 打赏
             */
            case R.id.tv_like:
                payDialog();
                break;
            case R.id.tvGuanzhu: //关注
                if (UIUtils.isLogin(mContext)) {
                    initguanzhu();
                }
                break;
            /*
             * 作者头像
             * */
            case R.id.iv_avatar:
            case R.id.tv_author:
                if (videoDetailBean != null && UIUtils.isLogin(mContext)) {
                    bundle = new Bundle();
                    bundle.putInt("targetUserId", videoDetailBean.getCreateUserId());
                    readyGo(PersonalDetailsPageActivity.class, bundle);
                }
                break;
            case R.id.close:
                // Closes the reward dialog only if it exists and is showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }

    }

    //关注操作
    private void initguanzhu() {
        // When not following, it follows at once with type "1". Otherwise it asks for confirmation
        // first.
        if (isFollow == 0) {
            showL();
            addSubscribe(RxManager.getInstance().
                    doSubscribe1(RetrofitHelper.getInstance().create(this).queryFellowOrNot("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + videoDetailBean.getCreateUserId(), "1", UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(this) {
                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            tvGuanzhu.setText(getString(R.string.has_focus));
                            tvGuanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.color_aaaaaa));
                            tvGuanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_e3e3e3_corder3));
                            isFollow = 1;
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
        } else {
            showExitDialog();
        }

    }

    private void showExitDialog() {
        // On confirm it sends type "2" to unfollow and restores the follow button's label and
        // background.
        DialogUtils.showDialog(mContext, "", "确定取消关注吗？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                showL();
                addSubscribe(RxManager.getInstance().
                        doSubscribe1(RetrofitHelper.getInstance().create(VideoDetailActivity.this).queryFellowOrNot("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + videoDetailBean.getCreateUserId(), "2", UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(VideoDetailActivity.this) {
                            @Override
                            protected void _onNext(String s) {
                                hideL();
                                tvGuanzhu.setText(getString(R.string.add_focus));
                                tvGuanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.corner_red_100));
                                isFollow = 0;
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


    /**
     * 打赏dialog
     */
    private void payDialog() {
        // View and dialog are built once and reused. Touching outside does not close the dialog,
        // and the amount is cleared on each show.
        if (view == null) {
            view = View.inflate(mContext, R.layout.reward_dialog, null);
            ImageView close = (ImageView) view.findViewById(R.id.close);
            money = (EditText) view.findViewById(R.id.money);
            final TextView pay = (TextView) view.findViewById(R.id.pay);
            close.setOnClickListener(this);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an empty amount or the exact text "0" is refused; any other text goes
                    // to the payment request.
                    if (TextUtils.isEmpty(money.getText().toString().trim()) || money.getText().toString().trim().equals("0")) {
                        Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
                    } else {
                        wxPay();
                    }
                }
            });
        }
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.CustomDialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        money.setText("");
        dialog.show();
    }

    private void wxPay() {

        // The dialog is closed before the request so the loading indicator is not hidden behind
        // it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Sends the user id, type 1, the typed amount and the video rid. The returned order goes
        // to getPayInfoSuccess.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).wxPay(UserController.getCurrentUserInfo().getUserId(), 1, money.getText().toString().trim(), videos.getRid() + ""), new RxSubscriber<ReleaseQuestionBean>(mContext) {

                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(ReleaseQuestionBean questionBean) {
                        getPayInfoSuccess(questionBean);
                        hideL();
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }

                })
        );


    }

    /**
     * Parses data.getValue() as JSON, copies its sign, timestamp, nonce, partner, prepay, package
     * and app id fields into a WeChat PayReq, and sends it. A JSON parse failure is only printed.
     */
    private void getPayInfoSuccess(ReleaseQuestionBean data) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);

        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        PayReq request = new PayReq();
        try {
            JSONObject json = new JSONObject(data.getValue());
            request.sign = json.optString("sign");
            request.timeStamp = json.optString("timestamp");
            request.nonceStr = json.optString("noncestr");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.appId = json.optString("appid");

            boolean result = msgApi.sendReq(request);
            // If sending fails, the message depends on the cause: a payment failure when WeChat is
            // installed and supports the API, otherwise a client-unavailable message.
            if (!result) {
                if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
                    tip(getString(R.string.payment_failure));
                } else {
                    tip(getString(R.string.ssdk_wechat_client_inavailable));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布内容
     */
    private void releaseContent() {
        // Empty or whitespace-only input is refused before any request.
        String content = edit_comment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            tip("评论内容不能为空");
            return;
        }
        // Users may not comment on their own video. The stored user id is compared as a string
        // against the creator id, so nothing is sent before the detail arrives.
        if (videoDetailBean == null) {
            return;
        }
        if (UserController.getCurrentUserInfo().getUserId().equals(String.valueOf(videoDetailBean.getCreateUserId()))) {
            tip("自己不能评论自己发布的视频");
            return;
        }
        // The input is cleared and the local count raised right after the request is sent, before
        // the server answers. The ADDCOMMENT result then reloads page 1.
        showL();
        mPresenter.addComment(this, String.valueOf(videos.getRid()), String.valueOf(UserController.getCurrentUserInfo().getUserId()), "1", content, 0);
        edit_comment.setText("");
        videoDetailBean.setCommentCnt(videoDetailBean.getCommentCnt()+1);
    }


    /**
     * Fills the header from the detail: title, like state, author, recommended videos, follow
     * button, collection state, comment count and advert.
     */
    public void setVideoDetailInfo(VideoDetailBean videoDetailBean) {
        tvTitle.setText(videoDetailBean.getTitle());
        zan_image.setSelected(videoDetailBean.getIsLike() == 1);
        GlideUtils.loadCircle(this, UIUtils.getFileUrl(videoDetailBean.getHeadImg()), iv_avatar);
        tv_author.setText(String.valueOf(videoDetailBean.getCreateUserName()));
        tv_time.setText(videoDetailBean.getCreateTime());
        // Old recommendation rows are removed first, so a repeat call does not duplicate them.
        videoRecomd.removeAllViews();
        final List<VideoDetailBean.RecommendVideoListBean> list = videoDetailBean.getRecommendVideoList();
        for (int i = 0; i < list.size(); i++) {
            final VideoDetailBean.RecommendVideoListBean recommend = list.get(i);
            View view = View.inflate(this, R.layout.item_recylcer_ad, null);
            View line = view.findViewById(R.id.line);
            ((TextView) view.findViewById(R.id.tv_title)).setText(recommend.getTitle());
            ((TextView) view.findViewById(R.id.tv_comment_num)).setText(recommend.getCreateUserName());
            GlideUtils.load(this, UIUtils.getFileUrl(recommend.getCoverImg()), (ShapedImageView) view.findViewById(R.id.iv_img));
            ((TextView) view.findViewById(R.id.tv_duration)).setText(recommend.getTimeCon());
            CircleImageView ivAuthentication = view.findViewById(R.id.tv_authentication);
            // The last recommendation hides its divider line.
            if (i== list.size() -1){
                line.setVisibility(View.GONE);
            }
            videoRecomd.addView(view);

            // A tap opens another detail screen with a Videos built from the recommendation. Its
            // video path is null, so that screen plays the contentUrl from its own detail.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Videos videos = new Videos();
                    videos.setTitle(recommend.getTitle());
                    videos.setCoverImg(recommend.getCoverImg());
                    videos.setCreateUserId(recommend.getCreateUserId());
                    videos.setNickName(recommend.getCreateUserName());
                    videos.setReadCnt(recommend.getReadCnt());
                    videos.setRid(recommend.getVideoId());
                    videos.setVideo(null);
                    bundle.putSerializable("bean", videos);
                    readyGo(VideoDetailActivity.class,bundle);
                }
            });
        }
        if(list.size()!=0) {
            tvCnt.setText(String.valueOf(videos.getCommentCnt()));
        }
        // Seeds the follow state that initguanzhu reads.
        isFollow = videoDetailBean.getIsFollow();
        if(isFollow == 0){
            tvGuanzhu.setText(getString(R.string.add_focus));
            tvGuanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.corner_red_100));
        }else {
            tvGuanzhu.setText(getString(R.string.has_focus));
            // The grey text colour goes with the followed state, as after a follow click. Unfollowing
            // later changes the background but not this colour.
            tvGuanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.color_aaaaaa));
            tvGuanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_e3e3e3_corder3));
        }

        iv_shoucang.setSelected(videoDetailBean.getIsCollection() == 1);
        // The count shown is the detail's comment count.
        tvCnt.setText(String.valueOf(videoDetailBean.getCommentCnt()));

        VideoDetailBean.Adv1Bean advertis = videoDetailBean.getAdv1();
        // The advert frame appears only when an advert with a non-empty image exists; otherwise
        // the whole frame is hidden.
        if (advertis != null && !StringUtils.isEmpty(advertis.getAdvImg())) {
            GlideUtils.load(this, UIUtils.getFileUrl(advertis.getAdvImg()), ivAdvertiseImg);
            adv_title.setText(advertis.getTitle());
            flAdv.setVisibility(View.VISIBLE);
        } else {
            flAdv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared media player if it is playing. Any exception from it is ignored.
        try {
            if (JCMediaManager.instance().mediaPlayer.isPlaying()){
                JCMediaManager.instance().mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
    /**
     * Stays true until the first comment page arrives, keeping onResume from starting the player
     * before then.
     */
    boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Resumes the shared player after a pause, but only once isFirst is false. Exceptions
            // are ignored, as in onPause.
            if ( !isFirst && !JCMediaManager.instance().mediaPlayer.isPlaying()){
                JCMediaManager.instance().mediaPlayer.start();
            }
        } catch(Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        // All players are released before the base teardown.
        JCVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onShareItemClick(ShareEnum shareEnum) {
        // Taps before the detail arrives do nothing, since every target needs its URL or title.
        if (videoDetailBean == null) {
            return;
        }
        String shareUrl = videoDetailBean.getShareUrl();
        String title = getString(R.string.app_name);
        String content = videoDetailBean.getTitle();
        String imageUrl = videoDetailBean.getCoverImg();
        switch (shareEnum) {
            case Wechat:
                // The platforms differ in which argument slot carries shareUrl: fourth for WeChat,
                // seventh for QQ and Qzone.
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, shareUrl, "", "", "", null, 4).share(Wechat.NAME);
                break;
            case QQ:
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, "", "", "", shareUrl, null, 4).share(QQ.NAME);
                break;
            case WechatMoments:
                // Only the Moments share passes this activity as its callback, so only its success
                // reaches shareSuccess. Title and content are swapped in its arguments.
                ShareSDKUtils.getInstance(mContext, VideoDetailActivity.this).initShareData(content, title, imageUrl, shareUrl, "", "", "", null, 4).share(WechatMoments.NAME);
                break;
            case Message:
                // The SMS share puts the title and link into one formatted text, with type 2.
                ShareSDKUtils.getInstance(mContext, null).initShareData("", getString(R.string.share_content, content, shareUrl), "", "", "", "", "", "", 2).share(ShortMessage.NAME);
                break;
            case Email:
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, "", "", "", "", "", "", 0).share(Email.NAME);
                break;
            case CopyUrl:
                StringUtils.copyText(mContext, shareUrl);
                tip(getString(R.string.has_copy_clipboard));
                break;
            case Qzone:
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, "", "", "", shareUrl, null, 4).share(QZone.NAME);
                break;
        }
    }

    @Override
    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A success reported for WechatMoments triggers the prize request. Its result is shown in
        // a red packet dialog.
        if (platform.getName().equals("WechatMoments")) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).shareGetPrize("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + videos.getRid()), new RxSubscriber<ShareGetPrize>(mContext) {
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

    @Override
    public void shareError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void shareCancel(Platform platform, int i) {

    }

}
