/*
 * Shows one small video full-screen with its author, follow, comment, collection and share
 * controls, using the video id passed in the launching bundle. Setup hides the content root, sizes
 * the player to the visible window and requests the detail. The response is stored in data, and
 * setDetailInfo reveals the root, fills the controls and starts looping playback. The follow,
 * collection and send actions each issue a request and, on success, update both data and the
 * matching view, so data is the one local copy of the counts and flags. Lifecycle hooks pause,
 * resume and release the shared player.
 */
package com.obbero.todaynews.video.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ScreenUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.homepage.customView.HomeShareDialog;
import com.obbero.todaynews.homepage.customView.ShareEnum;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.entity.VideoDetailBean;
import com.obbero.todaynews.live.service.LiveService;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.ShareSDKUtils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * @class description：小视频详情页
 */

public class SmallVideoDetailActivity extends BaseActivity implements HomeShareDialog.ShareItemClick {
    /**
     * Bundle key under which the launching screen passes the video id; getBundleExtras reads it.
     */
    public static String VIDEO_id = "video_id";
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.video_player)
    JCVideoPlayerStandard videoPlayer;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.ll_titlebar)
    LinearLayout llTitlebar;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Id of the shown video, sent as rid in the detail request and used in the comment and
     * collection requests; the comment-list click parses it as an integer.
     */
    private String video_id;
    /**
     * Server detail; null until getVideoData succeeds, then changed in place by the follow,
     * collection and comment callbacks so the views and the next toggle read the same state.
     */
    private VideoDetailBean data;
    /**
     * Created on the first share click and reused for later ones.
     */
    private HomeShareDialog shareDialog;
    /**
     * Stays true until setDetailInfo runs, so onResume does not try to restart playback before any
     * video was set up.
     */
    boolean isFirst = true;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        video_id = extras.getString(VIDEO_id);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_smallvideo_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        llTitlebar.setBackgroundColor(Color.TRANSPARENT);
        viewLine.setVisibility(View.GONE);
        // Kept invisible until setDetailInfo has data, so empty labels and a blank player are not
        // shown while the detail loads.
        root.setVisibility(View.INVISIBLE);
        initTitle(true, false, false, false, false, R.drawable.ic_white_back, "",
                -1, "", "");
        registBack();
        // The player height becomes the visible window height: for example, a frame from top 60 to
        // bottom 1920 gives 1860 px. The params object is changed in place before the first
        // layout.
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
        params.height = outRect.bottom - outRect.top;

        //监听软键盘的显示与隐藏
        etContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                etContent.getWindowVisibleDisplayFrame(r);
                //监测当前可显示窗口的bottom  可显示窗口总高度-状态栏高度
                int screenHeight = mScreenHeight - ScreenUtils.getStatusBarHeight(mContext);
                int heightDifference = screenHeight - r.bottom;
                // Differences of 200 px or less count as no keyboard, so small frame changes do
                // not flip the buttons. While typing, only the send button shows beside the input.
                if (heightDifference > 200) {//说明软键盘显示
                    tvComment.setVisibility(View.GONE);
                    tvCollection.setVisibility(View.GONE);
                    tvShare.setVisibility(View.GONE);
                    tvRelease.setVisibility(View.VISIBLE);
                    etContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {//软键盘收起
                    tvComment.setVisibility(View.VISIBLE);
                    tvCollection.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.VISIBLE);
                    tvRelease.setVisibility(View.GONE);
                    etContent.setGravity(Gravity.CENTER);
                }
            }
        });

        // The player's own share button reuses the tv_share click, so both open the same dialog.
        videoPlayer.setShareListener(new JCVideoPlayerStandard.ShareListener() {
            @Override
            public void onShare() {
                tvShare.performClick();
            }
        });

        videoPlayer.setShowBottom(false);
        // Playback loops, and the bottom bar is hidden just before.
        videoPlayer.setLoop(true);
        // Called after the listeners are attached, so they are in place when the response arrives.
        getVideoData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

    @OnClick({R.id.tv_name, R.id.tv_share, R.id.tv_release, R.id.tv_collection, R.id.tv_comment,
            R.id.iv_head, R.id.tv_attention})
    public void onClick(View view) {

        switch (view.getId()) {
            // The head image falls through to the name case, so both open the author's page; this
            // needs data to be loaded for getCreateUserId. The login-gated cases act only when
            // isLogin returns true.
            case R.id.iv_head:
            case R.id.tv_name://进入用户的个人主页
                if (UIUtils.isLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("targetUserId", data.getCreateUserId());
                    readyGo(PersonalDetailsPageActivity.class, bundle);
                }
                break;
            case R.id.tv_release://发文字评论
                if (UIUtils.isLogin(mContext)) {
                    releaseContent();
                }
                break;
            case R.id.tv_collection://收藏
                if (UIUtils.isLogin(mContext)) {
                    collection();
                }
                break;
            case R.id.tv_attention://关注
                if (UIUtils.isLogin(mContext)) {
                    attention();
                }
                break;
            case R.id.tv_share://分享
                if (shareDialog == null) {
                    shareDialog = new HomeShareDialog(mContext, this);
                }
                shareDialog.show();
                break;
            case R.id.tv_comment://查看评论
                Bundle bundle = new Bundle();
                // Integer.valueOf throws NumberFormatException if video_id is not decimal integer
                // text.
                bundle.putInt("rid", Integer.valueOf(video_id));
                readyGo(AllCommentActivity.class, bundle);
                break;
        }
    }

    /**
     * 发布文字评论
     */
    private void releaseContent() {
        // Trimmed first, so text made only of spaces is rejected as empty.
        String content = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            tip("评论内容不能为空");
            return;
        }
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                        .addComment("1", UserController.getCurrentUserInfo().getUserId(),
                                video_id, "1", content, String.valueOf(0), UIUtils.signStr("addComment")),
                new RxSubscriber<String>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String result) {
                        hideL();
                        // On success the input is cleared and the count is bumped locally instead
                        // of reloading, e.g. 5 becomes 6.
                        etContent.getText().clear();
                        data.setCommentCnt(data.getCommentCnt() + 1);
                        tvComment.setText(String.valueOf(data.getCommentCnt()));
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                })
        );
    }

    /**
     * 点击关注
     */
    private void attention() {
        String operType;
        // Sends "1" when not yet following and "2" when already following, so each tap toggles.
        if (data.getIsFollow() == 0) {
            operType = "1";
        } else {
            operType = "2";
        }
        // Final copy, so the anonymous subscriber can read which operation was sent.
        final String operTag = operType;
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).
                        queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId(),
                                String.valueOf(data.getCreateUserId()), operType,
                                UIUtils.signStr("queryFellowOrNot")),
                new RxSubscriber<String>(this) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String result) {
                        hideL();
                        // The new flag comes from the operation sent, not from the result text:
                        // sending "2" gives 0, which restores the unfollowed styling below.
                        data.setIsFollow("1".equals(operTag) ? 1 : 0);
                        if (data.getIsFollow() == 0) {//关注
                            tvAttention.setText(getString(R.string.focus));
                            tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_attention));
                        } else {
                            tvAttention.setText(getString(R.string.has_focus));
                            tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
                            tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                })
        );
    }


    /**
     * 查看小视频详情
     */
    private void getVideoData() {
        // The detail request carries a signature, the app type, the video id as rid and the
        // current user's id.
        Map<String, String> map = new HashMap<>();
        map.put("sign", UIUtils.signStr("videoDetail"));
        map.put("appType", "1");
        map.put("rid", video_id);
        map.put("userId", UserController.getCurrentUserInfo().getUserId());

        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper2.getInstance().getService(LiveService.class).videoDetail(map), new RxSubscriber<VideoDetailBean>(mContext) {

                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(VideoDetailBean videoDetailBean) {
                        hideL();
                        // Stored before setDetailInfo, which reads every field from data.
                        data = videoDetailBean;
                        setDetailInfo();
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }

    /**
     * 显示下面的文字信息
     */
    private void setDetailInfo() {
        // From here on, onResume may resume the shared player.
        isFirst=false;
        root.setVisibility(View.VISIBLE);
        GlideUtils.loadCircle(this, UIUtils.getFileUrl(data.getHeadImg()), ivHead);
        tvName.setText(data.getCreateUserName());
        if (data.getIsFollow() == 0) {
            tvAttention.setText(getString(R.string.focus));
            tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_attention));
        } else {
            tvAttention.setText(getString(R.string.has_focus));
            tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
            tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
        }
        tvComment.setText(String.valueOf(data.getCommentCnt()));
        tvCollection.setText(String.valueOf(data.getCollectionCnt()));
        // The collection icon is selected only when isCollection equals 1.
        tvCollection.setSelected(data.getIsCollection() == 1);

        // All player controls and the title are hidden, so only the thumbnail and the video show.
        videoPlayer.setAllControlsVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        videoPlayer.titleTextView.setVisibility(View.GONE);

        GlideUtils.load(mContext, data.getCoverImg(), videoPlayer.thumbImageView, R.color.divider);
        // Commas are removed from the content URL before use, e.g. "ab,c.mp4" becomes "abc.mp4";
        // playback then starts at once, without a tap.
        videoPlayer.setUp(data.getContentUrl().replaceAll(",", ""), 1, "");


        videoPlayer.startVideo();

    }

    /**
     * 收藏
     */
    private void collection() {
        String operType;//1 为收藏   2  为取消收藏
        if (data.getIsCollection() == 0) {
            operType = "1";
        } else {
            operType = "2";
        }
        // Final copy, so the anonymous subscriber can branch on the operation sent.
        final String operTag = operType;
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(this).queryCollectionInfo("1",
                        UserController.getCurrentUserInfo().getUserId(), video_id,
                        operType, 2),
                new RxSubscriber<String>(this) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String result) {
                        hideL();
                        // The count is adjusted from the operation sent: 10 becomes 11 on collect
                        // and 9 on cancel. Only a cancel posts EVENT_REFRESH_COLLECTION_VIDEO on
                        // the default EventBus for any subscribers.
                        int count = data.getCollectionCnt();
                        if ("1".equals(operTag)) {
                            tvCollection.setSelected(true);
                            count++;
                        } else {
                            tvCollection.setSelected(false);
                            count--;
                            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_REFRESH_COLLECTION_VIDEO));
                        }
                        data.setCollectionCnt(count);
                        tvCollection.setText(String.valueOf(count));
                        // The flag is updated last, so the next tap sends the opposite operation.
                        data.setIsCollection("1".equals(operTag) ? 1 : 0);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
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
    public void onShareItemClick(ShareEnum shareEnum) {
        // Sharing is ignored until the detail has loaded, because every share field comes from
        // data.
        if (data == null)
            return;
        String shareUrl = data.getShareUrl();
        String title = getString(R.string.app_name);
        String content = data.getTitle();
        String imageUrl = data.getCoverImg();
        switch (shareEnum) {
            case Wechat://微信好友--> 网页
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, shareUrl, "", "", "", null, 4).share(Wechat.NAME);
                break;
            case QQ://QQ好友--> 网页
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, "", "", "", shareUrl, null, 4).share(QQ.NAME);
                break;
            case WechatMoments://微信朋友圈--> 网页 标题写内容
                // This case swaps title and content, so the video title is sent as the heading.
                ShareSDKUtils.getInstance(mContext, null).initShareData(content, title, imageUrl, shareUrl, "", "", "", null, 4).share(WechatMoments.NAME);
                break;
            case Message://系统短信
                String shareMessage = getString(R.string.share_content, content, shareUrl);
                // The text message carries a single formatted string built from share_content with
                // the video title and link.
                ShareSDKUtils.getInstance(mContext, null).initShareData("", shareMessage, "", "", "", "", "", "", 2).share(ShortMessage.NAME);
                break;
            case Email://邮箱  Email.NAME
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, "", "", "", "", "", "", 0).share(Email.NAME);
                break;
            case CopyUrl://链接复制
                // Copies the share link to the clipboard and confirms with a tip.
                StringUtils.copyText(mContext, shareUrl);
                tip(getString(R.string.has_copy_clipboard));
                break;
            case Qzone: //QQ空间
                ShareSDKUtils.getInstance(mContext, null).initShareData(title, content, imageUrl, "", "", "", shareUrl, null, 4).share(QZone.NAME);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from looking up or pausing the shared player is swallowed, so pausing
        // never fails the lifecycle call.
        try {
            if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                JCMediaManager.instance().mediaPlayer.pause();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes only after a video was set up, and starts the player only if it is not
            // already playing; exceptions are swallowed as in onPause.
            if (!isFirst) {
                if (!JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.start();
                }
                isFirst = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video library's players when the screen is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }
}
