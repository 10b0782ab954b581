/*
 * Robolectric tests that drive the short-video screens end to end. Each test first creates users
 * and releases videos through the same Retrofit Apis the app uses. It then builds the home,
 * player, detail or collection activity, clicks its views and asserts on adapter data, texts,
 * selection states, toasts and the intents started. Helpers chain as postVideo (two uploads, then
 * insertRelease) to seed data, videoTab and feed to reach a tab's VideoDetailFragment by its
 * "type" argument, openDetail to start the detail screen, and footer to reach a list's load-more
 * row. Backend.idle() follows each step that starts a request or a layout, and Backend.offline()
 * and Backend.server() bracket the steps meant to fail.
 */
package com.obbero.todaynews.video;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.live.activity.VideoDetailActivity;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.live.service.LiveService;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.LoginActivity;
import com.obbero.todaynews.minepage.view.activity.MyCollect;
import com.obbero.todaynews.minepage.view.fragment.MyCollectionFragment;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.video.adapter.VideoAdapter;
import com.obbero.todaynews.video.view.SmallVideoDetailActivity;
import com.obbero.todaynews.video.view.SurfaceViewActivity;
import com.obbero.todaynews.video.view.VideoDetailFragment;
import com.obbero.todaynews.video.view.VideoFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.SmallVideoBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.VideoInfo;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short videos, video detail, collected small videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * JUnit runs this before every test method, so each test begins with Backend.server() rather
     * than in whatever state the previous test left.
     */
    @Before
    public void setUp() {
        Backend.server();
    }

    /**
     * Sends one multipart upload and returns its data as a string, which postVideo stores as a
     * file or cover URL. The file part's key carries quote and filename text so the part header
     * also names the file.
     */
    private static String upload(String belong, String fileName, byte[] data) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), belong));
        parts.put("files\";filename=\"" + fileName, RequestBody.create(MediaType.parse("application/octet-stream"), data));
        // toBlocking().first() waits for the Observable's first emission, so the upload has
        // finished before the value is returned.
        return RetrofitHelper.getInstance().create(null).uploadImg(parts).toBlocking().first().getData();
    }

    /** Releases a short video of the user through the app's Apis (uploads, then insertRelease); returns its rid. */
    private static int postVideo(UserInfo user, String title) {
        // Uses the author's own city code, so the video belongs to the same-city feed of viewers
        // in that city.
        return postVideo(user, title, user.getCityCode());
    }

    /**
     * Each release costs three calls in order: the video upload, the cover upload, then
     * insertRelease with both returned values. Only after that is the rid known.
     */
    private static int postVideo(UserInfo user, String title, String cityCode) {
        Map<String, String> map = new HashMap<>();
        map.put("appType", "1");
        map.put("title", title);
        map.put("dynamicType", "2");
        map.put("fileUrl", upload("video", "clip.mp4", new byte[]{0, 0, 0, 8}));
        map.put("coverImg", upload("img", "cover.png", new byte[]{1, 2}));
        map.put("timeLength", "5");
        map.put("userId", user.getUserId());
        map.put("cityCode", cityCode);
        // The response data is read as a map; if it lacks "rid" the next line throws rather than
        // returning a wrong id.
        Map<?, ?> data = (Map<?, ?>) RetrofitHelper.getInstance().create(null).insertRelease(map).toBlocking().first().getData();
        // The id goes through Number so intValue works whether the parsed JSON number came back as
        // Integer, Long or Double.
        return ((Number) data.get("rid")).intValue();
    }

    /** Opens the app's main screen and its 视频 tab. */
    private static HomaPageActivity videoTab() {
        // setup() runs create, start and resume, and idle lets the requests started on launch
        // finish before the tab is clicked.
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        Backend.idle();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        Backend.idle();
        return home;
    }

    /**
     * Looks in each VideoFragment's child fragments for the one whose "type" argument matches.
     * From the tests, 1 is 发现, 2 is 同城 and 3 is 关注. It returns null when no such child has been
     * created yet. Each child must carry arguments, or getInt is called on null.
     */
    private static VideoDetailFragment feed(HomaPageActivity home, int type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c.getArguments().getInt("type") == type) {
                        return (VideoDetailFragment) c;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void j28_browseShortVideos() {
        // Each Backend.login() returns a user, and the last one made is the viewer, so the author
        // here is not the one browsing.
        UserInfo author = Backend.login();
        postVideo(author, "海边日落");
        postVideo(author, "山间小路");
        Backend.login();
        HomaPageActivity home = videoTab();
        VideoDetailFragment discover = feed(home, 1);
        assertNotNull(discover);
        RecyclerView rv = discover.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<SmallVideoBean, ?> adapter = (BaseQuickAdapter<SmallVideoBean, ?>) rv.getAdapter();
        assertTrue(adapter.getData().size() >= 2);
        // The newest release comes first: 山间小路 was released after 海边日落, so it sits at index 0.
        assertEquals("山间小路", adapter.getData().get(0).getTitle());
        assertEquals("海边日落", adapter.getData().get(1).getTitle());
        // a pull shows what was released since
        postVideo(author, "湖边晨雾");
        // Calls the fragment's refresh callback directly, as a pull gesture would.
        discover.onRefresh();
        Backend.idle();
        assertEquals("湖边晨雾", adapter.getData().get(0).getTitle());
        // Row 1 is clicked, so the player should open at that row.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SurfaceViewActivity.class.getName(), intent.getComponent().getClassName());
        SurfaceViewActivity player = Robolectric.buildActivity(SurfaceViewActivity.class, intent).setup().get();
        Backend.idle();
        RecyclerView pages = player.findViewById(R.id.rv_video);
        // The player gets every row of the feed, not just the clicked one, so its page count
        // equals the feed's size.
        assertEquals(adapter.getData().size(), pages.getAdapter().getItemCount());
        // The page at the clicked position is checked, which shows the player starts at that
        // position.
        JCVideoPlayerStandard page = (JCVideoPlayerStandard) pages.getLayoutManager().findViewByPosition(1);
        assertEquals(2, page.currentState);
    }

    /** Opens the video as its recommended list does: a Videos bean without video url, which the detail supplies. */
    private static VideoDetailActivity openDetail(int rid, String title) {
        // Only rid and title are set. The detail must fetch the rest, including the video URL, by
        // rid.
        Videos videos = new Videos();
        videos.setRid(rid);
        videos.setTitle(title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("bean", videos);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        Backend.idle();
        return detail;
    }

    @Test
    public void j29_watchVideoWithDetails() {
        UserInfo author = Backend.login();
        postVideo(author, "老街早点");
        int rid = postVideo(author, "古镇夜景");
        Backend.login();
        VideoDetailActivity detail = openDetail(rid, "古镇夜景");
        assertEquals("古镇夜景", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(author.getNickName(), ((TextView) detail.findViewById(R.id.tv_author)).getText().toString());
        ((ViewGroup) detail.findViewById(R.id.videoRecomd)).getChildAt(0).performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        ((EditText) detail.findViewById(R.id.edit_comment)).setText("拍得真好");
        // The comment is sent with zhuanfa, and the new row is checked after idle.
        detail.findViewById(R.id.zhuanfa).performClick();
        Backend.idle();
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(1, comments.getData().size());
        assertEquals("拍得真好", ((QueryCommentListBean) comments.getData().get(0)).getContent());

        ImageView zan = detail.findViewById(R.id.zan_image);
        // getCurrent() records the drawable the selector shows now, so the later identity check
        // proves the like changed the image and not just the selected flag.
        Drawable notLiked = zan.getDrawable().getCurrent();
        // Like, collect and follow are clicked before a single idle, so all three requests are
        // pending at once and must each update their own view.
        detail.findViewById(R.id.tv_zanNum).performClick();
        detail.findViewById(R.id.iv_shoucang).performClick();
        detail.findViewById(R.id.tvGuanzhu).performClick();
        Backend.idle();
        assertTrue(zan.isSelected());
        assertNotSame(notLiked, zan.getDrawable().getCurrent());
        assertTrue(detail.findViewById(R.id.iv_shoucang).isSelected());
        TextView follow = detail.findViewById(R.id.tvGuanzhu);
        assertEquals("已关注", follow.getText().toString());
        // A followed author's button turns grey as well as changing its text.
        assertEquals(ContextCompat.getColor(detail, R.color.color_aaaaaa), follow.getCurrentTextColor());

        // opened again, the screen shows what the server kept
        VideoDetailActivity again = openDetail(rid, "古镇夜景");
        assertTrue(again.findViewById(R.id.iv_shoucang).isSelected());
        assertEquals("1", ((TextView) again.findViewById(R.id.tvCnt)).getText().toString());
    }

    @Test
    public void j30_watchCollectedSmallVideo() {
        UserInfo author = Backend.login();
        int rid = postVideo(author, "雨后彩虹");
        UserInfo viewer = Backend.login();
        // This call leaves the video in the viewer's collection, as the count of 1 and the
        // selected state checked below show.
        RetrofitHelper.getInstance().create(null).queryCollectionInfo("1", viewer.getUserId(), String.valueOf(rid), "1", 1)
                .toBlocking().first();
        MyCollect collect = Robolectric.buildActivity(MyCollect.class).setup().get();
        Backend.idle();
        RecyclerView list = null;
        // Picks the collection fragment whose type argument is 1. If none matches, list stays null
        // and the adapter lookup fails.
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCollectionFragment && f.getArguments().getInt("type") == 1) {
                list = f.getView().findViewById(R.id.rv_list);
            }
        }
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, adapter.getData().size());
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        Intent intent = shadowOf(collect).getNextStartedActivity();
        SmallVideoDetailActivity video = Robolectric.buildActivity(SmallVideoDetailActivity.class, intent).setup().get();
        Backend.idle();
        assertEquals(author.getNickName(), ((TextView) video.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) video.findViewById(R.id.tv_collection)).getText().toString());
        assertTrue(video.findViewById(R.id.tv_collection).isSelected());

        // Follow, comment and collect are each followed by idle, so every request completes before
        // the next click.
        video.findViewById(R.id.tv_attention).performClick();
        Backend.idle();
        ((EditText) video.findViewById(R.id.et_content)).setText("彩虹好美");
        video.findViewById(R.id.tv_release).performClick();
        Backend.idle();
        video.findViewById(R.id.tv_collection).performClick();
        Backend.idle();
        assertEquals("已关注", ((TextView) video.findViewById(R.id.tv_attention)).getText().toString());
        assertEquals("1", ((TextView) video.findViewById(R.id.tv_comment)).getText().toString());
        // Clicking collect on a collected video undoes it: the count drops from 1 to 0 and the
        // view is no longer selected.
        assertEquals("0", ((TextView) video.findViewById(R.id.tv_collection)).getText().toString());
        assertFalse(video.findViewById(R.id.tv_collection).isSelected());
        video.findViewById(R.id.tv_comment).performClick();
        Backend.idle();
        Intent comments = shadowOf(video).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the video id as an int extra; the default of 0 would not
        // match a real rid.
        assertEquals(rid, comments.getIntExtra("rid", 0));
    }

    /**
     * Reads the rows of a feed's grid straight from its adapter.
     */
    private static List<SmallVideoBean> rows(VideoDetailFragment feed) {
        return ((VideoAdapter) ((RecyclerView) feed.getView().findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    @Test
    public void feedTabsAndPaging() {
        UserInfo near = Backend.login();
        // Eleven videos from one author make more than one page of ten.
        for (int i = 1; i <= 11; i++) {
            postVideo(near, "本地短片" + i);
        }
        UserInfo far = Backend.login();
        // This video is released under city code 3301 instead of its author's own code.
        postVideo(far, "外地短片", "3301");
        UserInfo viewer = Backend.login();
        // The viewer follows near before the home screen opens, so the 关注 feed has content on its
        // first load.
        RetrofitHelper.getInstance().create(null).queryFellowOrNot("1", viewer.getUserId(), near.getUserId(), "1",
                UIUtils.signStr("queryFellowOrNot")).toBlocking().first();
        HomaPageActivity home = videoTab();
        // 关注: only authors the viewer follows
        assertEquals(10, rows(feed(home, 3)).size());
        for (SmallVideoBean bean : rows(feed(home, 3))) {
            assertEquals(Integer.parseInt(near.getUserId()), bean.getUserId());
        }
        // 发现: everyone's, ten a page; load more appends the next page
        VideoDetailFragment discover = feed(home, 1);
        // The far video was released last, so the discover feed lists it first.
        assertEquals("外地短片", rows(discover).get(0).getTitle());
        assertEquals(10, rows(discover).size());
        discover.onLoadMoreRequested();
        Backend.idle();
        // Set.add returns false for a repeat, so the assertion fails if the next page repeats a
        // row. More than ten unique rids shows a page was appended.
        Set<Integer> rids = new HashSet<>();
        for (SmallVideoBean bean : rows(discover)) {
            assertTrue(rids.add(bean.getRid()));
        }
        assertTrue(rids.size() > 10);
        // 同城: the viewer's city only
        VideoFragment tab = (VideoFragment) feed(home, 2).getParentFragment();
        ((ViewPager) tab.getView().findViewById(R.id.vp_content)).setCurrentItem(2);
        Backend.idle();
        List<String> titles = new ArrayList<>();
        for (SmallVideoBean bean : rows(feed(home, 2))) {
            titles.add(bean.getTitle());
        }
        assertTrue(titles.contains("本地短片11"));
        // 本地短片11 has the viewer's city and is listed, while 外地短片 with city code 3301 is left out.
        assertFalse(titles.contains("外地短片"));
    }

    @Test
    public void videoDetailRules() {
        UserInfo author = Backend.login();
        int rid = postVideo(author, "晨跑");
        Backend.login();
        VideoDetailActivity detail = openDetail(rid, "晨跑");
        // The empty-comment check toasts at once, before any request, so no idle is needed before
        // reading the toast.
        detail.findViewById(R.id.zhuanfa).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoDetailActivity.class)
                .putExtra(SmallVideoDetailActivity.VIDEO_id, String.valueOf(rid));
        // The small-video screen is opened by id string alone and applies the same empty-comment
        // rule.
        SmallVideoDetailActivity small = Robolectric.buildActivity(SmallVideoDetailActivity.class, intent).setup().get();
        Backend.idle();
        small.findViewById(R.id.tv_release).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // the author may not comment on their own video
        UserController.saveLoginInfo(author);
        VideoDetailActivity own = openDetail(rid, "晨跑");
        ((EditText) own.findViewById(R.id.edit_comment)).setText("我自己拍的");
        own.findViewById(R.id.zhuanfa).performClick();
        assertEquals("自己不能评论自己发布的视频", ShadowToast.getTextOfLatestToast());
        // a guest watches, but collecting asks for a login first
        UserController.clearLoginInfo();
        VideoDetailActivity guest = openDetail(rid, "晨跑");
        assertEquals("晨跑", ((TextView) guest.findViewById(R.id.tvTitle)).getText().toString());
        guest.findViewById(R.id.iv_shoucang).performClick();
        Backend.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls the list to its load-more footer and returns it once laid out. */
    private static TextView footer(RecyclerView list) {
        // The last adapter position is the load-more footer. Scrolling there asks for the next
        // page, and idle lets the layout happen so findViewByPosition does not return null.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.idle();
        return (TextView) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void feedFailuresKeepTheGrid() throws IOException {
        UserInfo author = Backend.login();
        for (int i = 1; i <= 12; i++) {
            postVideo(author, "街景" + i);
        }
        Backend.login();
        HomaPageActivity home = videoTab();
        VideoDetailFragment discover = feed(home, 1);
        RecyclerView rv = discover.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<SmallVideoBean, ?> adapter = (BaseQuickAdapter<SmallVideoBean, ?>) rv.getAdapter();
        assertEquals(10, rows(discover).size());
        // a next page that fails without network comes again on a tap once it is back
        Backend.offline();
        TextView footer = footer(rv);
        Backend.server();
        footer.performClick();
        Backend.idle();
        assertTrue(rows(discover).size() > 10);
        // a pull that fails stops its spinner and keeps the grid playable
        Backend.offline();
        SwipeRefreshLayout swipe = discover.getView().findViewById(R.id.swipeRefresh);
        // Calling onRefresh directly does not start the spinner, so it is set by hand to check
        // that the failed pull clears it.
        swipe.setRefreshing(true);
        discover.onRefresh();
        Backend.idle();
        assertFalse(swipe.isRefreshing());
        Backend.server();
        // After the failed pull the grid still has its rows, and clicking row 3 still opens the
        // player.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 3);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The player intent carries the whole list as "data" and the clicked index as "position".
        // So data.get(position) must be the clicked row: rows(discover).get(3) here.
        List<VideoInfo> data = (List<VideoInfo>) intent.getSerializableExtra("data");
        assertEquals(rows(discover).size(), data.size());
        assertEquals(rows(discover).get(3).getRid(), data.get(intent.getIntExtra("position", -1)).getRid());
    }

    @Test
    public void videoDetailFailures() throws IOException {
        UserInfo author = Backend.login();
        int rid = postVideo(author, "夜市");
        UserInfo viewer = Backend.login();
        // Twelve comments are added through the live service, two more than a page of ten. Each
        // request is signed with UIUtils.signStr.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("sign", UIUtils.signStr("addComment"));
            map.put("appType", "1");
            map.put("targetId", String.valueOf(rid));
            map.put("userId", viewer.getUserId());
            map.put("targetType", "1");
            map.put("content", "评论" + i);
            map.put("transmit", "0");
            RetrofitHelper2.getInstance().getService(LiveService.class).addComment(map).toBlocking().first();
        }
        // without the detail (no network), collecting and sending a comment do nothing
        Backend.offline();
        // Offline, the detail never loads, so collecting stays unselected and sending keeps the
        // typed text in the box.
        VideoDetailActivity early = openDetail(rid, "夜市");
        early.findViewById(R.id.iv_shoucang).performClick();
        Backend.idle();
        ((EditText) early.findViewById(R.id.edit_comment)).setText("好热闹");
        early.findViewById(R.id.zhuanfa).performClick();
        Backend.idle();
        assertFalse(early.findViewById(R.id.iv_shoucang).isSelected());
        assertEquals("好热闹", ((EditText) early.findViewById(R.id.edit_comment)).getText().toString());
        // a page of comments that fails comes again on a tap once the network is back
        Backend.server();
        VideoDetailActivity detail = openDetail(rid, "夜市");
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The first page shows ten of the twelve comments. After a failed footer load and a tap
        // once the network is back, the last two are appended, making 12.
        assertEquals(10, comments.getData().size());
        Backend.offline();
        TextView footer = footer(rv);
        Backend.server();
        footer.performClick();
        Backend.idle();
        assertEquals(12, comments.getData().size());
    }
}
