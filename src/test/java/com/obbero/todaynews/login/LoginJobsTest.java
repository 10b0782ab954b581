/*
 * Runs the sign-in, registration, password recovery and service terms screens under Robolectric
 * against Backend's server, judging each step by the toast it leaves and by UserController's
 * signed-in state. Navigation is followed through start(), which takes the next intent the current
 * activity started, checks its target class and builds that activity from it, while fragment()
 * picks a page out of an activity's support fragments by class. tap() advances the main looper 600
 * ms before each click so double-tap guards let it through, and views() and text() search a view
 * tree by widget type or by shown text. register() and signIn() are shortcuts several tests share
 * to make an account or finish a sign-in.
 */
package com.obbero.todaynews.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.SharePreferenceUtil;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.view.activity.MyAttention;
import com.obbero.todaynews.login.service.LoginService;
import com.obbero.todaynews.send.UserController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, third-party sign in, register by phone and e-mail, password recovery, service terms; the guest gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        Backend.server();
        // Without this, a login saved earlier would leave the app signed in, and the guest gate
        // checks in this class would not open the login screen.
        UserController.clearLoginInfo();
    }

    @Test
    public void j44_signInWithPhone() throws Exception {
        // The account is made through the API first, so this test goes through sign-in only.
        String phone = register("secret44");
        // a guest taps the release button on the main screen: the gate opens the login screen
        ActivityController<HomaPageActivity> main = Robolectric.buildActivity(HomaPageActivity.class).setup();
        HomaPageActivity home = main.get();
        tap(home.findViewById(R.id.tv_release));
        // start() asserts the gate's intent targets LoginActivity before building it from that
        // intent.
        LoginActivity login = start(home, LoginActivity.class);
        Backend.idle();
        View page = fragment(login, LoginFragment.class).getView();
        // resident city: 云南省 -> (first city) -> second county of the list the server sends for 昆明市
        tap(page.findViewById(R.id.address));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's ListViews come back in tree order, so wheels.get(0) is the province wheel
        // and get(2) the county wheel; the idle between the two clicks lets the county list
        // requested for the city load before it is clicked.
        List<ListView> wheels = views(picker.getWindow().getDecorView(), ListView.class);
        click(wheels.get(0), 2);
        Backend.idle();
        click(wheels.get(2), 1);
        text(picker.getWindow().getDecorView(), "确定").performClick();
        // The address field shows the county's name once 确定 is pressed.
        assertEquals("盘龙区", ((TextView) page.findViewById(R.id.address)).getText().toString());
        ((EditText) page.findViewById(R.id.editPhone)).setText(phone);
        // a wrong password: the server's refusal is shown and nobody is signed in
        ((EditText) page.findViewById(R.id.editPassWord)).setText("wrong44");
        tap(page.findViewById(R.id.tvLogin));
        Backend.idle();
        // A wrong password reaches the server, and its refusal is the latest toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserController.isLogin());
        ((EditText) page.findViewById(R.id.editPassWord)).setText("secret44");
        tap(page.findViewById(R.id.tvLogin));
        Backend.idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The picked county 盘龙区 is stored on the signed-in user as city code 530103.
        assertEquals("530103", UserController.getCurrentUserInfo().getCityCode());
        // The loginModel entry in MyFile reads 100 after a phone sign-in; 0 is only the default
        // when the key is missing.
        assertEquals(100, SharePreferenceUtil.getData(login, "MyFile", "loginModel", 0));
        // the main screen already open gets the launch intent, signed in: 我的 shows the user's counts, 关注 opens the list
        Backend.toOpenMainScreen(login, main);
        // Sending the user on to the main screen finishes the login activity.
        assertTrue(login.isFinishing());
        // Child 3 of the bottom bar is the 我的 tab; signed in, a tap starts no activity and the
        // pager moves to page 3, while a guest gets LoginActivity and stays on page 1 as
        // guestGateAndInputChecks shows.
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        // A fresh account shows 0 likes.
        assertEquals("0", ((TextView) home.findViewById(R.id.tvLikeUpCount)).getText().toString());
        tap(home.findViewById(R.id.LL_attention));
        Intent attention = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAttention.class.getName(), attention.getComponent().getClassName());
        // The attention screen gets the user id as an int extra, mTargetUserId; it is turned back
        // to text because UserInfo keeps the id as a String.
        assertEquals(UserController.getCurrentUserInfo().getUserId(), String.valueOf(attention.getIntExtra("mTargetUserId", 0)));
    }

    @Test
    public void j45_signInWithWeChatOrQqCancelled() {
        // Built directly, without the gate, since only the login page is needed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = fragment(login, LoginFragment.class).getView();
        // Toasts are reset so the count below covers only the two taps.
        ShadowToast.reset();
        tap(page.findViewById(R.id.imgWeiXin));
        Backend.idle(100);
        tap(page.findViewById(R.id.imgQQ));
        Backend.idle(100);
        // the platform answers cancelled: the app's onCancel leaves the user on the login screen, signed out, no tip
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
        assertFalse(UserController.isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void j46_registerWithPhoneThenSignIn() {
        String phone = Backend.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register page is reached by tapping the tab that shows 注册, and its view is then
        // taken from RegisterFragment.
        text(login.findViewById(R.id.tabLayout), "注册").performClick();
        View page = fragment(login, RegisterFragment.class).getView();
        ((EditText) page.findViewById(R.id.editPhone)).setText(phone);
        tap(page.findViewById(R.id.tvGetCode));
        Backend.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Once a code is sent the button counts down, starting at 60秒重新获取.
        assertEquals("60秒重新获取", ((TextView) page.findViewById(R.id.tvGetCode)).getText().toString());
        // sentCode returns the code the server sent to this phone, as a user would read it from an
        // SMS.
        String code = Backend.server().sentCode(phone);
        // a wrong code: the server's refusal is shown
        ((EditText) page.findViewById(R.id.editCode)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) page.findViewById(R.id.editPassWord)).setText("secret46");
        ((EditText) page.findViewById(R.id.editPassWordMore)).setText("secret46");
        // The code typed above is 000000 unless that is the real code, and then 111111, so it can
        // never match by chance.
        tap(page.findViewById(R.id.tvRegister));
        Backend.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserController.isLogin());
        ((EditText) page.findViewById(R.id.editCode)).setText(code);
        tap(page.findViewById(R.id.tvRegister));
        Backend.idle();
        Toast toast = ShadowToast.getLatestToast();
        // The success tip is a custom toast view, so its text is read from tv_tip and not through
        // getTextOfLatestToast.
        assertEquals("注册成功", ((TextView) toast.getView().findViewById(R.id.tv_tip)).getText().toString());
        // After registering the app starts LoginActivity; signing in there proves secret46 was
        // stored as the password.
        LoginActivity again = start(login, LoginActivity.class);
        assertEquals("登录成功", signIn(again, phone, "secret46"));
    }

    @Test
    public void j47_registerWithEmail() {
        // A new phone number inside the address gives every run an unused e-mail.
        String email = "u" + Backend.newPhone() + "@mail.cn";
        EmailRegisterActivity activity = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        tap(activity.findViewById(R.id.tvGetCode));
        Backend.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etCode)).setText(Backend.server().sentCode(email));
        ((EditText) activity.findViewById(R.id.editPassWord)).setText("secret47");
        ((EditText) activity.findViewById(R.id.editPassWordMore)).setText("secret47");
        tap(activity.findViewById(R.id.tvRegister));
        // The agreement check is made on the device, so this tip shows without idling.
        assertEquals("请勾选同意服务条款", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.checkServiceAgreement));
        tap(activity.findViewById(R.id.tvRegister));
        Backend.idle();
        assertEquals("注册成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString());
        LoginActivity login = start(activity, LoginActivity.class);
        assertEquals("登录成功", signIn(login, email, "secret47"));
    }

    @Test
    public void j48_recoverPasswordBySms() {
        String phone = register("oldpass48");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(fragment(login, LoginFragment.class).getView().findViewById(R.id.tvForgetPsd));
        // The forgot-password link starts ForgetPsdActivity.
        ForgetPsdActivity forget = start(login, ForgetPsdActivity.class);
        ((EditText) forget.findViewById(R.id.editPhone)).setText(phone);
        tap(forget.findViewById(R.id.tvGetCode));
        Backend.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.editCode)).setText(Backend.server().sentCode(phone));
        tap(forget.findViewById(R.id.tvNext));
        // Next with the correct code moves on to the confirm screen.
        ForgetPsdConfirmActivity confirm = start(forget, ForgetPsdConfirmActivity.class);
        ((EditText) confirm.findViewById(R.id.editNewPassWord)).setText("newpass48");
        ((EditText) confirm.findViewById(R.id.editAgainPassWord)).setText("newpass48");
        tap(confirm.findViewById(R.id.tvSubmit));
        Backend.idle();
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the change the confirm screen starts LoginActivity, where only the new password
        // newpass48 is tried.
        LoginActivity again = start(confirm, LoginActivity.class);
        assertEquals("登录成功", signIn(again, phone, "newpass48"));
    }

    @Test
    public void j49_readServiceTerms() {
        EmailRegisterActivity activity = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
        tap(activity.findViewById(R.id.tvServiceAgreement));
        Backend.idle();
        // The terms link starts WebViewDetial, whose title shows 服务条款.
        WebViewDetial page = start(activity, WebViewDetial.class);
        assertEquals("服务条款", ((TextView) page.findViewById(R.id.middle_tv)).getText().toString());
        // The first WebView in the page must have loaded a URL ending in /page/serviceClause.
        assertTrue(shadowOf(views(page.getWindow().getDecorView(), android.webkit.WebView.class).get(0))
                .getLastLoadedUrl().endsWith("/page/serviceClause"));
    }

    /** Guest gate, and the input checks of sign in and register in the order the code makes them. */
    @Test
    public void guestGateAndInputChecks() {
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3));
        // As a guest, tab 3 starts LoginActivity and the pager stays on item 1.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = fragment(login, LoginFragment.class).getView();
        // Sign-in checks run one at a time: empty phone, then phone format (12345 fails), then
        // password length 6 to 12 (123 fails), then resident place, so each fix brings the next
        // tip.
        tap(page.findViewById(R.id.tvLogin));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.editPhone)).setText("12345");
        tap(page.findViewById(R.id.tvLogin));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.editPhone)).setText(Backend.newPhone());
        ((EditText) page.findViewById(R.id.editPassWord)).setText("123");
        tap(page.findViewById(R.id.tvLogin));
        assertEquals("密码必须在6-12之间", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.editPassWord)).setText("123456");
        tap(page.findViewById(R.id.tvLogin));
        assertEquals("请选择常驻地", ShadowToast.getTextOfLatestToast());

        View reg = fragment(login, RegisterFragment.class).getView();
        // Get-code with an empty phone is refused with 手机号码不能为空, a different tip from sign-in's.
        tap(reg.findViewById(R.id.tvGetCode));
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.editPhone)).setText(Backend.newPhone());
        // With a phone but no code, register stops at the code check; the mismatched passwords
        // secret1 and secret2 then bring the mismatch tip.
        tap(reg.findViewById(R.id.tvRegister));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.editCode)).setText("1234");
        ((EditText) reg.findViewById(R.id.editPassWord)).setText("secret1");
        ((EditText) reg.findViewById(R.id.editPassWordMore)).setText("secret2");
        tap(reg.findViewById(R.id.tvRegister));
        assertEquals("两次的密码输入不一致", ShadowToast.getTextOfLatestToast());
        // None of these refusals started another activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- steps of these jobs ----

    /** Registers an account with the server's SMS code through the app's LoginService, as the register page sends it. */
    private static String register(String password) {
        String phone = Backend.newPhone();
        LoginService service = RetrofitHelper2.getInstance().getService(LoginService.class);
        // Each call blocks on its first result, so the code exists before it is read back and the
        // account exists before the test goes on; the signatures come from UIUtils.signStr with
        // the method's name.
        service.getMobileCode(phone, "1", "1", UIUtils.signStr("getMobileCode")).toBlocking().first();
        // The password goes to the server as its MD5, the same form the register page uses.
        service.register(phone, Backend.server().sentCode(phone), MD5Util.MD5(password), "1", UIUtils.signStr("register"), 2888)
                .toBlocking().first();
        return phone;
    }

    /** Signs in on the login page with the first county the picker offers; the app's tip, "登录成功" once signed in. */
    private static String signIn(LoginActivity login, String account, String password) {
        // Idles first so the newly started LoginActivity has its resident place list before the
        // picker opens.
        Backend.idle();
        View page = fragment(login, LoginFragment.class).getView();
        tap(page.findViewById(R.id.address));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) page.findViewById(R.id.editPhone)).setText(account);
        ((EditText) page.findViewById(R.id.editPassWord)).setText(password);
        tap(page.findViewById(R.id.tvLogin));
        Backend.idle();
        // On failure the tip gets a "not signed in: " prefix, so an assertEquals against 登录成功
        // fails and shows the server's tip in its message.
        return UserController.isLogin() ? ShadowToast.getTextOfLatestToast() : "not signed in: " + ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Each call takes the next started intent, so consecutive calls walk the chain of screens;
        // a wrong target fails the assert before anything is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the class among the activity's support fragments, or fails
        // the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A user's tap: time passes first (double-tap guards), then pending work runs, then the click. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static void click(ListView list, int position) {
        // No view is passed; the position is given both as the position and as the row id.
        list.performItemClick(null, position, position);
    }

    /**
     * Depth-first with the parent before its children, so the list follows layout order; j44
     * relies on that to tell the wheels apart.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static TextView text(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            // contentEquals compares with whatever CharSequence the view holds; the first match in
            // tree order wins.
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The resident cities that fail to load (no network) are asked for again after a pause, not in a loop. */
    @Test
    public void residentCitiesFailingOfflineAreAskedForAgainLater() throws Exception {
        // Going offline before the activity starts makes the first resident city load fail;
        // server() afterwards brings the server back for the retry.
        Backend.offline();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.idle();
        Backend.server();
        assertEquals(1, ShadowToast.shownToastCount());     // one failed load, one tip
        // Three seconds of looper time let the delayed retry fire, and the idle then lets it
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.idle();
        View page = fragment(login, LoginFragment.class).getView();
        tap(page.findViewById(R.id.address));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // With the list loaded by the retry, confirming at once takes the first county offered,
        // 东城区.
        assertEquals("东城区", ((TextView) page.findViewById(R.id.address)).getText().toString());
    }
}
