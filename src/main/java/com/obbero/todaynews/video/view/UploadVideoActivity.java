/*
 * Lets the user publish one video with a title. The video path and an optional cover path come
 * from the launching bundle. If no cover path is given, a frame is loaded from the video, saved to
 * a file and shown as the cover. The publish button compresses the video on an io thread and then
 * calls submit. submit uploads the compressed video and the cover in parallel, combines the two
 * returned URLs and posts a release record. On success it deletes the cache folders and finishes.
 */
package com.obbero.todaynews.video.view;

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
import com.iceteck.silicompressorr.SiliCompressor;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.release.choose.TCVideoChooseActivity;
import com.obbero.todaynews.send.CamereActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.CommonUtil;
import com.obbero.todaynews.util.FileUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class UploadVideoActivity extends BaseActivity {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * videoPath starts as the chosen file and is replaced by the compressed file's path once
     * compression succeeds; coverPath is either passed in or set later by the Glide frame
     * callback.
     */
    private String videoPath, coverPath;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values come from the bundle keys "path" and "image_path"; either may be null, which
        // initData and onClick check with StringUtils.isEmpty.
        videoPath = extras.getString("path");
        coverPath = extras.getString("image_path");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.upload_video_activity;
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
        initTitle(false, true, false, true,
                true, -1, "传视频", -1,
                getString(R.string.cancel), "发布");
        left_tv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        registBack();
        initData();
        compress();
    }

    private void compress() {

    }

    private void initData() {
        // A supplied cover is only displayed. Without one, Glide decodes the video source as a
        // bitmap, center-cropped, with the same placeholder for loading and error.
        if (!StringUtils.isEmpty(coverPath)) {
            GlideUtils.load(mContext, coverPath, ivPhoto);
        } else {
            Glide.with(this).load(videoPath).asBitmap().placeholder(R.drawable.zhanwei).error(R.drawable.zhanwei).centerCrop().
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The frame is written to a file so getCoverObservable has something
                            // to upload; until this callback runs, coverPath stays empty and a
                            // publish in that window sends no cover.
                            coverPath = FileUtils.saveBitmap(mContext, resource);
                            ivPhoto.setImageBitmap(resource);
                        }
                    });
        }
        // The delete icon is shown here and hidden only when the user removes the video.
        ivDelete.setVisibility(View.VISIBLE);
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @OnClick({R.id.right_tv, R.id.iv_delete, R.id.iv_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing videoPath makes the publish branch below refuse to upload until a new
                // video is chosen.
                videoPath = null;
                ivPhoto.setImageResource(R.drawable.send_add);
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.iv_photo:
                Bundle bundle = new Bundle();
                // The chooser is opened with "type" set to 2 in its bundle.
                bundle.putInt("type", 2);
                readyGo(TCVideoChooseActivity.class, bundle);
                break;
            case R.id.right_tv:
                // A null or empty videoPath stops publishing with a tip; nothing is compressed or
                // uploaded.
                if (StringUtils.isEmpty(videoPath)) {
                    tip("请添加视频");
                    return;
                }
                compressVideo();
                break;
        }
    }

    /**
     * The loading view shown here stays up through submit and is hidden by its subscriber, or by
     * the error action when compression fails.
     * The compressed path replaces videoPath on the main thread, so submit uploads the compressed
     * file and reads its duration.
     */
    private void compressVideo() {
        showL();
        File file = new File(videoPath);
        // Sizes are whole MiB by integer division, e.g. 5,500,000 bytes / 1024 / 1024 gives 5.
        long size = file.length() / 1024 / 1024;
        // subscribeOn moves the compression inside map onto an io thread, and observeOn delivers
        // the result on the main thread, where submit touches views.
        Observable.just(videoPath)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String path) {
                        String filePath = null;
                        try {
                            // Output goes to the FileUtils.initPath directory, which _onNext in
                            // submit deletes after a successful release.
                            filePath = SiliCompressor.with(mContext).compressVideo(path, FileUtils.initPath(mContext));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            // A failed compression ends in the error action below, not in a null path.
                            throw Exceptions.propagate(e);
                        }
                        return filePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // From here on videoPath points at the compressed file, so a second
                        // publish after a failure compresses that file again.
                        videoPath = path;
                        File compressedFile = new File(videoPath);
                        long compressedSize = compressedFile.length() / 1024 / 1024;
                        submit();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideL();
                    }
                });
    }

    private void submit() {
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>(16);
        File file = new File(videoPath);
        // The video part is tagged imgBelong "video" and type "2"; getCoverObservable sends the
        // cover with "img" and "1".
        requestBodyMap.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "video"));
        requestBodyMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "2"));
        // When the map is sent as multipart parts, a key such as files";filename="a.mp4 closes the
        // quoted part name early, so the header reads name="files";filename="a.mp4" and the server
        // sees the file name.
        requestBodyMap.put("files\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // handleResult turns the upload response into a single string, which the zip below
        // receives as the uploaded URL.
        Observable<String> videoObservable = RetrofitHelper.getInstance().create(mContext)
                .uploadImg(requestBodyMap).compose(RxManager.handleResult());
        Observable<String> coverObservable = getCoverObservable();
        // zip waits for both uploads and emits once; a failure in either ends in _onError. With no
        // cover, the cover side emits "" at once.
        addSubscribe(Observable.zip(videoObservable, coverObservable, new Func2<String, String, List<String>>() {

            @Override
            public List<String> call(String videoUrl, String coverUrl) {
                List<String> list = new ArrayList<>();
                list.add(videoUrl);
                list.add(coverUrl);
                return list;
            }
        }).flatMap(new Func1<List<String>, Observable<HttpResult<Object>>>() {
            @Override
            public Observable<HttpResult<Object>> call(List<String> list) {
                HashMap<String, String> map = new HashMap<>(16);
                String fileUrl = list.get(0);
                // Which URL goes to which field is decided by testing the first string with
                // FileUtils.isImage. If list.get(0) is an image URL such as ".../a.jpg", it
                // becomes coverImg and list.get(1) becomes fileUrl; otherwise the order from zip
                // is used.
                if (FileUtils.isImage(fileUrl)) {
                    map.put("coverImg", fileUrl);
                    map.put("fileUrl", list.get(1));
                } else {
                    map.put("coverImg", list.get(1));
                    map.put("fileUrl", list.get(0));
                }
                map.put("appType", "1");
                map.put("title", etContent.getText().toString().trim());
                map.put("dynamicType", "2");
                // Duration is read from videoPath, which is now the compressed file.
                map.put("timeLength", CommonUtil.getVideoDuration(mContext, videoPath));
                // Both the user id and the city code come from the current user info at the moment
                // of publishing.
                map.put("userId", UserController.getCurrentUserInfo().getUserId());
                map.put("cityCode", UserController.getCurrentUserInfo().getCityCode());
                return RetrofitHelper.getInstance().create(mContext).insertRelease(map);
            }
        }).compose(RxManager.rxSchedulerHelper())
                .compose(RxManager.handleResult()).subscribe(new RxSubscriber<Object>(mContext) {
            @Override
            public void onStart() {
                // The loading view is already showing from compressVideo; showing it again keeps
                // it up during the release request.
                showL();
            }

            @Override
            protected void _onNext(Object o) {
                hideL();
                // 删除缓存文件
                FileUtils.deleteFile(new File(FileUtils.initPath(mContext)));
                FileUtils.deleteFile(new File(getFilesDir() + File.separator + CamereActivity.DEFAULT_CACHE_DIR));
                tip("发布成功");
                finish();
            }

            @Override
            protected void _onError(String message) {
                // On failure only the loading view is hidden; the screen stays open with its text
                // and paths, so the user can press publish again.
                hideL();
            }
        }));
    }

    /**
     * This mirrors the video upload but tags the part as imgBelong "img" and type "1". coverPath
     * is read when this is called; while it is unset (no cover passed and no frame taken from the
     * video), the video is released without a cover.
     */
    private Observable<String> getCoverObservable() {
        // An empty coverPath skips the upload and yields "", so zip in submit can still pair it
        // with the video URL.
        if (StringUtils.isEmpty(coverPath)) {
            return Observable.just("");
        }
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>(16);
        File coverFile = new File(coverPath);
        requestBodyMap.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
        requestBodyMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
        // The file name is carried in the key in the same way as the video part in submit.
        requestBodyMap.put("files\";filename=\"" + coverFile.getName(), RequestBody.create(MediaType.parse("image/*"), coverFile));
        return RetrofitHelper.getInstance().create(mContext).uploadImg(requestBodyMap).compose(RxManager.handleResult());
    }
}
