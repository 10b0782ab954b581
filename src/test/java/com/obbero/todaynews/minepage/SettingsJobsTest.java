/*
 * Robolectric tests that take the user from Backend.login() through the profile's message,
 * settings, cache, feedback, about and password screens against the test Backend. Each test seeds
 * data through the app's own Retrofit APIs and then drives real activities. profile() opens the
 * main screen's profile tab. start() taps a view and builds whichever activity that tap launched,
 * using the recorded intent. tap() moves the main looper forward before clicking, and callers run
 * Backend.idle() afterwards so server replies land before the assertions.
 */
package com.obbero.todaynews.minepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.ContainerActivity;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.LoginActivity;
import com.obbero.todaynews.login.LoginFragment;
import com.obbero.todaynews.login.service.LoginService;
import com.obbero.todaynews.minepage.fragment.activity.EditActivity;
import com.obbero.todaynews.minepage.view.activity.FeedBackActivity;
import com.obbero.todaynews.minepage.view.activity.MessageCenter;
import com.obbero.todaynews.minepage.view.activity.ResetPasswordActivity;
import com.obbero.todaynews.minepage.view.activity.SystemMessageActivity;
import com.obbero.todaynews.minepage.view.activity.VerificationIdentityActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, settings, cache, feedback, about pages, password change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The user that setUp gets from Backend.login(). It owns the posts these tests publish and the
     * messages they read.
     */
    private UserInfo me;

    @Before
    public void setUp() {
        // Called before login so the requests have the test server to reach. The failure test
        // calls it again to bring the server back after Backend.offline().
        Backend.server();
        me = Backend.login();
    }

    @Test
    public void j70_readCommentNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        Apis apis = RetrofitHelper.getInstance().create(app);
        // Publishes a post as me, with the same arguments as the other posts here. Its id is what
        // the comments target and what the notification later passes to AllCommentActivity.
        int rid = Backend.release(me, 6, "我的同城话题", "", "");
        // A second user, so the comments come from someone other than the post's owner.
        UserInfo other = Backend.login();
        apis.addComment("1", other.getUserId(), String.valueOf(rid), "1", "第一条评论", "", UIUtils.signStr("addComment")).toBlocking().first();
        apis.addComment("1", other.getUserId(), String.valueOf(rid), "1", "第二条评论", "", UIUtils.signStr("addComment")).toBlocking().first();
        // Saves me as the logged-in user again after the second login, so the message center shows
        // the post owner's notifications.
        UserController.saveLoginInfo(me);

        MessageCenter messages = start(profile(), R.id.tv_message, MessageCenter.class);
        Backend.idle();
        RecyclerView list = Backend.layout(messages.findViewById(R.id.rv_list));
        // Newest first: row 0 holds the second comment and row 1 the first, so the nickname on row
        // 1 still belongs to the commenter.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第二条评论", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(other.getNickName(), ((TextView) list.getChildAt(1).findViewById(R.id.tv_username)).getText().toString());
        // Tapping a notification opens its post's comment page, with the post id carried as the
        // int extra rid.
        tap(list.getChildAt(1));
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(rid, open.getIntExtra("rid", 0));
    }

    @Test
    public void j71_readSystemMessages() {
        // System messages are reached through settings, not through the profile's message button.
        ContainerActivity settings = start(profile(), R.id.tv_setting, ContainerActivity.class);
        SystemMessageActivity messages = start(settings, R.id.tv_system_message, SystemMessageActivity.class);
        Backend.idle();
        RecyclerView list = Backend.layout(messages.findViewById(R.id.rv_list));
        assertEquals("系统消息", ((TextView) messages.findViewById(R.id.middle_tv)).getText().toString());
        // Two system messages are expected, and only the second row's content is checked to be
        // non-empty.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(((TextView) list.getChildAt(1).findViewById(R.id.sys_messagecontent)).getText().toString().isEmpty());
    }

    @Test
    public void j72_openSettingsSeeVersionAndCache() throws Exception {
        // Puts 2048 zero bytes in the image cache folder, which the settings screen shows as 2048
        // / 1024 = 2.00KB.
        cacheFile(2048);
        ContainerActivity settings = start(profile(), R.id.tv_setting, ContainerActivity.class);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.middle_tv)).getText().toString());
        assertEquals("当前版本 1.0", ((TextView) settings.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void j73_clearImageCache() throws Exception {
        // Uses 3072 bytes so the size before clearing differs from the 0.00KB expected after.
        File file = cacheFile(3072);
        // as in a fresh process: Glide's singletons would still hold an earlier test's cache folder
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        ContainerActivity settings = start(profile(), R.id.tv_setting, ContainerActivity.class);
        tap(settings.findViewById(R.id.ll_clear_sp));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清除，清除后将不再恢复", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the dialog starts the clear. The toast and the 0.00KB size are only checked
        // once the file is gone.
        tap(dialog.findViewById(R.id.layout_dialog_ok));
        // Polls at most 50 times and stops as soon as the file is deleted. If the file never goes,
        // the final exists check fails instead of the test hanging.
        for (int i = 0; i < 50 && file.exists(); i++) {
            Backend.idle(100);   // the disk cache is cleared on a thread of its own
        }
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        assertFalse(file.exists());
    }

    @Test
    public void j74_sendFeedback() {
        ContainerActivity settings = start(profile(), R.id.tv_setting, ContainerActivity.class);
        FeedBackActivity feedBack = start(settings, R.id.ll_feed_back, FeedBackActivity.class);
        // Submitting with an empty box must be refused with a toast before any text is typed.
        tap(feedBack.findViewById(R.id.submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedBack.findViewById(R.id.et_feed_back)).setText("希望增加夜间模式");
        // The counter shows the characters typed over the 300 limit. The text is 8 characters,
        // hence 8/300.
        assertEquals("8/300", ((TextView) feedBack.findViewById(R.id.tv_place_string)).getText().toString());
        tap(feedBack.findViewById(R.id.submit));
        Backend.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the feedback screen.
        assertTrue(feedBack.isFinishing());
    }

    @Test
    public void j75_readAboutUsAndCooperation() {
        ContainerActivity settings = start(profile(), R.id.tv_setting, ContainerActivity.class);
        // The started page is read only after Backend.idle, through the two-argument start, and
        // not right after the tap as start(from, id, type) does.
        tap(settings.findViewById(R.id.ll_about_us));
        Backend.idle();
        WebViewDetial about = start(settings, WebViewDetial.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.middle_tv)).getText().toString());
        // Only the URL's ending is checked, so the test server's host does not matter.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.wv_detail)).getLastLoadedUrl().endsWith("/page/about"));
        // the cooperation page of my city (威信县, 2888) comes before the general one
        tap(settings.findViewById(R.id.tv_platform_cooperation));
        Backend.idle();
        WebViewDetial cooperation = start(settings, WebViewDetial.class);
        assertEquals("合作", ((TextView) cooperation.findViewById(R.id.middle_tv)).getText().toString());
        assertTrue(shadowOf((WebView) cooperation.findViewById(R.id.wv_detail)).getLastLoadedUrl().endsWith("/page/cooperationLocal"));
    }

    @Test
    public void j76_changePasswordAfterSmsCheck() {
        String phone = Backend.newPhone();
        LoginService service = RetrofitHelper2.getInstance().getService(LoginService.class);
        // Registers a new account through the app's SMS flow: request a code, then register with
        // the code the test server recorded as sent and the MD5 of the password.
        service.getMobileCode(phone, "1", "1", UIUtils.signStr("getMobileCode")).toBlocking().first();
        service.register(phone, Backend.server().sentCode(phone), MD5Util.MD5("oldpass76"), "1", UIUtils.signStr("register"), 2888)
                .toBlocking().first();
        // Clears the saved login so that signIn has to get through the login screen with the old
        // password.
        UserController.clearLoginInfo();
        assertTrue(signIn(phone, "oldpass76"));

        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // The change-password entry must be visible for the signed-in user before it can be
        // tapped.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_update).getVisibility());
        VerificationIdentityActivity verify = start(edit, R.id.tv_update, VerificationIdentityActivity.class);
        ((EditText) verify.findViewById(R.id.et_phone)).setText(phone);
        // Next with no code typed is refused first. The code is requested and filled in only after
        // that.
        tap(verify.findViewById(R.id.tv_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(verify.findViewById(R.id.tv_getCode));
        Backend.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_code)).setText(Backend.server().sentCode(phone));
        ResetPasswordActivity reset = start(verify, R.id.tv_next, ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("newpass76");
        ((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("newpass7");
        // The confirmation is one character short of the new password, so submit must be refused
        // with the mismatch toast.
        tap(reset.findViewById(R.id.submit));
        assertEquals("两次的密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("newpass76");
        tap(reset.findViewById(R.id.submit));
        Backend.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // Success closes both the reset screen and the verification screen beneath it.
        assertTrue(verify.isFinishing());

        UserController.clearLoginInfo();
        // After logging out, the old password must be refused and the new one accepted.
        assertFalse(signIn(phone, "oldpass76"));
        assertTrue(signIn(phone, "newpass76"));
    }

    // ---- steps of these jobs ----

    /** The main screen, profile tab opened by the signed-in user. */
    private static HomaPageActivity profile() {
        // Builds the main activity, taps the bottom bar's child at index 3, then idles so the
        // tab's pending work finishes.
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3));
        Backend.idle(300);
        return home;
    }

    /** Taps the view with this id and builds the activity the tap started. */
    private static <T extends Activity> T start(Activity from, int id, Class<T> type) {
        // Nothing idles after the click, so callers idle themselves when the started screen needs
        // server replies.
        tap(from.findViewById(id));
        return start(from, type);
    }

    /** A user's tap: time passes first (double-tap guards), then pending work runs, then the click. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is read
        // once. A tap that started nothing gives null, and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes the caller's extras, such as rid, on to the new
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in on the login screen with the first county of the picker; true when the app reports success. */
    private static boolean signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.idle();
        View page = null;
        // Keeps the view of the LoginFragment among the activity's fragments. The fields and
        // buttons below are looked up inside it.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                page = f.getView();
            }
        }
        tap(page.findViewById(R.id.address));
        // The picker's confirm button is found by its shown label, searched over the dialog's
        // whole view tree, not by id.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) page.findViewById(R.id.editPhone)).setText(phone);
        ((EditText) page.findViewById(R.id.editPassWord)).setText(password);
        // Forgets earlier toasts so a success toast from a previous sign-in can't make this one
        // pass.
        ShadowToast.reset();
        tap(page.findViewById(R.id.tvLogin));
        Backend.idle();
        // Returns true only when both the toast and the saved login agree.
        return "登录成功".equals(ShadowToast.getTextOfLatestToast()) && UserController.isLogin();
    }

    private static File cacheFile(int bytes) throws Exception {
        // image_manager_disk_cache is Glide's default internal disk-cache folder name, so the
        // settings screen counts this file.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        File file = new File(dir, "cached.0");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a block of zeros of the given size. Only the size matters to the cache
            // display.
            out.write(new byte[bytes]);
        }
        // Returned so j73 can check that clearing deleted it.
        return file;
    }

    private static TextView text(View root, String text) {
        // Searches breadth-first from root. The first TextView in level order whose text equals
        // the given string is returned.
        List<View> queue = new ArrayList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.remove(0);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Thrown as an assertion failure so a missing label fails the test with the searched text
        // in its message.
        throw new AssertionError("no view shows " + text);
    }

    /** Rules: a message page that fails (no server) stops the refresh spinner, and a tap on the failed footer asks for it again. */
    @Test
    public void failedMessagePagesCanBeAskedAgain() throws Exception {
        Apis apis = RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
        int rid = Backend.release(me, 6, "很多评论的话题", "", "");
        UserInfo other = Backend.login();
        // Eleven comments are more than the first page holds. The eleventh only arrives with the
        // retried next page.
        for (int i = 0; i < 11; i++) {
            apis.addComment("1", other.getUserId(), String.valueOf(rid), "1", "评论 " + i, "", UIUtils.signStr("addComment")).toBlocking().first();
        }
        UserController.saveLoginInfo(me);
        MessageCenter messages = Robolectric.buildActivity(MessageCenter.class).setup().get();
        Backend.idle();
        RecyclerView list = Backend.shortList(messages.findViewById(R.id.rv_list));
        messages.onRefresh();           // ten rows overflow the list: load-more is on
        Backend.idle();
        // With the server off, reaching the footer makes the next-page load fail. The server is
        // restored before the footer is read again.
        Backend.offline();
        Backend.footer(list);
        Backend.idle();
        Backend.server();
        assertEquals("加载失败，请点我重试", Backend.footer(list).getText().toString());
        // Tapping the failed footer retries the same page, now with the server back, which brings
        // the count to 11.
        Backend.footer(list).performClick();
        Backend.footer(list);
        Backend.idle();
        assertEquals(11, ((BaseQuickAdapter) list.getAdapter()).getData().size());

        Backend.offline();
        SwipeRefreshLayout swipe = messages.findViewById(R.id.swipeRefresh);
        // Both refreshes below run offline with their spinners switched on by hand, so only the
        // failure handling can switch them off.
        swipe.setRefreshing(true);
        messages.onRefresh();
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        SwipeRefreshLayout systemSwipe = system.findViewById(R.id.swipeRefresh);
        systemSwipe.setRefreshing(true);
        system.onRefresh();
        Backend.idle();
        Backend.server();
        // Each screen's failed refresh must stop its own spinner.
        assertFalse(swipe.isRefreshing());
        assertFalse(systemSwipe.isRefreshing());
    }
}
