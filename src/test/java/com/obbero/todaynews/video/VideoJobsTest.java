package com.obbero.todaynews.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.video.view.SurfaceViewActivity;
import com.obbero.todaynews.video.view.VideoDetailFragment;
import com.obbero.todaynews.video.view.VideoFragment;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.todaynews.live.activity.VideoDetailActivity;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.minepage.view.activity.MyCollect;
import com.obbero.todaynews.minepage.view.fragment.MyCollectionFragment;
import com.obbero.todaynews.video.view.SmallVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.SmallVideoBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28-J30: short videos, video detail, collected small videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    /** Releases a short video of the signed-in user through the app's Apis: upload, then insertRelease. */
    private static int postVideo(UserInfo user, String title) {
        Apis apis = RetrofitHelper.getInstance().create(null);
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "video"));
        parts.put("files\";filename=\"clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 8}));
        String video = apis.uploadImg(parts).toBlocking().first().getData();
        parts.put("files\";filename=\"cover.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2}));
        parts.remove("files\";filename=\"clip.mp4");
        String cover = apis.uploadImg(parts).toBlocking().first().getData();
        Map<String, String> map = new HashMap<>();
        map.put("appType", "1");
        map.put("title", title);
        map.put("dynamicType", "2");
        map.put("fileUrl", video);
        map.put("coverImg", cover);
        map.put("timeLength", "5");
        map.put("userId", user.getUserId());
        map.put("cityCode", user.getCityCode());
        Map<?, ?> data = (Map<?, ?>) apis.insertRelease(map).toBlocking().first().getData();
        return ((Number) data.get("rid")).intValue();
    }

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
        UserInfo author = Backend.login();
        postVideo(author, "海边日落");
        postVideo(author, "山间小路");
        Backend.login();
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        Backend.idle();
        home.findViewById(R.id.bottom_bar);
        ((android.view.ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        Backend.idle();
        VideoDetailFragment discover = feed(home, 1);
        assertNotNull(discover);
        RecyclerView rv = discover.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<SmallVideoBean, ?> adapter = (BaseQuickAdapter<SmallVideoBean, ?>) rv.getAdapter();
        assertTrue(adapter.getData().size() >= 2);
        assertEquals("山间小路", adapter.getData().get(0).getTitle());
        assertEquals("海边日落", adapter.getData().get(1).getTitle());
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SurfaceViewActivity.class.getName(), intent.getComponent().getClassName());
        SurfaceViewActivity player = Robolectric.buildActivity(SurfaceViewActivity.class, intent).setup().get();
        Backend.idle();
        RecyclerView pages = player.findViewById(R.id.rv_video);
        assertEquals(adapter.getData().size(), pages.getAdapter().getItemCount());
    }

    /** Opens the video as the home feed does: a Videos bean under "bean". */
    private static VideoDetailActivity openDetail(int rid, String title) {
        Videos videos = new Videos();
        videos.setRid(rid);
        videos.setTitle(title);
        videos.setVideo("/files/clip.mp4");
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
        assertTrue(((ViewGroup) detail.findViewById(R.id.videoRecomd)).getChildCount() >= 1);

        ((EditText) detail.findViewById(R.id.edit_comment)).setText("拍得真好");
        detail.findViewById(R.id.zhuanfa).performClick();
        Backend.idle();
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(1, comments.getData().size());
        assertEquals("拍得真好", ((QueryCommentListBean) comments.getData().get(0)).getContent());

        detail.findViewById(R.id.tv_zanNum).performClick();
        detail.findViewById(R.id.iv_shoucang).performClick();
        detail.findViewById(R.id.tvGuanzhu).performClick();
        Backend.idle();
        assertTrue(detail.findViewById(R.id.zan_image).isSelected());
        assertTrue(detail.findViewById(R.id.iv_shoucang).isSelected());
        assertEquals("已关注", ((TextView) detail.findViewById(R.id.tvGuanzhu)).getText().toString());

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
        RetrofitHelper.getInstance().create(null).queryCollectionInfo("1", viewer.getUserId(), String.valueOf(rid), "1", 1)
                .toBlocking().first();
        MyCollect collect = Robolectric.buildActivity(MyCollect.class).setup().get();
        Backend.idle();
        RecyclerView list = null;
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

        video.findViewById(R.id.tv_attention).performClick();
        Backend.idle();
        ((EditText) video.findViewById(R.id.et_content)).setText("彩虹好美");
        video.findViewById(R.id.tv_release).performClick();
        Backend.idle();
        video.findViewById(R.id.tv_collection).performClick();
        Backend.idle();
        assertEquals("已关注", ((TextView) video.findViewById(R.id.tv_attention)).getText().toString());
        assertEquals("1", ((TextView) video.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("0", ((TextView) video.findViewById(R.id.tv_collection)).getText().toString());
        assertFalse(video.findViewById(R.id.tv_collection).isSelected());
    }
}
