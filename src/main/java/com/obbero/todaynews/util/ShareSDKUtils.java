/*
 * A process-wide share helper built on ShareSDK. Callers set the share fields with initShareData
 * and then call share with a platform name. share starts the SDK, builds new ShareParams, copies
 * in the non-empty fields and attaches a result listener. Each result posts a message through
 * UIHandler with this object as the Handler.Callback, which shows a toast. The same result also
 * goes to the caller's callback, held through a WeakReference. The fields live on the singleton
 * and persist between shares, so each share uses the most recent initShareData values.
 */
package com.obbero.todaynews.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.cytetec.library.utils.ToastUtils;
import com.obbero.todaynews.R;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 分享功能的工具类
 */

public class ShareSDKUtils implements Handler.Callback {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static ShareSDKUtils shareSDKUtils;

    /**
     * Double-checked singleton. Each call stores its context and callback, so the calling screen
     * gets the result of its own share.
     */
    public static ShareSDKUtils getInstance(Context context, ShareCallback shareCallback) {

        if (shareSDKUtils == null) {
            synchronized (ShareSDKUtils.class) {
                if (shareSDKUtils == null) {
                    shareSDKUtils = new ShareSDKUtils(context, shareCallback);
                }
            }
        }
        // These run even when the instance already exists, replacing the context and callback from
        // earlier callers.
        shareSDKUtils.context = context;
        shareSDKUtils.mShareCallback = new WeakReference<>(shareCallback);
        return shareSDKUtils;
    }

    private String mTitle;
    private String mDesc;
    private String mImageUrl;
    private String mUrl;
    private String mSite;
    private String mSiteUrl;
    private String mTitleUrl;
    private String mAddress;
    /**
     * 0 means no share type; initData then leaves the SDK's default in place.
     */
    private int mShareType;

    private Context context;
    /**
     * Rebuilt on every share call, so parameters from an earlier share do not carry over.
     */
    private Platform.ShareParams sp;

    private WeakReference<ShareCallback> mShareCallback;

    // 定义分享后的回调消息
    private static final int ACTION_COMPLETE = 0;
    /**
     * These codes travel as msg.what from the listener to handleMessage.
     */
    private static final int ACTION_ERROR = 1;
    private static final int ACTION_CANCEL = -1;

    private ShareSDKUtils(Context context, ShareCallback shareCallback) {
        this.context = context;
        mShareCallback = new WeakReference<>(shareCallback);
    }

    /**
     * 1。创建Platform和ShareParams实例，将平台设置好分享链接，标题，描述，图片等
     */
    public void share(String platformname) {
        // Uses the application context, so the SDK does not hold on to the calling screen's
        // context.
        MobSDK.init(context.getApplicationContext());
        sp = new Platform.ShareParams();
        Platform platform = ShareSDK.getPlatform(platformname);

        // SMS and email skip the installed-client check. Every other platform shares only when its
        // client app is valid.
        if (platformname.equals(ShortMessage.NAME) || platformname.equals(Email.NAME) || platform.isClientValid()) {
            //2。创建跳转，并添加回调监听分享结果
            platform.setPlatformActionListener(new SharePlatformActionListener());
            // Must run after sp is created above and before share reads it.
            initData();
            //3。执行分享
            platform.share(sp);
        } else {

            // 客户端不可用时提示用户（短信和邮箱除外）
            if (Wechat.NAME.equals(platformname) || WechatMoments.NAME.equals(platformname)) {
                // Only the WeChat and QQ platforms get a toast here; any other unavailable
                // platform fails silently.
                ToastUtils.toast(context, context.getResources().getString(R.string.ssdk_wechat_client_inavailable));
            } else if (QQ.NAME.equals(platformname))
                ToastUtils.toast(context, context.getResources().getString(R.string.ssdk_qq_client_inavailable));
        }
    }

    /**
     * 解析handler
     */
    public boolean handleMessage(Message msg) {
        // Unknown codes fall through with no toast.
        switch (msg.what) {
            case ACTION_COMPLETE:
                ToastUtils.toast(context, "分享成功");
                break;
            case ACTION_CANCEL:
                ToastUtils.toast(context, "您取消了分享");
                break;
            case ACTION_ERROR:
                ToastUtils.toast(context, "分享失败");
                break;
        }
        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    public ShareSDKUtils initShareData(String title, String desc, String imageUrl, String url, String site, String siteUrl, String titleUrl, String address, int shareType) {
        mTitle = title;
        // A description of 140 or more characters is cut to its first 120. For example, 150
        // characters become 120, while 139 are kept as is.
        mDesc = desc != null && desc.length() >= 140 ? desc.substring(0, 120) : desc;
        mImageUrl = imageUrl;
        mUrl = url;
        mSite = site;
        mSiteUrl = siteUrl;
        mTitleUrl = titleUrl;
        mAddress = address;
        mShareType = shareType;
        // Returns the singleton so that share can be chained straight after this call.
        return shareSDKUtils;
    }

    // 设置非空的分享参数
    private void initData() {
        // Each empty or null field is skipped, so the SDK never receives an empty value for it.
        if (!TextUtils.isEmpty(mTitle))
            sp.setTitle(mTitle);  //分享标题
        if (!TextUtils.isEmpty(mDesc))
            sp.setText(mDesc);   //分享文本
        if (!TextUtils.isEmpty(mImageUrl))
            sp.setImageUrl(mImageUrl);  //网络图片rul
        if (!TextUtils.isEmpty(mUrl))
            sp.setUrl(mUrl);   //网友点进链接后，可以看到分享的详情
        if (!TextUtils.isEmpty(mSite))
            sp.setSite(mSite);  // 用于分享的app名字
        if (!TextUtils.isEmpty(mSiteUrl))
            sp.setSiteUrl(mSiteUrl);
        if (!TextUtils.isEmpty(mTitleUrl))
            sp.setTitleUrl(mTitleUrl);
        if (!TextUtils.isEmpty(mAddress))
            sp.setAddress(mAddress);  // 用户短信分享时的目标地，多个电话号码用逗号分隔
        if (mShareType != 0)
            sp.setShareType(mShareType);
    }


    /***
     * 2.回调监听
     */
    private class SharePlatformActionListener implements PlatformActionListener {

        /**
         * The success toast is sent through UIHandler before the caller's callback, if the
         * callback is still reachable.
         */
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            // 结果
            UIHandler.sendEmptyMessage(ACTION_COMPLETE, ShareSDKUtils.this);
            if (mShareCallback.get() != null)
                mShareCallback.get().shareSuccess(platform, action, result);
        }

        public void onError(Platform platform, int action, Throwable throwable) {
            // 错误
            UIHandler.sendEmptyMessage(ACTION_ERROR, ShareSDKUtils.this);
            // Prints the stack trace in addition to the toast and the callback.
            throwable.printStackTrace();
            if (mShareCallback.get() != null)
                mShareCallback.get().shareError(platform, action, throwable);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // 取消
            UIHandler.sendEmptyMessage(ACTION_CANCEL, ShareSDKUtils.this);
            if (mShareCallback.get() != null)
                mShareCallback.get().shareCancel(platform, action);
        }
    }

    /**
     * Receives the raw SDK result for each platform action; all three methods must be implemented.
     */
    public interface ShareCallback {
        void shareSuccess(Platform platform, int action, HashMap<String, Object> result);

        void shareError(Platform platform, int action, Throwable throwable);

        void shareCancel(Platform platform, int action);
    }


}
