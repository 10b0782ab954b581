/*
 * Drives the main screen and its home feeds with Robolectric against the backend that Backend sets
 * up before each test. Each test seeds content with Backend.release and launches HomaPageActivity
 * with launch(). It then picks a top tab with tab() and a channel page by its channelId with
 * feed(), taps rows, tabs and popups, and checks the adapter data or the intents the home screen
 * starts. rows() reads loaded data, while list(), row(), click() and text() lay a RecyclerView out
 * first so its view holders exist. feed() searches the tab's child fragments, so a channel page
 * must exist before it can be found.
 */
package com.obbero.todaynews.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.ReportDetailActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.homepage.adapter.MainTabAdapter;
import com.obbero.todaynews.homepage.adapter.NewsAdapter;
import com.obbero.todaynews.homepage.cannelmanger.ItemTouchHelperAdapter;
import com.obbero.todaynews.homepage.cannelmanger.PindaoManger;
import com.obbero.todaynews.homepage.fragment.MyHomeFragment;
import com.obbero.todaynews.homepage.fragment.NewsFragment;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.LoginActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryHomeContentBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the home feeds, from the launcher against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs before every test; tests that go offline call Backend.server() again in their finally
     * blocks.
     */
    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void launcherShowsTheLocalFeedFirstPage() {
        // With the login cleared the launch is a guest's; the second top tab, index 1, is current,
        // and its inner pager is on 本地.
        UserController.clearLoginInfo();
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("本地", tabTitles(local).get(((ViewPager) local.getView().findViewById(R.id.vp_content)).getCurrentItem()));
        NewsFragment feed = feed(local, 11);
        // The same page-one query is sent directly for channel "11", signed with
        // UIUtils.signStr("queryHomeContent"); the feed's titles must match it in order.
        List<QueryHomeContentBean.DataListBean> page1 = RetrofitHelper.getInstance().create(home)
                .queryHomeContent("1", null, "11", null, 1, UIUtils.signStr("queryHomeContent"))
                .toBlocking().first().getData().getDataList();
        assertFalse(page1.isEmpty());
        assertEquals(titles(page1), titles(rows(feed)));
    }

    @Test
    public void j01_browseFeedsOfBothTabsAndOpenItems() {
        UserInfo me = Backend.login();
        // Eleven releases: page one holds ten, newest first, so J01新闻11 leads it and J01新闻1
        // arrives at index 10 with page two.
        for (int i = 1; i <= 11; i++) {
            Backend.release(me, 1, "J01新闻" + i, "", "2888");
        }
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        NewsFragment feed = feed(local, 11);
        assertEquals(10, rows(feed).size());
        assertEquals("J01新闻11", rows(feed).get(0).getTitle());
        list(feed);                       // the end of page 1 is reached: page 2 follows
        Backend.idle();
        assertEquals("J01新闻1", rows(feed).get(10).getTitle());

        // Released after both pages have loaded; the refresh puts it first, and tapping row 0
        // starts NewsDetailsActivity with its rid as the extra.
        int rid = Backend.release(me, 1, "J01刷新后", "", "2888");
        feed.onRefresh();                 // pull to refresh
        Backend.idle();
        assertEquals("J01刷新后", rows(feed).get(0).getTitle());
        list(feed).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(rid, article.getIntExtra("rid", 0));

        // The 公告 tab is found by its label; channel 14 starts with a stock notice, and its row
        // opens ReportDetailActivity instead of the article screen.
        clickText(local.getView(), "公告");
        Backend.idle();
        NewsFragment notices = feed(local, 14);
        assertEquals("关于春节期间道路交通管制的公告", rows(notices).get(0).getTitle());
        list(notices).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ReportDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
        Backend.idle();
        assertEquals("J01刷新后", rows(feed(tab(home, 0), 1)).get(0).getTitle());
    }

    @Test
    public void j02_playVideoInlineAndPreviewPhotos() {
        UserInfo me = Backend.login();
        // Backend.upload returns the stored paths joined by commas; the photo post uses the first
        // two, and the preview intent's data is Apis.PIC_URL followed by the second path.
        String[] pics = Backend.upload(40, 30, "a.png", "b.png").split(",");
        Backend.release(me, 6, "J02两张照片", pics[0] + "," + pics[1], "2888");
        Backend.release(me, 2, "J02视频", "/files/j02.mp4", "2888");
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        clickText(local.getView(), "视频");
        Backend.idle();
        NewsFragment videos = feed(local, 13);
        JCVideoPlayerStandard player = row(videos, "J02视频").findViewById(R.id.video_player);
        // A tap starts playback: the player becomes JCVideoPlayerManager's current player and
        // currentState reads 2; after the page switch below it reads 0.
        player.performClick();
        assertSame(player, JCVideoPlayerManager.getCurrentJcvd());
        assertEquals(2, player.currentState);

        clickText(local.getView(), "同城圈");   // another page: the player stops
        Backend.idle();
        assertEquals(0, player.currentState);
        // The nine-grid has one cell per picture, two here; tapping the second cell starts
        // ACTION_VIEW on its full URL.
        ViewGroup nine = row(feed(local, 12), "J02两张照片").findViewById(R.id.nine_photo);
        assertEquals(2, nine.getChildCount());
        // the cells show the uploaded pictures
        assertNotNull(Backend.picture((ImageView) nine.getChildAt(0)));
        nine.getChildAt(1).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(Apis.PIC_URL + pics[1], preview.getDataString());
    }

    @Test
    public void j03_switchTheLocalCity() {
        UserInfo me = Backend.login();
        Backend.release(me, 1, "J03翠屏区新闻", "", "511502");
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        // The label opens a popup with province, city and county lists; the county list's fifth
        // row, index 4, is 威信县.
        TextView label = local.getView().findViewById(R.id.TV_local);
        label.performClick();
        Backend.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        RecyclerView counties = content.findViewById(R.id.rv_county);
        assertEquals("威信县", text(counties, 4));       // 云南省 / 昭通市 are picked first
        // Each pick reloads the next list, so the test idles after every click. Picking a county
        // closes the popup, sets the label and reloads channel 11, which then holds only J03翠屏区新闻.
        click(content.findViewById(R.id.rv_province), 1);  // 四川省
        Backend.idle();
        assertEquals("锦江区", text(counties, 0));
        click(content.findViewById(R.id.rv_city), 1);      // 宜宾市
        Backend.idle();
        click(counties, 0);                                 // 翠屏区
        Backend.idle();
        assertFalse(pop.isShowing());
        assertEquals("翠屏区", label.getText().toString());
        assertEquals(1, rows(feed(local, 11)).size());
        assertEquals("J03翠屏区新闻", rows(feed(local, 11)).get(0).getTitle());
    }

    @Test
    public void j04_markAnItemNotInterested() {
        UserInfo author = Backend.login();
        Backend.release(author, 1, "J04留下", "", "2888");
        Backend.release(author, 1, "J04不想看", "", "2888");
        Backend.login();
        HomaPageActivity home = launch();
        NewsFragment feed = feed(tab(home, 1), 11);
        // iv_delete opens a popup of reason chips, and the fourth chip names the author's
        // nickname. Choosing a chip turns tv_select into 确定; confirming removes the row at once,
        // and a refresh shows the server also leaves it out, with J04留下 first.
        row(feed, "J04不想看").findViewById(R.id.iv_delete).performClick();
        Backend.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup chips = pop.getContentView().findViewById(R.id.fl_content);
        TextView select = pop.getContentView().findViewById(R.id.tv_select);
        assertEquals("不想看:" + author.getNickName(), ((TextView) chips.getChildAt(3).findViewById(R.id.tv_content)).getText().toString());
        chips.getChildAt(0).performClick();
        assertEquals("确定", select.getText().toString());
        select.performClick();
        Backend.idle();
        assertFalse(pop.isShowing());
        assertEquals(-1, indexOf(rows(feed), "J04不想看"));
        feed.onRefresh();
        Backend.idle();
        assertEquals(-1, indexOf(rows(feed), "J04不想看"));
        assertEquals(0, indexOf(rows(feed), "J04留下"));
    }

    @Test
    public void j05_likeAPostFromTheFeed() {
        UserInfo author = Backend.login();
        Backend.release(author, 6, "J05同城话题", "", "2888");
        Backend.login();
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        clickText(local.getView(), "同城圈");
        Backend.idle();
        NewsFragment topics = feed(local, 12);
        // After the tap the row is looked up again; its like text reads 赞 1 and is selected, and
        // it still reads 赞 1 after a refresh, so the like reached the server.
        row(topics, "J05同城话题").findViewById(R.id.tv_like_count).performClick();
        Backend.idle();
        TextView like = row(topics, "J05同城话题").findViewById(R.id.tv_like_count);
        assertEquals("赞 1", like.getText().toString());
        assertTrue(like.isSelected());
        topics.onRefresh();
        Backend.idle();
        assertEquals("赞 1", ((TextView) row(topics, "J05同城话题").findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void j06_manageHomeChannels() {
        Backend.login();
        HomaPageActivity home = launch();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
        Backend.idle();
        MyHomeFragment nation = tab(home, 0);
        nation.getView().findViewById(R.id.iv_operation).performClick();
        // Channel management is started for a result, and the manager is built from the requested
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PindaoManger.class.getName(), request.intent.getComponent().getClassName());
        PindaoManger manager = Robolectric.buildActivity(PindaoManger.class, request.intent).setup().get();
        Backend.idle();
        RecyclerView mine = manager.findViewById(R.id.mine_recycleView);
        RecyclerView other = manager.findViewById(R.id.other_recycleView);
        // Five channels start in the mine list. Removing position 3 before position 2 keeps 视频 at
        // index 2 for the second click; the drag needs a layout first because onItemMove takes
        // view holders.
        assertEquals(5, mine.getAdapter().getItemCount());
        click(mine, 3);                        // 图片 leaves
        click(mine, 2);                        // 视频 leaves
        click(other, 0);                       // 图片 comes back, last
        Backend.layout(mine);
        ((ItemTouchHelperAdapter) mine.getAdapter()).onItemMove(mine.findViewHolderForAdapterPosition(2),
                mine.findViewHolderForAdapterPosition(0));   // drag 文章 to the front
        manager.findViewById(R.id.right_tv).performClick();
        Backend.idle();
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // The manager's RESULT_OK is handed to the home screen with receiveResult, and the home
        // screen rebuilds tab 0 as [文章, 推荐, 城市频道, 图片].
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        Backend.idle();
        assertEquals("[文章, 推荐, 城市频道, 图片]", tabTitles(nation).toString());
    }

    @Test
    public void j07_launchPopupOpensItsPage() {
        HomaPageActivity home = launch();
        // More than one dialog may be shown at launch; the loop keeps the last one that has an
        // R.id.text view. Tapping that view dismisses it and starts WebViewDetial titled 活动, which
        // loads /page/popup.
        Dialog popup = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            popup = dialog.findViewById(R.id.text) != null ? dialog : popup;
        }
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.text).performClick();
        assertFalse(popup.isShowing());
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("活动", page.getStringExtra("title"));
        WebViewDetial web = Robolectric.buildActivity(WebViewDetial.class, page).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.wv_detail)).getLastLoadedUrl();
        assertEquals(Backend.server().url() + "/page/popup", url);
    }

    @Test
    public void j08_openTheLifeCircleDialog() {
        HomaPageActivity home = launch();
        // TV_vitasphere on the local tab opens a dialog whose view tree contains the text 敬请期待.
        tab(home, 1).getView().findViewById(R.id.TV_vitasphere).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "敬请期待"));
    }

    @Test
    public void j09_backLeavesFullScreenThenNeedsTwoPresses() throws InterruptedException {
        Backend.release(Backend.login(), 2, "J09视频", "/files/j09.mp4", "2888");
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        clickText(local.getView(), "视频");
        Backend.idle();
        // Starting playback and then pressing the fullscreen button adds one layer to
        // android.R.id.content; the first back press removes only that layer and shows no toast.
        JCVideoPlayerStandard player = row(feed(local, 13), "J09视频").findViewById(R.id.video_player);
        player.performClick();
        player.fullscreenButton.performClick();
        ViewGroup content = home.findViewById(android.R.id.content);
        int layers = content.getChildCount();
        home.onBackPressed();                  // leaves full screen only
        assertEquals(layers - 1, content.getChildCount());
        assertFalse(home.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        // Outside full screen the first press shows the tip. After the 2.1-second wait the next
        // press shows the tip again, making two toasts, and only a press right after a tip
        // finishes the screen.
        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);                    // the app reads the wall clock
        home.onBackPressed();                  // too late: the tip again
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refreshOvertakesLoadMoreAndFailedPagesCanBeRetried() throws IOException, InterruptedException {
        UserInfo me = Backend.login();
        for (int i = 1; i <= 11; i++) {
            Backend.release(me, 1, "竞速新闻" + i, "", "2888");
        }
        HomaPageActivity home = launch();
        NewsFragment feed = feed(tab(home, 1), 11);
        List<String> page1 = titles(rows(feed));
        // page 2's reply is in before the pull to refresh, and is handled after it
        feed.onLoadMoreRequested();
        Thread.sleep(1000);
        feed.onRefresh();
        Backend.idle();
        assertEquals(page1, titles(rows(feed)));
        // with no network the next page fails; its footer tries again
        Backend.offline();
        try {
            list(feed);
            Backend.idle();
        } finally {
            Backend.server();
        }
        assertEquals(10, rows(feed).size());
        list(feed).findViewHolderForAdapterPosition(10).itemView.performClick();
        list(feed);
        Backend.idle();
        assertEquals("竞速新闻1", rows(feed).get(10).getTitle());
    }

    @Test
    public void shareSheetFitsItsFourColumns() {
        UserInfo me = Backend.login();
        Backend.release(me, 2, "分享宽度视频", "/files/share.mp4", "2888");
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        clickText(local.getView(), "视频");
        Backend.idle();
        row(feed(local, 13), "分享宽度视频").findViewById(R.id.iv_share).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.rv_top);
        // The share list is measured at the screen's exact width with at most 4000 pixels of
        // height, then laid out. All four targets must end inside the right padding; for example,
        // on a 320-pixel screen with 10 pixels of padding every right edge must be at most 310.
        int screen = home.getResources().getDisplayMetrics().widthPixels;
        targets.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, screen, targets.getMeasuredHeight());
        assertEquals(4, targets.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(targets.getChildAt(i).getRight() <= screen - targets.getPaddingRight());
        }
    }

    @Test
    public void guestsAreSentToLoginFromGatedFeedActions() {
        UserInfo author = Backend.login();
        Backend.release(author, 6, "J05游客看到的话题", "", "2888");
        // With no login, liking a 同城圈 post starts LoginActivity and leaves the text at 赞 0; the
        // channel button on tab 0 also starts LoginActivity.
        UserController.clearLoginInfo();
        HomaPageActivity home = launch();
        MyHomeFragment local = tab(home, 1);
        clickText(local.getView(), "同城圈");
        Backend.idle();
        row(feed(local, 12), "J05游客看到的话题").findViewById(R.id.tv_like_count).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("赞 0", ((TextView) row(feed(local, 12), "J05游客看到的话题").findViewById(R.id.tv_like_count)).getText().toString());
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
        Backend.idle();
        tab(home, 0).getView().findViewById(R.id.iv_operation).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the app's own calls and views ----

    private static HomaPageActivity launch() {
        // Runs setup and then idles, so the launcher's requests have answered before tests read
        // tabs and feeds.
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        Backend.idle();
        return home;
    }

    private static MyHomeFragment tab(HomaPageActivity home, int index) {
        // Takes the fragment from MainTabAdapter.getItem by position and casts it to
        // MyHomeFragment; tests use positions 0 and 1.
        return (MyHomeFragment) ((MainTabAdapter) ((ViewPager) home.findViewById(R.id.vp_content))
                .getAdapter()).getItem(index);
    }

    private static NewsFragment feed(MyHomeFragment home, int channelId) {
        // Returns the first child NewsFragment whose channelId argument matches; when none matches
        // it throws an AssertionError naming the channel.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && f.getArguments().getInt("channelId") == channelId) {
                return (NewsFragment) f;
            }
        }
        throw new AssertionError("no page for channel " + channelId);
    }

    private static List<QueryHomeContentBean.DataListBean> rows(NewsFragment feed) {
        // Reads NewsAdapter's data list, so the result counts every loaded item, not only the
        // visible rows.
        return ((NewsAdapter) ((RecyclerView) feed.getView().findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    private static RecyclerView list(NewsFragment feed) {
        // Lays the list out through Backend.layout before returning it, so view holders exist and
        // the end of the list can come on screen.
        return Backend.layout(feed.getView().findViewById(R.id.rv_list));
    }

    /** The row view of the item with this title. */
    private static View row(NewsFragment feed, String title) {
        // Asserts the title is present before asking for its holder, so a missing item fails with
        // the title instead of a null holder.
        int index = indexOf(rows(feed), title);
        assertTrue(title + " in the feed", index >= 0);
        return list(feed).findViewHolderForAdapterPosition(index).itemView;
    }

    private static int indexOf(List<QueryHomeContentBean.DataListBean> rows, String title) {
        // Returns -1 when the title is absent; when titles repeat, the first index is returned.
        return titles(rows).indexOf(title);
    }

    private static List<String> titles(List<QueryHomeContentBean.DataListBean> rows) {
        List<String> titles = new ArrayList<>();
        for (QueryHomeContentBean.DataListBean row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    private static List<String> tabTitles(MyHomeFragment home) {
        List<String> titles = new ArrayList<>();
        // The tab layout's first child holds one TextView per tab, and the titles come back in
        // on-screen order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.tabLayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static void click(RecyclerView rv, int position) {
        // Lays the list out first, so the holder at this position exists before it is clicked.
        Backend.layout(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(RecyclerView rv, int position) {
        // Reads tv_content from the row at this position after a layout.
        return ((TextView) Backend.layout(rv).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content))
                .getText().toString();
    }

    private static void clickText(View root, String text) {
        findText(root, text).performClick();
    }

    private static View findText(View view, String text) {
        // A depth-first search in child order that returns the first view whose whole text equals
        // the given string, or null when none does, in which case clickText throws on the null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The city picker opened again after a county was picked: any county of the new list can be taken. */
    @Test
    public void reopenedCityPickerTakesAnyCounty() {
        // First picks 翠屏区, then reopens the picker; it starts again on the first province and
        // city, whose first county, 昭阳区, is taken and shown on the label.
        Backend.login();
        HomaPageActivity home = launch();
        TextView label = tab(home, 1).getView().findViewById(R.id.TV_local);
        label.performClick();
        Backend.idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(content.findViewById(R.id.rv_province), 1);  // 四川省
        Backend.idle();
        click(content.findViewById(R.id.rv_city), 1);      // 宜宾市
        Backend.idle();
        click(content.findViewById(R.id.rv_county), 0);    // 翠屏区, the first row
        Backend.idle();
        assertEquals("翠屏区", label.getText().toString());

        label.performClick();                               // 云南省 / 昭通市 again
        Backend.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView counties = pop.getContentView().findViewById(R.id.rv_county);
        assertEquals("昭阳区", text(counties, 0));
        click(counties, 0);
        Backend.idle();
        assertFalse(pop.isShowing());
        assertEquals("昭阳区", label.getText().toString());
    }
}
