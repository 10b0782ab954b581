/*
 * Plays a local file for preview in a VideoView. initViewsAndEvents registers a prepared listener
 * that turns looping on, then sets the path read by getBundleExtras. Playback then follows the
 * activity lifecycle: it starts in onResume and pauses in onPause.
 */
package com.obbero.todaynews.send;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 预览视频: plays the local video of extra "url" (a file path) in the VideoView, looping; the
 * back button closes it. The layout keeps the list player (standard) hidden.
 */
public class PreviewVideoActivity extends BaseActivity {

    @BindView(R.id.video_preview)
    VideoView mVideoView;
    @BindView(R.id.standard)
    JCVideoPlayerStandard standard;
    private String url;

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_preview_video;
    }

    @Override
    protected void initViewsAndEvents() {
        // The listener is registered before setVideoPath so it is in place when preparation ends.
        // Looping is set on the MediaPlayer, which is only handed over once it is prepared.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // A null url, from a missing extra, reaches setVideoPath unchanged.
        mVideoView.setVideoPath(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VideoView remembers a start() made before preparation finishes and plays once prepared.
        // The first onResume right after setVideoPath therefore still starts playback.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops picture and sound while the screen is hidden; the next onResume continues
        // from there.
        mVideoView.pause();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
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
