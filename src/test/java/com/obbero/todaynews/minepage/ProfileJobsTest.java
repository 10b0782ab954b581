/*
 * Robolectric tests that drive the profile screens end to end against the backend prepared in
 * setUp. Each test signs users in and seeds posts or follows through Backend, then launches an
 * activity or fragment and clicks its views. It waits with Backend.idle, then checks both the UI
 * and the server state read back through the Retrofit Apis. The helpers share one pattern:
 * profileTab opens the launcher on tab 3, follow checks and builds the next started activity, tab
 * finds a PersonalFragment by its type argument, and confirm presses a dialog's positive button.
 */
package com.obbero.todaynews.minepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.library.BottomBarLayout;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.homepage.fragment.MyHomeFragment;
import com.obbero.todaynews.ContainerActivity;
import com.obbero.todaynews.login.LoginActivity;
import com.obbero.todaynews.minepage.fragment.DynamicActivity;
import com.obbero.todaynews.minepage.fragment.MineFragment;
import com.obbero.todaynews.minepage.fragment.PersonalFragment;
import com.obbero.todaynews.minepage.fragment.activity.EditActivity;
import com.obbero.todaynews.minepage.fragment.activity.IntroduceActivity;
import com.obbero.todaynews.minepage.fragment.activity.NickNameActivity;
import com.obbero.todaynews.minepage.view.activity.BigHeadActivity;
import com.obbero.todaynews.minepage.view.activity.MyCollect;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.VideoInfo;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MyPersonalContentBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.PersonalInfoBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, my posts, other users' profiles, editing the profile, logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The Robolectric application context, used to build the Apis and to resolve strings and
     * display metrics.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test so the server exists before any login or request; j-avatar tests
        // call it again only to read its url().
        Backend.server();
    }

    private Apis api() {
        // Builds a new Apis from the RetrofitHelper singleton on every call; the tests block on
        // its observables instead of subscribing.
        return RetrofitHelper.getInstance().create(ctx);
    }

    private PersonalInfoBean info(String userId) {
        // Reads a user's personal info straight from the server by blocking on the first emission,
        // so edits can be checked where they were stored and not only on screen; the signature
        // comes from signStr on the request key.
        return api().myPersonal("1", userId, UIUtils.signStr("personalInfo")).toBlocking().first().getData();
    }

    private static String text(Activity a, int id) {
        // Casts the found view to TextView, so an id of another kind of view fails with a
        // ClassCastException and an unknown id with a NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Launcher, then the profile tab (tab 3). */
    private HomaPageActivity profileTab() {
        // setup runs the activity through create, start and resume; clicking bottom item 3 moves
        // the view pager to page 3, and idle lets the profile load land before callers read it.
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        ((BottomBarLayout) home.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick();
        Backend.idle();
        return home;
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next start; the class-name check gives a readable failure before the build.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the recorded intent keeps its extras, which j51 relies on when it reads
        // "head" from BigHeadActivity.
        T a = Robolectric.buildActivity(type, next).setup().get();
        Backend.idle();
        return a;
    }

    /** The rows of the PersonalFragment tab of the given type. */
    private static RecyclerView tab(FragmentActivity a, int type) {
        // Several PersonalFragment instances live side by side, one per "type" argument; the first
        // one with the wanted type is returned through Backend.layout, and callers then ask it for
        // view holders by position.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment && f.getArguments().getInt("type") == type) {
                return Backend.layout(f.getView().findViewById(R.id.recyclerView));
            }
        }
        // A missing tab fails the test at once instead of handing back null.
        throw new AssertionError("no tab " + type);
    }

    private static int rows(RecyclerView rv) {
        // Counts the adapter's data list, not the laid-out children, so rows below the visible
        // area are counted too.
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle();
    }

    @Test
    public void j50_profileDashboard() {
        // Three sign-ins; the test expects the last one, me, to be the user the profile tab shows.
        UserInfo fan = Backend.login();
        UserInfo star = Backend.login();
        UserInfo me = Backend.login();
        Backend.release(me, 6, "我的同城话题", "", "");
        Backend.release(me, 1, "我的文章", "", "");
        // fan follows me, and me follows star and fan, so me ends with one fan and two followed
        // users.
        Backend.follow(fan.getUserId(), me.getUserId());
        Backend.follow(me.getUserId(), star.getUserId());
        Backend.follow(me.getUserId(), fan.getUserId());

        HomaPageActivity home = profileTab();
        assertEquals(me.getNickName(), text(home, R.id.tvNickName));
        // Two releases give 2 posts; tvLikeUpCount 2 matches the two users me follows,
        // tvLikeDownCount 1 matches the single fan, and LL_image holds one child per post.
        assertEquals("2", text(home, R.id.dynamic_num));
        assertEquals("2", text(home, R.id.tvLikeUpCount));
        assertEquals("1", text(home, R.id.tvLikeDownCount));
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.LL_image)).getChildCount());
    }

    @Test
    public void j51_bigHead() {
        UserInfo me = Backend.login();
        // an avatar as wide as the screen: the full-size view shows it at its own size
        int side = ctx.getResources().getDisplayMetrics().widthPixels;
        String head = Backend.upload(side, side, "head.png");
        // Only the head argument is set; every other profile field is sent as an empty string.
        api().updatePersonalInfo("1", me.getUserId(), head, "", "", "", "", "", "", "",
                UIUtils.signStr("updatePersonalInfo")).toBlocking().first();
        HomaPageActivity home = profileTab();
        home.findViewById(R.id.imgHeader).performClick();
        BigHeadActivity big = follow(home, BigHeadActivity.class);
        // The stored head path is passed on unchanged in the "head" extra.
        assertEquals(head, big.getIntent().getStringExtra("head"));
        Bitmap picture = Backend.picture(big.findViewById(R.id.big_head));
        assertEquals(side + "x" + side, picture.getWidth() + "x" + picture.getHeight());
        big.findViewById(R.id.big_head).performClick();
        // A tap on the full-size image closes the screen.
        assertTrue(big.isFinishing());
    }

    @Test
    public void j52_myPostsByType() {
        UserInfo me = Backend.login();
        // One release of type 6 and two of type 1; below, the type-6 topic appears in tab type 3
        // and the articles in tab type 1, while tab type 2 stays empty.
        Backend.release(me, 6, "话题", "", "");
        Backend.release(me, 1, "文章一", "", "");
        Backend.release(me, 1, "文章二", "", "");
        HomaPageActivity home = profileTab();
        home.findViewById(R.id.LL_dynamic).performClick();
        DynamicActivity dynamic = follow(home, DynamicActivity.class);

        // The pager holds four tabs even though only two of them have rows here.
        assertEquals(4, ((ViewPager) dynamic.findViewById(R.id.vp_content)).getAdapter().getCount());
        assertEquals(0, rows(tab(dynamic, 2)));
        assertEquals(1, rows(tab(dynamic, 3)));
        RecyclerView articles = tab(dynamic, 1);
        assertEquals(2, rows(articles));
        // Row 0 holds the article released last, so the list runs newest first.
        assertEquals("文章二", ((TextView) articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void j53_deleteMyPost() {
        UserInfo me = Backend.login();
        Backend.release(me, 1, "留下", "", "");
        Backend.release(me, 1, "删掉", "", "");
        HomaPageActivity home = profileTab();
        home.findViewById(R.id.LL_dynamic).performClick();
        DynamicActivity dynamic = follow(home, DynamicActivity.class);

        // Row 0 is the newest post, the one meant to go; the dialog text is checked before it is
        // confirmed.
        tab(dynamic, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals("确定删除该动态？", messageOf());
        confirm();
        RecyclerView articles = tab(dynamic, 1);
        assertEquals(1, rows(articles));
        assertEquals("留下", ((TextView) articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText());
        // The server must hold one remaining post as well, not only the list on screen.
        assertEquals(1, api().queryPersonContent("1", me.getUserId(), "1", "10", "1", "").toBlocking().first().getData().size());
    }

    private static String messageOf() {
        // Reads the standard android.R.id.message view of the latest dialog, which is where an
        // AlertDialog shows its message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void j54_otherUsersProfile() {
        UserInfo other = Backend.login();
        // Sets only the third text field; the profile page later shows it in tvWord.
        api().updatePersonalInfo("1", other.getUserId(), "", "", "爱好摄影", "", "", "", "", "",
                UIUtils.signStr("updatePersonalInfo")).toBlocking().first();
        Backend.release(other, 1, "他的文章一", "", "");
        Backend.release(other, 1, "他的文章二", "", "");
        // A second sign-in makes a different user the viewer, so other's page is seen from
        // outside.
        Backend.login();
        // The target id travels as an int extra parsed from the string id, so a non-numeric id
        // throws here.
        Intent intent = new Intent(ctx, PersonalDetailsPageActivity.class).putExtra("targetUserId", Integer.parseInt(other.getUserId()));
        PersonalDetailsPageActivity page = Robolectric.buildActivity(PersonalDetailsPageActivity.class, intent).setup().get();
        Backend.idle();

        assertEquals(other.getNickName(), text(page, R.id.tvNickName));
        assertEquals("爱好摄影", text(page, R.id.tvWord));
        assertEquals(2, rows(tab(page, 1)));
        // The follow button sends a request; after idle its label must read has_focus and the
        // server must count one fan for other.
        page.findViewById(R.id.attention).performClick();
        Backend.idle();
        assertEquals(ctx.getString(R.string.has_focus), text(page, R.id.attention));
        assertEquals(1, api().myPersonalPage("1", null, other.getUserId(), "10", "1").toBlocking().first().getData().getUser().getFansCnt());
    }

    @Test
    public void j59_changeAvatar() throws Exception {
        UserInfo me = Backend.login();
        // Writes an 8x8 PNG into the public pictures folder, where the avatar flow picks its image
        // when relative_header is tapped.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "avatar.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        Backend.idle();
        edit.findViewById(R.id.relative_header).performClick();
        // A longer idle than usual covers picking, uploading and saving the image.
        Backend.idle(1500);
        String head = info(me.getUserId()).getHeadImg();
        // The stored path must be a server file path ending in .png; the path is the failure
        // message.
        assertTrue(head, head.startsWith("/files/") && head.endsWith(".png"));
        // 我的 shows the new avatar
        Bitmap picture = Backend.picture(profileTab().findViewById(R.id.imgHeader));
        assertEquals("8x8", picture.getWidth() + "x" + picture.getHeight());
    }

    @Test
    public void j60_editNickname() {
        UserInfo me = Backend.login();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        Backend.idle();
        edit.findViewById(R.id.ll_nickname).performClick();
        NickNameActivity nick = follow(edit, NickNameActivity.class);
        // The nickname screen opens prefilled with the current name.
        assertEquals(me.getNickName(), ((EditText) nick.findViewById(R.id.et_feed_back)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_feed_back)).setText("山城小王");
        nick.findViewById(R.id.submit).performClick();
        Backend.idle();
        // A successful submit shows a toast, closes the screen and stores the name on the server.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(nick.isFinishing());
        assertEquals("山城小王", info(me.getUserId()).getNickName());
    }

    @Test
    public void j61_editSignature() {
        UserInfo me = Backend.login();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        Backend.idle();
        edit.findViewById(R.id.ll_signature).performClick();
        IntroduceActivity intro = follow(edit, IntroduceActivity.class);
        ((EditText) intro.findViewById(R.id.et_feed_back)).setText("每天进步一点");
        // After typing six characters the counter shows input_length_16 formatted with 6.
        assertEquals(ctx.getString(R.string.input_length_16, 6), text(intro, R.id.tv_textcount));
        intro.findViewById(R.id.submit).performClick();
        Backend.idle();
        assertTrue(intro.isFinishing());
        assertEquals("每天进步一点", info(me.getUserId()).getSignature());
    }

    @Test
    public void j62_changeResidentCity() {
        UserInfo me = Backend.login();
        HomaPageActivity home = profileTab();
        home.findViewById(R.id.tv_edit).performClick();
        EditActivity edit = follow(home, EditActivity.class);
        edit.findViewById(R.id.ll_address).performClick();
        // The address picker is the latest dialog; collect fills wheels in view-tree order, and a
        // fourth ListView would overflow the three-slot array.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView[] wheels = new ListView[3];
        collect(picker.getWindow().getDecorView(), wheels, new int[1]);
        // Each wheel click is followed by idle so the next wheels can reload for the chosen
        // province before they are clicked.
        wheels[0].performItemClick(null, 1, 1);      // 四川省
        Backend.idle();
        wheels[2].performItemClick(null, 1, 1);      // 成都市 武侯区
        // The confirm button is found by its text rather than by id.
        Backend.clickText(picker.getWindow().getDecorView(), "确定");
        Backend.idle();

        assertEquals("武侯区", text(edit, R.id.tv_address));
        // The new city must reach three places: the cached current user's city code, the server
        // profile, and the label of the local feed tab.
        assertEquals("510107", UserController.getCurrentUserInfo().getCityCode());
        assertEquals("武侯区", info(me.getUserId()).getCityName());
        String local = null;
        // Scans home's fragments for the MyHomeFragment with channelType 2; the last match wins,
        // and with none local stays null so the assertion fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyHomeFragment && f.getArguments().getInt("channelType") == 2) {     // the local feed tab
                local = ((TextView) f.getView().findViewById(R.id.TV_local)).getText().toString();
            }
        }
        assertEquals("武侯区", local);
    }

    /**
     * Walks the tree depth first and stops at each ListView without looking inside it; n[0] is one
     * counter shared by every recursive call, so views are stored in the order they are met.
     */
    private static void collect(View v, ListView[] out, int[] n) {
        if (v instanceof ListView) {
            out[n[0]++] = (ListView) v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, n);
            }
        }
    }

    @Test
    public void j63_logOut() throws Exception {
        Backend.login();
        HomaPageActivity home = profileTab();
        // The profile tab is page 3 of the main pager.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        home.findViewById(R.id.tv_edit).performClick();
        EditActivity edit = follow(home, EditActivity.class);
        edit.findViewById(R.id.btn_exit).performClick();
        assertEquals("确认要退出登录么？", messageOf());
        confirm();

        // Signing out from the edit screen clears the user, closes the screen and moves the
        // still-open main screen back to page 0.
        assertTrue(UIUtils.isUserNull());
        assertTrue(edit.isFinishing());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());

        // from settings: the main screen already open gets the launch intent, signed out
        Backend.login();
        // The controller is kept so Backend.toOpenMainScreen can hand the launch intent to this
        // same activity.
        ActivityController<HomaPageActivity> main = Robolectric.buildActivity(HomaPageActivity.class).setup();
        home = main.get();
        ((BottomBarLayout) home.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick();
        Backend.idle();
        home.findViewById(R.id.tv_setting).performClick();
        ContainerActivity settings = follow(home, ContainerActivity.class);
        settings.findViewById(R.id.exit).performClick();
        assertEquals("确认要退出登录么？", messageOf());
        confirm();
        Backend.toOpenMainScreen(settings, main);
        assertTrue(UIUtils.isUserNull());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        ((BottomBarLayout) home.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick();
        // Once signed out, tapping the profile tab starts LoginActivity instead of showing the
        // profile.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j64_mineDashboard() {
        UserInfo fan = Backend.login();
        UserInfo me = Backend.login();
        Backend.release(me, 6, "一条话题", "", "");
        Backend.follow(fan.getUserId(), me.getUserId());
        // MineFragment is hosted in a bare FragmentActivity; commitNow makes its views exist
        // before idle and the checks.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        Backend.idle();

        assertEquals(me.getNickName(), text(host, R.id.mine_nickName));
        // One topic, one fan following me and no followed users give the counts 1, 1 and 0.
        assertEquals("1", text(host, R.id.mine_dynamicCnt));
        assertEquals("1", text(host, R.id.mine_fansCnt));
        assertEquals("0", text(host, R.id.mine_followCnt));
        host.findViewById(R.id.ll_collection).performClick();
        // An idle before the tap is needed.
        Backend.idle();     // lets ButterKnife's click guard re-arm
        assertEquals(MyCollect.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Rules: the profile tab is for signed-in users; delete shows only on my own rows; an empty signature is refused. */
    @Test
    public void profileRules() {
        // Signed out, tapping the profile tab starts LoginActivity and the pager is expected to
        // stay on page 1.
        UserController.clearLoginInfo();
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        ((BottomBarLayout) home.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());

        UserInfo other = Backend.login();
        Backend.release(other, 1, "别人的文章", "", "");
        Backend.login();
        Intent intent = new Intent(ctx, PersonalDetailsPageActivity.class).putExtra("targetUserId", Integer.parseInt(other.getUserId()));
        PersonalDetailsPageActivity page = Robolectric.buildActivity(PersonalDetailsPageActivity.class, intent).setup().get();
        Backend.idle();
        // On another user's page the delete icon of a row must not be visible.
        assertTrue(tab(page, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).getVisibility() != View.VISIBLE);

        // Built without an intent; submitting an empty signature shows a toast and keeps the
        // screen open.
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        intro.findViewById(R.id.submit).performClick();
        assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
    }

    /** Rules: a topic without pictures shows none, also in a row that showed another topic's pictures before. */
    @Test
    public void topicRowsShowOnlyTheirOwnPictures() {
        UserInfo author = Backend.login();
        // Eight topics without pictures and one with a picture released last, so newest first puts
        // the pictured topic at position 0 and all others after it.
        for (int i = 0; i < 8; i++) {
            Backend.release(author, 6, "没有图片的话题 " + i, "", "");
        }
        Backend.release(author, 6, "有图片的话题", Backend.upload(8, 8, "topic.png"), "");
        Intent intent = new Intent(ctx, PersonalDetailsPageActivity.class).putExtra("targetUserId", Integer.parseInt(author.getUserId()));
        PersonalDetailsPageActivity page = Robolectric.buildActivity(PersonalDetailsPageActivity.class, intent).setup().get();
        Backend.idle();
        RecyclerView rv = tab(page, 3);
        List<?> data = ((BaseQuickAdapter) rv.getAdapter()).getData();
        assertEquals(9, data.size());
        // a short list: scrolling down, the rows that left are bound again to the topics below
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 120);
        // Scrolls 30 pixels per step, at most 400 steps, checking every visible row at each step.
        for (int step = 0; step < 400 && rv.canScrollVertically(1); step++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                int position = rv.getChildAdapterPosition(rv.getChildAt(i));
                // Skips position 0, the pictured topic, and positions outside the data such as
                // NO_POSITION or footer rows.
                if (position > 0 && position < data.size()) {
                    ViewGroup grid = rv.getChildAt(i).findViewById(R.id.nine_photo);
                    for (int c = 0; c < grid.getChildCount(); c++) {
                        // Every cell of the picture grid must be GONE; the topic title is the
                        // failure message.
                        assertEquals(((MyPersonalContentBean) data.get(position)).getTitle(), View.GONE, grid.getChildAt(c).getVisibility());
                    }
                }
            }
            rv.scrollBy(0, 30);
        }
        // The last child's position must reach the last data index, proving the loop saw every
        // row.
        assertTrue(rv.getChildAdapterPosition(rv.getChildAt(rv.getChildCount() - 1)) >= data.size() - 1);     // all were shown
    }

    /** My profile reloads on resume: once all posts are gone, no thumbnail of them stays. */
    @Test
    public void profileDropsThumbnailsOfDeletedPosts() {
        UserInfo me = Backend.login();
        // release returns the post's id, used below as the rid for deleteDynamic.
        int rid = Backend.release(me, 1, "唯一的文章", "", "");
        ActivityController<HomaPageActivity> main = Robolectric.buildActivity(HomaPageActivity.class).setup();
        HomaPageActivity home = main.get();
        ((BottomBarLayout) home.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick();
        Backend.idle();
        // One post gives one thumbnail before the delete.
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.LL_image)).getChildCount());
        api().deleteDynamic("1", me.getUserId(), String.valueOf(rid), 1, UIUtils.signStr("dynamicDelete")).toBlocking().first();
        // Pausing and resuming makes the profile reload, which must drop the thumbnail of the
        // deleted post.
        main.pause().resume();
        Backend.idle();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.LL_image)).getChildCount());
    }

    /** My short videos: a row of the second page, and a row after a deleted one, open their own video. */
    @Test
    public void videoRowsOpenTheirOwnVideo() {
        UserInfo me = Backend.login();
        // Eleven videos; the first one released is the oldest, so newest first puts it last.
        int first = Backend.release(me, 2, "小视频1", "/files/v1.mp4", "");
        for (int i = 2; i <= 11; i++) {
            Backend.release(me, 2, "小视频" + i, "/files/v" + i + ".mp4", "");
        }
        HomaPageActivity home = profileTab();
        home.findViewById(R.id.LL_dynamic).performClick();
        DynamicActivity dynamic = follow(home, DynamicActivity.class);
        // Calls onLoadMoreRequested directly on the type-2 fragment to fetch the rows beyond the
        // first load.
        for (Fragment f : dynamic.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment && f.getArguments().getInt("type") == 2) {
                ((PersonalFragment) f).onLoadMoreRequested();
            }
        }
        Backend.idle();
        // After load more all 11 rows are there and the oldest video sits at row 10.
        assertEquals(11, rows(tab(dynamic, 2)));
        assertEquals(first, openedVideo(dynamic, 10));

        // Deleting row 0, the newest video, moves the oldest one up to row 9, which must still
        // open that same video.
        tab(dynamic, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(10, rows(tab(dynamic, 2)));
        assertEquals(first, openedVideo(dynamic, 9));
    }

    /** Taps the video row and answers the rid of the video the player is given to start with. */
    @SuppressWarnings("unchecked")
    private static int openedVideo(DynamicActivity dynamic, int row) {
        // Taps the row, then reads the video list from the "data" extra and the start index from
        // "position"; a missing index defaults to -1 and makes get throw.
        tab(dynamic, 2).findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent play = shadowOf(dynamic).getNextStartedActivity();
        List<VideoInfo> videos = (List<VideoInfo>) play.getSerializableExtra("data");
        return videos.get(play.getIntExtra("position", -1)).getRid();
    }

    /** A photo whose EXIF says it is turned by 180 degrees is turned upright, not by a quarter, before it is uploaded. */
    @Test
    public void avatarIsTurnedByThePhotosOwnDegree() throws Exception {
        UserInfo me = Backend.login();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A plain 8x4 JPEG; the extra segment is written right after its first two bytes, the
        // start marker.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] plain = jpeg.toByteArray();
        // an APP1 segment after the start marker: EXIF orientation 3, turned by 180 degrees
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 3, 0, 0, 0, 0, 0, 0};
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The file is written into the pictures folder the avatar flow reads from.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "0turned.jpg"))) {
            out.write(plain, 0, 2);
            out.write(exif);
            out.write(plain, 2, plain.length - 2);
        }
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        Backend.idle();
        edit.findViewById(R.id.relative_header).performClick();
        Backend.idle(1500);
        String head = info(me.getUserId()).getHeadImg();
        // Downloads the uploaded file from the server url plus the stored path; a 180-degree turn
        // keeps it 8x4, while a quarter turn would give 4x8.
        try (InputStream in = new URL(Backend.server().url() + head).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals("8x4", uploaded.getWidth() + "x" + uploaded.getHeight());
        }
    }

    /** A result that reaches 我的 after the user signed out sends no request for nobody. */
    @Test
    public void mineResultAfterSignOutAsksNothing() {
        Backend.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        Backend.idle();
        // Signs out after the fragment has loaded, then resets toasts so only what follows the
        // result is counted.
        UserController.clearLoginInfo();
        ShadowToast.reset();
        // Delivers a result to the fragment with request code 67, RESULT_OK and no data; no toast
        // must follow while nobody is signed in.
        mine.onActivityResult(67, Activity.RESULT_OK, null);
        Backend.idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
