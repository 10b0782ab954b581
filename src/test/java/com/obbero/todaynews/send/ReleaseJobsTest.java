/*
 * Drives the home screen's release menu and each publishing screen under Robolectric. It covers
 * same-city topics, picture articles, recorded and device videos, and the type-switched
 * ReleaseContentActivity, plus their input checks, permission handling and failure paths. Pictures
 * and clips are written to device folders, and screens are built with start(). Each screen the
 * code starts is fetched with next() and built in turn, so a flow runs screen by screen. Results
 * are confirmed by reading the server back through the app's Retrofit API, in the home feed by
 * channel and in the video list.
 */
package com.obbero.todaynews.send;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.release.choose.TCVideoChooseActivity;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.video.view.UploadVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryContentDetailBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryHomeContentBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.SmallVideoBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The release menu and releasing topics, articles and videos. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseJobsTest {

    /**
     * Fixed picture bytes, decoded once from Base64 and written into every file pictures()
     * creates.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAADklEQVR4nGP4z8DAgIQBI+wD/TXZ3PwAAAAASUVORK5CYII=");
    /**
     * Granted or denied together; the video entry of the release menu asks for all three.
     */
    private static final String[] MEDIA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // No login here; tests that need a user call Backend.login() themselves and keep the
        // result for feed lookups.
        Backend.server();
    }

    /** Puts count small pictures into the device's Pictures folder, which the picker lists. */
    private static void pictures(int count) throws IOException {
        // Files go to the shared Pictures folder, where the picker lists them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Names run pic0 to pic(count-1), so a second call overwrites the same files.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "pic" + i + ".png"))) {
                out.write(PNG);
            }
        }
    }

    /**
     * With a null intent Robolectric builds the activity with a default intent; setup() runs the
     * lifecycle to visible, and idling lets the screen's loads finish.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.idle();
        return activity;
    }

    /**
     * Takes the next started intent and asserts it targets expected; the intent is returned so it
     * can be passed to start().
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the cell at index of a grid (the add cell is the last one). */
    private static void tapCell(Activity activity, int gridId, int index) {
        // Measured at 480 px wide so the grid creates its cells.
        RecyclerView grid = activity.findViewById(gridId);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Laid out at the full 4000 px rather than the measured height.
        grid.layout(0, 0, 480, 4000);
        // A negative index counts from the end: with three cells, -1 gives 3 + -1 = 2, the last
        // cell.
        grid.getChildAt(index < 0 ? grid.getChildCount() + index : index).performClick();
        Backend.idle();
    }

    /** Taps and lets the click guard and the network settle. */
    private static void tap(Activity activity, int id) {
        // Clicked at once with no looper time passed first; Backend.idle() then runs what the
        // click set off.
        activity.findViewById(id).performClick();
        Backend.idle();
    }

    /**
     * Same as for an activity, for views inside a dialog such as the release menu.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Backend.idle();
    }

    /** Presses the camera stand-in's record button. */
    private static void record(CamereActivity camera) {
        // Finds the text 录制 within the jcameraview and clicks it.
        Backend.clickText(camera.findViewById(R.id.jcameraview), "录制");
        Backend.idle();
    }

    private static Apis apis() {
        // create() is given a null context.
        return RetrofitHelper.getInstance().create(null);
    }

    private static List<String> videoTitles(UserInfo user) {
        List<String> titles = new ArrayList<>();
        // Collects the titles queryVideoContent returns for the user's id and city; callers only
        // check whether their title is among them.
        for (SmallVideoBean bean : apis().queryVideoContent("1", user.getUserId(), "1", user.getCityCode(), 1, 10)
                .toBlocking().first().getData()) {
            titles.add(bean.getTitle());
        }
        return titles;
    }

    private static QueryHomeContentBean.DataListBean feedItem(UserInfo user, String channelId, String title) {
        // Reads the first page of the channel's home feed, signed with UIUtils.signStr for
        // queryHomeContent, and returns the first item with exactly this title.
        for (QueryHomeContentBean.DataListBean bean : apis().queryHomeContent("1", user.getUserId(), channelId, user.getCityCode(), 1,
                UIUtils.signStr("queryHomeContent")).toBlocking().first().getData().getDataList()) {
            if (title.equals(bean.getTitle())) {
                return bean;
            }
        }
        // null when the title is not on that page.
        return null;
    }

    @Test
    public void j31_openReleaseMenu() {
        Backend.login();
        // Granted up front so each entry opens its screen without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        HomaPageActivity home = start(HomaPageActivity.class, null);
        int[] kinds = {R.id.tvTitle, R.id.tvTupian, R.id.tvShiping, R.id.upload_video};
        Class<?>[] screens = {ReleaseTopicActivity.class, ReleasePhotoActivity.class, CamereActivity.class, TCVideoChooseActivity.class};
        // kinds[i] is expected to start screens[i], so both arrays must stay in the same order.
        for (int i = 0; i < kinds.length; i++) {
            // The menu is opened again each round, because tapping an entry leaves it.
            tap(home, R.id.tv_release);
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            // tv_day shows today's day of the month as two digits, formatted in the default
            // locale.
            assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()),
                    ((TextView) menu.findViewById(R.id.tv_day)).getText().toString());
            menu.findViewById(kinds[i]).performClick();
            Backend.idle();
            next(home, screens[i]);
        }
    }

    @Test
    public void j32_postSameCityTopic() throws IOException {
        UserInfo user = Backend.login();
        // Two pictures, which the add cell then picks.
        pictures(2);
        ReleaseTopicActivity topic = start(ReleaseTopicActivity.class, null);
        type(topic, R.id.et_content, "周末社区跳蚤市场");
        // -1 taps the add cell, the last cell.
        tapCell(topic, R.id.rv_photo, -1);
        // The two pictures plus the add cell.
        assertEquals(3, ((RecyclerView) topic.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        tap(topic, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The screen closes after a successful publish.
        assertTrue(topic.isFinishing());
        // Topics appear in feed channel 12 with one cover per picture.
        QueryHomeContentBean.DataListBean item = feedItem(user, "12", "周末社区跳蚤市场");
        assertNotNull(item);
        assertEquals(2, item.getCoverCnt());
    }

    @Test
    public void j33_postArticle() throws IOException {
        UserInfo user = Backend.login();
        pictures(3);
        ReleasePhotoActivity article = start(ReleasePhotoActivity.class, null);
        type(article, R.id.et_title, "春游路线推荐");
        tapCell(article, R.id.rv_photo, -1);
        // The body editor's first child is a group whose first child is the text field.
        ViewGroup body = (ViewGroup) ((ViewGroup) article.findViewById(R.id.et_new_content)).getChildAt(0);
        ((EditText) body.getChildAt(0)).setText("沿河步道一路花开");
        // Inserts the pictures into the body.
        tap(article, R.id.tv_add_photo);
        tap(article, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Articles appear in channel 5; three pictures give three covers.
        QueryHomeContentBean.DataListBean item = feedItem(user, "5", "春游路线推荐");
        assertNotNull(item);
        assertEquals(3, item.getCoverCnt());
        // The detail is fetched by the item's rid, signed for queryContentDetail.
        QueryContentDetailBean detail = apis().queryContentDetail("1", String.valueOf(item.getRid()), user.getUserId(),
                user.getCityCode(), UIUtils.signStr("queryContentDetail")).toBlocking().first().getData();
        assertEquals("春游路线推荐", detail.getTitle());
    }

    @Test
    public void j34_recordShortVideo() {
        Backend.login();
        CamereActivity camera = start(CamereActivity.class, null);
        // Recording hands a video path and an image path to ReleaseVideoActivity.
        record(camera);
        Intent release = next(camera, ReleaseVideoActivity.class);
        // File.length() is 0 for a missing file, so this proves the file both exists and has
        // content.
        assertTrue(new File(release.getStringExtra("path")).length() > 0);
        assertTrue(new File(release.getStringExtra("image_path")).length() > 0);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void j35_publishShortVideo() {
        UserInfo user = Backend.login();
        CamereActivity camera = start(CamereActivity.class, null);
        record(camera);
        // The camera's intent is built into the release screen.
        ReleaseVideoActivity release = start(ReleaseVideoActivity.class, next(camera, ReleaseVideoActivity.class));
        // Tapping the thumbnail opens a preview of the recorded file.
        tap(release, R.id.iv_photo);
        Intent preview = next(release, PreviewVideoActivity.class);
        assertTrue(new File(preview.getStringExtra("url")).exists());
        // The preview is built and left open; the publish runs on the release screen.
        start(PreviewVideoActivity.class, preview);
        type(release, R.id.et_content, "清晨的菜市场");
        tap(release, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(videoTitles(user).contains("清晨的菜市场"));
    }

    @Test
    public void j36_uploadVideoFromDevice() throws IOException {
        UserInfo user = Backend.login();
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // A few fixed bytes under a .mp4 name; the frame is supplied separately below.
        try (FileOutputStream out = new FileOutputStream(new File(movies, "trip.mp4"))) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // the device's media framework: the video's first frame, which the upload screen takes as cover
        DataSource.setFileDescriptorTransform((fd, offset) -> "trip.mp4");
        // Every file descriptor is mapped to the key trip.mp4, so a retriever opened on the picked
        // file finds the frame added under that key at time 1.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("trip.mp4"), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        // type 2 is passed as the screen's extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCVideoChooseActivity.class).putExtra("type", 2);
        TCVideoChooseActivity choose = start(TCVideoChooseActivity.class, intent);
        RecyclerView grid = choose.findViewById(R.id.rv_choose);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Exactly one video in the Movies folder is listed.
        assertEquals(1, adapter.getData().size());
        // The item click listener is called directly for position 0 instead of touching the grid.
        adapter.getOnItemClickListener().onItemClick(adapter, grid, 0);
        UploadVideoActivity upload = start(UploadVideoActivity.class, next(choose, UploadVideoActivity.class));
        type(upload, R.id.et_content, "自驾游第一天");
        tap(upload, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(videoTitles(user).contains("自驾游第一天"));
    }

    @Test
    public void uploadVideoFailures() throws IOException {
        UserInfo user = Backend.login();
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File clip = new File(movies, "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // the device decodes no picture from this video, so it has no frame to take as its cover
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Built with only a path extra.
        UploadVideoActivity upload = start(UploadVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class).putExtra("path", clip.getPath()));
        type(upload, R.id.et_content, "傍晚散步");
        tap(upload, R.id.right_tv);
        // Publishing still succeeds without a cover.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(videoTitles(user).contains("傍晚散步"));
        // a video that is gone from the device by the time it is published
        UploadVideoActivity gone = start(UploadVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UploadVideoActivity.class).putExtra("path", new File(movies, "deleted.mp4").getPath()));
        type(gone, R.id.et_content, "删掉的视频");
        tap(gone, R.id.right_tv);
        // No loading dialog is left showing and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(gone.isFinishing());
    }

    /**
     * Builds the generic publisher with TYPE set to topic, text or video.
     */
    private static ReleaseContentActivity publisher(int type) {
        return start(ReleaseContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseContentActivity.class)
                .putExtra(ReleaseContentActivity.TYPE, type));
    }

    /** Records through the camera the publisher opens for a result and hands the result back. */
    private static void recordFor(ReleaseContentActivity publisher) {
        // For a video publisher, tv_add_photo opens the camera.
        tap(publisher, R.id.tv_add_photo);
        Intent toCamera = next(publisher, CamereActivity.class);
        CamereActivity camera = start(CamereActivity.class, toCamera);
        record(camera);
        // The camera finishes after recording, with its result set.
        assertTrue(camera.isFinishing());
        // Robolectric does not pass results between built activities, so the camera's result code
        // and intent are handed back with receiveResult against the starting intent.
        shadowOf(publisher).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void j37_genericPublisher() throws IOException {
        UserInfo user = Backend.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        pictures(2);
        // 话题: text and pictures
        ReleaseContentActivity topic = publisher(ReleaseContentActivity.TYPE_TOPIC);
        type(topic, R.id.et_title, "小区停水通知");
        type(topic, R.id.et_content, "明天上午九点到十二点停水");
        // Adds the two pictures.
        tap(topic, R.id.tv_add_photo);
        // Two items here: the pictures, with no add cell counted.
        assertEquals(2, ((RecyclerView) topic.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        tap(topic, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Channel 12, two covers.
        assertEquals(2, feedItem(user, "12", "小区停水通知").getCoverCnt());
        // 图文: a cover and a body
        ReleaseContentActivity article = publisher(ReleaseContentActivity.TYPE_TEXT);
        type(article, R.id.et_title, "老城区美食地图");
        // Adds one cover.
        tap(article, R.id.tv_add_cover);
        ViewGroup body = (ViewGroup) ((ViewGroup) article.findViewById(R.id.et_new_content)).getChildAt(0);
        ((EditText) body.getChildAt(0)).setText("巷子深处的面馆");
        tap(article, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Channel 5, one cover.
        assertEquals(1, feedItem(user, "5", "老城区美食地图").getCoverCnt());
        // 视频: recorded with the camera, which returns it as a result
        ReleaseContentActivity video = publisher(ReleaseContentActivity.TYPE_VIDEO);
        recordFor(video);
        type(video, R.id.et_title, "傍晚的江边");
        tap(video, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(videoTitles(user).contains("傍晚的江边"));
    }

    @Test
    public void articleWithRepeatedBodyPictures() throws IOException {
        UserInfo user = Backend.login();
        pictures(3);
        ReleasePhotoActivity article = start(ReleasePhotoActivity.class, null);
        type(article, R.id.et_title, "同一张图用两次");
        // The add cell picks the three pictures as covers.
        tapCell(article, R.id.rv_photo, -1);
        ViewGroup body = (ViewGroup) ((ViewGroup) article.findViewById(R.id.et_new_content)).getChildAt(0);
        ((EditText) body.getChildAt(0)).setText("先看全景");
        // the same three pictures go into the body twice
        tap(article, R.id.tv_add_photo);
        // A second insert of the same three pictures into the body.
        tap(article, R.id.tv_add_photo);
        tap(article, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Only presence in channel 5 is checked.
        assertNotNull(feedItem(user, "5", "同一张图用两次"));
    }

    @Test
    public void shortVideoWithoutCover() throws IOException {
        UserInfo user = Backend.login();
        // a video with no cover passed in
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseVideoActivity.class).putExtra("path", video.getPath());
        // publish is tapped before the frame read from the video arrives
        ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class, intent).create().get();
        type(release, R.id.et_content, "没有封面的小视频");
        // Tapped right after create() with no idle before it; start and resume never run.
        tap(release, R.id.right_tv);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(videoTitles(user).contains("没有封面的小视频"));
    }

    @Test
    public void releaseMenuLetsLocationGoWhenClosed() {
        Backend.login();
        HomaPageActivity home = start(HomaPageActivity.class, null);
        tap(home, R.id.tv_release);
        // Showing the menu binds one service.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // Closing the menu through close unbinds it.
        tap(ShadowDialog.getLatestDialog(), R.id.close);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // shown again, the menu locates again
        tap(home, R.id.tv_release);
        // Reopening binds again.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void refusedReleaseKeepsPublisherOpen() throws IOException {
        Backend.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        pictures(2);
        ReleaseContentActivity topic = publisher(ReleaseContentActivity.TYPE_TOPIC);
        type(topic, R.id.et_title, "周六停电通知");
        type(topic, R.id.et_content, "早八点到晚六点停电");
        tap(topic, R.id.tv_add_photo);
        ReleaseContentActivity article = publisher(ReleaseContentActivity.TYPE_TEXT);
        type(article, R.id.et_title, "夜市小吃合集");
        tap(article, R.id.tv_add_cover);
        ViewGroup body = (ViewGroup) ((ViewGroup) article.findViewById(R.id.et_new_content)).getChildAt(0);
        ((EditText) body.getChildAt(0)).setText("烤豆腐和米线");
        // signed out before publishing: the server refuses both releases
        UserController.clearLoginInfo();
        // Login info is cleared only after both forms are filled, so each publish gets 请先登录.
        tap(topic, R.id.right_tv);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertTrue(!topic.isFinishing());
        tap(article, R.id.right_tv);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!article.isFinishing());
    }

    @Test
    public void releaseInputChecks() throws IOException {
        Backend.login();
        ReleaseTopicActivity topic = start(ReleaseTopicActivity.class, null);
        // An empty topic is refused.
        tap(topic, R.id.right_tv);
        assertEquals("请输入内容或选择要上传的图片", ShadowToast.getTextOfLatestToast());

        pictures(2);
        ReleasePhotoActivity article = start(ReleasePhotoActivity.class, null);
        // Article checks come in this order: title, cover, cover count, body.
        tap(article, R.id.right_tv);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(article, R.id.et_title, "标题");
        tap(article, R.id.right_tv);
        assertEquals("请添加封面", ShadowToast.getTextOfLatestToast());
        // The add cell picks both pictures as covers.
        tapCell(article, R.id.rv_photo, -1);
        tap(article, R.id.right_tv);
        // Two covers: only one or three are allowed.
        assertEquals("只能添加1张或3张封面", ShadowToast.getTextOfLatestToast());
        RecyclerView covers = article.findViewById(R.id.rv_photo);
        ((ViewGroup) covers.getChildAt(0)).getChildAt(1).performClick();
        // After the second child of the first cell is clicked, one cover remains, so the body
        // check comes next.
        tap(article, R.id.right_tv);
        assertEquals("请输入正文内容", ShadowToast.getTextOfLatestToast());

        CamereActivity camera = start(CamereActivity.class, null);
        record(camera);
        ReleaseVideoActivity video = start(ReleaseVideoActivity.class, next(camera, ReleaseVideoActivity.class));
        // Deleting the recorded video leaves none.
        tap(video, R.id.iv_delete);
        tap(video, R.id.right_tv);
        assertEquals("请添加视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void genericPublisherChecks() {
        Backend.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        ReleaseContentActivity article = publisher(ReleaseContentActivity.TYPE_TEXT);
        tap(article, R.id.right_tv);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(article, R.id.et_title, "标题");
        tap(article, R.id.right_tv);
        assertEquals("请添加封面", ShadowToast.getTextOfLatestToast());
        // A topic with a title but no body gets 请输入正文内容.
        ReleaseContentActivity topic = publisher(ReleaseContentActivity.TYPE_TOPIC);
        type(topic, R.id.et_title, "标题");
        tap(topic, R.id.right_tv);
        assertEquals("请输入正文内容", ShadowToast.getTextOfLatestToast());
        ReleaseContentActivity video = publisher(ReleaseContentActivity.TYPE_VIDEO);
        type(video, R.id.et_title, "标题");
        tap(video, R.id.right_tv);
        assertEquals("请添加视频", ShadowToast.getTextOfLatestToast());
        // Once one video is recorded, adding another is refused.
        recordFor(video);
        tap(video, R.id.tv_add_photo);
        assertEquals("最多可添加一个视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionsOpenNoRecorder() {
        Backend.login();
        HomaPageActivity home = start(HomaPageActivity.class, null);
        tap(home, R.id.tv_release);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShiping).performClick();
        Backend.idle();
        // Nothing was granted, so the video entry asks for three permissions.
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        // Takes any started screen off the queue so the last check sees only what follows the
        // denial.
        shadowOf(home).getNextStartedActivity();
        // -1 is PackageManager.PERMISSION_DENIED for each of the three; the answer is delivered by
        // hand.
        home.onRequestPermissionsResult(HomaPageActivity.REQUEST_CODE_PERMISSION, MEDIA, new int[]{-1, -1, -1});
        assertEquals("请到设置-权限管理中开启对应权限", ShadowToast.getTextOfLatestToast());
        // No recorder is started after the denial.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
