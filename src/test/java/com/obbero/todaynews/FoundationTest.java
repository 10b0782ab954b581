package com.obbero.todaynews;

import com.obbero.todaynews.live.util.HttpUtils;
import com.obbero.todaynews.login.entity.CodeBean;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;
import com.okhttputils.ARequestCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import newsapp.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of the foundation the jobs rest on: the reply split, the backend setting, a login kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private final List<Object> results = new ArrayList<>();
    private final ARequestCallback callback = new ARequestCallback() {
        @Override
        public void onSuccess(int flag, Object result) {
            results.add(flag + ":" + (result == null ? "null" : result.getClass().getSimpleName()));
        }

        @Override
        public void onError(int flag, String message) {
            results.add(flag + ":" + message);
        }
    };

    @Before
    public void setUp() {
        Backend.server();
    }

    /** Code "00" reaches _onNext with the data, any other code _onError with the server's message. */
    @Test
    public void rxSubscriberSplitsSuccessFromServerError() {
        String phone = Backend.newPhone();
        // a register code for a new number is sent; a password-reset code for it is refused by the server
        HttpUtils.getMobileCode(RuntimeEnvironment.getApplication(), phone, "1", 1, callback);
        Backend.idle();
        HttpUtils.getMobileCode(RuntimeEnvironment.getApplication(), phone, "2", 2, callback);
        Backend.idle();
        assertEquals("1:" + CodeBean.class.getSimpleName(), results.get(0));
        assertEquals("2:该账号未注册", results.get(1));
    }

    /** newsapp.server sends the app's requests (written for its own host) to the server it names. */
    @Test
    public void backendSettingSendsRequestsToTheReplacement() {
        Server other = Server.start(0);
        try {
            System.setProperty("newsapp.server", other.url());
            String phone = Backend.newPhone();
            HttpUtils.getMobileCode(RuntimeEnvironment.getApplication(), phone, "1", 1, callback);
            Backend.idle();
            assertNotNull(other.sentCode(phone));
            assertNull(Backend.server().sentCode(phone));
        } finally {
            other.stop();
            Backend.server();
        }
    }

    /** A login is stored: a fresh start (empty in-memory cache) still finds it; a logout removes it. */
    @Test
    public void userControllerKeepsLoginAcrossRestart() throws Exception {
        UserInfo user = Backend.login();
        Field cache = UserController.class.getDeclaredField("mUserInfo");
        cache.setAccessible(true);
        cache.set(null, null);
        assertTrue(UserController.isLogin());
        assertEquals(user.getUserId(), UserController.getCurrentUserInfo().getUserId());
        UserController.clearLoginInfo();
        cache.set(null, null);
        assertFalse(UserController.isLogin());
    }
}
