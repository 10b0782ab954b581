package com.obbero.todaynews.homepage.customView;

/**
 * Values reported through the share dialog callbacks. Neither share dialog emits Unlike.
 */
public enum ShareEnum {
    Wechat,//微信好友/分享二次分享
    QQ,//QQ好友
    WechatMoments,//朋友圈
    Message,//短信分享
    Email,//邮件
    CopyUrl,//复制链接
    Collection,//收藏
    Unlike,//不喜欢
    Report,//举报
    Qzone, // QQ空间

    Like//点赞

}
