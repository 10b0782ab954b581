/*
 * Robolectric tests that drive the search screens end to end: the home tab's search button, the
 * search activity with its hot terms and history, the per-channel results activity, article tag
 * links and the merchant search. Each test first prepares data and server state through Backend,
 * then builds activities from the intents the previous screen started, so one screen's output
 * becomes the next screen's input. Backend.idle() is called after every action that starts
 * loading, and Backend.layout() is called before rows are read by adapter position. The helpers at
 * the end read titles and texts out of adapter data and bound rows.
 */
package com.obbero.todaynews.homepage;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.SearchActivity;
import com.obbero.todaynews.homepage.activity.SearchBusinessActivity;
import com.obbero.todaynews.homepage.activity.SearchResultActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.homepage.adapter.MainTabAdapter;
import com.obbero.todaynews.homepage.fragment.SearchResultListFragment;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.circle.CircleModel;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryHomeContentBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, its history, results per channel, tags and merchants. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        // Runs before each test. Tests that switch to Backend.offline() call this again in their
        // finally blocks, so the following steps and tests get a server back.
        Backend.server();
    }

    @Test
    public void j23_searchByTypingAndByHotTerm() {
        // The two releases go out in order 甲 then 乙, and the assertion on results below expects 乙
        // first, so results list the latest release first.
        UserInfo me = Backend.login();
        Backend.release(me, 1, "J23搜索甲", "", "2888");
        Backend.release(me, 1, "J23搜索乙", "", "2888");
        // The home tabs only exist after setup, and the idle lets their first loads finish before
        // tab 1's view is searched for its search button.
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        Backend.idle();
        MainTabAdapter tabs = (MainTabAdapter) ((ViewPager) home.findViewById(R.id.vp_content)).getAdapter();
        tabs.getItem(1).getView().findViewById(R.id.search).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The extras the home screen sends are checked as they are, then the same intent builds
        // the search screen.
        assertEquals(98, open.getIntExtra("falg", 0));
        assertEquals(2, open.getIntExtra("type", 0));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        Backend.idle();
        // The hot list has to be laid out before its rows can be looked up by position. At least
        // five terms are required, not an exact count.
        RecyclerView hot = Backend.layout(search.findViewById(R.id.search_hot));
        assertTrue(hot.getAdapter().getItemCount() >= 5);

        ((EditText) search.findViewById(R.id.et_sousuo)).setText("J23搜索");
        Backend.idle();                        // the pause after typing opens the results
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals("J23搜索", results.getStringExtra("sou"));
        // The typed query matches both releases and no other row, so the results page holds
        // exactly these two titles.
        assertEquals("[J23搜索乙, J23搜索甲]", titles(resultPage(results)).toString());

        int at = indexOfText(hot, R.id.tv_searchhot, " 美食");   // shown with its rank
        hot.findViewHolderForAdapterPosition(at).itemView.performClick();
        Backend.idle();
        assertEquals("美食", shadowOf(search).getNextStartedActivity().getStringExtra("sou"));
        // Both the hot term and the typed query are kept in history, newest first.
        assertEquals("[美食, J23搜索]", historyOf(search).toString());
    }

    @Test
    public void j24_reuseAndDeleteSearchHistoryAcrossRestarts() {
        // openSearch clears the login before each screen is built, so this history is built while
        // logged out.
        SearchActivity first = openSearch();
        type(first, "J24甲");
        type(first, "J24乙");
        // Finishing the first screen and opening a new one checks that history outlives the
        // activity.
        first.finish();

        SearchActivity second = openSearch();
        // Typed in the order 甲 then 乙, the history shows 乙 first.
        assertEquals("[J24乙, J24甲]", historyOf(second).toString());
        RecyclerView history = Backend.layout(second.findViewById(R.id.search_history));
        history.findViewHolderForAdapterPosition(1).itemView.performClick();   // J24甲 fills the box
        assertEquals("J24甲", ((EditText) second.findViewById(R.id.et_sousuo)).getText().toString());
        Backend.idle();
        assertEquals("J24甲", shadowOf(second).getNextStartedActivity().getStringExtra("sou"));
        // Searching J24甲 again moves it to the front instead of adding a second entry, so the list
        // stays two long: [J24甲, J24乙].
        assertEquals("[J24甲, J24乙]", historyOf(second).toString());
        // The list is laid out again because the reorder rebinds its rows. Deleting position 1
        // removes J24乙, which now sits second.
        Backend.layout(history).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.history_delete).performClick();
        assertEquals("[J24甲]", historyOf(second).toString());
        second.finish();

        // The deletion is still there on a fresh search screen.
        assertEquals("[J24甲]", historyOf(openSearch()).toString());
    }

    @Test
    public void j25_browseResultsPerChannelAndSearchAgain() {
        UserInfo me = Backend.login();
        Backend.release(me, 1, "J25结果一", "", "2888");
        Backend.release(me, 1, "J25结果二", "", "2888");
        // This third release does not match the first query, and it is the only match for the
        // second one.
        Backend.release(me, 1, "J25再搜", "", "2888");
        SearchActivity search = openSearch();
        type(search, "J25结果");
        Intent open = shadowOf(search).getNextStartedActivity();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        Backend.idle();
        TabLayout channels = results.findViewById(R.id.tab_channel);
        // The results screen shows five channel tabs, and tab 0 is the catch-all.
        assertEquals(5, channels.getTabCount());
        assertEquals("全部", channels.getTabAt(0).getText().toString());
        assertEquals("[J25结果二, J25结果一]", titles(current(results)).toString());
        channels.getTabAt(4).select();     // 文章
        Backend.idle();
        // Switching to tab 4 reloads through that channel's page, and the same two articles appear
        // there.
        assertEquals("[J25结果二, J25结果一]", titles(current(results)).toString());

        ((EditText) results.findViewById(R.id.et_shuru)).setText("J25再搜");
        results.findViewById(R.id.kaishisearch).performClick();
        Backend.idle();
        // Searching from inside the results screen replaces the rows of the current page and does
        // not open a new screen.
        assertEquals("[J25再搜]", titles(current(results)).toString());
    }

    @Test
    public void j26_searchByAnArticleTag() {
        // Finds the article's rid through a direct blocking API call, taking the first row of the
        // first result page, so the detail screen can be opened by id.
        int rid = RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication())
                .searchContent("1", "扎西会议纪念馆", "10", "1", "", 1, UIUtils.signStr("searchContent"))
                .toBlocking().first().getData().get(0).getRid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("rid", rid);
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        Backend.idle();
        RecyclerView tags = Backend.layout(detail.findViewById(R.id.rv_biaoqian));
        assertEquals(2, tags.getAdapter().getItemCount());
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();   // #红色旅游#
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("红色旅游", open.getStringExtra("sou"));
        // The tag's text without its # marks becomes the query, and the article carrying that tag
        // is the only result.
        assertEquals("[扎西会议纪念馆迎来参观高峰]", titles(resultPage(open)).toString());
    }

    @Test
    public void j27_searchMerchants() {
        // The merchant screen is opened with empty content, so nothing is searched until text is
        // typed and the button is pressed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBusinessActivity.class)
                .putExtra(SearchBusinessActivity.CONTENT, "").putExtra(SearchBusinessActivity.CITYCODE, "2888");
        SearchBusinessActivity business = Robolectric.buildActivity(SearchBusinessActivity.class, intent).setup().get();
        ((EditText) business.findViewById(R.id.et_shuru)).setText("扎西");
        business.findViewById(R.id.kaishisearch).performClick();
        Backend.idle();
        RecyclerView list = Backend.layout(business.findViewById(R.id.rv_list));
        // The adapter's data list is read as is; the first row is cast to the merchant bean type
        // to check its title.
        List<?> merchants = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(2, merchants.size());
        assertEquals("扎西火锅", ((CircleModel.MerchantBean) merchants.get(0)).getTitle());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(business).getNextStartedActivity();
        assertEquals(WebViewDetial.class.getName(), page.getComponent().getClassName());
        assertEquals("扎西火锅", page.getStringExtra("title"));
        // The detail URL is built from the test server's address, so it follows whatever address
        // Backend.server() gives.
        assertEquals(Backend.server().url() + "/merchant/2", page.getStringExtra("url"));
    }

    @Test
    public void failedResultPagesStopTheSpinnerAndCanBeRetried() throws IOException {
        UserInfo me = Backend.login();
        // Eleven matching releases are one more than the first page holds. The newest ten come
        // first, so J08翻页1, the oldest, is left for the next page.
        for (int i = 1; i <= 11; i++) {
            Backend.release(me, 1, "J08翻页" + i, "", "2888");
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("sou", "J08翻页").putExtra("falg", 98);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        Backend.idle();
        // Only the first page of ten is loaded before scrolling.
        assertEquals(10, current(results).size());
        View page = currentPage(results).getView();
        // With the server gone, the layout reaches the list's end and the next-page request fails.
        // The finally block brings the server back even if that throws.
        Backend.offline();
        try {
            Backend.layout(page.findViewById(R.id.rv_list));
            Backend.idle();
        } finally {
            Backend.server();
        }
        // the failed page's footer tries again
        Backend.layout(page.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(10).itemView.performClick();
        // The footer sits at position 10, right after the ten rows. The click retries the page,
        // and this layout lets the new row be bound.
        Backend.layout(page.findViewById(R.id.rv_list));
        Backend.idle();
        assertEquals(11, current(results).size());
        // Row 10, the eleventh, is J08翻页1, the oldest release, as the newest-first order predicts.
        assertEquals("J08翻页1", current(results).get(10).getTitle());
        // a failed pull to refresh stops its spinner
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefresh);
        // Refreshing by hand while offline must still clear the spinner that setRefreshing(true)
        // started; the assertion runs before the server comes back.
        Backend.offline();
        try {
            swipe.setRefreshing(true);
            currentPage(results).onRefresh();
            Backend.idle();
            assertFalse(swipe.isRefreshing());
        } finally {
            Backend.server();
        }
    }

    @Test
    public void merchantSearchFromTheSearchScreenSearchesItsKeyword() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBusinessActivity.class)
                .putExtra(SearchBusinessActivity.CONTENT, "扎西").putExtra(SearchBusinessActivity.CITYCODE, "2888");
        SearchBusinessActivity business = Robolectric.buildActivity(SearchBusinessActivity.class, intent).setup().get();
        Backend.idle();
        // Content passed in the intent fills the input box and is searched without any click,
        // which the two rows below confirm.
        assertEquals("扎西", ((EditText) business.findViewById(R.id.et_shuru)).getText().toString());
        RecyclerView list = Backend.layout(business.findViewById(R.id.rv_list));
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // a failed pull to refresh stops its spinner
        SwipeRefreshLayout swipe = business.findViewById(R.id.swipeRefresh);
        // Same check as for result pages: a failed refresh on the merchant list must turn its
        // spinner off.
        Backend.offline();
        try {
            swipe.setRefreshing(true);
            business.onRefresh();
            Backend.idle();
            assertFalse(swipe.isRefreshing());
        } finally {
            Backend.server();
        }
    }

    @Test
    public void emptySearchesAreRefused() {
        SearchActivity search = openSearch();
        type(search, "   ");                  // blank typing opens nothing
        assertNull(shadowOf(search).getNextStartedActivity());

        Intent open = new Intent(search, SearchResultActivity.class).putExtra("sou", "威信").putExtra("falg", 98);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        Backend.idle();
        ((EditText) results.findViewById(R.id.et_shuru)).setText("");
        results.findViewById(R.id.kaishisearch).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        Intent merchants = new Intent(search, SearchBusinessActivity.class).putExtra(SearchBusinessActivity.CITYCODE, "2888");
        SearchBusinessActivity business = Robolectric.buildActivity(SearchBusinessActivity.class, merchants).setup().get();
        // Clears the toast from the results screen, so the assertion below can only pass on a
        // toast from the merchant screen.
        ShadowToast.reset();
        business.findViewById(R.id.kaishisearch).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static SearchActivity openSearch() {
        // Logs out before each search screen is built, even after a test has logged in.
        UserController.clearLoginInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("falg", 98).putExtra("type", 1);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Backend.idle();
        return search;
    }

    /**
     * Sets the text and waits, and that is enough to start a search; callers read the started
     * intent afterwards.
     */
    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_sousuo)).setText(text);
        Backend.idle();
    }

    /**
     * Reads the visible text of each history row in adapter order, which is newest first. Every
     * row must be bound, so the list is laid out first.
     */
    private static List<String> historyOf(SearchActivity search) {
        RecyclerView history = Backend.layout(search.findViewById(R.id.search_history));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < history.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) history.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_searchsiatory)).getText().toString());
        }
        return texts;
    }

    /** Opens the results screen from its intent and gives the rows of its first channel. */
    private static List<QueryHomeContentBean.DataListBean> resultPage(Intent open) {
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        Backend.idle();
        return current(results);
    }

    /**
     * Takes the fragment for the pager's current item. Callers read getView() from it, so getItem
     * must hand back the fragment the pager is showing, not a new one.
     */
    private static SearchResultListFragment currentPage(SearchResultActivity results) {
        ViewPager pages = results.findViewById(R.id.vp_content);
        return (SearchResultListFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
    }

    /**
     * Gives the live data list of the current page's adapter, so any size read from it reflects
     * loads made after it was fetched.
     */
    private static List<QueryHomeContentBean.DataListBean> current(SearchResultActivity results) {
        RecyclerView list = currentPage(results).getView().findViewById(R.id.rv_list);
        return ((BaseQuickAdapter<QueryHomeContentBean.DataListBean, ?>) list.getAdapter()).getData();
    }

    /**
     * Keeps the rows' order, which lets tests compare the whole list as a string.
     */
    private static List<String> titles(List<QueryHomeContentBean.DataListBean> rows) {
        List<String> titles = new ArrayList<>();
        for (QueryHomeContentBean.DataListBean row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /**
     * Matches by the end of the text because hot terms are shown with their rank in front, as in
     * the " 美食" lookup above.
     */
    private static int indexOfText(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(id)).getText().toString().endsWith(text)) {
                return i;
            }
        }
        // Fails the test with the missing text rather than returning an index that would break the
        // click that follows.
        throw new AssertionError(text + " not listed");
    }
}
