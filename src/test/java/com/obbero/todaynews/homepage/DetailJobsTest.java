/*
 * Drives the content-detail screens through Robolectric against the backend that Backend sets up
 * before each test, and checks what each screen shows and what the server keeps after each tap.
 * Each test seeds data through Backend (logins, releases) or through the Apis client from apis().
 * It then opens a screen with open(), or follows an intent the app started with next(); both build
 * the activity through setup and call Backend.idle(), so network replies arrive before the
 * assertions run. Tests call Backend.login() again before opening a screen so that it acts as a
 * user other than the author, because commentAndReplyChecks shows the app refuses an author's own
 * comment. Tests that switch the backend offline call Backend.server() again in a finally block.
 */
package com.obbero.todaynews.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.homepage.activity.AllReplyActivity;
import com.obbero.todaynews.homepage.activity.ComplainActivity;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.homepage.activity.PhotoCollectionsActivity;
import com.obbero.todaynews.homepage.activity.ReportDetailActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.homepage.adapter.NewsCommentAdapter;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.service.LiveService;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.login.LoginActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Content detail, comments, replies, likes, collections, follows, reward, complaints. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Runs before every test, so each test starts right after a Backend.server() call, the same
     * call the offline tests make again when they finish.
     */
    @Before
    public void setUp() {
        Backend.server();
    }

    /**
     * Gets an Apis client from RetrofitHelper's shared instance for the test application; tests
     * use it to seed or read server state without going through a screen.
     */
    private static Apis apis() {
        return RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
    }

    private static void comment(UserInfo user, int rid, String text) {
        // toBlocking().first() waits for the server's reply, so the comment is stored before the
        // caller opens a screen; the rid is sent as a string and the other literal arguments are
        // passed unchanged.
        apis().addComment("1", user.getUserId(), "" + rid, "1", text, "0", "").toBlocking().first();
    }

    private static <T extends Activity> T open(Class<T> screen, int rid) {
        // Passes the id as the "rid" extra and takes the screen through setup (create, start,
        // resume), then idles so the detail and list requests made on start have answered before
        // the test reads any views.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("rid", rid)).setup().get();
        Backend.idle();
        return activity;
    }

    /** Follows the screen's last start to the activity it names, and builds that. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so a second call on the same activity sees
        // the start after it, or null; the class name check fails early, with a clear message,
        // when the tap started some other screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent the app built is reused as it is, so its extras reach the new screen exactly
        // as the app set them.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        // Casts the view to TextView, so the id must name a TextView or a subclass such as
        // EditText.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(Activity a, int id) {
        // Tests call this before getChildAt on a list, because an unlaid RecyclerView has no row
        // views to return.
        return Backend.layout(a.findViewById(id));
    }

    private static List<QueryCommentListBean> comments(Activity a, int id) {
        // Reads the adapter's data list rather than its views, so the size counts every loaded
        // comment, including rows that are not on screen.
        return ((NewsCommentAdapter) ((RecyclerView) a.findViewById(id)).getAdapter()).getData();
    }

    /** A finger swipe to the next page. */
    private static void swipe(ViewPager pager) {
        // A negative fakeDragBy moves the content left, toward the next page, by 70% of the width,
        // which is well past half a page. For example, a 480-pixel-wide pager is dragged by -336
        // pixels.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // the page settles
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing draws the pager in a test, so computeScroll is called by hand to advance its
        // scroller; a last short idle follows before tv_commentdetial is read.
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int backgroundOf(Activity a, int id) {
        // Returns the resource id that the background drawable was created from, so tests compare
        // it against R.drawable ids instead of drawable objects.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void j10_readArticle() {
        int rid = Backend.rid("威信春茶开采");
        // A second article is released by another user before the check below that the
        // recommendation list rv_tuijian is not empty.
        Backend.release(Backend.login(), 1, "J10 推荐文章", "", "2888");
        UserInfo commenter = Backend.login();
        // Eleven comments from one user, one more than the ten rows the first page holds, so the
        // oldest, 评论1, is left for page two.
        for (int i = 1; i <= 11; i++) {
            comment(commenter, rid, "评论" + i);
        }
        // A third login, so the screen is opened as a reader who is neither a releaser nor the
        // commenter.
        Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        assertEquals("威信春茶开采", text(a, R.id.tv_titleContent));
        assertEquals("威信文旅", text(a, R.id.tv_name));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_biaoqian)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) a.findViewById(R.id.rv_tuijian)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) a.findViewById(R.id.rv_newslist)).getAdapter().getItemCount() > 0);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_newdetail)).getLastLoadedUrl().endsWith("/article/" + rid));
        // The count shows all 11 while only 10 rows are loaded; newest comes first, so 评论11 is row
        // 0.
        assertEquals("11", text(a, R.id.tvCnt));
        assertEquals(10, comments(a, R.id.rv_comment).size());
        assertEquals("评论11", comments(a, R.id.rv_comment).get(0).getContent());
        // scrolling to the bottom loads the next page
        View scroll = a.findViewById(R.id.sl_detail);
        // An offset of 100000 goes past any content height and brings the view to its bottom;
        // after idling, the list grows from 10 rows to 11, with 评论1 at index 10.
        scroll.scrollTo(0, 100000);
        Backend.idle();
        assertEquals(11, comments(a, R.id.rv_comment).size());
        assertEquals("评论1", comments(a, R.id.rv_comment).get(10).getContent());
    }

    @Test
    public void j11_swipeGallery() {
        int rid = Backend.rid("观音山春色");
        Backend.login();
        PhotoCollectionsActivity a = open(PhotoCollectionsActivity.class, rid);
        assertEquals("威信文旅", text(a, R.id.tv_name));
        // tv_commentdetial starts with "page/total", so it reads 1/4 when the screen opens and 2/4
        // to 4/4 after each swipe.
        assertTrue(text(a, R.id.tv_commentdetial).startsWith("1/4"));
        ViewPager pager = a.findViewById(R.id.photoVP);
        assertEquals(4, pager.getAdapter().getCount());
        // the first page shows the set's first picture, cropped to the page
        ImageView first = (ImageView) pager.getChildAt(0);
        Bitmap picture = Backend.picture(first);
        // Both sizes are compared as one "WxH" string, so a failure shows the width and the height
        // together.
        assertEquals(first.getWidth() + "x" + first.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        for (int page = 2; page <= 4; page++) {
            swipe(pager);
            assertTrue(text(a, R.id.tv_commentdetial).startsWith(page + "/4"));
        }
        assertEquals("4/4", text(a, R.id.tv_commentdetial));
        // the last page holds reward, like and report
        assertEquals(3, pager.getCurrentItem());
        assertTrue(a.findViewById(R.id.tv_like) != null && a.findViewById(R.id.tv_detailscomplain) != null);
    }

    @Test
    public void j12_readReport() {
        int rid = Backend.rid("关于开展春季植树活动的通知");
        Backend.login();
        ReportDetailActivity a = open(ReportDetailActivity.class, rid);
        assertEquals("关于开展春季植树活动的通知", text(a, R.id.tv_title_content));
        assertEquals("威信文旅", text(a, R.id.tv_name));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_detail)).getLastLoadedUrl().endsWith("/article/" + rid));
        // Tapping the publisher's name starts the profile screen; the report screen's follow label
        // still shows the add-follow string, because no follow was sent.
        a.findViewById(R.id.tv_name).performClick();
        PersonalDetailsPageActivity profile = next(a, PersonalDetailsPageActivity.class);
        assertEquals(a.getString(R.string.focus_add), text(a, R.id.tv_attention));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void j13_openWebPage() {
        // The page is served by the backend at its base URL; a bare Activity starts WebViewDetial
        // so that next() can catch the intent.
        String about = Backend.server().url() + "/page/about";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDetial.startActivity(host, about, "关于我们");
        WebViewDetial a = next(host, WebViewDetial.class);
        assertEquals("关于我们", text(a, R.id.middle_tv));
        WebView web = a.findViewById(R.id.wv_detail);
        assertEquals(about, shadowOf(web).getLastLoadedUrl());
        // a link inside the page (the host's web view keeps no history itself), then back walks it before closing
        shadowOf(web).pushEntryToHistory(about);
        web.loadUrl(Backend.server().url() + "/page/serviceClause");
        shadowOf(web).pushEntryToHistory(Backend.server().url() + "/page/serviceClause");
        // The first tap goes back one page and the screen stays open; after idling, the second tap
        // has no page left and finishes the screen.
        a.findViewById(R.id.left_iv).performClick();
        assertFalse(a.isFinishing());
        assertEquals(about, web.getOriginalUrl());
        Backend.idle(100);
        a.findViewById(R.id.left_iv).performClick();
        assertTrue(a.isFinishing());
    }

    /** A tap on a link to url in the page. */
    private static WebResourceRequest link(final String url) {
        // Every accessor returns a fixed value (main frame, user gesture, not a redirect, GET, an
        // empty header map); only getUrl depends on the argument.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    @Test
    public void webPageLinksToOtherSitesLeaveTheApp() {
        String about = Backend.server().url() + "/page/about";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDetial.startActivity(host, about, "关于我们");
        WebViewDetial a = next(host, WebViewDetial.class);
        WebView web = a.findViewById(R.id.wv_detail);
        // a page of the same site opens in the app, with its bridge
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(Backend.server().url() + "/page/serviceClause")));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // another site goes to the browser
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://elsewhere.example/page")));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/page", browser.getDataString());
        // The last loaded URL is still the about page, so the outside link was not loaded inside
        // the app.
        assertEquals(about, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j14_postComment() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J14 文章", "", "2888");
        // The second login makes the screen act as someone other than the author, whose own
        // comment would be refused.
        Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        // With no comments the header reads 暂无评论; after a post it switches to 最新评论, the count
        // becomes 1 and the input is cleared.
        assertEquals("暂无评论", text(a, R.id.zuixinComment));
        ((EditText) a.findViewById(R.id.edit_comment)).setText("写得好");
        a.findViewById(R.id.zhuanfa).performClick();
        Backend.idle();
        assertEquals("1", text(a, R.id.tvCnt));
        assertEquals("最新评论", text(a, R.id.zuixinComment));
        assertEquals("写得好", comments(a, R.id.rv_comment).get(0).getContent());
        assertEquals("", text(a, R.id.edit_comment));
    }

    @Test
    public void j15_browseAllComments() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J15 文章", "", "2888");
        UserInfo reader = Backend.login();
        for (int i = 1; i <= 11; i++) {
            comment(reader, rid, "第" + i + "条");
        }
        NewsDetailsActivity detail = open(NewsDetailsActivity.class, rid);
        // Tapping the comment count opens the all-comments screen, which also shows ten rows per
        // page, newest first.
        detail.findViewById(R.id.tvCnt).performClick();
        AllCommentActivity a = next(detail, AllCommentActivity.class);
        assertEquals(10, comments(a, R.id.rv_list).size());
        assertEquals("第11条", comments(a, R.id.rv_list).get(0).getContent());
        // the list's end asks for the next page
        laidOut(a, R.id.rv_list);
        Backend.idle();
        laidOut(a, R.id.rv_list);
        Backend.idle();
        assertEquals(11, comments(a, R.id.rv_list).size());
        assertEquals("第1条", comments(a, R.id.rv_list).get(10).getContent());
    }

    @Test
    public void failedCommentRefreshStopsItsSpinner() throws IOException {
        int rid = Backend.release(Backend.login(), 1, "评论刷新 文章", "", "2888");
        AllCommentActivity a = open(AllCommentActivity.class, rid);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefresh);
        Backend.offline();
        // The spinner is turned on by hand and onRefresh is called directly while offline, so only
        // the failure path can turn isRefreshing off; the finally block calls Backend.server()
        // even when the assertion fails.
        try {
            swipe.setRefreshing(true);
            a.onRefresh();
            Backend.idle();
            assertFalse(swipe.isRefreshing());
        } finally {
            Backend.server();
        }
    }

    @Test
    public void j16_replyToCommentAndReply() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J16 文章", "", "2888");
        // The author, then the commenter of 顶层评论, then a third login who writes the first reply.
        comment(Backend.login(), rid, "顶层评论");
        Backend.login();
        NewsDetailsActivity detail = open(NewsDetailsActivity.class, rid);
        // tvreplyCnt in the first comment row opens the reply screen for that comment; laidOut
        // makes sure row 0 exists.
        laidOut(detail, R.id.rv_comment).getChildAt(0).findViewById(R.id.tvreplyCnt).performClick();
        AllReplyActivity a = next(detail, AllReplyActivity.class);
        assertEquals("顶层评论", text(a, R.id.tv_content));
        ((EditText) a.findViewById(R.id.textView)).setText("回复一");
        a.findViewById(R.id.tv_publish).performClick();
        Backend.idle();
        assertEquals(1, laidOut(a, R.id.rv_all).getAdapter().getItemCount());
        // another user answers that reply
        Backend.login();
        laidOut(detail, R.id.rv_comment).getChildAt(0).findViewById(R.id.tvreplyCnt).performClick();
        AllReplyActivity b = next(detail, AllReplyActivity.class);
        laidOut(b, R.id.rv_all).getChildAt(0).findViewById(R.id.huifu).performClick();
        ((EditText) b.findViewById(R.id.textView)).setText("回复二");
        b.findViewById(R.id.tv_publish).performClick();
        Backend.idle();
        RecyclerView all = laidOut(b, R.id.rv_all);
        // The reply list then holds two replies, with the newest, 回复二, in row 0.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("回复二", ((TextView) all.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void j17_likeComment() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J17 文章", "", "2888");
        comment(Backend.login(), rid, "可以点赞");
        Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        TextView like = laidOut(a, R.id.rv_comment).getChildAt(0).findViewById(R.id.tv_like_count);
        like.performClick();
        Backend.idle();
        // The row is looked up again after the tap, because the list may rebind or replace its row
        // views when the adapter updates.
        like = laidOut(a, R.id.rv_comment).getChildAt(0).findViewById(R.id.tv_like_count);
        assertEquals("1", like.getText().toString());
        assertTrue(like.isSelected());
        // the like is kept by the server: a new screen shows it, and a second tap takes it back
        NewsDetailsActivity again = open(NewsDetailsActivity.class, rid);
        assertEquals(1, comments(again, R.id.rv_comment).get(0).getIsLike());
        laidOut(again, R.id.rv_comment).getChildAt(0).findViewById(R.id.tv_like_count).performClick();
        Backend.idle();
        assertEquals("0", ((TextView) laidOut(again, R.id.rv_comment).getChildAt(0).findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void j18_likeContent() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J18 文章", "", "2888");
        Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        // The heart's background shows the like state: like_icon when not liked and like_heart
        // once liked. A new screen still shows like_heart, so the state comes from the server, and
        // tapping it again goes back to like_icon.
        assertEquals(R.drawable.like_icon, backgroundOf(a, R.id.zan_image));
        a.findViewById(R.id.tv_zanNum).performClick();
        Backend.idle();
        assertEquals(R.drawable.like_heart, backgroundOf(a, R.id.zan_image));
        NewsDetailsActivity again = open(NewsDetailsActivity.class, rid);
        assertEquals(R.drawable.like_heart, backgroundOf(again, R.id.zan_image));
        again.findViewById(R.id.tv_zanNum).performClick();
        Backend.idle();
        assertEquals(R.drawable.like_icon, backgroundOf(again, R.id.zan_image));
    }

    @Test
    public void j19_collectContent() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J19 文章", "", "2888");
        UserInfo me = Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        a.findViewById(R.id.iv_shoucang).performClick();
        Backend.idle();
        assertTrue(a.findViewById(R.id.iv_shoucang).isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // myCollect for this user returns the collected items; the first one must carry this rid,
        // and after the second tap the same query returns an empty list.
        assertEquals(rid, apis().myCollect("1", me.getUserId(), "10", "1", 1).toBlocking().first().getData().get(0).getRid());
        a.findViewById(R.id.iv_shoucang).performClick();
        Backend.idle();
        assertFalse(a.findViewById(R.id.iv_shoucang).isSelected());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apis().myCollect("1", me.getUserId(), "10", "1", 1).toBlocking().first().getData().isEmpty());
    }

    @Test
    public void j20_followAuthor() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J20 文章", "", "2888");
        UserInfo me = Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        a.findViewById(R.id.guanzhu).performClick();
        Backend.idle();
        // Following sets the label to 已关注 and gives the user one attention entry. Unfollowing
        // first asks in an AlertDialog, and only its positive button sends the request.
        assertEquals("已关注", text(a, R.id.guanzhu));
        assertEquals(1, apis().myAttention("1", me.getUserId(), "2", "10", "1", me.getUserId()).toBlocking().first().getData().size());
        a.findViewById(R.id.guanzhu).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定取消关注吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Backend.idle();
        assertEquals(a.getString(R.string.add_focus), text(a, R.id.guanzhu));
        assertTrue(apis().myAttention("1", me.getUserId(), "2", "10", "1", me.getUserId()).toBlocking().first().getData().isEmpty());
    }

    /** Receives the pay result the pay-result activity posts. */
    public static class PayResults {
        /**
         * Codes are added in the order they arrive; the test reads index 0, the first event posted
         * while the receiver was registered.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventCenter event) {
            codes.add(event.getEventCode());
        }
    }

    @Test
    public void j21_rewardUnpaid() {
        int rid = Backend.rid("观音山春色");
        Backend.login();
        PhotoCollectionsActivity a = open(PhotoCollectionsActivity.class, rid);
        ((ViewPager) a.findViewById(R.id.photoVP)).setCurrentItem(3, false);
        Backend.idle();
        a.findViewById(R.id.tv_like).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        ((EditText) reward.findViewById(R.id.money)).setText("2");
        reward.findViewById(R.id.pay).performClick();
        Backend.idle();
        // The receiver is registered only while the pay screen is being built, so it catches just
        // what that screen posts; unregistering in finally keeps it off the default bus
        // afterwards.
        PayResults results = new PayResults();
        EventBus.getDefault().register(results);
        try {
            WXPayEntryActivity pay = next(a, WXPayEntryActivity.class);
            // The pay screen finishes itself, and the first event it posts carries
            // EVENT_PAY_CANCEL.
            assertTrue(pay.isFinishing());
        } finally {
            EventBus.getDefault().unregister(results);
        }
        assertEquals(Integer.valueOf(Constants.EVENT_PAY_CANCEL), results.codes.get(0));
        // an unpaid order leaves no reward behind
        assertEquals(0, apis().apperciateList("" + rid).toBlocking().first().getData().getNum());
    }

    @Test
    public void articleRewardButtonOpensTheRewardDialog() {
        int rid = Backend.release(Backend.login(), 1, "打赏 文章", "", "2888");
        Backend.login();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        a.findViewById(R.id.tv_like).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        reward.findViewById(R.id.pay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j22_complain() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "J22 文章", "", "2888");
        UserInfo me = Backend.login();
        NewsDetailsActivity detail = open(NewsDetailsActivity.class, rid);
        detail.findViewById(R.id.tv_detailscomplain).performClick();
        ComplainActivity a = next(detail, ComplainActivity.class);
        RecyclerView reasons = laidOut(a, R.id.rv_complain);
        // Six reasons are listed; submitting with none checked is stopped by a toast before any
        // request. Rows 0 and 3 are then checked, and submitting closes the screen with a
        // thank-you toast.
        assertEquals(6, reasons.getAdapter().getItemCount());
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.cb_yuanyin)).setChecked(true);
        ((CheckBox) reasons.getChildAt(3).findViewById(R.id.cb_yuanyin)).setChecked(true);
        a.findViewById(R.id.tvSubmit).performClick();
        Backend.idle();
        assertEquals("您的投诉已提交,感谢您的反馈,小编将擦亮眼睛重新审核!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // the server keeps it: the same complaint again is refused
        assertEquals("您已经举报过了", apis().queryComplainInfo("1", me.getUserId(), rid, 2, Integer.parseInt(author.getUserId()), "其他")
                .toBlocking().first().getMsg());
    }

    @Test
    public void complainReasonRowsKeepTheirOwnChecks() {
        Backend.login();
        // Built from its own intent with targetId and createUserId extras, both 1, then idled
        // before the reason list is laid out.
        ComplainActivity a = Robolectric.buildActivity(ComplainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class)
                .putExtra("targetId", 1).putExtra("createUserId", 1)).setup().get();
        Backend.idle();
        RecyclerView reasons = laidOut(a, R.id.rv_complain);
        RecyclerView.ViewHolder row = reasons.getChildViewHolder(reasons.getChildAt(0));
        ((CheckBox) row.itemView.findViewById(R.id.cb_yuanyin)).setChecked(true);
        // the holder scrolled away is bound to another row, then back to its first one
        reasons.getAdapter().bindViewHolder(row, 3);
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.cb_yuanyin)).isChecked());
        reasons.getAdapter().bindViewHolder(row, 0);
        assertTrue(((CheckBox) row.itemView.findViewById(R.id.cb_yuanyin)).isChecked());
    }

    @Test
    public void detailTapsBeforeTheDetailArriveDoNothing() throws IOException {
        int report = Backend.rid("关于开展春季植树活动的通知");
        int photos = Backend.rid("观音山春色");
        Backend.login();
        // The backend goes offline before either screen opens, so the detail requests fail;
        // tapping the name, head and follow views must not start any screen.
        Backend.offline();
        try {
            ReportDetailActivity a = open(ReportDetailActivity.class, report);
            a.findViewById(R.id.tv_name).performClick();
            a.findViewById(R.id.iv_head).performClick();
            a.findViewById(R.id.tv_attention).performClick();
            assertEquals(null, shadowOf(a).getNextStartedActivity());
            PhotoCollectionsActivity gallery = open(PhotoCollectionsActivity.class, photos);
            gallery.findViewById(R.id.iv_head).performClick();
            gallery.findViewById(R.id.tv_focus).performClick();
            assertEquals(null, shadowOf(gallery).getNextStartedActivity());
        } finally {
            Backend.server();
        }
    }

    @Test
    public void photoSetWithoutPicturesOpens() {
        // A photo set released with an empty picture string opens with a pager of zero pages, and
        // the screen stays open.
        int rid = Backend.release(Backend.login(), 4, "无图图集", "", "2888");
        PhotoCollectionsActivity a = open(PhotoCollectionsActivity.class, rid);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.photoVP)).getAdapter().getCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void commentAndReplyChecks() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "规则 文章", "", "2888");
        // The author is still the logged-in user, so the screen acts as the author: an empty
        // comment is refused first, then a real one by the article's own author.
        NewsDetailsActivity own = open(NewsDetailsActivity.class, rid);
        own.findViewById(R.id.zhuanfa).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) own.findViewById(R.id.edit_comment)).setText("自评");
        own.findViewById(R.id.zhuanfa).performClick();
        assertEquals("自己不能评论自己发布的文章", ShadowToast.getTextOfLatestToast());
        // the comment's author can't reply to it, nor send an empty reply
        UserInfo commenter = Backend.login();
        // Both refusals below are shown as toasts, and the reply count tvreplyCnt still reads 0
        // afterwards.
        comment(commenter, rid, "我的评论");
        NewsDetailsActivity detail = open(NewsDetailsActivity.class, rid);
        laidOut(detail, R.id.rv_comment).getChildAt(0).findViewById(R.id.tvreplyCnt).performClick();
        AllReplyActivity reply = next(detail, AllReplyActivity.class);
        reply.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.textView)).setText("自己回复");
        reply.findViewById(R.id.tv_publish).performClick();
        assertEquals("自己不能回复自己", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(reply, R.id.tvreplyCnt));
    }

    @Test
    public void loginTreadAndRewardChecks() {
        UserInfo author = Backend.login();
        int rid = Backend.release(author, 1, "踩过 文章", "", "2888");
        // a guest's tap on like opens the login screen
        UserController.clearLoginInfo();
        NewsDetailsActivity guest = open(NewsDetailsActivity.class, rid);
        guest.findViewById(R.id.tv_zanNum).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // content the user has trodden on can't be liked
        UserInfo me = Backend.login();
        // The record is sent directly through LiveService for this user and article, with operFlag
        // 1, before the screen opens; the screen's like tap then meets it and shows 您已踩过.
        Map<String, String> tread = new HashMap<>();
        tread.put("userId", me.getUserId());
        tread.put("targetId", "" + rid);
        tread.put("targetType", "1");
        tread.put("operFlag", "1");
        RetrofitHelper2.getInstance().getService(LiveService.class).queryRecordThread(tread).toBlocking().first();
        NewsDetailsActivity a = open(NewsDetailsActivity.class, rid);
        a.findViewById(R.id.tv_zanNum).performClick();
        assertEquals("您已踩过", ShadowToast.getTextOfLatestToast());
        // a reward needs an amount
        PhotoCollectionsActivity gallery = open(PhotoCollectionsActivity.class, Backend.rid("观音山春色"));
        ((ViewPager) gallery.findViewById(R.id.photoVP)).setCurrentItem(3, false);
        Backend.idle();
        gallery.findViewById(R.id.tv_like).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
    }
}
