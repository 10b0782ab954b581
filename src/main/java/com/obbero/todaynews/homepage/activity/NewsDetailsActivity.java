/*
 * Shows one article's detail screen. The article id comes from the "rid" extra, and
 * queryContentDetail is requested once to fill the author header, keyword tags, optional ad,
 * follow, like and collection state, and the recommendation lists. The same response then loads
 * the article body into a WebView and starts the first comment page. Like counts for the article
 * come from a separate request. Each user action (follow, article like, comment like, collection,
 * comment or reply, reward payment through WeChat, share) sends its own signed request. On success
 * it updates the int flags and counters held in fields, so the next tap chooses the opposite
 * operation. The WebView talks back through a JavaScript bridge to open tapped images and to
 * resize itself after loading.
 */
package com.obbero.todaynews.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.MycustomView.ShapedImageView;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.adapter.AppreciateAdapter;
import com.obbero.todaynews.homepage.adapter.BiaoQianAdapter;
import com.obbero.todaynews.homepage.adapter.NewsCommentAdapter;
import com.obbero.todaynews.homepage.adapter.TuiJianNewsAdapter;
import com.obbero.todaynews.homepage.adapter.TuiJianSjHaoAdapter;
import com.obbero.todaynews.homepage.customView.DetailScrollView;
import com.obbero.todaynews.homepage.customView.DetailWebView;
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
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.util.MyUtil;
import com.obbero.todaynews.util.ShareSDKUtils;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryContentDetailBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ApperciateList;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ReleaseQuestionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * The activity itself acts as the click handler, the comment adapter's load-more listener, the
 * scroll listener of the DetailScrollView, the share dialog's item handler and the ShareSDK result
 * callback. Every one of these paths ends in a method of this class.
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, DetailScrollView.ISmartScrollChangedListener, HomeShareDialog.ShareItemClick, ShareSDKUtils.ShareCallback {

    @BindView(R.id.fl_adv)
    RelativeLayout flAdv;
    @BindView(R.id.iv_guangImg)
    ShapedImageView ivGuangImg;
    @BindView(R.id.adv_title)
    TextView adv_title;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.guanzhu)
    TextView guanzhu;
    @BindView(R.id.tv_titleContent)
    TextView tvTitleContent;
    @BindView(R.id.rv_biaoqian)
    RecyclerView rvBiaoqian;
    @BindView(R.id.tv_createtime)
    TextView tvCreatetime;
    @BindView(R.id.rv_tuijian)
    RecyclerView rvTuijian;
    @BindView(R.id.wv_newdetail)
    DetailWebView wvNewdetail;
    @BindView(R.id.rv_newslist)
    RecyclerView rvNewslist;
    @BindView(R.id.like_people)
    RecyclerView like_people;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.sl_detail)
    DetailScrollView slDetail;
    /**
     * Shows commentNum. Tapping it opens AllCommentActivity for the same rid.
     */
    @BindView(R.id.tvCnt)
    TextView tvCnt;
    //点赞 数量
    @BindView(R.id.like_num)
    TextView like_num;
    @BindView(R.id.ll_all)
    RelativeLayout llAll;
    @BindView(R.id.iv_shoucang)
    ImageView ivShoucang;
    @BindView(R.id.tv_zanNum)
    LinearLayout tvZanNum;
    @BindView(R.id.zan_image)
    ImageView zan_image;
    @BindView(R.id.edit_ll)
    LinearLayout editLl;
    @BindView(R.id.zhuanfa)
    TextView zhuanfa;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.zuixinComment)
    TextView zuixinComment;
    /**
     * Article id read from the extras, 0 when the extra is missing. It is sent as a decimal string
     * in the detail, comment, like, collection, complaint, reward and share-prize requests.
     */
    private int rid;
    private List<QueryContentDetailBean.SjListBean> recommendSjList;
    private List<QueryContentDetailBean.NewsListBean> recommendNewsList;
    /**
     * Kept as a field so that the tag click listener can index the keyword token that was tapped.
     */
    private String[] split;
    /**
     * Set to the list returned for page 1. Comment item clicks and comment likes read entries from
     * it by adapter position, so it is null until the first page arrives.
     */
    private List<QueryCommentListBean> commentList;
    private NewsCommentAdapter newsCommentAdapter;
    /**
     * Server flag for following the author: 0 means not followed, and any other value is shown as
     * followed. It is flipped locally after a follow or unfollow succeeds.
     */
    private int isFollow;
    /**
     * 1 means the current user liked the article. initzan reads it to choose like (1) or unlike
     * (2).
     */
    private int isLike;
    /**
     * 0 means not collected. initshoucang sends "1" to add or "2" to remove and then flips this
     * value.
     */
    private int isCollection;
    /**
     * Follow state copied from the tapped recommended item just before inittuiguanzhu runs. That
     * method reads it to choose between follow and a confirm-then-unfollow.
     */
    private int isSjListFollows;
    /**
     * Next comment page to request. It is reset to 1 on refresh and incremented after each
     * successful page, so a value above 1 means at least one page has loaded.
     */
    private int pageIndex = 1;
    /**
     * When 1, initzhuanfa posts a reply to commentId instead of a comment on the article. A
     * successful reply sets it back to 0.
     */
    private int commentFlag;
    /**
     * Article like count from the detail response, moved by one in each successful like or unlike.
     */
    private int newlikesCnt;
    /**
     * Author id of the article. It is used for the author's profile, for follow and unfollow, and
     * for the complaint screen.
     */
    private int createUserId;// 针对详情的用户
    /**
     * Full detail response, null until queryContentDetail succeeds. Sharing checks it, and
     * commenting and the like button read from it.
     */
    private QueryContentDetailBean detailBean;
    /**
     * commentNum is the displayed comment count, raised locally by one after each posted comment
     * or reply. commentId is the comment a reply is sent to.
     */
    private int commentNum, commentId;
    //当前数星星的 用户
    private int isSjListuserId;
    /**
     * Ad target URL, or null when the response has no ad.
     */
    private String advUrl;
    //打赏
    private Dialog dialog;
    /**
     * Reward layout, inflated once. Its close button routes back into onClick.
     */
    private View view;
    private EditText money;
    /**
     * Created on the first share tap and reused for later taps.
     */
    private HomeShareDialog shareDialog;
    @BindView(R.id.tv_detailscomplain)
    LinearLayout tvDetailscomplain;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra leaves rid at 0, which is still sent in every request.
        rid = extras.getInt("rid", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_newsdetails;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The comment adapter must exist before initdata and initListener run, because both attach to
     * it or refresh it. getAppreciateData runs alongside the detail request and does not depend on
     * it.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "详情", -1, "", "");
        registBack();
        //评论recycleview
        newsCommentAdapter = new NewsCommentAdapter(R.layout.item_recycler_comment, commentList);
        // Load-more events from rvComment arrive in onLoadMoreRequested, which fetches the next
        // page without a loading dialog.
        newsCommentAdapter.setOnLoadMoreListener(this, rvComment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 0), DensityUtils.dip2px(this, 20), true));
        rvComment.setAdapter(newsCommentAdapter);
        initdata();
        initListener();
        //点赞人
        getAppreciateData();
    }

    /**
     * Fetches the article detail and drives the rest of the screen from its success callback. The
     * recommendation lists are stored before initsjhao and initNews read them, and initWeb gets
     * the content URL from the same response. llAll is only made visible here, after the data has
     * been applied.
     */
    private void initdata() {
        showL();
        // When no user is set, the user id argument is null. The last argument signs the request
        // with the method name "queryContentDetail".
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryContentDetail("1", rid + "", UIUtils.isUserNull() ? null : UserController.getCurrentUserInfo().getUserId(), UserController.getCurrentUserInfo().getCityCode(), UIUtils.signStr("queryContentDetail")), new RxSubscriber<QueryContentDetailBean>(this) {
            @Override
            protected void _onNext(QueryContentDetailBean queryContentDetailBean) {
                detailBean = queryContentDetailBean;
                createUserId = queryContentDetailBean.getCreateUserId();
                tvTitleContent.setText(queryContentDetailBean.getTitle());
                // A head image value that contains "http" is loaded as given. Any other value,
                // such as "/a.jpg", is appended to the fixed base address.
                if (queryContentDetailBean.getHeadImg().contains("http")) {
                    GlideUtils.loadCircle(NewsDetailsActivity.this, queryContentDetailBean.getHeadImg(), ivHead);
                } else {
                    GlideUtils.loadCircle(NewsDetailsActivity.this, "https://media.example/pic" + queryContentDetailBean.getHeadImg(), ivHead);
                }
                tvName.setText(queryContentDetailBean.getCreateUserName());
                tvCreatetime.setText(queryContentDetailBean.getCreateTime());
                String keyword = queryContentDetailBean.getKeyword();
                if (!StringUtils.isEmpty(keyword)) {
                    //关键词
                    split = keyword.split("\\|");
                    if (split.length > 0) {
                        rvBiaoqian.setVisibility(View.VISIBLE);
                        BiaoQianAdapter biaoQianAdapter = new BiaoQianAdapter(mContext, split);
                        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(mContext);
                        linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rvBiaoqian.setLayoutManager(linearlayoutmanager);
                        rvBiaoqian.setAdapter(biaoQianAdapter);
                        biaoQianAdapter.setOnItemClickListener(new BiaoQianAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(mContext, SearchResultActivity.class);
                                intent.putExtra("sou", split[position]);
                                // Opens the search results for the tapped keyword, passing the
                                // extra "falg" with 98 as it stands.
                                intent.putExtra("falg", 98);
                                startActivity(intent);
                            }
                        });
                    } else {
                        rvBiaoqian.setVisibility(View.GONE);
                    }
                } else {
                    rvBiaoqian.setVisibility(View.GONE);
                }
                newlikesCnt = queryContentDetailBean.getLikesCnt();
                QueryContentDetailBean.Adv1Bean advertise = queryContentDetailBean.getAdv1();
                // The ad block shows only when an ad exists and has a non-empty image.
                if (advertise != null && !StringUtils.isEmpty(advertise.getAdvImg())) {
                    flAdv.setVisibility(View.VISIBLE);
                    adv_title.setText(advertise.getTitle());
                    // Width is the screen minus 36dp, and height keeps the 339:160 ratio. With a
                    // 1080px screen and 36dp equal to 108px, the width is 972 and the height is
                    // 972*160/339 = 458 after integer division.
                    ivGuangImg.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth - MyUtil.dp2px(36), (mScreenWidth - MyUtil.dp2px(36)) * 160 / 339));
                    GlideUtils.load(NewsDetailsActivity.this, UIUtils.getFileUrl(advertise.getAdvImg()), ivGuangImg);
                } else {
                    flAdv.setVisibility(View.GONE);
                }
                // advUrl is null when there is no ad. The fl_adv click passes it on as it is.
                advUrl = advertise != null ? advertise.getAdvUrl() : null;
                isFollow = queryContentDetailBean.getIsFollow();
                isLike = queryContentDetailBean.getIsLike();
                //星探好耶
                recommendSjList = queryContentDetailBean.getRecommendSjList();
                //推荐新闻列表
                recommendNewsList = queryContentDetailBean.getRecommendNewsList();
                isCollection = queryContentDetailBean.getIsCollection();
                // Only 0 shows the add text on a red background. Every other value shows the
                // followed text with the grey background.
                if (isFollow == 0) {
                    guanzhu.setText(getString(R.string.add_focus));
                    guanzhu.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corner_red_100));
                } else {
                    guanzhu.setText(getString(R.string.has_focus));
                    guanzhu.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                }
                // Only 1 shows the filled heart; any other value shows the plain icon.
                if (isLike == 1) {
                    zan_image.setBackgroundResource(R.drawable.like_heart);
                } else {
                    zan_image.setBackgroundResource(R.drawable.like_icon);
                }
                //收藏
                ivShoucang.setSelected(queryContentDetailBean.getIsCollection() == 1);
                commentNum = queryContentDetailBean.getCommentCnt();
                tvCnt.setText(String.valueOf(commentNum));
                // The content URL goes into the WebView; the bridge and the page scripts are set
                // up inside initWeb.
                initWeb(queryContentDetailBean.getContentUrl());
                //推荐好耶
                initsjhao();
                //推荐新闻
                initNews();
                //评论
                initRecycleComment(true, false);
                llAll.setVisibility(View.VISIBLE);
            }

            @Override
            protected void _onError(String message) {
                // On failure only the loader is hidden, and llAll keeps the visibility the layout
                // gives it.
                hideL();
            }
        }));
    }

    /**
     * 推荐新闻
     */
    private void initNews() {
        // Tapping an item whose type is 2 opens its advUrl in WebViewDetial. Any other type opens
        // a new NewsDetailsActivity with that item's rid, so detail screens can stack.
        TuiJianNewsAdapter tuiJianNewsAdapter = new TuiJianNewsAdapter(mContext, recommendNewsList);
        rvNewslist.setLayoutManager(new LinearLayoutManager(mContext));
        rvNewslist.setAdapter(tuiJianNewsAdapter);
        tuiJianNewsAdapter.setOnItemClickListener(new TuiJianNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (recommendNewsList.get(position).getType() == 2) {
                    WebViewDetial.startActivity(mContext, recommendNewsList.get(position).getAdvUrl(), "详情");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("rid", recommendNewsList.get(position).getRid());
                    readyGo(NewsDetailsActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Configures the WebView, loads the page and, once loading finishes, injects the image-click
     * script and asks the page for its height.
     */
    private void initWeb(String url) {
        WebSettings settings = wvNewdetail.getSettings();
        //设置webview支持js
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //设置自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //适配4.4的屏幕
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            //适配4.4以下的屏幕
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        //添加JS回调接口
        wvNewdetail.addJavascriptInterface(new NewsDetailsActivity.SupportJavaScriptInterface(), "listener");
        wvNewdetail.loadUrl(url);
        wvNewdetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Runs after every finished page load. It first wires image clicks and then
                // reports the body height through the bridge.
                super.onPageFinished(webView, s);
                //设置WebView图片点击JS监听
                addImageClickListener();
                //获取Html内容高度
                wvNewdetail.loadUrl("javascript:listener.getWebHeight(document.body.getBoundingClientRect().height)");
            }

            //添加监听图片的点击JS函数
            private void addImageClickListener() {
                // The immediately invoked script sets onclick only on the img elements present
                // when the page finished. Each handler passes the image's src to openImage.
                wvNewdetail.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++) " +
                        " { " +
                        "    objs[i].onclick=function() " +
                        "    {  " +
                        "        window.listener.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()");
            }
        });
    }

    //获取 好看人数
    private void getAppreciateData() {
        // Requests the list of people who liked the article for this rid. Errors are ignored, so
        // the count and avatar views keep the visibility the layout gives them.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).apperciateList(rid + ""),
                new RxSubscriber<ApperciateList>(mContext) {
                    @Override
                    protected void _onNext(ApperciateList apperciateList) {

                        // The text and avatars are set and shown only when the count is above 0.
                        // With 3 the text reads 已有 3 人赞赏, with the number in its own colour.
                        if (apperciateList.getNum() > 0) {
                            like_num.setText(Html.fromHtml("<font color='#000000'>已有</font><font color='#ff5964f'>" + apperciateList.getNum() + "</font><font color='#000000'>人赞赏</font>"));
                            //点赞头像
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
        // Avatars fill an 8-column grid with 5dp spacing.
        like_people.setLayoutManager(new GridLayoutManager(mContext, 8));
        like_people.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 5), DensityUtils.dip2px(this, 5), false));
        like_people.setAdapter(ppreciateAdapter);
    }

    /**
     * //推荐好耶
     */
    private void initsjhao() {
        // Recommended users are laid out in a 4-column grid. Clicks are routed by the id of the
        // tapped child view.
        TuiJianSjHaoAdapter tuiJianSjHaoAdapter = new TuiJianSjHaoAdapter(this, recommendSjList);
        rvTuijian.setLayoutManager(new GridLayoutManager(this, 4));
        rvTuijian.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7), false));
        rvTuijian.setAdapter(tuiJianSjHaoAdapter);
        tuiJianSjHaoAdapter.ItemViewSetOnclick(new TuiJianSjHaoAdapter.ItenViewInterface() {
            @Override
            public void onclick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_headicon:
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", recommendSjList.get(position).getId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.tuiJianguanzhu:
                        // The item's follow flag and user id are copied into fields before the
                        // login check. inittuiguanzhu and its confirm dialog read them from there.
                        isSjListFollows = recommendSjList.get(position).getIsFollows();
                        isSjListuserId = recommendSjList.get(position).getId();
                        if (UIUtils.isLogin(mContext)) {
                            // The tapped view is passed along so the button can be restyled after
                            // the request succeeds.
                            inittuiguanzhu(view, position);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 查询详情评论列表
     */
    private void initRecycleComment(boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {
            pageIndex = 1;
        }
        if (isShowDialog) {
            showL();
        }
        // Arguments are "1", the user id or null, rid, "1", the page size "10", the page number
        // and the signature for "queryCommentList".
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryCommentList("1", UIUtils.isUserNull() ? null : UserController.getCurrentUserInfo().getUserId() + "", rid + "", "1", "10", String.valueOf(pageIndex), UIUtils.signStr("queryCommentList")),
                new RxSubscriber<List<QueryCommentListBean>>(this) {
                    @Override
                    protected void _onNext(List<QueryCommentListBean> queryCommentListBean) {
                        hideL();
                        // Page 1 replaces the adapter data and shows 暂无评论 when it is empty. Later
                        // pages go through loadmoreComplete.
                        if (pageIndex == 1) {
                            commentList = queryCommentListBean;
                            LoadDataUtil.refreshComplete(newsCommentAdapter, commentList, null);
                            if (queryCommentListBean.size() == 0) {
                                zuixinComment.setText("暂无评论");
                            }
                        } else {
                            LoadDataUtil.loadmoreComplete(newsCommentAdapter, queryCommentListBean, null);
                        }
                        // Incremented only on success, so a failed request leaves the same page to
                        // be asked for again.
                        pageIndex++;
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }

    private void initListener() {
        ivShoucang.setOnClickListener(this);
        tvDetailscomplain.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        zhuanfa.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        // Scroll events from slDetail reach onScrolledToBottom, which can load the next comment
        // page.
        slDetail.setScanScrollChangedListener(this);
        //输入框 观察键盘的弹出
        editLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                editLl.getWindowVisibleDisplayFrame(r);
                int screenHeight = editLl.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                if (heightDiff > 200) {
                    tvCnt.setVisibility(View.GONE);
                    zhuanfa.setVisibility(View.VISIBLE);
                    zhuanfa.setFocusable(true);
                    ivShoucang.setVisibility(View.GONE);
                    ivShare.setVisibility(View.GONE);
                } else {
                    tvCnt.setVisibility(View.VISIBLE);
                    zhuanfa.setVisibility(View.GONE);
                    ivShoucang.setVisibility(View.VISIBLE);
                    ivShare.setVisibility(View.VISIBLE);
                }
            }
        });
        //评论
        newsCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped comment from commentList by adapter position.
                QueryCommentListBean data = commentList.get(position);
                switch (view.getId()) {
                    case R.id.iv_avatar:
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", data.getUserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.tvreplyCnt:
                    // Both the reply count and the see-all link open AllReplyActivity, passing the
                    // comment's own fields and its id in the bundle.
                    case R.id.tv_seeall:
                        //点击全部评论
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
                    case R.id.tv_like_count:
                        //评论点赞
                        if (UIUtils.isLogin(mContext)) {
                            // Liking a comment needs a logged-in user; initCommentzan then flips
                            // that comment's like state.
                            initCommentzan(position);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Clicks arrive here through ButterKnife for the ids in the annotation, and through
     * setOnClickListener(this) in initListener and payDialog. An id added to the switch needs one
     * of those bindings to ever reach it.
     */
    @OnClick({R.id.zhuanfa, R.id.guanzhu, R.id.iv_head, R.id.tv_zanNum, R.id.tv_like, R.id.tv_detailscomplain, R.id.fl_adv, R.id.tvCnt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button inside the reward dialog view only dismisses the dialog if it is
            // showing.
            case R.id.close:
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                break;
            case R.id.iv_head:
                if (UIUtils.isLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("targetUserId", createUserId);
                    readyGo(PersonalDetailsPageActivity.class, bundle);
                }
                break;
            case R.id.guanzhu:
                if (UIUtils.isLogin(mContext)) {
                    initguanzhu();
                }
                break;
            case R.id.tv_zanNum:
                if (UIUtils.isLogin(mContext)) {
                    // An article marked with IsTread == 1 cannot be liked and shows a tip instead.
                    if (detailBean.getIsTread() == 1) {
                        tip("您已踩过");
                    } else {
                        initzan();
                    }
                }
                break;
            case R.id.tv_detailscomplain:
                if (UIUtils.isLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("targetId", rid);
                    bundle.putInt("createUserId", createUserId);
                    readyGo(ComplainActivity.class, bundle);
                }
                break;
            case R.id.tv_like:
                //打赏
                payDialog();
                break;
            case R.id.fl_adv:
                //广告
                WebViewDetial.startActivity(mContext, advUrl, "广告");
                break;
            case R.id.zhuanfa:
                if (UIUtils.isLogin(mContext)) {
                    initzhuanfa();
                }
                break;
            case R.id.tvCnt:
                Intent comm = new Intent(mContext, AllCommentActivity.class);
                comm.putExtra("rid", rid);
                startActivity(comm);
                break;
            //收藏 和分享
            case R.id.iv_shoucang:
                if (UIUtils.isLogin(mContext)) {
                    initshoucang();
                }
                break;
            case R.id.iv_share:
                // The dialog gets this activity as its item handler, so picks land in
                // onShareItemClick.
                if (shareDialog == null) {
                    shareDialog = new HomeShareDialog(mContext, this);
                }
                shareDialog.show();
                break;
        }
    }

    /**
     * 弹出打赏的dialog
     */
    private void payDialog() {
        if (view == null) {
            view = View.inflate(mContext, R.layout.reward_dialog, null);
            ImageView close = (ImageView) view.findViewById(R.id.close);
            money = (EditText) view.findViewById(R.id.money);
            TextView pay = (TextView) view.findViewById(R.id.pay);
            close.setOnClickListener(this);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an empty entry or the exact text "0" is rejected with a toast. Any
                    // other text, such as "5", goes on to wxPay.
                    if (TextUtils.isEmpty(money.getText().toString().trim()) || money.getText().toString().trim().equals("0")) {
                        Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //生成商品订单信息
                    wxPay();
                }
            });
        }
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.CustomDialog);
            dialog.setContentView(view);
            //点击其他部分dialog不消失
            dialog.setCanceledOnTouchOutside(false);
        }
        money.setText("");
        dialog.show();
    }

    //点击支付
    private void wxPay() {
        // The reward dialog is closed before the order request, so the loader shown in onStart is
        // not covered by it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Sends the user id, the fixed value 1, the trimmed amount text and rid. The response is
        // handed to getPayInfoSuccess.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).wxPay(UserController.getCurrentUserInfo().getUserId(), 1, money.getText().toString().trim(), rid + ""), new RxSubscriber<ReleaseQuestionBean>(mContext) {
            @Override
            public void onStart() {
                //提交之前--显示提交dialog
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
        }));
    }

    /**
     * 发起支付
     */

    private void getPayInfoSuccess(ReleaseQuestionBean data) {
        //调用微信支付
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        /**
         * 启动微信SDK
         */
        PayReq request = new PayReq();
        JSONObject json;
        try {
            // A JSONException skips sendReq entirely and only prints the stack trace, with no tip.
            json = new JSONObject(data.getValue());
            request.sign = json.optString("sign");
            request.timeStamp = json.optString("timestamp");
            request.nonceStr = json.optString("noncestr");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.appId = json.optString("appid");
            boolean sendReq = msgApi.sendReq(request);
            // When sendReq returns false, an installed and supported WeChat app gets the
            // payment-failure tip. Otherwise the client-unavailable tip is shown.
            if (!sendReq) {
                if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI())
                    tip(getString(R.string.payment_failure));
                else
                    tip(getString(R.string.ssdk_wechat_client_inavailable));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the text in editComment. Trimmed empty text and comments on the user's own article are
     * refused with a tip. commentFlag 1 sends a reply to commentId with type "2", and anything
     * else comments on rid with type "1".
     */
    private void initzhuanfa() {
        String comment = editComment.getText().toString().trim();
        if (StringUtils.isEmpty(comment)) {
            tip("请输入评论内容");
        } else {
            // The current user id string is compared with the author id turned into a string, so
            // user id "42" matches an author id of 42.
            if (UserController.getCurrentUserInfo().getUserId().equals(detailBean.getCreateUserId() + "")) {
                tip("自己不能评论自己发布的文章");
            } else if (commentFlag == 1) {
                //回复
                showL();
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).addComment("1", UserController.getCurrentUserInfo().getUserId() + "", commentId + "", "2", comment, "0", UIUtils.signStr("addComment")), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        commentFlag = 0;
                        // After a reply the first comment page is reloaded, the input is cleared
                        // and the local count shown in tvCnt goes up by one.
                        initRecycleComment(true, false);
                        //清空评论输入框
                        editComment.setText(null);
                        commentNum++;
                        tvCnt.setText(String.valueOf(commentNum));
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
            } else {
                //普通评论
                showL();
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).addComment("1", UserController.getCurrentUserInfo().getUserId() + "", rid + "", "1", comment, "0", UIUtils.signStr("addComment")), new RxSubscriber<String>(this) {
                    @Override
                    protected void _onNext(String str) {
                        hideL();
                        initRecycleComment(true, false);
                        //清空评论输入框
                        editComment.setText(null);
                        // A successful comment replaces the empty-state heading set when page 1
                        // had no comments.
                        zuixinComment.setText("最新评论");
                        commentNum++;
                        tvCnt.setText(String.valueOf(commentNum));
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
            }
        }
    }

    /**
     * 收藏
     */
    private void initshoucang() {
        showL();
        if (isCollection == 0) {
            //还没有收藏
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryCollectionInfo("1", UserController.getCurrentUserInfo().getUserId() + "", rid + "", "1", 1),
                    new RxSubscriber<String>(this) {
                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            isCollection = 1;
                            ivShoucang.setSelected(true);
                            tip(getString(R.string.collection_success));
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
        } else {
            //已经收藏，进行删除
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryCollectionInfo("1", UserController.getCurrentUserInfo().getUserId() + "", rid + "", "2", 1),
                    new RxSubscriber<String>(this) {
                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            isCollection = 0;
                            ivShoucang.setSelected(false);
                            // Only removal posts EVENT_REFRESH_COLLECTION_PHOTO on the default
                            // EventBus; adding does not.
                            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_REFRESH_COLLECTION_PHOTO));
                            tip(getString(R.string.cancel_collection_success));
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
        }
    }

    /**
     * 文章点赞
     */
    private void initzan() {
        // The flag is final so the callback can read the operation that was sent. 1 likes when
        // isLike is 0, and 2 unlikes for any other value.
        final int flag;
        if (isLike == 0) {
            flag = 1;
        } else {
            flag = 2;
        }
        showL();
        // The "1" after rid marks the target as the article. initCommentzan sends "2" with a
        // comment id instead.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryRecordLike("1", UserController.getCurrentUserInfo().getUserId() + "", rid + "", "1", flag, UIUtils.signStr("queryRecordLike")),
                new RxSubscriber<String>(this) {
                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        // On success the flag, the count and the icon change together. On failure
                        // all three stay as they were.
                        if (flag == 1) {
                            isLike = 1;
                            newlikesCnt++;
                            zan_image.setBackgroundResource(R.drawable.like_heart);
                        } else {
                            isLike = 0;
                            newlikesCnt--;
                            zan_image.setBackgroundResource(R.drawable.like_icon);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }

    /**
     * //评论点赞
     */
    private void initCommentzan(final int position) {
        // The bean is captured before the request so the callback updates the same comment object.
        final QueryCommentListBean data = commentList.get(position);
        showL();
        //状态值(点赞传1，取消传2)
        int flag;
        if (data.getIsLike() == 0) {
            flag = 1;
        } else {
            flag = 2;
        }
        // Targets the comment's own id with type "2" and sends flag 1 to like or 2 to unlike.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this)
                .queryRecordLike("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(data.getCommentId()), "2", flag, UIUtils.signStr("queryRecordLike")),
                new RxSubscriber<String>(this) {
                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        // A comment with likeCnt 5 and isLike 0 becomes 6 and 1. Only that row is
                        // redrawn through notifyItemChanged.
                        int likeCnt = data.getLikeCnt();
                        if (flag == 1) {
                            likeCnt++;
                            data.setIsLike(1);
                        } else {
                            likeCnt--;
                            data.setIsLike(0);
                        }
                        data.setLikeCnt(likeCnt);
                        newsCommentAdapter.notifyItemChanged(position);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }

    /**
     * 关注
     */
    private void initguanzhu() {
        // Follows the author at once when isFollow is 0. Any other value asks for confirmation
        // first in showExitDialog.
        if (isFollow == 0) {
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId() + "", createUserId + "", "1", UIUtils.signStr("queryFellowOrNot")),
                    new RxSubscriber<String>(this) {
                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            guanzhu.setText(getString(R.string.has_focus));
                            guanzhu.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                            isFollow = 1;
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
        } else {
            //取消关注
            showExitDialog();
        }
    }

    /**
     * 推荐好耶 关注
     */
    private void inittuiguanzhu(final View view, final int position) {
        // Same logic for a recommended user, using the isSjListFollows and isSjListuserId copied
        // in the click handler.
        if (isSjListFollows == 0) {
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this)
                    .queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId() + "", isSjListuserId + "", "1", UIUtils.signStr("queryFellowOrNot")),
                    new RxSubscriber<String>(this) {
                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            // The passed view is the tapped button itself, and View.findViewById
                            // returns the view itself when its id matches.
                            TextView guanzhu = view.findViewById(R.id.tuiJianguanzhu);
                            guanzhu.setText(getString(R.string.has_focus));
                            guanzhu.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
                            guanzhu.setBackgroundResource(R.drawable.shape_e3e3e3_corder3);
                            // Writing the flag back into the list means a second tap on the same
                            // item copies 1 into isSjListFollows and goes to the unfollow dialog.
                            recommendSjList.get(position).setIsFollows(1);
                            isSjListFollows = 1;
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
        } else {
            //取消关注
            showTuiJianDialog(view, position);
        }
    }

    /**
     * 顶部关注确认取消的dialog
     */
    private void showExitDialog() {
        // Only the positive button sends the unfollow ("2") for createUserId. The negative button
        // leaves everything unchanged.
        DialogUtils.showDialog(mContext, "", "确定取消关注吗？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                showL();
                //取消关注
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(NewsDetailsActivity.this)
                        .queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId() + "", createUserId + "", "2", UIUtils.signStr("queryFellowOrNot")),
                        new RxSubscriber<String>(NewsDetailsActivity.this) {
                            @Override
                            protected void _onNext(String s) {
                                hideL();
                                guanzhu.setText(getString(R.string.add_focus));
                                guanzhu.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corner_red_100));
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
     * 推荐好耶取消关注
     */
    private void showTuiJianDialog(final View view, final int position) {
        // The unfollow for a recommended user restores the white text and shape_attention
        // background and writes 0 back into the list item.
        DialogUtils.showDialog(mContext, "", "确定取消关注吗？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                //取消关注
                showL();
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(NewsDetailsActivity.this)
                        .queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId() + "", isSjListuserId + "", "2", UIUtils.signStr("queryFellowOrNot")),
                        new RxSubscriber<String>(NewsDetailsActivity.this) {
                            @Override
                            protected void _onNext(String s) {
                                hideL();
                                TextView guanzhu = view.findViewById(R.id.tuiJianguanzhu);
                                guanzhu.setText(getString(R.string.add_focus));
                                guanzhu.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                guanzhu.setBackgroundResource(R.drawable.shape_attention);
                                recommendSjList.get(position).setIsFollows(0);
                                isSjListFollows = 0;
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    /**
     * Next page with no dialog; pageIndex already points past the last loaded page.
     */
    @Override
    public void onLoadMoreRequested() {
        initRecycleComment(false, false);
    }

    /**
     * Triggers only once a page has loaded and commentList holds a nonzero multiple of 10. With 20
     * entries it asks for the current pageIndex with a dialog, while with 15 or 0 entries nothing
     * happens.
     */
    @Override
    public void onScrolledToBottom(int measuredHeight) {
        //         注意有刷新的时候，不要走这个方法 加&& pageIndex > 1是为了防止在刷新过程中也会走上拉加载的方法
        if (pageIndex > 1 && commentList.size() > 0 && commentList.size() % 10 == 0) {
            initRecycleComment(false, true);
        }
    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onShareItemClick(ShareEnum shareEnum) {
        // Does nothing before the detail has loaded.
        if (detailBean != null) {
            String imageUrl = null;
            String coverImg = detailBean.getCoverImg();
            //多张封面图，截取第一张
            if (!StringUtils.isEmpty(coverImg)) {
                // The cover field can hold several comma-separated images, and only the first is
                // shared. "a.jpg,b.jpg" gives "a.jpg", and an empty field leaves imageUrl null.
                String[] split = coverImg.split(",");
                if (split.length > 0) {
                    imageUrl = split[0];
                }
            }
            switch (shareEnum) {
                case Wechat:
                    // For WeChat the share URL is the fourth argument. QQ and Qzone pass it as the
                    // seventh instead.
                    ShareSDKUtils.getInstance(mContext, null).initShareData(getString(R.string.app_name), detailBean.getTitle(), imageUrl, detailBean.getShareUrl(), "", "", "", null, 4).share(Wechat.NAME);
                    break;
                case QQ:
                    ShareSDKUtils.getInstance(mContext, null).initShareData(getString(R.string.app_name), detailBean.getTitle(), imageUrl, "", "", "", detailBean.getShareUrl(), null, 4).share(QQ.NAME);
                    break;
                case WechatMoments:
                    // Only this case passes the activity as the callback, so shareSuccess and its
                    // prize request can only follow a WechatMoments share. Title and app name are
                    // also swapped here compared with the WeChat case.
                    ShareSDKUtils.getInstance(mContext, this).initShareData(detailBean.getTitle(), getString(R.string.app_name), imageUrl, detailBean.getShareUrl(), "", "", "", null, 4).share(WechatMoments.NAME);
                    break;
                case Message:
                    // A text message carries the share_content string built from the title and the
                    // URL, with mode 2 and no image.
                    ShareSDKUtils.getInstance(mContext, null).initShareData("", getString(R.string.share_content, detailBean.getTitle(), detailBean.getShareUrl()), "", "", "", "", "", "", 2).share(ShortMessage.NAME);
                    break;
                case Email:
                    ShareSDKUtils.getInstance(mContext, null).initShareData(getString(R.string.app_name), detailBean.getTitle(), "", "", "", "", "", "", 0).share(Email.NAME);
                    break;
                case CopyUrl:
                    // Copies the share URL to the clipboard and confirms with a tip, without
                    // opening any platform.
                    StringUtils.copyText(mContext, detailBean.getShareUrl());
                    tip(getString(R.string.has_copy_clipboard));
                    break;
                case Qzone:
                    ShareSDKUtils.getInstance(mContext, null).initShareData(getString(R.string.app_name), detailBean.getTitle(), imageUrl, "", "", "", detailBean.getShareUrl(), null, 4).share(QZone.NAME);
                    break;
            }
        }
    }

    @Override
    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a share whose platform name equals "WechatMoments" requests the share prize. The
        // result is shown in a RedPacketDialog.
        if (platform.getName().equals("WechatMoments")) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).shareGetPrize("1", UserController.getCurrentUserInfo().getUserId() + "", rid + ""), new RxSubscriber<ShareGetPrize>(this) {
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

    /**
     * Methods called from page JavaScript under the name "listener". WebView runs such calls off
     * the UI thread, so each one posts its view work with runOnUiThread.
     */
    private class SupportJavaScriptInterface {

        //点击图片回调方法
        //必须添加注解,否则无法响应
        @JavascriptInterface
        public void openImage(final String img) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<LocalMedia> mediaList = new ArrayList<>();
                    mediaList.add(new LocalMedia(img));
                    FunctionConfig config = new FunctionConfig();
                    config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                    PictureConfig.getPictureConfig().externalPicturePreview(mContext, 0, mediaList, config);
                }
            });
        }

        //注入js回调
        @JavascriptInterface
        public void getWebHeight(int height) {
            if (height != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels - MyUtil.dp2px(20),
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(MyUtil.dp2px(10), 0, MyUtil.dp2px(10), 0);
                        wvNewdetail.setLayoutParams(params);
                    }
                });
            }
        }
    }
}
