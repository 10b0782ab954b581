/*
 * Shows a list of short videos as full-screen pages in a vertical RecyclerView, with
 * PagerSnapHelper snapping each swipe to one page. getBundleExtras stores the list and the start
 * index that initViewsAndEvents uses to build the list and scroll to that page. Playback is driven
 * by playVisible, which is called when scrolling settles and once after each resume. It records
 * the started page in current, so the same page is not restarted. onPause releases all players and
 * resets current to -1, so the next resume starts the visible page again.
 */
package com.obbero.todaynews.video.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.VideoInfo;

/**
 * Full-screen short videos, one page each, swiped vertically. Extras: "data" (a Serializable
 * ArrayList of VideoInfo) and "position" (the page to open). The page in view plays, looping.
 */
public class SurfaceViewActivity extends BaseActivity {

    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.ll_titlebar)
    LinearLayout llTitlebar;
    @BindView(R.id.view_line)
    View viewLine;
    private List<VideoInfo> data;
    private int position;
    /**
     * Adapter position of the page last started. -1 means none, so the first fully visible page
     * always differs from it.
     */
    private int current = -1;
    private LinearLayoutManager layoutManager;

    @SuppressWarnings("unchecked")
    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra leaves data null. initViewsAndEvents then replaces it with an empty
        // list, so getItemCount can call size().
        data = (List<VideoInfo>) extras.getSerializable("data");
        position = extras.getInt("position", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_surface_view;
    }

    @Override
    protected void initViewsAndEvents() {
        llTitlebar.setBackgroundColor(Color.TRANSPARENT);
        viewLine.setVisibility(View.GONE);
        initTitle(true, false, false, false, false, R.drawable.ic_white_back, "", -1, "", "");
        registBack();
        if (data == null) {
            data = new ArrayList<>();
        }
        layoutManager = new LinearLayoutManager(mContext);
        rvVideo.setLayoutManager(layoutManager);
        // Snapping makes one page fill the screen whenever scrolling stops, which
        // findFirstCompletelyVisibleItemPosition in playVisible relies on.
        new PagerSnapHelper().attachToRecyclerView(rvVideo);
        rvVideo.setAdapter(new VideoPagerAdapter());
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so no page is started while the list is still
                // moving between pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisible();
                }
            }
        });
        // Jumps to the requested page without animation. Playback of that page comes from the call
        // that onResume posts.
        layoutManager.scrollToPosition(position);
    }

    /**
     * Starts the page that fills the screen, unless it is the one already playing.
     */
    private void playVisible() {
        // -1 (no page fully on screen) equals current's reset value and matches no view, so in
        // that case nothing starts.
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        View page = layoutManager.findViewByPosition(pos);
        if (pos != current && page instanceof JCVideoPlayerStandard) {
            current = pos;
            ((JCVideoPlayerStandard) page).startVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After layout, so the opening page is in place.
        rvVideo.post(new Runnable() {
            @Override
            public void run() {
                playVisible();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting current makes the next playVisible treat the visible page as not yet playing
        // and start it again.
        JCVideoPlayer.releaseAllVideos();
        current = -1;
    }

    private class VideoPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page is the player view itself, sized to fill the RecyclerView, so one page
            // covers the screen.
            JCVideoPlayerStandard player = new JCVideoPlayerStandard(parent.getContext());
            player.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            player.setShowBottom(false);
            player.setLoop(true);
            return new RecyclerView.ViewHolder(player) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JCVideoPlayerStandard player = (JCVideoPlayerStandard) holder.itemView;
            VideoInfo info = data.get(position);
            // Stored paths may carry commas, which the players drop before use.
            String url = info.getVideoUrl() == null ? "" : info.getVideoUrl().replace(",", "");
            player.setUp(UIUtils.getFileUrl(url), 1);
            player.setPosition(position);
            // The cover path goes through the same UIUtils.getFileUrl step as the video path
            // before it is loaded into the player's thumbnail.
            GlideUtils.load(mContext, UIUtils.getFileUrl(info.getCoverImg()), player.thumbImageView, R.color.divider);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * No EventBus registration is requested, so onEventComming has nothing to handle.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
