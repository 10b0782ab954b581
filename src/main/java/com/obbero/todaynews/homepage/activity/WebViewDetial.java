/*
 * Shows one web page in a WebView with a title bar and a load progress bar, and lets that page
 * call back into the app. Callers start it through startActivity, which stores the URL and title
 * as extras. initWebView configures the WebView, keeps links to the opened page's host inside it
 * and sends other links to the system. Pages can call detailVideo to play a single video in
 * SurfaceViewActivity, or recordVideo to open the camera screen. Lifecycle calls are passed on to
 * the WebView, and back first steps through the WebView history.
 */
package com.obbero.todaynews.homepage.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.send.CamereActivity;
import com.obbero.todaynews.video.view.SurfaceViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.VideoInfo;

public class WebViewDetial extends BaseActivity {

    @BindView(R.id.ll_titlebar)
    LinearLayout llTitlebar;
    @BindView(R.id.wv_detail)
    WebView wvDetail;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Extra keys that startActivity writes and getBundleExtras reads.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";
    private String title;
    private String url;

    /**
     * Holds the single video that detailVideo hands to the player; it is cleared on each call.
     */
    private List<VideoInfo> dataInfo;


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra becomes an empty string rather than null.
        title = extras.getString(TITLE, "");
        url = extras.getString(URL, "");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webviewdatial;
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
        initTitle(true, true, false, false, false, R.drawable.login_left, title, -1, "", "");
        dataInfo = new ArrayList<>();
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = wvDetail.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setDomStorageEnabled(true);
        wvDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Guards against a missing progress view. The bar is hidden once loading reaches
                // 100 and is not shown again for later pages in this WebView.
                if (progress != null) {
                    progress.setProgress(newProgress);
                    if (newProgress == 100) {
                        progress.setVisibility(View.GONE);
                    }
                }
            }
        });
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lifts the image block set earlier, so images load after the rest of the page.
                settings.setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean result = false;
                String requestUrl = request.getUrl().toString();
                // 非 http(s) 链接及别的站点的链接交给系统处理，页面桥只留给打开的站点
                if (!requestUrl.startsWith("http:") && !requestUrl.startsWith("https:")
                        || !TextUtils.equals(request.getUrl().getHost(), Uri.parse(url).getHost())) {
                    // Marked browsable with no explicit component or selector, so the system
                    // resolves it the way it resolves a link opened from a browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    result = true;
                }
                return result;
            }
        });
        wvDetail.loadUrl(url);
        // Makes JsInterface available to page scripts under the name Android.
        wvDetail.addJavascriptInterface(new JsInterface(), "Android");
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
     * Entry point for other screens. The title is shown in the bar and the URL is loaded on start.
     */
    public static void startActivity(Context mContext, String url, String title) {
        Intent mIntent = new Intent(mContext, WebViewDetial.class);
        mIntent.putExtra(URL, url);
        mIntent.putExtra(TITLE, title);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        // Resumes the WebView's page activity together with the screen.
        if (wvDetail != null) {
            wvDetail.onResume();
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        // Pauses the WebView's page activity together with the screen.
        if (wvDetail != null) {
            wvDetail.onPause();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown; the null check covers a view that
        // was never bound.
        if (wvDetail != null) {
            wvDetail.destroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.left_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                // Steps back through the page history first and closes the screen only when no
                // history is left, the same as the hardware back key below.
                if (wvDetail.canGoBack()) {
                    wvDetail.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvDetail != null && wvDetail.canGoBack()) {
            wvDetail.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods marked JavascriptInterface can be called from page scripts through the Android
     * object. WebView runs them on its own background thread, not on the UI thread.
     */
    private class JsInterface {
        @JavascriptInterface
        public void detailVideo(String videoUrl, String coverImg, int rid) {
            dataInfo.clear();
            VideoInfo mInfo = new VideoInfo();
            mInfo.setRid(rid);
            mInfo.setVideoUrl(videoUrl);
            mInfo.setCoverImg(coverImg);
            dataInfo.add(mInfo);
            Intent mIntent = new Intent(mContext, SurfaceViewActivity.class);
            mIntent.putExtra("data", ((Serializable) dataInfo));
            mIntent.putExtra("position", 0);
            startActivity(mIntent);
        }

        @JavascriptInterface
        public void recordVideo() {
            readyGo(CamereActivity.class);
        }

    }
}
