// Stand-in for the Share SDK's ShareSDK: hands out the stand-in platforms by name.
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final List<String> NAMES = Arrays.asList(Wechat.NAME, WechatMoments.NAME, QQ.NAME,
            QZone.NAME, Email.NAME, ShortMessage.NAME);

    /** Null for a name no platform has. */
    public static Platform getPlatform(String name) {
        return NAMES.contains(name) ? new Platform(name) : null;
    }
}
