/*
 * Publishes one video with a title and a cover image. The video and an optional cover path come in
 * through intent extras or through an activity result. When no cover is given, initData decodes a
 * video frame, saves it and stores that file's path in coverPath. submit uploads the video and the
 * cover, combines the two returned URLs with zip, and sends one publish request. That request
 * carries both URLs plus the title, the video duration and the user fields. After success it
 * deletes the local capture folders and closes. Tapping the thumbnail either previews the current
 * video or goes to the capture screen.
 */
package com.obbero.todaynews.send;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.util.CommonUtil;
import com.obbero.todaynews.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 发布视频
 */
public class ReleaseVideoActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Null after delete. The publish button refuses to submit while it is empty.
     */
    private String videoPath;//视频路径
    /**
     * Either supplied from outside or set when the decoded frame is saved. getCoverObservable
     * reads it only at submit time.
     */
    private String coverPath;//封面路径
    private boolean isSelectPhoto;//是否使用外部视频
    /**
     * Request code that onActivityResult matches before reading the returned paths.
     */
    public static final int REQUEST_CODE_VIDEO = 100;//用于回调判断从哪里返回来

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Assumes the extras bundle is present. A missing path or cover key leaves that field
        // null, and a missing flag reads as false.
        videoPath = extras.getString("path");
        coverPath = extras.getString("image_path");
        isSelectPhoto = extras.getBoolean("isSelectPhoto", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_release_video;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(false, true, false, true, true, -1, "小视频", -1, getString(R.string.cancel), "发布");
        left_tv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        registBack();
        // initData runs once here and again whenever onActivityResult delivers a new video.
        initData();
    }

    private void initData() {
        // With no cover given, Glide decodes a frame of the video, saves it and uses the saved
        // file as the cover. coverPath stays null until that callback runs; without it
        // getCoverObservable sends no cover.
        if (!StringUtils.isEmpty(coverPath)) {
            GlideUtils.load(mContext, coverPath, ivPhoto);
        } else {
            Glide.with(this)
                    .load(videoPath)
                    .asBitmap()
                    .placeholder(R.drawable.zhanwei)
                    .error(R.drawable.zhanwei)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            coverPath = FileUtils.saveBitmap(mContext, resource);
                            ivPhoto.setImageBitmap(resource);
                        }
                    });
        }
        // Shown whether the cover came from a supplied path or a decoded frame, so the current
        // video can always be removed.
        ivDelete.setVisibility(View.VISIBLE);

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @OnClick({R.id.right_tv, R.id.iv_photo, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            //发布
            case R.id.right_tv:
                // Only the video is required. An empty title or a missing cover still lets submit
                // proceed.
                if (StringUtils.isEmpty(videoPath)) {
                    tip("请添加视频");
                    return;
                }
                // true makes the subscriber show the loading dialog when it starts.
                submit(true);
                break;
            case R.id.iv_photo:
                showPhoto();
                break;
            //删除
            case R.id.iv_delete:
                // Only the video path and the thumbnail are reset. coverPath keeps its old value
                // until a new video arrives.
                videoPath = null;
                ivPhoto.setImageResource(R.drawable.send_add);
                ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                ivDelete.setVisibility(View.GONE);
                break;
        }
    }

    //预览视频或拍摄视频
    private void showPhoto() {
        //预览
        if (!StringUtils.isEmpty(videoPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", videoPath);
            readyGo(PreviewVideoActivity.class, bundle);
        }
        //拍摄视频
        else {
            readyGo(CamereActivity.class);
            finish();
        }

    }


    /**
     * 提交
     *
     * @param isShowDialog 是否显示加载框
     */
    private void submit(final boolean isShowDialog) {
        // Video upload parts. The tags differ from the cover upload, which uses "img" and type
        // "1", while both use the same filename-in-key form to name the file part.
        HashMap<String, RequestBody> map = new HashMap<>(16);
        File file = new File(videoPath);
        map.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "video"));
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), "2"));
        map.put("files\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // handleResult unwraps the upload response to the stored file's URL string.
        Observable<String> videoObservable = RetrofitHelper.getInstance()
                .create(mContext)
                .uploadImg(map)
                .compose(RxManager.handleResult());
        // zip emits once both uploads have produced a value, pairing video URL then cover URL.
        // When there is no cover, the second value is an immediate empty string. An error from
        // either upload ends the chain in _onError.
        addSubscribe(Observable.zip(videoObservable, getCoverObservable(), new Func2<String, String, List<String>>() {
            @Override
            public List<String> call(String videoUrl, String coverUrl) {
                List<String> list = new ArrayList<>();
                list.add(videoUrl);
                list.add(coverUrl);
                return list;
            }
        })
                .flatMap(new Func1<List<String>, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(List<String> strings) {
                        HashMap<String, String> map = new HashMap<>(16);
                        String path = strings.get(0);
                        // The two URLs are placed by type rather than by position. For example,
                        // from the list [a.jpg, b.mp4] the first is reported as an image, so
                        // coverImg is a.jpg and fileUrl is b.mp4. With the usual [b.mp4, a.jpg],
                        // the second branch gives the same result.
                        if (FileUtils.isImage(path)) {
                            map.put("coverImg", path);
                            map.put("fileUrl", strings.get(1));
                        } else {
                            map.put("coverImg", strings.get(1));
                            map.put("fileUrl", strings.get(0));
                        }
                        map.put("appType", "1");
                        map.put("title", etContent.getText().toString().trim());
                        map.put("dynamicType", "2");
                        //视频时长
                        map.put("timeLength", CommonUtil.getVideoDuration(mContext, videoPath));
                        map.put("userId", UserController.getCurrentUserInfo().getUserId());
                        map.put("cityCode", UserController.getCurrentUserInfo().getCityCode());
                        return RetrofitHelper.getInstance()
                                .create(mContext)
                                .insertRelease(map);
                    }
                })
                .compose(RxManager.rxSchedulerHelper())
                .compose(RxManager.handleResult())
                .subscribe(new RxSubscriber<Object>(mContext) {
                    @Override
                    public void onStart() {
                        if (isShowDialog)
                            showL();

                    }

                    @Override
                    protected void _onNext(Object o) {
                        hideL();
                        // Both local capture folders are cleared only after a successful publish,
                        // so a failed attempt leaves the files in place for another try.
                        FileUtils.deleteFile(new File(FileUtils.initPath(mContext)));
                        FileUtils.deleteFile(new File(getFilesDir() + File.separator + CamereActivity.DEFAULT_CACHE_DIR));
                        tip("发布成功");
                        finish();
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));

    }

    /**
     * 上传封面
     */
    private Observable<String> getCoverObservable() {
        // No cover yet (the frame is not read, or could not be read): the video goes out without one.
        if (StringUtils.isEmpty(coverPath)) {
            // An empty string keeps zip emitting, and the flatMap then sends an empty cover URL.
            return Observable.just("");
        }
        HashMap<String, RequestBody> map = new HashMap<>(16);
        File file = new File(coverPath);
        file.length();
        map.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
        map.put("files\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        return RetrofitHelper.getInstance()
                .create(mContext)
                .uploadImg(map)
                .compose(RxManager.handleResult());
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
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    // Assumes data is present with RESULT_OK. A missing image_path leaves
                    // coverPath null, and initData then decodes a fresh frame for the new video.
                    videoPath = data.getStringExtra("path");
                    coverPath = data.getStringExtra("image_path");
                    // Marks the new video as one returned here rather than supplied from outside.
                    isSelectPhoto = false;
                    initData();
                }
                break;
        }
    }

    private File createMediaFile() {
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String videoFileName = "VID_" + timeStamp + "_";
        File mediaFile = null;
        try {
            // createTempFile inserts generated characters between the prefix and ".mp4" to keep
            // the name unique within the folder. If it throws, the stack trace is printed and null
            // is returned.
            mediaFile = File.createTempFile(videoFileName, ".mp4", new File(FileUtils.initPath(mContext)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaFile;
    }
}
