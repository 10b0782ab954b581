/*
 * Lists the video files of the public Movies directory in a three-column grid and forwards the one
 * picked. findVideos scans the directory once during initViewsAndEvents and sorts the result. That
 * same list backs the adapter and the click handler, and an empty list shows the tvEmpty label. A
 * tap calls choose, which starts the upload screen with the file's absolute path and closes the
 * chooser.
 */
package com.obbero.todaynews.release.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.video.view.UploadVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择视频: the videos of the device's movies folder, newest first. The one tapped goes to
 * UploadVideoActivity as "path" (its cover is taken from the video there). Extra "type" is 2
 * (video), the only kind listed.
 */
public class TCVideoChooseActivity extends BaseActivity {

    /**
     * Suffixes are compared with the lower-cased file name, so they must be written in lower case.
     * For example, "CLIP.MOV" becomes "clip.mov" and matches ".mov".
     */
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};
    @BindView(R.id.rv_choose)
    RecyclerView rvChoose;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tc_video_choose;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "选择视频", -1, null, null);
        registBack();
        List<File> videos = findVideos();
        // Visibility is decided once. The directory is not rescanned while the screen stays open.
        tvEmpty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        rvChoose.setLayoutManager(new GridLayoutManager(mContext, 3));
        BaseQuickAdapter<File, BaseViewHolder> adapter = new BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_tc_video_choose, videos) {
            @Override
            protected void convert(BaseViewHolder helper, File item) {
                helper.setText(R.id.tv_name, item.getName());
                // Glide receives the File itself and centre-crops the result into the cover view.
                Glide.with(mContext).load(item).centerCrop().into((ImageView) helper.getView(R.id.iv_cover));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData() holds the videos list given to the constructor, so the position
                // indexes it directly.
                choose((File) adapter.getData().get(position));
            }
        });
        rvChoose.setAdapter(adapter);
    }

    private List<File> findVideos() {
        List<File> videos = new ArrayList<>();
        // Only the top level of the directory is listed, and subfolders are not searched.
        // listFiles returns null when the directory is missing or cannot be read.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        // The null case leaves the list empty, which makes tvEmpty visible.
        if (files != null) {
            for (File file : files) {
                // Locale.US keeps lower-casing the same whatever the device language is.
                String name = file.getName().toLowerCase(Locale.US);
                for (String suffix : VIDEO_SUFFIXES) {
                    // isFile skips directories whose names happen to end in a video suffix. break
                    // stops at the first match, so each file is added at most once.
                    if (file.isFile() && name.endsWith(suffix)) {
                        videos.add(file);
                        break;
                    }
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort newest first. With a modified at 100 and b at
                // 200, the result is positive, so b comes first. Files whose time is unknown
                // report 0 and sort last.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return videos;
    }

    /**
     * An upload screen that opened this chooser is replaced by one with the new video.
     */
    private void choose(File video) {
        Intent intent = new Intent(this, UploadVideoActivity.class);
        intent.putExtra("path", video.getAbsolutePath());
        // If an UploadVideoActivity is already in the task, the activities above it, this chooser
        // included, are cleared before the intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish covers the case where no upload screen lies below, so the chooser never stays in
        // the back stack.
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
