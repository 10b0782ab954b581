/*
 * Shows one photo collection, picked by the "rid" extra. initphoto fetches the detail bean, fills
 * in the author header, comment count and follow button, and then hands the image URLs to
 * PhotoAdapter, which pages through each image plus one trailing page for rewards, likes and
 * reports. A scroll-state listener rewrites the caption as "current/total" followed by that
 * image's text, and a layout listener switches the bottom bar between comment-sending and browsing
 * as the soft keyboard appears. Follow, collect, like, comment and WeChat pay actions each send
 * one request through addSubscribe and, on success, update both the matching flag or bean field
 * and the views. Sharing goes through HomeShareDialog and ShareSDKUtils, and a successful
 * WechatMoments share requests a prize that RedPacketDialog shows.
 */
package com.obbero.todaynews.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.adapter.AppreciateAdapter;
import com.obbero.todaynews.homepage.customView.HomeShareDialog;
import com.obbero.todaynews.homepage.customView.ShareEnum;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.publicClass.RedPacketDialog;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.ShareSDKUtils;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.ImgsDetailBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ApperciateList;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ReleaseQuestionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 *  @des 图集的详情页面
 */

public class PhotoCollectionsActivity extends BaseActivity implements View.OnClickListener, HomeShareDialog.ShareItemClick, ShareSDKUtils.ShareCallback {
    @BindView(R.id.photoVP)
    ViewPager photoVP;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_commentdetial)
    TextView tvCommentdetial;
    @BindView(R.id.tvCnt)
    TextView tvCnt;
    @BindView(R.id.zhuanfa)
    TextView tvRelease;
    @BindView(R.id.iv_shoucang)
    ImageView ivShoucang;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.edit_ll)
    LinearLayout editLl;
    /**
     * rid identifies the collection in every request; it comes from the "rid" extra. createUserId
     * is copied from the detail bean and passed on to the report screen.
     */
    private int rid, createUserId;
    /**
     * Image URLs from the detail bean; initphotoUrl appends them to mImages, which is the list the
     * pager actually reads.
     */
    private List<String> imgUrl;
    private ImgsDetailBean bean;
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Flags kept in step with the server, where 1 means liked or collected and 0 means not. They
     * are seeded from the detail bean and flipped only after a toggle request succeeds.
     */
    private int isLike, isCollection;
    /**
     * like_num, like_people and zan_image are assigned each time PhotoAdapter builds the reward
     * page, so they stay null until that page is first created.
     */
    private TextView like_num;//打赏总人数
    private RecyclerView like_people;//打赏的人
    /**
     * The reward dialog and its content view are built once in payDialog and reused; money is the
     * amount field inside that view, read later by wxPay.
     */
    private Dialog dialog;
    private View view;
    private EditText money;
    private ImageView zan_image;//点赞的图标
    /**
     * Created on the first share tap and reused afterwards.
     */
    private HomeShareDialog shareDialog;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra falls back to 0, which is then sent as the collection id.
        rid = extras.getInt("rid", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_photocollections;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // initphoto only starts the request; the pager adapter is attached later, once the detail
        // arrives.
        initphoto();
        initlistener();
    }

    private void initlistener() {
        // Runs whenever the view tree's global layout changes, so the keyboard state is checked
        // again each time the visible frame moves.
        editLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取当View加载完成之后获取其绘制的位置
                Rect r = new Rect();
                editLl.getWindowVisibleDisplayFrame(r);
                //获取当前页面的屏幕大小
                int screenHeight = editLl.getRootView().getHeight();
                // Height hidden below the visible frame. For example, a 1920 px root whose visible
                // frame ends at 1100 gives 820, above the 200 px threshold, so the keyboard counts
                // as shown; small gaps such as a navigation bar stay under the threshold.
                int heightDifference = screenHeight - r.bottom;

                // With the keyboard up, only the send button is visible so the typed comment can
                // be posted; otherwise the comment count, collect and share icons come back.
                if (heightDifference > 200) {
                    //表示键盘显示出现
                    tvRelease.setVisibility(View.VISIBLE);
                    ivShoucang.setVisibility(View.GONE);
                    ivShare.setVisibility(View.GONE);
                    tvCnt.setVisibility(View.GONE);
                } else {
                    tvCnt.setVisibility(View.VISIBLE);
                    tvRelease.setVisibility(View.GONE);
                    ivShoucang.setVisibility(View.VISIBLE);
                    ivShare.setVisibility(View.VISIBLE);

                }
            }
        });

        photoVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Runs on every scroll state change rather than on page selection, so the caption is
            // rebuilt as a drag starts, settles and goes idle. bean is non-null here, because the
            // adapter, and so any page, exists only after initphoto has stored it.
            @Override
            public void onPageScrollStateChanged(int state) {

                // The total counts the reward page as well. With imgCnt 3, position 0 reads "1/4"
                // followed by the first caption.
                int sun = bean.getImgCnt() + 1;


                Spanned spanned;

                // Positions within the caption list show their own text; at the trailing reward
                // page the index equals the caption list size, and with the numbers above it shows
                // "4/4" with no text.
                if (photoVP.getCurrentItem() < bean.getImgContent().size()) {
                    String num = photoVP.getCurrentItem() + 1 + "";
                    String detial = bean.getImgContent().get(photoVP.getCurrentItem());
                    // Above SDK level 24 the overload that takes a flag is used; otherwise the
                    // single-argument one is used.
                    if (Build.VERSION.SDK_INT > 24) {
                        spanned = Html.fromHtml("<font><big><big>" + num + "/" + sun + "</big></big>&emsp</font>" + detial, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml("<font><big><big>" + num + "/" + sun + "</big></big>&emsp</font>" + detial);
                    }
                } else {
                    if (Build.VERSION.SDK_INT > 24) {
                        spanned = Html.fromHtml("<font><big><big>" + sun + "/" + sun, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml("<font><big><big>" + sun + "/" + sun);
                    }
                }

                tvCommentdetial.setText(spanned);
            }
        });
    }

    @OnClick({R.id.iv_head, R.id.iv_tupianexit, R.id.tv_focus, R.id.zhuanfa, R.id.tvCnt, R.id.iv_share, R.id.iv_shoucang})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shoucang://收藏
                if (UIUtils.isLogin(mContext)) {
                    initshoucang();
                }
                break;
            case R.id.iv_share://分享
                if (null == shareDialog) {
                    shareDialog = new HomeShareDialog(mContext, this);
                }

                shareDialog.show();

                break;
            // Reached only from the reward dialog's close button, which payDialog registers with
            // this listener by hand; it is not in the @OnClick list.
            case R.id.close:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.iv_head://点击头像,进入选择的人的主页
                if (UIUtils.isLogin(mContext) && bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("targetUserId", bean.getCreateUserId());
                    readyGo(PersonalDetailsPageActivity.class, bundle);
                }
                break;
            case R.id.iv_tupianexit:
                finish();
                break;
            case R.id.tv_focus://关注

                if (UIUtils.isLogin(mContext) && bean != null) {


                    // When not following, it follows at once with code 1; when already following,
                    // it asks first, and showAttentionDialog sends code 2.
                    if (bean.getIsFollow() == 0) {//没有关注的点击出现关注的文字
                        attention(1);
                    } else {//已经关注的点击出现取消关注
                        showAttentionDialog();
                    }

                }
                break;
            case R.id.zhuanfa://发表评论
                if (UIUtils.isLogin(mContext) && bean != null) {
                    initzhuanfa();
                }

                break;

            case R.id.tvCnt://查看所有的评论
                // The comment list needs only the collection id, so it opens even before the
                // detail loads and without a login check.
                Bundle bundle = new Bundle();
                bundle.putInt("rid", rid);
                readyGo(AllCommentActivity.class,bundle);
                break;

        }
    }

    /***
     * des 弹出的打赏对话框
     */
    private void payDialog() {

        // Inflated and wired only once; later calls reuse the same view and listeners.
        if (view == null) {
            view = View.inflate(mContext, R.layout.reward_dialog, null);
            ImageView close = view.findViewById(R.id.close);
            money = view.findViewById(R.id.money);
            TextView pay = view.findViewById(R.id.pay);
            close.setOnClickListener(this);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank or whitespace-only amount stops here with a toast, so wxPay is only
                    // reached with non-empty text; the number format is not checked.
                    if (TextUtils.isEmpty(money.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    wxPay();
                }
            });
        }
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.CustomDialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Cleared on each show so that an earlier amount is not submitted again.
        money.setText("");
        dialog.show();
    }

    /***
     * 调用微信支付
     */

    private void wxPay() {
        // Dismissing first leaves the text in money untouched, so it can still be read for the
        // request below.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Sends the user id, a fixed type 1, the trimmed amount and the collection id; the
        // returned bean carries the pay parameters as a JSON string.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).wxPay(UserController.getCurrentUserInfo().getUserId(), 1, money.getText().toString().trim(), rid + ""), new RxSubscriber<ReleaseQuestionBean>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(ReleaseQuestionBean questionBean) {

                // getPayInfoSuccess runs before the loader is hidden, so the WeChat request has
                // already been handed over when the loader disappears.
                getPayInfoSuccess(questionBean);
                hideL();
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }

    /**
     * 支付信息请求成功
     *
     * @param data
     */
    private void getPayInfoSuccess(ReleaseQuestionBean data) {

        //第一个参数:上下文 第二个参数：用于传递appId
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        //将该App注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        try {

            // The response value is a JSON object whose fields map one to one onto PayReq;
            // optString gives an empty string for any missing key, so the request is still sent.
            JSONObject json = new JSONObject(data.getValue());

            request.sign = json.optString("sign");
            request.timeStamp = json.optString("timestamp");
            request.nonceStr = json.optString("noncestr");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.appId = json.optString("appid");

            // A false result means WeChat did not accept the request; the checks below choose the
            // message by telling an installed, supporting client apart from a missing or
            // unsupported one.
            boolean sendReq = msgApi.sendReq(request);

            if (!sendReq) {
                if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
                    tip(getString(R.string.payment_failure));
                } else {
                    tip(getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged and nothing is shown to the user.
            e.printStackTrace();
        }
    }

    /***
     *打赏的点赞事件
     */
    private void initzan() {
        // Type 1 likes and type 2 unlikes, chosen from the current flag: isLike 0 sends 1, and any
        // other value sends 2.
        int likeType;
        if (isLike == 0) {
            likeType = 1;
        } else {
            likeType = 2;
        }
        showL();

        // zan_image is set by the reward page, and this method is reached only from that page's
        // like button, so it is non-null here.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryRecordLike("1", UserController.getCurrentUserInfo().getUserId() + "", "" + rid, "1", likeType, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(this) {

            @Override
            protected void _onNext(String s) {
                hideL();
                // The flag and icon change only after the server confirms, so a failed request
                // leaves both as they were.
                if (likeType == 1) {
                    isLike = 1;
                    zan_image.setBackgroundResource(R.drawable.like_heart);
                } else {
                    isLike = 0;
                    zan_image.setBackgroundResource(R.drawable.like_icon);
                }
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));


    }

    /***
     * 取消关注的对话框
     */

    private void showAttentionDialog() {
        // Confirming sends code 2 to unfollow; cancelling does nothing.
        DialogUtils.showDialog(mContext, "", "确定取消关注？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                attention(2);
            }

            @Override
            public void onNegative() {

            }
        });

    }

    /***
     * des 关注事件
     */
    private void attention(final int follow) {
        // follow is 1 to follow or 2 to unfollow. The author comes from bean, so the detail must
        // already be loaded, which the only caller path through onClick checks.
        showL();


        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryFellowOrNot("1", "" + UserController.getCurrentUserInfo().getUserId(), String.valueOf(bean.getCreateUserId()), String.valueOf(follow), UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(this) {
            @Override
            protected void _onNext(String s) {
                hideL();
                //1表示关注，2表示取消关注
                if (follow == 2) {
                    tvFocus.setText(getString(R.string.focus));
                    tvFocus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corner_red_100));
                } else {
                    tvFocus.setText(getString(R.string.has_focus));
                    tvFocus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                }

                // The bean stores 1 or 0 rather than the request code, so the next tap on the
                // follow button reads it correctly.
                bean.setIsFollow(follow == 1 ? 1 : 0);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }

    private void initzhuanfa() {
        String comment = editComment.getText().toString().trim();
        // Empty or whitespace-only text is rejected before any request is made.
        if (StringUtils.isEmpty(comment)) {
            tip("请输入评论内容");
        } else {
            showL();

            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).addComment("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + rid, "1", comment, "0", UIUtils.signStr("addComment")), new RxSubscriber<String>(mContext) {
                @Override
                protected void _onNext(String s) {
                    hideL();
                    // On success the input is cleared and the count is raised locally instead of
                    // reloading the detail.
                    editComment.setText(null);
                    int commentCnt = bean.getCommentCnt();
                    commentCnt = commentCnt+1;
                    bean.setCommentCnt(commentCnt);
                    tvCnt.setText(String.valueOf(commentCnt));
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));
        }

    }

    /***
     *des 图集的详情
     */
    private void initphoto() {
        // The user id is sent only when a user is present and is null otherwise, so visitors who
        // are not logged in still get the collection.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).imgsDetail("1", rid + "", UIUtils.isUserNull() ? null : "" + UserController.getCurrentUserInfo().getUserId(), UIUtils.signStr("imgsDetail")), new RxSubscriber<ImgsDetailBean>(this) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(ImgsDetailBean imgsDetailBean) {
                hideL();
                bean = imgsDetailBean;
                GlideUtils.load(PhotoCollectionsActivity.this, UIUtils.getFileUrl(imgsDetailBean.getHeadImg()), ivHead);
                isCollection = imgsDetailBean.getIsCollection();
                createUserId = imgsDetailBean.getCreateUserId();
                ivShoucang.setSelected(isCollection == 1);
                tvCnt.setText(String.valueOf(imgsDetailBean.getCommentCnt()));
                imgUrl = imgsDetailBean.getImgUrl();
                tvName.setText(imgsDetailBean.getUserName());

                // Sets the caption for the first image in the same "1/total" format the page
                // listener uses, because that listener does not run until the user scrolls. This
                // call uses the single-argument fromHtml on every SDK level.
                if (bean.getImgContent().size() > 0) {
                    String detial = bean.getImgContent().get(0);
                    int sum = bean.getImgCnt() + 1;
                    tvCommentdetial.setText(Html.fromHtml("<font><big><big>1/" + sum + "</big></big>&emsp</font>" + detial));

                }

                if (bean.getIsFollow() == 0) {//无关注状态

                    tvFocus.setText(getString(R.string.focus));
                    tvFocus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corner_red_100));
                } else {//已关注
                    tvFocus.setText(getString(R.string.has_focus));
                    tvFocus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                }

                // isLike has to be set before initphotoUrl, because building the reward page reads
                // it to choose the heart icon.
                isLike = bean.getIsGiveLike();

                initphotoUrl();
            }


            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));

    }

    private void initphotoUrl() {

        // The list is appended to, not replaced, before a new adapter is attached, so getCount
        // sees the filled list; the pager starts on the first image.
        mImages.addAll(imgUrl);

        photoVP.setAdapter(new PhotoAdapter());
        photoVP.setCurrentItem(0);

    }


    /***
     * des 收藏和取消收藏
     */
    private void initshoucang() {


        //如果没有收藏
        if (isCollection == 0) {

            // Action "1" adds the collection and action "2" in the else branch removes it; the
            // flag and the icon's selected state change only on success.
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryCollectionInfo("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + rid, "1", 1), new RxSubscriber<String>(this) {

                @Override
                public void onStart() {
                    showL();
                }

                @Override
                protected void _onNext(String s) {
                    hideL();
                    isCollection = 1;
                    ivShoucang.setSelected(true);
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));


        } else {

            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryCollectionInfo("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + rid, "2", 1), new RxSubscriber<String>(this) {
                @Override
                public void onStart() {
                    showL();
                }

                @Override
                protected void _onNext(String s) {
                    hideL();

                    isCollection = 0;
                    ivShoucang.setSelected(false);

                    // Only removal posts EVENT_REFRESH_COLLECTION_PHOTO on the default EventBus
                    // for its subscribers; adding a collection posts nothing.
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_REFRESH_COLLECTION_PHOTO));
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));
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

    /**
     * Pages are the images in mImages in order, followed by one reward page. Items are plain Views
     * added straight into the container, so isViewFromObject is an identity check.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The +1 is the trailing reward page. It must stay in step with the position ==
            // mImages.size() test in instantiateItem and with the "+ 1" in the caption totals.
            // With no image there is no page at all, as instantiateItem builds the reward page
            // only after at least one image.
            return null == mImages || mImages.isEmpty() ? 0 : mImages.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            View view = null;

            // The index just past the last image is the reward page; with 3 images, positions 0 to
            // 2 are images and 3 is the reward page.
            if (null != mImages && mImages.size() > 0 && position == mImages.size()) {
                view = View.inflate(mContext, R.layout.pohoto_reward, null);

                // Stored in activity fields so that later callbacks such as initzan and
                // getAppreciateData can update them; each rebuild of this page replaces them.
                zan_image = view.findViewById(R.id.zan_image);
                TextView tv_like = view.findViewById(R.id.tv_like);
                LinearLayout tv_zanNum = view.findViewById(R.id.tv_zanNum);
                like_people = view.findViewById(R.id.like_people);
                like_num = view.findViewById(R.id.like_num);


                // Runs every time the pager recreates this page, so the appreciation list is
                // fetched again after the page has been destroyed.
                getAppreciateData();
                final LinearLayout tv_detailscomplain = view.findViewById(R.id.tv_detailscomplain);


                // The icon shows isLike as it is when the page is built; initzan updates it after
                // that.
                if (isLike == 1) {
                    //点赞过的
                    zan_image.setBackgroundResource(R.drawable.like_heart);
                } else {
                    //没有点赞过的
                    zan_image.setBackgroundResource(R.drawable.like_icon);
                }


                //打赏监听
                tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDialog();
                    }
                });
                //点赞的监听
                tv_zanNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UIUtils.isLogin(mContext)) {
                            initzan();

                        }

                    }
                });

                //举报的监听
                tv_detailscomplain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetId", rid);
                            bundle.putInt("createUserId", createUserId);
                            readyGo(ComplainActivity.class, bundle);
                        }

                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {

                // position is captured by the click handler, so the preview opens at the image
                // that was tapped.
                final String path = mImages.get(position);
                final Context context = container.getContext();
                ImageView imageView = new ImageView(context);

                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The preview gets every image, each passed through UIUtils.getFileUrl,
                        // while Glide below loads the path as it is.
                        List<LocalMedia> mediaList = new ArrayList<>();
                        for (int i = 0; i < mImages.size(); i++) {
                            mediaList.add(new LocalMedia(UIUtils.getFileUrl(mImages.get(i))));
                        }

                        FunctionConfig config = new FunctionConfig();
                        config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                        PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, mediaList, config);
                    }
                });

                // Cached in memory and on disk, using the same placeholder while loading and on
                // failure.
                Glide.with(context).load(path)
                        .dontAnimate()
                        .centerCrop()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.zhanwei)
                        .error(R.drawable.zhanwei)
                        .into(imageView);

                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view = imageView;
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Clearing the Glide request for the removed view keeps a pending load from landing in
            // a detached ImageView.
            container.removeView(((View) object));
            Glide.clear((View) object);
        }
    }

    /**
     * des 查询有多少人赞赏了
     */
    private void getAppreciateData() {

        // Errors are ignored, which leaves like_num and like_people as the layout sets them.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).apperciateList("" + rid), new RxSubscriber<ApperciateList>(mContext) {
            @Override
            protected void _onNext(ApperciateList apperciateList) {

                // With no appreciations, the count text and avatar grid keep their layout
                // visibility; otherwise the styled count is set and the list fills the grid.
                if (apperciateList.getNum() > 0) {
                    like_num.setText(Html.fromHtml("<font color='#000000'>已有</font>" + "<font color='#ff5964f'>" + apperciateList.getNum() + "</font>" + "<font color='#000000'>人赞赏</font>"));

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

    private void initAppreciate(List<ApperciateList.ListBean> listBean) {
        AppreciateAdapter ppreciateAdapter = new AppreciateAdapter(mContext, listBean);
        // Eight avatars per row with 5 dp spacing; a new adapter is created for each list
        // received.
        like_people.setLayoutManager(new GridLayoutManager(mContext, 8));
        like_people.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 5), DensityUtils.dip2px(this, 5), false));
        like_people.setAdapter(ppreciateAdapter);


    }

    @Override
    public void onShareItemClick(ShareEnum shareEnum) {
        // Nothing is shared before the detail arrives.
        if (null == bean) {
            return;
        }
        String url = bean.getShareUrl();
        String imgUrl = null;
        String title = getString(R.string.app_name);
        String content = null;
        // The first image and first caption stand for the whole collection; each stays null when
        // its list is null or empty.
        List<String> imgUrls = bean.getImgUrl();
        if (null != imgUrls) {
            if (imgUrls.size() > 0) {
                imgUrl = imgUrls.get(0);
            }
        }

        List<String> imgContents = bean.getImgContent();
        if(imgContents!=null){
            if (imgContents.size()>0){
                content=imgContents.get(0);
            }
        }
        switch (shareEnum) {
            case Wechat:
                ShareSDKUtils.getInstance(mContext, null)
                        .initShareData(title, content, imgUrl, url, "", "", "", null, 4)
                        .share(Wechat.NAME);
                break;
            case QQ:
                ShareSDKUtils.getInstance(mContext, null)
                        .initShareData(title, content, imgUrl, "", "", "", url, null, 4)
                        .share(QQ.NAME);
                break;
            case WechatMoments:
                // Only this branch passes the activity as the callback, and it swaps title and
                // content in the first two arguments compared with the Wechat branch.
                ShareSDKUtils.getInstance(mContext, this)
                        .initShareData(content, title, imgUrl, url, "", "", "", null, 4)
                        .share(WechatMoments.NAME);
                break;
            case Message:
                // SMS sends a single text built from the share_content string with the caption and
                // the link.
                ShareSDKUtils.getInstance(mContext, null)
                        .initShareData("", getString(R.string.share_content, content, url), "", "", "", "", "", "", 2)
                        .share(ShortMessage.NAME);
                break;
            case Email:
                ShareSDKUtils.getInstance(mContext, null)
                        .initShareData(title, content, "", "", "", "", "", "", 0)
                        .share(Email.NAME);
                break;
            case CopyUrl:
                // Copies the link without going through ShareSDK.
                StringUtils.copyText(mContext, url);
                tip(getString(R.string.has_copy_clipboard));
                break;
            case Qzone:
                ShareSDKUtils.getInstance(mContext, null)
                        .initShareData(title, content, imgUrl, "", "", "", url, null, 4)
                        .share(QZone.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a WechatMoments share requests the prize; the dialog shows whatever ShareGetPrize
        // the server returns.
        if(platform.getName().equals("WechatMoments")){
            addSubscribe(RxManager.getInstance().
                    doSubscribe1(RetrofitHelper.getInstance().create(mContext).shareGetPrize("1",""+UserController.getCurrentUserInfo().getUserId(),""+rid),
                            new RxSubscriber<ShareGetPrize>(mContext) {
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
     * Share failure and cancellation are ignored.
     */
    @Override
    public void shareError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void shareCancel(Platform platform, int i) {

    }
}
