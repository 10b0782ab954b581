/*
 * Drives the app's local-life screens end to end under Robolectric. It covers the local-life page
 * with its banner, category row and merchant list, category merchant lists and collections, the
 * convenience-notice tabs and detail screen, and the notice publishing form with its label wheel,
 * calendar, pictures and payment. Each test starts after setUp has called Backend.server() and
 * Backend.login(), and the returned user is kept for posting notices through the app's Retrofit
 * API. Screens are built with Robolectric.buildActivity and laid out by hand so list rows exist.
 * They are driven by clicks and synthetic touch events, with Backend.idle() after each step before
 * anything is asserted.
 */
package com.obbero.todaynews.question;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.R;
import com.obbero.todaynews.calendar.CalendarDay;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.minepage.fragment.CircleActivity;
import com.obbero.todaynews.minepage.view.activity.BusinessActivity;
import com.obbero.todaynews.minepage.view.activity.ConvenienceActivity;
import com.obbero.todaynews.minepage.view.activity.ConvenienceDetailActivity;
import com.obbero.todaynews.minepage.view.activity.MyCollect;
import com.obbero.todaynews.question.presenter.CommitQuestionPresenter;
import com.obbero.todaynews.question.view.ui.activity.CommitQuestionActivity;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionListBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local-life page, merchants, convenience notices. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest {

    /**
     * Signed-in user from setUp; postNotices sends its id as the poster of every notice.
     */
    private UserInfo user;

    @Before
    public void setUp() {
        // Called before Backend.login(); tests that later switch to Backend.offline() call this
        // again to return to the same mode.
        Backend.server();
        user = Backend.login();
    }

    // ---- small view helpers ----

    private static void layout(View root) {
        // Width is fixed at exactly 480 px and height may grow to 4000 px, so a tall list lays out
        // as many rows as fit in 4000 px rather than one screen's worth.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Lays out at the measured height; until a RecyclerView has been measured and laid out it
        // attaches no row views, so getChildAt would return null.
        root.layout(0, 0, 480, root.getMeasuredHeight());
    }

    /**
     * Finds the list and lays it out so its rows can be read with getChildAt; child indexes match
     * adapter positions only while the list is unscrolled.
     */
    private static RecyclerView list(View parent, int id) {
        RecyclerView rv = parent.findViewById(id);
        layout(rv);
        return rv;
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText; an id not
     * found under parent throws NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the window's decor view, so ids in the activity's content are found the same way as
     * in a row view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text directly without key events; any TextWatcher on the field still runs.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap past the double-click guards; idling after it lets butterknife's click debounce end. */
    private static void tap(View view) {
        // 600 ms of looper time pass before every tap, so two taps in a row in a test are never
        // closer together than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick goes straight to the click listener, with no touch events.
        view.performClick();
        // Runs the tasks the click posted, such as shown dialogs and started screens, so the
        // caller can assert on them right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The lookup goes through Activity.findViewById, so the id must be in the activity's content
     * view.
     */
    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A finger tap on a RecyclerView row (lists that listen with an item touch listener). */
    private static void touchRow(RecyclerView rv, int index) {
        // Index is the row's place among the list's attached children, so the list must already be
        // laid out, as list() and noticeList() do.
        View row = rv.getChildAt(index);
        // 10 px in from the row's top-left corner keeps the touch point inside that row.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart and with no MOVE between, form a tap rather
        // than a drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A horizontal swipe over the calendar: to the left shows the next month, to the right the one before. */
    private static void swipe(View calendar, boolean toNext) {
        // A left swipe runs from x 400 to x 50 and a right swipe the reverse, 350 px either way,
        // at a fixed y of 200.
        float from = toNext ? 400 : 50, to = toNext ? 50 : 400;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 200, 0));
        // A single MOVE carries the whole 350 px of travel 20 ms after DOWN; UP then ends the
        // gesture at the same point 20 ms later.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, to, 200, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, to, 200, 0));
    }

    /** Label: the wheel's first entry, 房屋出租 at 2.00 a day; online days: the 1st and 2nd of next month, confirmed. */
    private static void pickLabelAndTwoDays(CommitQuestionActivity commit) {
        // The label must come first: tapping the online-time field with no label chosen only shows
        // the toast 请选择发布标签, as commitQuestionChecks asserts.
        tap(commit, R.id.tv_label);
        // Confirms the wheel without scrolling it, which keeps its first entry.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        tap(commit, R.id.tv_online_time);
        View calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
        // Swiped once so the days tapped next, which lie in the next month, are on view.
        swipe(calendar, true);
        Backend.tapDay(calendar, monthDay(1, 1));
        Backend.tapDay(calendar, monthDay(1, 2));
        // Confirms both days; at 2.00 a day the form then shows 2 × 2.00 = 4.00.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
    }

    /**
     * Builds a CalendarDay for the given day of the month monthsAhead months from now; a negative
     * value goes back.
     */
    private static CalendarDay monthDay(int monthsAhead, int day) {
        Calendar c = Calendar.getInstance();
        // Moving to the 1st before adding months keeps today's day of month out of the result;
        // only YEAR and MONTH are read below, and the day comes from the argument.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsAhead);
        // MONTH is Calendar's zero-based month and is passed on unchanged; from December,
        // monthsAhead 1 gives the next year with MONTH 0.
        return CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day);
    }

    /** The local-life page as the app shows it for the signed-in user's city. */
    private CircleActivity circle() {
        // setup() takes the activity through create, start, resume and visible before anything is
        // idled.
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        // Lets the page's loads finish so the banner, categories and merchants are filled before
        // layout.
        Backend.idle();
        // Lays out the whole window so lists reached through it later, such as rv_business,
        // already have rows.
        layout(circle.getWindow().getDecorView());
        return circle;
    }

    /** Taps the category with this label on the local-life page and builds the screen it opens. */
    private static Intent openCategory(CircleActivity circle, String label) {
        // The category row sits in the first attached page of the vp_content pager.
        RecyclerView nav = ((ViewPager) circle.findViewById(R.id.vp_content)).getChildAt(0).findViewById(R.id.rv_nav);
        layout(nav);
        // Every row whose tv_content matches is tapped, not only the first, because the loop does
        // not stop at a match.
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (label.equals(text(nav.getChildAt(i), R.id.tv_content))) {
                tap(nav.getChildAt(i));
            }
        }
        // Returns the first screen the page started, or null when no row had this label.
        return shadowOf(circle).getNextStartedActivity();
    }

    /** Posts convenience notices with the app's own release call (no pictures). */
    private void postNotices(String label, String... titles) {
        // create() is given the application context; each title becomes a separate blocking
        // request.
        Apis api = RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
        for (String title : titles) {
            HashMap<String, String> map = new HashMap<>();
            // Only label, title, description and poster vary. City code 2888, address 威信县扎西镇,
            // phone 13812345678 and money 300 are fixed, and j42 reads them back on the detail
            // screen.
            map.put("appType", "1");
            map.put("userId", user.getUserId());
            map.put("questionFlags", label);
            map.put("title", title);
            // The description is the title followed by ，详情面议, so j42 expects 招聘餐厅服务员，详情面议.
            map.put("qdesc", title + "，详情面议");
            map.put("cityCode", "2888");
            map.put("showTime", ",2030-01-01,");
            map.put("remarks", "威信县扎西镇");
            map.put("tel", "13812345678");
            map.put("money", "300");
            // toBlocking().first() waits for each answer, so every notice exists before any screen
            // is built; the answer's content is not checked.
            api.questionRelease(map).toBlocking().first();
        }
    }

    /** The notices of a label as the app lists them. */
    private static List<String> noticeTitles(String label) {
        // Page 1 with size 50 in city 2888, so a label with more than 50 notices lists only the
        // first 50.
        List<String> titles = new ArrayList<>();
        for (QuestionListBean bean : RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication())
                .queryQuestionList("1", 50, 1, label, "", "2888").toBlocking().first().getData()) {
            titles.add(bean.getTitle());
        }
        return titles;
    }

    /** ConvenienceActivity opened from the local-life page's 便民信息 category, on the tab of the given label position. */
    private ConvenienceActivity convenience(int tab) {
        // The intent comes from tapping 便民信息 on a freshly built local-life page, so the extras
        // that page puts on it are kept.
        ConvenienceActivity convenience = Robolectric.buildActivity(ConvenienceActivity.class,
                openCategory(circle(), "便民信息")).setup().get();
        // Lets the first tab load before the pager is moved.
        Backend.idle();
        ((ViewPager) convenience.findViewById(R.id.vp_content)).setCurrentItem(tab);
        // Lets the chosen tab's list load; in these tests tab 0 shows label 1, tab 1 label 2 and
        // tab 2 label 3.
        Backend.idle();
        return convenience;
    }

    private static RecyclerView noticeList(ConvenienceActivity convenience, int tab) {
        // Takes the fragment at index tab in the fragment manager's list, which assumes fragments
        // were added in tab order; a tab with no fragment there throws IndexOutOfBoundsException.
        View page = convenience.getSupportFragmentManager().getFragments().get(tab).getView();
        return list(page, R.id.rv_list);
    }

    // ---- jobs ----

    @Test
    public void j38_browseLocalLifePage() {
        CircleActivity circle = circle();
        // The banner view holds a ViewPager as its first child; the adapter's count is checked
        // rather than the pages on screen.
        ViewPager banner = (ViewPager) ((ViewGroup) circle.findViewById(R.id.banner)).getChildAt(0);
        // Expected counts: two banner pages, four categories and one advertisement.
        assertEquals(2, banner.getAdapter().getCount());
        RecyclerView nav = ((ViewPager) circle.findViewById(R.id.vp_content)).getChildAt(0).findViewById(R.id.rv_nav);
        assertEquals(4, nav.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) circle.findViewById(R.id.rv_adv)).getAdapter().getItemCount());
        // header + the four merchants of 威信 (2888)
        RecyclerView merchants = list(circle.getWindow().getDecorView(), R.id.rv_business);
        // Row 0 is the header, so the merchants sit in rows 1 to 4.
        assertEquals(5, merchants.getAdapter().getItemCount());
        assertEquals("老街米线", text(merchants.getChildAt(1), R.id.tv_title));
        // Row 2 is the second merchant; tapping it opens WebViewDetial with the merchant name as
        // the title extra.
        tap(merchants.getChildAt(2));
        Intent web = shadowOf(circle).getNextStartedActivity();
        assertEquals(WebViewDetial.class.getName(), web.getComponent().getClassName());
        assertEquals("扎西火锅", web.getStringExtra("title"));
        // Tapping the first banner page starts a screen whose title extra is the banner's title.
        tap(banner.getChildAt(0));
        assertEquals("威信美食节", shadowOf(circle).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void j39_browseMerchantsOfCategory() {
        // The 美食 category opens BusinessActivity rather than the notice screen.
        Intent intent = openCategory(circle(), "美食");
        assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        Backend.idle();
        RecyclerView rv = list(business.getWindow().getDecorView(), R.id.rv_list);
        // The title bar shows the category label passed from the local-life page.
        assertEquals("美食", text(business, R.id.middle_tv));
        // Two merchants are in 美食, in this order and with no header row, unlike rv_business where
        // row 0 is the header.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("老街米线", text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("扎西火锅", text(rv.getChildAt(1), R.id.tv_title));
    }

    @Test
    public void j40_collectAndUncollectMerchant() {
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class, openCategory(circle(), "美食")).setup().get();
        Backend.idle();
        RecyclerView rv = list(business.getWindow().getDecorView(), R.id.rv_list);
        // Each collect tap is idled before the next one, so the requests answer one at a time.
        tap(rv.getChildAt(0).findViewById(R.id.iv_collection));
        Backend.idle();
        tap(rv.getChildAt(1).findViewById(R.id.iv_collection));
        Backend.idle();
        // Laid out again so the rows rebind and show the selected state the answers left.
        layout(rv);
        assertTrue(rv.getChildAt(0).findViewById(R.id.iv_collection).isSelected());
        // collectedMerchants builds MyCollect afresh, so the count comes from a new load, not from
        // this screen.
        assertEquals(2, collectedMerchants().getAdapter().getItemCount());
        // the local-life page shows them collected too; a second tap there uncollects
        CircleActivity circle = circle();
        RecyclerView merchants = list(circle.getWindow().getDecorView(), R.id.rv_business);
        // Row 1 is 老街米线, collected above.
        assertTrue(merchants.getChildAt(1).findViewById(R.id.iv_collection).isSelected());
        tap(merchants.getChildAt(1).findViewById(R.id.iv_collection));
        Backend.idle();
        // Laid out again so row 1 shows its state after the uncollect answer.
        layout(merchants);
        assertTrue(!merchants.getChildAt(1).findViewById(R.id.iv_collection).isSelected());
        RecyclerView collected = collectedMerchants();
        // Only 扎西火锅 is left.
        assertEquals(1, collected.getAdapter().getItemCount());
        assertEquals("扎西火锅", text(collected.getChildAt(0), R.id.tv_title));
    }

    /** The 商家 tab of my collections. */
    private static RecyclerView collectedMerchants() {
        // Built afresh on each call, so it shows what is collected at that moment.
        MyCollect collect = Robolectric.buildActivity(MyCollect.class).setup().get();
        ((ViewPager) collect.findViewById(R.id.vp_content)).setCurrentItem(2);
        // Idles after switching to tab 2 so its list loads before it is read through the fragment
        // at the same index.
        Backend.idle();
        return list(collect.getSupportFragmentManager().getFragments().get(2).getView(), R.id.rv_list);
    }

    @Test
    public void j41_browseNoticesByLabel() {
        // Posted in this order; the list puts the newer one first, so 二手书桌便宜卖 is row 0.
        postNotices("2", "九成新电动车转让", "二手书桌便宜卖");
        ConvenienceActivity convenience = convenience(1);
        assertEquals("便民信息", text(convenience, R.id.middle_tv));
        // Four label tabs in the pager.
        assertEquals(4, ((ViewPager) convenience.findViewById(R.id.vp_content)).getAdapter().getCount());
        RecyclerView rv = noticeList(convenience, 1);
        // At least two, since other notices with label 2 may already exist.
        assertTrue(rv.getAdapter().getItemCount() >= 2);
        assertEquals("二手书桌便宜卖", text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("九成新电动车转让", text(rv.getChildAt(1), R.id.tv_title));
    }

    @Test
    public void j42_viewNoticeAndCallPoster() {
        // Label 3 is listed on tab 2.
        postNotices("3", "招聘餐厅服务员");
        ConvenienceActivity convenience = convenience(2);
        // Row 0 is the notice just posted; the list listens for item touches, so a real touch
        // opens it instead of performClick.
        touchRow(noticeList(convenience, 2), 0);
        // The started intent is only recorded, so it is handed to a detail screen built here.
        Intent intent = shadowOf(convenience).getNextStartedActivity();
        ConvenienceDetailActivity detail = Robolectric.buildActivity(ConvenienceDetailActivity.class, intent).setup().get();
        Backend.idle();
        assertEquals("招聘餐厅服务员", text(detail, R.id.tv_title_content));
        assertEquals("300", text(detail, R.id.tv_price));
        assertEquals("招聘餐厅服务员，详情面议", text(detail, R.id.tv_description));
        // Opening the detail counts as one read.
        assertEquals("1", text(detail, R.id.tv_read_count));
        assertEquals("威信县扎西镇", text(detail, R.id.tv_address));
        // Granted before the tap so the call goes straight to the dialer intent without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(detail, R.id.view_bg);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // ACTION_DIAL with tel:13812345678, the number the notice was posted with.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getDataString());
    }

    @Test
    public void j43_publishPaidNoticeUnpaid() throws Exception {
        // The pictures go into the shared Pictures folder, where the picture picker lists them.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Each file gets the same few fixed bytes.
        for (String name : new String[]{"room1.png", "room2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            }
        }
        // Tab 0 shows label 1, the label the wheel's first entry posts under; the released notice
        // is looked up under 1 below.
        ConvenienceActivity convenience = convenience(0);
        // right_iv opens the publish form; its started intent is used to build the form.
        tap(convenience, R.id.right_iv);
        CommitQuestionActivity commit = Robolectric.buildActivity(CommitQuestionActivity.class,
                shadowOf(convenience).getNextStartedActivity()).setup().get();
        Backend.idle();
        pickLabelAndTwoDays(commit);
        // The label text carries the daily price 2.00; two days give 2 × 2.00 = 4.00.
        assertTrue(text(commit, R.id.tv_label).contains("2.00"));
        assertEquals(commit.getString(R.string.day_value, 2), text(commit, R.id.tv_online_time));
        assertEquals(commit.getString(R.string.pay_money, "4.00"), text(commit, R.id.tv_money));
        type(commit, R.id.et_title, "临街两室一厅出租");
        type(commit, R.id.et_price, "800");
        type(commit, R.id.et_content, "家电齐全，拎包入住");
        type(commit, R.id.et_address, "威信县扎西镇");
        type(commit, R.id.et_phone, "13812345678");
        // The photo grid starts with only the add cell, at index 0.
        RecyclerView photos = list(commit.getWindow().getDecorView(), R.id.rv_select_img);
        tap(photos.getChildAt(0));
        Backend.idle();
        assertEquals(3, photos.getAdapter().getItemCount());   // two pictures and the add cell

        // Paying by WeChat first releases the notice with its pictures and then hands over to
        // payment.
        tap(commit, R.id.tv_weChat);
        // Backend.idle is given 1500 here, unlike the bare calls elsewhere; the release and both
        // uploads must have answered before the query below.
        Backend.idle(1500);
        // released, with both pictures, until the payment answers
        List<QuestionListBean> released = RetrofitHelper.getInstance().create(commit).queryQuestionList("1", 10, 1, "1", "", "2888")
                .toBlocking().first().getData();
        // The newest notice of label 1 comes first, so the form's notice is element 0.
        assertEquals("临街两室一厅出租", released.get(0).getTitle());
        // Picture URLs are joined with commas, so two pictures give two parts.
        assertEquals(2, released.get(0).getImgUrl().split(",").length);
        // the billing stand-in answers unpaid through the app's pay-result screen: the notice is deleted again
        Intent payResult = shadowOf(commit).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), payResult.getComponent().getClassName());
        // Building the pay-result screen delivers the unpaid answer; only setup is needed and
        // nothing is tapped.
        Robolectric.buildActivity(WXPayEntryActivity.class, payResult).setup();
        Backend.idle();
        // Checked through noticeTitles, which reads up to 50 notices of label 1.
        assertTrue(!noticeTitles("1").contains("临街两室一厅出租"));
    }

    // ---- rules and error paths ----

    @Test
    public void commitQuestionChecks() throws Exception {
        // Built with only the cityCode extra, not started from the notice screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitQuestionActivity.class).putExtra("cityCode", "2888");
        CommitQuestionActivity commit = Robolectric.buildActivity(CommitQuestionActivity.class, intent).setup().get();
        // The form's own loads finish before the first tap.
        Backend.idle();
        // With no label yet, the online-time field only shows the label toast.
        tap(commit, R.id.tv_online_time);
        assertEquals("请选择发布标签", ShadowToast.getTextOfLatestToast());
        // each field filled in turn moves the check on to the next one
        fillAndSubmit(commit, new int[]{0, R.id.et_title, R.id.et_price, R.id.et_content},
                "请输入标题", "请输入价格", "请输入详细描述", "请添加图片");
        // A picture is written only now, after the title, price and description checks, so the
        // picker has exactly one picture to add.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "check.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Tapping the add cell adds check.png, which moves the checks past 请添加图片.
        tap(list(commit.getWindow().getDecorView(), R.id.rv_select_img).getChildAt(0));
        // Trace: submitting with nothing new gives 请输入地址, address 12 gives 请输入电话, and phone 12
        // gives 请输入正确的电话.
        fillAndSubmit(commit, new int[]{0, R.id.et_address, R.id.et_phone}, "请输入地址", "请输入电话", "请输入正确的电话");
        // A valid number lets the checks go on to the label and the online time.
        type(commit, R.id.et_phone, "13812345678");
        tap(commit, R.id.tv_alipay);
        assertEquals("请选择发布标签", ShadowToast.getTextOfLatestToast());
        // Confirming the untouched wheel picks its first label.
        tap(commit, R.id.tv_label);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        tap(commit, R.id.tv_alipay);
        assertEquals("请选择在线时间", ShadowToast.getTextOfLatestToast());
        // a day of last month is refused and stays unselected
        tap(commit, R.id.tv_online_time);
        View calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
        // Swiped back one month so a day of last month is on view.
        swipe(calendar, false);
        Backend.tapDay(calendar, monthDay(-1, 1));
        assertEquals("在线时间不能早于当前日期", ShadowToast.getTextOfLatestToast());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        // The refused day is not counted, so the form shows zero days.
        assertEquals(commit.getString(R.string.day_value, 0), text(commit, R.id.tv_online_time));
    }

    @Test
    public void commitQuestionCalendarCancel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitQuestionActivity.class).putExtra("cityCode", "2888");
        CommitQuestionActivity commit = Robolectric.buildActivity(CommitQuestionActivity.class, intent).setup().get();
        Backend.idle();
        // Leaves the form at two days and 4.00.
        pickLabelAndTwoDays(commit);
        assertEquals(commit.getString(R.string.pay_money, "4.00"), text(commit, R.id.tv_money));
        // a third day, then cancel: the calendar closes, and the count and price follow the days it keeps
        tap(commit, R.id.tv_online_time);
        View calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
        // The 3rd of next month is tapped with no swipe before it.
        Backend.tapDay(calendar, monthDay(1, 3));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));
        // Cancel closes the calendar dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(commit.getString(R.string.day_value, 3), text(commit, R.id.tv_online_time));
        // 3 × 2.00 = 6.00: the day tapped before cancel is kept.
        assertEquals(commit.getString(R.string.pay_money, "6.00"), text(commit, R.id.tv_money));
    }

    @Test
    public void failedUploadClosesLoading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitQuestionActivity.class).putExtra("cityCode", "2888");
        CommitQuestionActivity commit = Robolectric.buildActivity(CommitQuestionActivity.class, intent).setup().get();
        Backend.idle();
        // The file sits in the app cache and never goes through the picker.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Backend.offline() is set before the upload so the request fails.
        Backend.offline();
        // The presenter is read by reflection from the private field mPresenter, so renaming that
        // field breaks this test.
        CommitQuestionPresenter presenter = ReflectionHelpers.getField(commit, "mPresenter");
        // Called directly with the arguments question and 1; the loading dialog is already shown
        // before any answer.
        presenter.upLoadFile(picture, "question", "1");
        // Checked before idling, while the request is still pending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Backend.idle();
        // Once the failed upload has run, the dialog is no longer showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types "12" into each field (0: none) and submits; each submit shows the next tip. */
    private static void fillAndSubmit(CommitQuestionActivity commit, int[] fields, String... tips) {
        // fields and tips are read at the same index, so tips needs at least as many entries as
        // fields.
        for (int i = 0; i < fields.length; i++) {
            // 0 means submit with nothing new typed, which yields the first tip.
            if (fields[i] != 0) {
                type(commit, fields[i], "12");
            }
            // tv_alipay acts as the submit button.
            tap(commit, R.id.tv_alipay);
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noticeListChecks() throws IOException {
        // the detail screen's event EVENT_REFRESH_CONVENIENCE takes the opened notice off the list
        postNotices("3", "出售旧冰箱");
        // Tab 2 holds label 3.
        ConvenienceActivity convenience = convenience(2);
        RecyclerView rv = noticeList(convenience, 2);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The count is taken before the opened notice is removed.
        int count = adapter.getData().size();
        // Touching row 0 opens the detail screen.
        touchRow(rv, 0);
        assertEquals(ConvenienceDetailActivity.class.getName(), shadowOf(convenience).getNextStartedActivity().getComponent().getClassName());
        // The event is posted straight to the default EventBus, without building the detail
        // screen.
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_REFRESH_CONVENIENCE));
        Backend.idle();
        // One notice fewer.
        assertEquals(count - 1, adapter.getData().size());

        // a next page that fails can be asked for again
        String[] titles = new String[12];
        // Twelve titles, 二手自行车0 to 二手自行车11, more than one page of ten.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "二手自行车" + i;
        }
        // Posted under label 2, shown on tab 1.
        postNotices("2", titles);
        convenience = convenience(1);
        rv = convenience.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_list);
        adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Only the first page of 10 is loaded.
        assertEquals(10, adapter.getData().size());
        Backend.offline();
        // Scrolling to the last item asks for the next page while offline, so that request fails.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        Backend.idle();
        // Back to Backend.server() before the retry.
        Backend.server();
        // Passes only if Backend.clickText reports it clicked the row reading 加载失败，请点我重试.
        assertTrue(Backend.clickText(rv, "加载失败，请点我重试"));
        Backend.idle();
        // The retried page adds notices, so the count goes past 10.
        assertTrue(adapter.getData().size() > 10);
    }

    @Test
    public void noticeDetailCallChecks() {
        // a notice that is gone: no number to call
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), ConvenienceDetailActivity.class).putExtra("rid", 999999);
        // rid 999999 names no notice, so the detail screen has no phone number.
        ConvenienceDetailActivity detail = Robolectric.buildActivity(ConvenienceDetailActivity.class, gone).setup().get();
        Backend.idle();
        // Tapping the call area then shows 电话号码有误.
        tap(detail, R.id.view_bg);
        assertEquals("电话号码有误", ShadowToast.getTextOfLatestToast());
        // the phone permission refused
        postNotices("4", "寻找走失的小狗");
        // The rid is the qid of the newest notice of label 4, the one just posted.
        int rid = RetrofitHelper.getInstance().create(detail).queryQuestionList("1", 10, 1, "4", "", "2888")
                .toBlocking().first().getData().get(0).getQid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvenienceDetailActivity.class).putExtra("rid", rid);
        detail = Robolectric.buildActivity(ConvenienceDetailActivity.class, intent).setup().get();
        Backend.idle();
        // Denied before the tap, so the screen asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(detail, R.id.view_bg);
        // Robolectric records permission requests but does not answer them, so the denial is
        // delivered by calling onRequestPermissionsResult with the screen's request code.
        detail.onRequestPermissionsResult(ConvenienceDetailActivity.REQUEST_CODE_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请到设置-权限管理中开启电话权限", ShadowToast.getTextOfLatestToast());
    }

    /** A pull to refresh of the local-life page that fails (no network) stops the spinner. */
    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        CircleActivity circle = circle();
        SwipeRefreshLayout swipe = circle.findViewById(R.id.swipeRefresh);
        Backend.offline();
        swipe.setRefreshing(true);      // the pull shows the spinner and asks for a reload
        // setRefreshing(true) does not call the refresh listener, so onRefresh is called by hand.
        circle.onRefresh();
        Backend.idle();
        // Backend.server() is restored before the assert; the spinner state was already set by the
        // failed load.
        Backend.server();
        assertFalse(swipe.isRefreshing());
    }
}
