/*
 * Drives the article detail and photo gallery screens under Robolectric against Backend's server
 * to check sharing and the red packet a Moments share brings. open() starts a screen with a
 * content id as the "rid" extra, share() taps the share icon and then one target in the newest
 * dialog, and openPacket() works on whatever dialog is newest after a Moments share. Balances are
 * read straight from the myMoney API with a blocking call, so a claimed prize is checked on the
 * server and not only in the dialog. Each test posts its content under one Backend.login() user
 * and shares it after another login call.
 */
package com.obbero.todaynews.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obbero.todaynews.Backend;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.PhotoCollectionsActivity;
import com.obbero.todaynews.publicClass.RedPacketDialog;
import com.obbero.todaynews.send.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing content, and the red packet after a Moments share. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Backend.server() runs before each test so the screens' requests have a server to reach.
     */
    @Before
    public void setUp() {
        Backend.server();
    }

    /**
     * A client built from RetrofitHelper with the application context; balance() uses it to ask
     * the server directly.
     */
    private static Apis apis() {
        return RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T open(Class<T> screen, int rid) {
        // setup() runs the whole launch lifecycle, and Backend.idle afterwards comes before any
        // tap so the screen's content has loaded.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("rid", rid)).setup().get();
        Backend.idle();
        return activity;
    }

    /** Opens the screen's share sheet and taps one target. */
    private static void share(Activity screen, int target) {
        screen.findViewById(R.id.iv_share).performClick();
        // The sheet opened by the icon is the newest dialog, so the target is looked up there; the
        // idle after the tap lets the share's result, a toast or a packet, arrive.
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        Backend.idle();
    }

    private static String balance(UserInfo user) {
        // Blocks on the first result of myMoney and returns the balance as the server's text, so
        // callers compare strings such as "0.50".
        return apis().myMoney(user.getUserId()).toBlocking().first().getData().getBalance();
    }

    /** Opens the red packet the last Moments share brought, and returns its text. */
    private static String openPacket() {
        Dialog packet = ShadowDialog.getLatestDialog();
        // The packet must be the newest dialog and still showing; the open tap fills the money
        // text that is read back.
        assertTrue(packet.isShowing());
        packet.findViewById(R.id.open).performClick();
        return ((TextView) packet.findViewById(R.id.money)).getText().toString();
    }

    @Test
    public void j79_shareContent() {
        int rid = Backend.release(Backend.login(), 1, "J79 分享文章", "", "2888");
        Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        share(a, R.id.tv_weChat);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        share(a, R.id.tv_qq);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        share(a, R.id.tv_copy_url);
        // Copy link shows the has_copy_clipboard tip instead, and puts the server url plus
        // /article/ and the rid on the clipboard, for rid 7 ending in /article/7.
        assertEquals(a.getString(R.string.has_copy_clipboard), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Backend.server().url() + "/article/" + rid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void j80_redPacketAfterMomentsShare() {
        int rid = Backend.release(Backend.login(), 1, "J80 红包文章", "", "2888");
        UserInfo me = Backend.login();
        NewsDetailsActivity detail = open(NewsDetailsActivity.class, rid);
        share(detail, R.id.tv_weChat_moments);
        // A Moments share shows the packet, which opens on 0.50 yuan.
        assertEquals("恭喜您\n获得0.50元", openPacket());
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Backend.idle();
        // Save claims the prize and closes the dialog; afterwards the server's balance reads 0.50.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0.50", balance(me));
        // a second screen's Moments share brings its own packet
        PhotoCollectionsActivity gallery = open(PhotoCollectionsActivity.class, Backend.rid("观音山春色"));
        share(gallery, R.id.tv_weChat_moments);
        assertEquals("恭喜您\n获得0.50元", openPacket());
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Backend.idle();
        // Two packets of 0.50 add up to 1.00, so the gallery's claim went to the same account.
        assertEquals("1.00", balance(me));
    }

    @Test
    public void packetOnlyOncePerContentAndOnlyForMoments() {
        int rid = Backend.release(Backend.login(), 1, "红包规则文章", "", "2888");
        UserInfo me = Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        // a WeChat share brings no packet: the share sheet stays the latest dialog
        share(a, R.id.tv_weChat);
        // The sheet has no open button, so a null here proves no packet dialog replaced it.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.open));
        share(a, R.id.tv_weChat_moments);
        openPacket();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Backend.idle();
        // the same content shared again: the server's message, and nothing to claim
        share(a, R.id.tv_weChat_moments);
        assertEquals("这条内容的红包已经领过了", openPacket());
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Backend.idle();
        // Save on this packet leaves it showing, and the balance stays at the first claim's 0.50.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0.50", balance(me));
    }

    /** A packet dialog shown again with another prize opens on that prize, not on the first one. */
    @Test
    public void packetShownAgainOpensItsNewPrize() {
        // No server is involved: the dialog sits on a bare Activity and gets two ShareGetPrize
        // values in turn, the second with prize "0" and a message, and openPacket must read that
        // message rather than the first prize.
        RedPacketDialog packet = new RedPacketDialog(Robolectric.buildActivity(Activity.class).setup().get());
        ShareGetPrize won = new ShareGetPrize();
        won.setPrize("0.50");
        packet.prizeDialog(won);
        ShareGetPrize taken = new ShareGetPrize();
        taken.setPrize("0");
        taken.setMessage("这条内容的红包已经领过了");
        packet.prizeDialog(taken);
        assertEquals("这条内容的红包已经领过了", openPacket());
    }
}
