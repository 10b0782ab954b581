package com.obbero.todaynews;

import android.os.Looper;

import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.service.LoginService;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;

import butterknife.internal.DebouncingOnClickListener;
import newsapp.server.Server;
import org.robolectric.util.ReflectionHelpers;
import todaynews.iseeyou.com.retrofitlib.base.HttpResult;

import static org.robolectric.Shadows.shadowOf;

/**
 * The one shared test helper: starts the backend replacement once for the test run, points the app at it
 * (newsapp.server), signs a user in, and lets network replies arrive on the main looper.
 */
public final class Backend {

    private static Server server;
    private static int users;

    private Backend() {
    }

    public static synchronized Server server() {
        // ButterKnife's click guard turns itself back on in a posted task that Robolectric drops between tests
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (server == null) {
            server = Server.start(0);
        }
        System.setProperty("newsapp.server", server.url());
        return server;
    }

    /** A phone number no other test has used in this run. */
    public static synchronized String newPhone() {
        return String.format("139%08d", ++users);
    }

    /** Registers a new user with an SMS code from the server, signs in through the app's LoginService, and stores it as the app does. */
    public static UserInfo login() {
        String phone = newPhone();
        LoginService service = RetrofitHelper2.getInstance().getService(LoginService.class);
        service.getMobileCode(phone, "1", "1", UIUtils.signStr("getMobileCode")).toBlocking().first();
        String password = MD5Util.MD5("secret1");
        service.register(phone, server().sentCode(phone), password, "1", UIUtils.signStr("register"), 2888)
                .toBlocking().first();
        HttpResult<UserInfo> result = service.login(phone, password, "1", "2888", UIUtils.signStr("login"))
                .toBlocking().first();
        UserController.saveLoginInfo(result.getData());
        return result.getData();
    }

    /** Lets background replies reach the main thread: idles the main looper for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        idle(800);
    }
}
