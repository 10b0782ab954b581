/*
 * Holds app-wide constants as public static fields: string keys, integer request and event codes,
 * and a debug flag. It has no methods, so callers only read these values and nothing here depends
 * on call order.
 */
package com.obbero.todaynews.live;

public class Constants {

    /**
     * This is a compile-time constant, so other classes get its value copied in when they compile,
     * and changing it means recompiling them.
     */
    public static final boolean ISDEBUG = true;
    public static final String CONFIG = "CONFIG";
    public static final String SEND_TYPE = "SEND_TYPE";
    public static final String TYPE_TEXT = "TYPE_TEXT";
    public static final String TYPE_PICTURE = "TYPE_PICTURE";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String LASTTIME = "lasttime";
    public static final String USERINFO = "USERINFO";
    /**
     * All int codes in this class differ today: 3, the thousands 1000 to 7000, 5001 to 5004, 8000
     * and 9000 to 9011. A new code should stay clear of these if they are ever compared in one
     * switch.
     */
    public static final int CHOOSEADDRESS = 5000;
    public static final int CHOOSE_CLASSFIY = 4000;
    public static final int CHOOSEADDRESS_MORE = 6000;
    public static final int ANSWER_DETAILS_NOTIFY_LAST = 5003;
    public static final int ANSWER_QUESTION_FLUSH = 5004;
    public static final int QUESTION_DETAILS_NOTIFY_LAST = 5002;
    public static final int ANSWER_QUESTION_NOTIFY_FLUSH = 5001;
    public static final int REPLY_HUIFU = 1000;
    public static final int REPLY_DIANZAN = 2000;
    public static final int VIDEO_INFO_DIANZAN = 3000;
    public static final int UPDATE_VIDEOS = 7000;
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 3;
    public static final String LIVE_CHANNEL = "LIVE_CHANNEL";
    public static final String POSITIONINFO = "POSITIONINFO";
    public static final int EVENT_NOT_LIKE = 8000;  // 不喜欢
    public static final int EVENT_LOGIN_OUT = 9000;  // 登出
    public static final int EVENT_REFRESH_CONVENIENCE = 9001;  // 刷新便民服务列表
    public static final int EVENT_REFRESH_BANKCARD = 9002;  // 刷新用户银行卡
    public static final int EVENT_REFRESH_COLLECTION = 9003;  // 刷新我的收藏
    public static final int EVENT_PAY_SUCCESS = 9004;  // 支付成功
    public static final int EVENT_PAY_CANCEL = 9005;  // 支付取消
    public static final int EVENT_LOGIN_SUCCESS = 9006;  // 登陆成功
    public static final int CHANGE_CITY = 9007;  // 切换城市成功
    public static final int EVENT_REFRESH_COLLECTION_PHOTO = 9008;  //  刷新美图收藏列表
    public static final int EVENT_REFRESH_COLLECTION_VIDEO = 9009;  //  刷新视频收藏列表
    public static final int EVENT_UPDATE_CITY = 9010;  //  更新城市列表
    public static final int EVENT_REFRESH_ALLCOMMENT = 9011;  //  更新新闻评论列表
    /**
     * Unlike the others this field is not final, so any code can reassign it at run time for every
     * reader.
     */
    public static String KEY_FIRST_SPLASH = "first_splash";

}
