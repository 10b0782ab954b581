/*
 * Exercises the fans and following lists, recommended accounts and collections reached from the 我的
 * tab, setting data up through Backend and the Apis client and checking results both on screen and
 * by asking the server again. fromProfile opens the launcher, switches to tab 3, taps an entry and
 * builds the activity it started; list() and fragment() find a page by fragment class and, when
 * typeArg is not negative, by its "type" argument. Unfollow and uncollect taps open an
 * AlertDialog, read by message() and answered by confirm(). The last test switches Backend between
 * offline and server to check failed pages and refreshes.
 */
package com.obbero.todaynews.minepage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.library.BottomBarLayout;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.view.activity.MyAttention;
import com.obbero.todaynews.minepage.view.activity.MyCollect;
import com.obbero.todaynews.minepage.view.activity.RecommendActivity;
import com.obbero.todaynews.minepage.view.fragment.AttentionListFragment;
import com.obbero.todaynews.minepage.view.fragment.AttentionToListFragment;
import com.obbero.todaynews.minepage.view.fragment.CollectionBusinessFragment;
import com.obbero.todaynews.minepage.view.fragment.MyCollectionFragment;
import com.obbero.todaynews.minepage.view.fragment.RecommendFragment;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineRecommandAttentionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fans and following lists, recommended accounts, collections. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    /**
     * The application context, used for API clients and string lookups.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.server();
    }

    private Apis api() {
        return RetrofitHelper.getInstance().create(ctx);
    }

    private void collect(String userId, String rid, int type) {
        // Blocks on the first result so the collection exists before a screen opens; type is 1 for
        // articles, 2 for the small video and 3 for merchants as these tests use it.
        api().queryCollectionInfo("1", userId, rid, "1", type).toBlocking().first();
    }

    private MineHomeInfoBean home(String userId) {
        // The user's profile data, whose follow and fan counts the tests check against the server.
        return api().myPage(userId, "1", UIUtils.signStr("myPage")).toBlocking().first().getData();
    }

    /**
     * Reads the user's collected items of one type back from the server.
     */
    private List<MineCollectionBean> collected(String userId, int type) {
        return api().myCollect("1", userId, "10", "1", type).toBlocking().first().getData();
    }

    /** Launcher, profile tab (tab 3), then a tap on the given entry; answers the screen it opens. */
    private <T extends Activity> T fromProfile(int entry, Class<T> type) {
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        ((BottomBarLayout) home.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick();
        Backend.idle();
        home.findViewById(entry).performClick();
        // getNextStartedActivity takes the intent, so its class is asserted before the activity is
        // built from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        Backend.idle();
        return a;
    }

    /** The list of the fragment of the given class (and type argument, if any), laid out. */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type, int typeArg) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A typeArg of -1 ignores arguments; otherwise only the fragment whose type matches is
            // taken, as for MyCollectionFragment pages 1 and 2.
            if (type.isInstance(f) && (typeArg < 0 || f.getArguments().getInt("type") == typeArg)) {
                // Laid out so view holders exist for cell().
                return Backend.layout(f.getView().findViewById(R.id.rv_list));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int rows(RecyclerView rv) {
        // Counts the adapter's data, not laid-out children, so rows off screen count too.
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    private static View cell(RecyclerView rv, int position, int id) {
        // Only laid-out rows have holders, so callers lay the list out again after its data
        // changes.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle();
    }

    @Test
    public void j55_fansAndFollowing() {
        UserInfo a = Backend.login();
        UserInfo b = Backend.login();
        UserInfo fan = Backend.login();
        UserInfo fan2 = Backend.login();
        UserInfo me = Backend.login();
        // Me follows a and b, and fan and fan2 follow me: 2 following, 2 fans.
        Backend.follow(me.getUserId(), a.getUserId());
        Backend.follow(me.getUserId(), b.getUserId());
        Backend.follow(fan.getUserId(), me.getUserId());
        Backend.follow(fan2.getUserId(), me.getUserId());

        MyAttention lists = fromProfile(R.id.LL_attention, MyAttention.class);
        // The screen opens on page 0, the following list.
        assertEquals(0, ((ViewPager) lists.findViewById(R.id.vp_content)).getCurrentItem());
        RecyclerView following = list(lists, AttentionToListFragment.class, -1);
        assertEquals(2, rows(following));
        ((ViewPager) lists.findViewById(R.id.vp_content)).setCurrentItem(1);
        Backend.idle();
        RecyclerView fans = list(lists, AttentionListFragment.class, -1);
        assertEquals(2, rows(fans));
        assertEquals(fan.getNickName(), ((TextView) cell(fans, 0, R.id.attention_nickname)).getText().toString());

        cell(fans, 0, R.id.payattention).performClick();                 // follow back
        Backend.idle();
        // Laid out again so the row is rebound and shows cancel_attention.
        assertEquals(ctx.getString(R.string.cancel_attention), ((TextView) cell(Backend.layout(fans), 0, R.id.payattention)).getText().toString());
        cell(following, 0, R.id.payattentionto).performClick();          // unfollow, confirmed
        assertEquals("确定取消关注吗？", message());
        confirm();
        // Following back added one and the confirmed unfollow took one away, so the count is back
        // to 2; fans stay at 2.
        assertEquals(2, home(me.getUserId()).getFollowCnt());
        assertEquals(2, home(me.getUserId()).getFansCnt());
    }

    @Test
    public void j56_recommendedAccounts() {
        Backend.login();
        Backend.login();
        UserInfo me = Backend.login();
        RecommendActivity rec = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        Backend.idle();
        RecyclerView rv = Backend.layout(rec.findViewById(R.id.rv_list));
        // Two other accounts were made before me, and the list must show at least two.
        assertTrue(rows(rv) >= 2);

        cell(rv, 0, R.id.payattentionto).performClick();
        Backend.idle();
        // A follow tap acts at once, with no dialog.
        assertEquals(1, home(me.getUserId()).getFollowCnt());
        cell(Backend.layout(rv), 0, R.id.payattentionto).performClick();
        // This message has no question mark, unlike the one on MyAttention.
        assertEquals("确定取消关注吗", message());
        confirm();
        // After the confirm the count is back to 0.
        assertEquals(0, home(me.getUserId()).getFollowCnt());
    }

    @Test
    public void j57_collectedContent() {
        UserInfo author = Backend.login();
        String first = String.valueOf(Backend.release(author, 1, "收藏的第一篇", "", ""));
        String second = String.valueOf(Backend.release(author, 1, "收藏的第二篇", "", ""));
        // The video is posted as type 2 with a file path.
        String video = String.valueOf(Backend.release(author, 2, "收藏的小视频", "/files/clip.mp4", ""));
        UserInfo me = Backend.login();
        collect(me.getUserId(), first, 1);
        collect(me.getUserId(), second, 1);
        collect(me.getUserId(), video, 2);

        MyCollect mine = fromProfile(R.id.ll_collection, MyCollect.class);
        RecyclerView content = list(mine, MyCollectionFragment.class, 1);
        assertEquals(2, rows(content));
        // Of the two type-1 collections the later one, 收藏的第二篇, is row 0.
        assertEquals("收藏的第二篇", ((TextView) cell(content, 0, R.id.tv_title)).getText().toString());
        ((ViewPager) mine.findViewById(R.id.vp_content)).setCurrentItem(1);
        Backend.idle();
        // The video page lists only the one type-2 collection.
        assertEquals(1, rows(list(mine, MyCollectionFragment.class, 2)));

        cell(content, 0, R.id.iv_delete).performClick();
        assertEquals("确定要取消收藏吗？", message());
        confirm();
        // Confirming removes row 0 on screen, and the server keeps only 收藏的第一篇.
        assertEquals(1, rows(content));
        assertEquals(1, collected(me.getUserId(), 1).size());
        assertEquals("收藏的第一篇", collected(me.getUserId(), 1).get(0).getTitle());
    }

    @Test
    public void j58_collectedMerchants() {
        UserInfo me = Backend.login();
        // Merchant ids 1 and 3 are collected as type 3.
        collect(me.getUserId(), "1", 3);
        collect(me.getUserId(), "3", 3);

        MyCollect mine = fromProfile(R.id.ll_collection, MyCollect.class);
        ((ViewPager) mine.findViewById(R.id.vp_content)).setCurrentItem(2);
        Backend.idle();
        RecyclerView merchants = list(mine, CollectionBusinessFragment.class, -1);
        assertEquals(2, rows(merchants));
        // Merchant 1 shows as 扎西宾馆 in row 0.
        assertEquals("扎西宾馆", ((TextView) cell(merchants, 0, R.id.tv_title)).getText().toString());

        cell(merchants, 0, R.id.iv_collection).performClick();
        assertEquals("确定要取消收藏吗？", message());
        confirm();
        assertEquals(1, rows(merchants));
        // After row 0 is removed, the server's remaining merchant is 老街米线.
        assertEquals("老街米线", collected(me.getUserId(), 3).get(0).getTitle());
    }

    /** Rules: unfollowing waits for the confirm (取消 keeps the follow); an avatar opens that user's profile. */
    @Test
    public void followRules() {
        Backend.login();
        UserInfo me = Backend.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists before the list is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RecommendFragment.newInstance()).commitNow();
        Backend.idle();
        RecyclerView rv = list(host, RecommendFragment.class, -1);
        // The first row's user id is kept to check the profile intent below.
        int first = ((MineRecommandAttentionBean) ((BaseQuickAdapter) rv.getAdapter()).getData().get(0)).getId();

        cell(rv, 0, R.id.payattentionto).performClick();
        Backend.idle();
        cell(Backend.layout(rv), 0, R.id.payattentionto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.idle();
        assertEquals(1, home(me.getUserId()).getFollowCnt());

        cell(rv, 0, R.id.attentionto_portrait).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonalDetailsPageActivity.class.getName(), profile.getComponent().getClassName());
        // The avatar starts PersonalDetailsPageActivity with targetUserId set to that row's id.
        assertEquals(first, profile.getIntExtra("targetUserId", 0));
    }

    /** Rules: a page that fails (no server) stops the refresh spinner, and a tap on the failed footer asks for it again. */
    @Test
    public void failedPagesCanBeAskedAgain() throws IOException {
        UserInfo me = Backend.login();
        UserInfo author = Backend.login();
        for (int i = 0; i < 11; i++) {
            UserInfo friend = Backend.login();
            Backend.follow(friend.getUserId(), me.getUserId());
            Backend.follow(me.getUserId(), friend.getUserId());
            Backend.login();                                            // one I don't follow, recommended
            collect(me.getUserId(), String.valueOf(Backend.release(author, 1, "收藏 " + i, "", "")), 1);
        }
        // Saves me as the signed-in user, since every later Backend.login call came after me.
        UserController.saveLoginInfo(me);
        MyAttention lists = fromProfile(R.id.LL_attention, MyAttention.class);
        ((ViewPager) lists.findViewById(R.id.vp_content)).setCurrentItem(1);
        Backend.idle();
        loadMoreRetries(fragment(lists, AttentionToListFragment.class, -1));
        loadMoreRetries(fragment(lists, AttentionListFragment.class, -1));
        refreshStops(fragment(lists, AttentionToListFragment.class, -1));
        refreshStops(fragment(lists, AttentionListFragment.class, -1));

        RecommendActivity rec = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        Backend.idle();
        // RecommendActivity is passed as its own refresh listener.
        loadMoreRetries(rec.findViewById(android.R.id.content), rec);
        refreshStops(rec.findViewById(android.R.id.content), rec);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RecommendFragment.newInstance()).commitNow();
        Backend.idle();
        loadMoreRetries(fragment(host, RecommendFragment.class, -1));
        refreshStops(fragment(host, RecommendFragment.class, -1));

        MyCollect mine = fromProfile(R.id.ll_collection, MyCollect.class);
        loadMoreRetries(fragment(mine, MyCollectionFragment.class, 1));
        refreshStops(fragment(mine, MyCollectionFragment.class, 1));
        ((ViewPager) mine.findViewById(R.id.vp_content)).setCurrentItem(2);
        Backend.idle();
        // The merchant page is checked only for a refresh that stops.
        refreshStops(fragment(mine, CollectionBusinessFragment.class, -1));
    }

    /**
     * Matches as list() does, but returns null when no fragment matches.
     */
    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type, int typeArg) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (typeArg < 0 || f.getArguments().getInt("type") == typeArg)) {
                return f;
            }
        }
        return null;
    }

    private static void loadMoreRetries(Fragment list) throws IOException {
        // Each list fragment is passed as its own refresh listener.
        loadMoreRetries(list.getView(), (SwipeRefreshLayout.OnRefreshListener) list);
    }

    private static void refreshStops(Fragment list) throws IOException {
        refreshStops(list.getView(), (SwipeRefreshLayout.OnRefreshListener) list);
    }

    /**
     * On a list a phone's height shows part of (a full page overflows it, so load-more is on after a refresh), the next
     * page fails: the footer says so, and a tap on it with the server back loads that page.
     */
    private static void loadMoreRetries(View screen, SwipeRefreshLayout.OnRefreshListener refresh) throws IOException {
        RecyclerView rv = screen.findViewById(R.id.rv_list);
        Backend.shortList(rv);
        refresh.onRefresh();
        Backend.idle();
        // A refresh loads the first page of 10 rows; with the 11 items set up, one is left for the
        // next page.
        assertEquals(10, rows(rv));
        // With the server down, the footer is brought into play and the next page's request fails;
        // the server is back before the retry.
        Backend.offline();
        Backend.footer(rv);
        Backend.idle();
        Backend.server();
        TextView footer = Backend.footer(rv);
        assertEquals("加载失败，请点我重试", footer.getText().toString());
        // Tapping the failed footer asks for that page again, and the rows grow past 10.
        footer.performClick();
        Backend.footer(rv);
        Backend.idle();
        assertTrue(rows(rv) > 10);
    }

    /** A pull-to-refresh that fails (no server) stops the spinner. */
    private static void refreshStops(View screen, SwipeRefreshLayout.OnRefreshListener refresh) throws IOException {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefresh);
        Backend.offline();
        // The spinner is turned on by hand as a pull would do, then onRefresh's request fails
        // offline; after the idle it must be off.
        swipe.setRefreshing(true);
        refresh.onRefresh();
        Backend.idle();
        Backend.server();
        assertFalse(swipe.isRefreshing());
    }
}
