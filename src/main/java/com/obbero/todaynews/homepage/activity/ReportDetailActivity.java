/*
 * Shows one content item's detail: getBundleExtras reads the numeric id, initViewsAndEvents sets
 * up the title bar and calls getData, and the server response fills the author header and the
 * follow button and then loads the body URL into the web view. The response is kept in data, and
 * onClick ignores every tap until it is set. The follow button toggles through attention and
 * showExitDialog, and each successful request updates both the button style and data's isFollow,
 * so the next tap takes the other branch.
 */
package com.obbero.todaynews.homepage.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.customView.DetailWebView;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryContentDetailBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class ReportDetailActivity extends BaseActivity {

    /**
     * Intent extra key; the caller must put an int under it, because getBundleExtras reads it with
     * getInt.
     */
    public static final String RID = "rid";
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title_content)
    TextView tvTitle;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.wv_detail)
    DetailWebView wvDetail;
    private String rid;
    /**
     * Last detail response; stays null until getData succeeds and is then updated in place by the
     * follow and unfollow calls.
     */
    private QueryContentDetailBean data;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 when the key is absent, so a missing extra becomes the string "0"
        // rather than null; for example an int 42 becomes "42".
        rid = String.valueOf(extras.getInt(RID));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_report_detail;
    }

    /**
     * Left empty because isBindEventBusHere returns false.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives the base class no view to use as a loading target; showL and hideL
        // are used instead.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.newsdetail), -1, "", "");
        registBack();
        // Requires the views bound before this hook runs, since the callbacks write straight into
        // them.
        getData();
    }

    private void getData() {
        // Requests the detail with the rid string, the current user's id and city code, and a
        // signature from UIUtils.signStr; the result is delivered to the subscriber below.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(this)
                        .queryContentDetail("1", String.valueOf(rid), UserController.getCurrentUserInfo().getUserId(), UserController.getCurrentUserInfo().getCityCode(), UIUtils.signStr("queryContentDetail")),
                new RxSubscriber<QueryContentDetailBean>(this) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(QueryContentDetailBean queryContentDetailBean) {
                        hideL();
                        // Stored before the views are filled so the click handlers and follow
                        // toggle can read the author id and follow state.
                        data = queryContentDetailBean;
                        tvTitle.setText(queryContentDetailBean.getTitle());
                        GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(queryContentDetailBean.getHeadImg()), ivHead);
                        tvName.setText(queryContentDetailBean.getCreateUserName());
                        tvTime.setText(queryContentDetailBean.getCreateTime());
                        // isFollow 0 shows the add-follow style (white text on shape_attention);
                        // any other value shows the followed style. attention and showExitDialog
                        // set the same two styles.
                        if (queryContentDetailBean.getIsFollow() == 0) {
                            tvAttention.setText(getString(R.string.focus_add));
                            tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_attention));
                        } else {
                            tvAttention.setText(getString(R.string.has_focus));
                            tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
                            tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                        }
                        // The body comes from contentUrl and is rendered in the web view, not from
                        // fields of the bean.
                        initWeb(queryContentDetailBean.getContentUrl());
                    }

                    @Override
                    protected void _onError(String message) {
                        // On failure data stays null, so onClick keeps ignoring taps on the header
                        // and follow button.
                        hideL();
                    }
                }
        ));
    }

    private void initWeb(String url) {
        WebSettings settings = wvDetail.getSettings();

        // 允许使用js代码
        settings.setJavaScriptEnabled(true);
        // Turns on DOM storage (localStorage) for the loaded page.
        settings.setDomStorageEnabled(true);

        // TEXT_AUTOSIZING exists from API 19 (KitKat); older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        wvDetail.loadUrl(url);
        // A plain WebViewClient makes the WebView load links itself instead of handing them to
        // another app.
        wvDetail.setWebViewClient(new WebViewClient());
    }


    /**
     * Taps do nothing unless UIUtils.isLogin passes and the detail has loaded. Name and avatar
     * both open the author's profile by createUserId.
     */
    @OnClick({R.id.tv_name, R.id.tv_attention, R.id.iv_head})
    public void onClick(View v) {
        if (UIUtils.isLogin(mContext) && data != null) {
            switch (v.getId()) {
                case R.id.tv_attention:
                    attention();
                    break;
                case R.id.tv_name:
                case R.id.iv_head:
                    Bundle bundle = new Bundle();
                    bundle.putInt("targetUserId", data.getCreateUserId());
                    readyGo(PersonalDetailsPageActivity.class, bundle);
                    break;
            }
        }

    }

    /**
     * Decides the branch from data.getIsFollow(): 0 sends the follow request (action "1") right
     * away, and anything else asks for confirmation first. Requires data to be non-null, which
     * onClick checks.
     */
    private void attention() {
        if (data.getIsFollow() == 0) {//关注
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(
                    RetrofitHelper.getInstance().create(this)
                            .queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId()+"", String.valueOf(data.getCreateUserId()), "1", UIUtils.signStr("queryFellowOrNot")),
                    new RxSubscriber<String>(this) {
                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            tvAttention.setText(getString(R.string.has_focus));
                            tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
                            tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                            // Keeps the cached state in step with the button, so the next tap goes
                            // to the unfollow dialog.
                            data.setIsFollow(1);
                        }

                        @Override
                        protected void _onError(String message) {
                            // On error both the button and data are left unchanged, so a retry
                            // takes the same branch.
                            hideL();
                        }
                    }
            ));
        } else {//取消关注
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // Confirmation dialog with an empty title; only onPositive sends the request.
        DialogUtils.showDialog(mContext, "", "确定取消关注吗？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                showL();
                addSubscribe(RxManager.getInstance().doSubscribe1(
                        RetrofitHelper.getInstance().create(mContext)
                                .queryFellowOrNot("1", UserController.getCurrentUserInfo().getUserId() + "", String.valueOf(data.getCreateUserId()), "2", UIUtils.signStr("queryFellowOrNot")),
                        new RxSubscriber<String>(mContext) {
                            @Override
                            protected void _onNext(String s) {
                                hideL();
                                tvAttention.setText(getString(R.string.focus_add));
                                tvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                tvAttention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_attention));
                                // Resets the cache to 0, so the next tap sends a follow request
                                // without a dialog.
                                data.setIsFollow(0);
                            }

                            @Override
                            protected void _onError(String message) {
                                hideL();
                            }
                        }
                ));
            }

            @Override
            public void onNegative() {

            }
        });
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
}
