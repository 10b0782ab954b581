package com.obbero.todaynews;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.calendar.CalendarDay;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.service.LoginService;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;

import butterknife.internal.DebouncingOnClickListener;
import newsapp.server.Server;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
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

    /** Points the app at a loopback port where nothing listens, so its requests fail as with no network; server() points it back. */
    public static void offline() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("newsapp.server", "http://127.0.0.1:" + socket.getLocalPort());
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

    private static Apis apis() {
        return RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
    }

    /** The rid of the content with this title, as the app's search finds it. */
    public static int rid(String title) {
        return apis().searchContent("1", title, "10", "1", "", 1, "").toBlocking().first().getData().get(0).getRid();
    }

    /** The fan follows the target through the app's follow call. */
    public static void follow(String fan, String target) {
        apis().queryFellowOrNot("1", fan, target, "1", UIUtils.signStr("queryFellowOrNot")).toBlocking().first();
    }

    /**
     * Releases content as the user through the app's release call (Apis.insertRelease) with the fields its release
     * screens send; an empty fileUrl or cityCode is left to the server (no file, the user's own city). Returns the rid.
     */
    public static int release(UserInfo user, int type, String title, String fileUrl, String cityCode) {
        Map<String, String> map = new HashMap<>();
        map.put("appType", "1");
        map.put("userId", user.getUserId());
        map.put("dynamicType", String.valueOf(type));
        map.put("title", title);
        map.put("fileUrl", fileUrl);
        map.put("coverImg", "");
        map.put("htmlDetail", "<p>" + title + "</p>");
        map.put("cityCode", cityCode);
        Object data = apis().insertRelease(map).toBlocking().first().getData();
        return ((Number) ((Map<?, ?>) data).get("rid")).intValue();
    }

    /** Uploads a PNG picture of the given size under each name through the app's uploadImg; returns their paths. */
    public static String upload(int width, int height, String... names) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, RequestBody> parts = new HashMap<>();
        for (String name : names) {
            parts.put("files\";filename=\"" + name, RequestBody.create(MediaType.parse("image/png"), png.toByteArray()));
        }
        return apis().uploadImg(parts)
                .toBlocking().first().getData();
    }

    /**
     * Hands the main screen's launch intent that `from` started to the main screen already open, as Android does for
     * the launch mode the manifest gives HomaPageActivity (read from the package manager).
     */
    public static void toOpenMainScreen(Activity from, ActivityController<HomaPageActivity> main) throws PackageManager.NameNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HomaPageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityInfo info = from.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        main.newIntent(intent);
        idle();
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

    /** Taps the calendar cell of day. */
    public static boolean tapDay(View view, CalendarDay day) {
        if (day.equals(view.getTag())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((ViewGroup) view).getChildAt(i), day)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the first view under view that shows text. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the list out 480 wide and up to 4000 tall, so every row of a page is bound. */
    public static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Lays the list out 480 x 300, short enough for ten rows to overflow it. */
    public static RecyclerView shortList(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 300);
        return rv;
    }

    /** Scrolls to the end of the list: the load-more footer shows (and asks for the next page when idle). */
    public static TextView footer(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shortList(rv);
        return (TextView) rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    /** The bitmap Glide put into the view once its background load has arrived; null while none has. */
    public static Bitmap picture(ImageView view) {
        idle();
        Drawable shown = view.getDrawable() == null ? null : view.getDrawable().getCurrent();
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap() : null;
    }
}
