/*
 * Lets a user write and publish one of three kinds of post, picked by an int extra: an illustrated
 * article, a video or a topic. The Intent extra sets `type`, which decides which views are shown
 * in initViewsAndEvents and which submit path the publish button runs. Chosen media is kept in
 * fields: `selectMedia` for picked photos, `imagePath` for the cover and `videoPath` for the
 * recorded video. Picked photos arrive through onSelectSuccess, and the video arrives through
 * onActivityResult after a runtime permission step. Each submit path uploads files first, then
 * sends the returned file names with the form fields in one RxJava chain, and closes the screen on
 * success.
 */
package com.obbero.todaynews.send;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.util.LogUtils;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.itemdecoration.SpaceDecoration;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.biz.BaseBiz;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.send.adapter.GridImageAdapter;
import com.obbero.todaynews.send.entity.ReleaseBean;
import com.obbero.todaynews.util.CommonUtil;
import com.obbero.todaynews.util.FileUtils;
import com.obbero.todaynews.widget.RichTextEditor;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 功能简述:发布图文、视频、话题Activity
 */
public class ReleaseContentActivity extends BaseActivity implements PictureConfig.OnSelectResultCallback {
    /**
     * Bundle key for the post kind; the three TYPE_ values below are what it may carry.
     */
    public static final String TYPE = "type";
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_TOPIC = 3;
    /**
     * Request code for the camera screen; onActivityResult matches it to read the recorded video
     * and its frame.
     */
    public static final int REQUEST_CODE_VIDEO = 2000;
    private int type;//1发布图文2发布视频3发布话题
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_new_content)
    RichTextEditor etNewContent;
    @BindView(R.id.tv_add_photo)
    TextView tvAddPhoto;
    @BindView(R.id.iv_video_photo)
    ImageView ivVideoPhoto;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_add_cover)
    TextView tvAddCover;
    @BindView(R.id.rl_cover)
    RelativeLayout rlCover;
    @BindView(R.id.et_title)
    EditText etTitle;
    private int selectPhotoType;//1添加封面2添加照片
    private GridImageAdapter adapter;
    /**
     * Photos picked from the gallery, in pick order. The grid adapter, the preview and the topic
     * upload all read this same list; its size caps picking at three.
     */
    private List<LocalMedia> selectMedia;
    /**
     * Local path of the recorded video. While it is non-empty, selectVideo refuses a second video
     * and submitVideo may upload.
     */
    private String videoPath;
    private String imagePath;//封面地址, 视频选取的第一帧，或者选取的图片
    public static final int REQUEST_CODE_PERMISSION = 1000;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra falls back to TYPE_TEXT, so a plain launch opens the article editor.
        type = extras.getInt(TYPE, TYPE_TEXT);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_release_content;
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
        String title = "发布图文";
        // Topic keeps the plain text box and photo grid but hides the cover row. Video also hides
        // the grid and text box and relabels the add button. The article branch swaps the plain
        // box for the rich editor.
        if (type == TYPE_TOPIC) {
            title = "发布话题";
            tvTip.setText(getString(R.string.release_topic_tip));
            rlCover.setVisibility(View.GONE);
        } else if (type == TYPE_VIDEO) {
            title = "发布视频";
            tvTip.setText(getString(R.string.release_video_tip));
            rlCover.setVisibility(View.GONE);
            tvAddPhoto.setText(R.string.add_video);
            rvPhoto.setVisibility(View.GONE);
            etContent.setVisibility(View.GONE);
        } else {
            etNewContent.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);
        }
        // The last argument labels the right title button, whose click reaches onClick as
        // R.id.right_tv and starts publishing.
        initTitle(true, true, false, false, true, R.drawable.login_left, title, -1, "", getString(R.string.release));
        registBack();
        initData();
    }

    /**
     * 初始化图片
     */
    private void initData() {
        selectMedia = new ArrayList<>();
        // The grid reports a click kind and position. Only kind 1 is handled, by dropping that
        // photo from selectMedia and animating its removal; other kinds do nothing.
        adapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick(int type, int position) {
                switch (type) {
                    case 1:
                        selectMedia.remove(position);
                        adapter.notifyItemRemoved(position);
                        break;
                }
            }
        });
        // The grid is limited to three items, matching the three-photo check in onClick.
        adapter.setSelectMax(3);
        adapter.setShow(false);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                FunctionConfig config = new FunctionConfig();
                config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                // Opens a full-screen preview of selectMedia starting at the tapped position, on a
                // black theme.
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia, config);
            }
        });
        // Four columns per row, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvPhoto.setLayoutManager(manager);
        rvPhoto.addItemDecoration(new SpaceDecoration(10));
        rvPhoto.setItemAnimator(new DefaultItemAnimator());
        rvPhoto.setAdapter(adapter);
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

    @OnClick({R.id.tv_add_cover, R.id.iv_delete, R.id.tv_add_photo, R.id.right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_cover://添加封面
                // The flag is read later by onSelectSuccess to tell a cover pick from a photo
                // pick, since both use the same callback.
                selectPhotoType = 1;
                showPhoto(1, 2, 1);
                break;
            case R.id.iv_delete://删除
                // Deletes the video file and the cover frame from storage and clears videoPath, so
                // selectVideo will accept a new recording.
                FileUtils.deleteFile(videoPath);
                videoPath = null;
                ivVideoPhoto.setImageResource(0);
                FileUtils.deleteFile(imagePath);
                break;
            case R.id.tv_add_photo://添加照片，或者视频
                // Video goes through the permission flow first; selectVideo runs only after it is
                // granted, or at once below Android 6.0.
                if (type == TYPE_VIDEO) {//选择视频
                    requestPermisson();
                    return;
                }
                //选择3张照片
                selectPhotoType = 2;
                // The count also grows in article mode, because onSelectSuccess adds every pick to
                // selectMedia. After three picks no more can be added in either mode.
                if (selectMedia.size() == 3) {
                    tip("最多可以添加3张图片");
                    return;
                }
                // Asks only for what is left: with one photo already chosen the picker allows 3 -
                // 1 = 2 more.
                showPhoto(3 - selectMedia.size(), 1, 1);
                break;
            case R.id.right_tv://发布
                String title = etTitle.getText().toString().trim();
                if (StringUtils.isEmpty(title)) {
                    tip("请输入标题");
                    return;
                }
                // Any type other than video or article, including a value outside the three
                // constants, is published as a topic.
                if (type == TYPE_VIDEO) {//发布视频
                    submitVideo();
                } else if (type == TYPE_TEXT) {//发布图文
                    submitText();
                } else {//发布话题
                    submitTopic();
                }
                break;

        }
    }

    /**
     * 提交话题
     */
    private void submitTopic() {
        // Topic text comes from the plain EditText, not the rich editor.
        final String content = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            tip("请输入正文内容");
            return;
        }
        //上传图片，再传内容
        if (selectMedia != null && selectMedia.size() > 0) {
            // Two text parts go with the files in the same multipart request: imgBelong set to
            // "img" and type set to "1".
            HashMap<String, RequestBody> photoMap = new HashMap<>(16);
            photoMap.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
            photoMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
            for (int i = 0; i < selectMedia.size(); i++) {
                LocalMedia localMedia = selectMedia.get(i);
                // Prefers the compressed copy when the picker made one, else the original path.
                String path = StringUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
                File file = new File(path);
                if (file.exists()) {
                    // Retrofit turns each key into the part's Content-Disposition name. The
                    // closing quote and the filename inside the key make the server see a file
                    // part called "files" with this file's name. The index keeps two files with
                    // the same name apart.
                    photoMap.put("files\";filename=\"" + i + "_" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
            // Files that no longer exist are skipped, so this upload can carry just the two text
            // parts. Whatever string the upload returns becomes fileUrl in the topic request.
            RetrofitHelper.getInstance().create(mContext).uploadImg(photoMap)
                    .compose(RxManager.<String>handleResult())
                    .flatMap(new Func1<String, Observable<HttpResult<Object>>>() {
                        @Override
                        public Observable<HttpResult<Object>> call(String s) {
                            // The form is built only after the upload succeeds, so title and
                            // content are read from the views at that moment.
                            return getSubmitTopicObservable(s);
                        }
                    })
                    .compose(RxManager.<Object>handleResult())
                    .compose(RxManager.rxSchedulerHelper())
                    .subscribe(new RxSubscriber<Object>(mContext) {
                        @Override
                        public void onStart() {
                            // The loading view is shown on subscribe and hidden on both success
                            // and error. On success the screen closes; on error it stays open with
                            // the user's input.
                            showL();
                        }

                        @Override
                        protected void _onNext(Object o) {
                            hideL();
                            tip("发布成功");
                            finish();
                        }

                        @Override
                        protected void _onError(String message) {
                            // Nothing else runs on error, so the user can tap publish again.
                            hideL();
                        }
                    });
        } else {
            //没有图片json不放图片
            getSubmitTopicObservable("")
                    .compose(RxManager.<Object>handleResult())
                    .compose(RxManager.rxSchedulerHelper())
                    .subscribe(new RxSubscriber<Object>(mContext) {
                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(Object o) {
                            hideL();
                            tip("发布成功");
                            finish();
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    });
        }
    }

    /**
     * 提交话题数据
     *
     * @param fileUrl 图片地址，拼接好的
     */
    private Observable<HttpResult<Object>> getSubmitTopicObservable(String fileUrl) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("appType", "1");//来源
        map.put("title", etTitle.getText().toString().trim());//标题
        map.put("htmlDetail", etContent.getText().toString().trim());
        // Reads the logged-in user at request time.
        map.put("userId", String.valueOf(UserController.getCurrentUserInfo().getUserId()));
        map.put("dynamicType", "6");//6：话题
        map.put("fileUrl", fileUrl);//文件地址
        map.put("cityCode", String.valueOf(BaseBiz.CITYCODE));//城市code
        return RetrofitHelper.getInstance().create(mContext).insertRelease(map);
    }

    /**
     * 提交图文
     */
    private void submitText() {
        final String content = getEditData();//获取输入的内容
        // The cover check comes first, so with no cover and no text only the cover tip shows.
        if (StringUtils.isEmpty(imagePath)) {
            tip("请添加封面");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            tip("请输入正文内容");
            return;
        }
        //上传图片，再传内容
        uploadTextImages();
    }

    /**
     * 上传富文本图片，以及封面，后上传内容
     */
    private void uploadTextImages() {
        //上传检索出来的所有图片
        Observable.from(etNewContent.buildEditData())
                .filter(new Func1<RichTextEditor.EditData, Boolean>() {
                    // Keeps only image entries of the rich editor, in editor order, then collects
                    // their paths into one list for a single upload.
                    @Override
                    public Boolean call(RichTextEditor.EditData editData) {
                        return editData.imagePath != null;
                    }
                })
                .map(new Func1<RichTextEditor.EditData, String>() {
                    @Override
                    public String call(RichTextEditor.EditData editData) {
                        return editData.imagePath;
                    }
                })
                .toList()
                .flatMap(new Func1<List<String>, Observable<HttpResult<String>>>() {
                    @Override
                    public Observable<HttpResult<String>> call(List<String> strings) {
                        // The next step needs an HttpResult<String> either way, so both branches
                        // yield one.
                        Observable<HttpResult<String>> observable;
                        if (strings != null && strings.size() > 0) {//图片
                            // A LinkedHashMap keeps the parts in editor order. The upload result
                            // is split on commas, and each name is matched to an img tag by
                            // position. The index in the key keeps images with the same file
                            // name apart.
                            LinkedHashMap<String, RequestBody> map = new LinkedHashMap<>(16);
                            map.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
                            map.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
                            for (int i = 0; i < strings.size(); i++) {
                                File file = new File(strings.get(i));
                                if (file.exists()) {
                                    map.put("files\";filename=\"" + i + "_" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                                }
                            }
                            // Upload of all editor images in one request; the result string is
                            // later split on commas.
                            observable= RetrofitHelper.getInstance().create(mContext).uploadImg(map);
                        } else {
                            // With no images no upload is made; a result whose code is set to "00"
                            // and whose data is left unset goes on instead. The isEmpty check in
                            // the zip function covers data that comes through empty.
                            HttpResult<String> httpResult=new HttpResult<>();
                            httpResult.setCode("00");
                            observable= Observable.just(httpResult);
                        }
                        return observable;
                    }
                })
                .compose(RxManager.<String>handleResult())
                .zipWith(getCoverObservable(), new Func2<String, String, Wrapper>() {
                    @Override
                    public Wrapper call(String htmlContentImgs, String converImg) {
                        StringBuilder sb = new StringBuilder();
                        // Re-reads the editor and cuts its text at img tags. Each piece is either
                        // plain text or a tag in the form getEditData writes.
                        List<String> contents = CommonUtil.cutStringByImgTag(getEditData());
                        if (StringUtils.isEmpty(htmlContentImgs)) {//没图片
                            for (int i = 0; i < contents.size(); i++) {
                                sb.append("<p>").append(contents.get(i)).append("</p>");
                            }
                        } else {
                            // Names come back in part order. photoIndex moves on only for images
                            // whose file exists, which are the files the upload sent. Example:
                            // pieces "a", img x (exists), img y (missing), "b", with upload result
                            // "n1", give <p>a</p>, an img tag for n1, then <p>b</p>.
                            String[] split = htmlContentImgs.split(",");
                            int photoIndex = 0;
                            for (int i = 0; i < contents.size(); i++) {
                                String text = contents.get(i);
                                if (text.contains("<img")) {
                                    // An image whose file is gone was not uploaded: it is left out.
                                    if (!new File(text.split("\"")[1]).exists()) {
                                        continue;
                                    }
                                    // The uploaded name is appended to a fixed URL prefix to form
                                    // the image address.
                                    sb.append("<img src=\"").append("https://media.example/pic").append(split[photoIndex]).append("\"/>");
                                    photoIndex++;
                                } else {
                                    sb.append("<p>").append(text).append("</p>");
                                }
                            }
                        }
                        // zipWith pairs the image result with the cover upload, so the article is
                        // built only after both finish. The cover name travels with the HTML in
                        // the Wrapper.
                        return new Wrapper(converImg, sb.toString());
                    }
                })
                .flatMap(new Func1<Wrapper, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(Wrapper wrapper) {
                        // The article request starts only after both uploads and the HTML build
                        // have finished.
                        return getSubmitTextObservable(wrapper.getHtmlContent(), wrapper.getCoverImg());
                    }
                })
                .compose(RxManager.<Object>handleResult())
                .compose(RxManager.rxSchedulerHelper())
                .subscribe(new RxSubscriber<Object>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(Object o) {
                        hideL();
                        tip("发布成功");
                        finish();
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                });
    }

    /**
     * 封装包装器
     */
    private class Wrapper {
        /**
         * Holds the two values zipWith produces so the next flatMap gets both from one item.
         */
        private String htmlContent;
        private String coverImg;

        public String getCoverImg() {
            return coverImg;
        }

        public String getHtmlContent() {
            return htmlContent;
        }

        public Wrapper(String coverImg, String htmlContent) {
            this.coverImg = coverImg;
            this.htmlContent = htmlContent;
        }
    }

    /**
     * 上传封面图片
     */
    private Observable<String> getCoverObservable() {
        // Needs imagePath to be set: submitText checks it first, and submitVideo relies on the
        // frame from the camera result. The File and the parts are built when this method is
        // called, which is when the outer chain is assembled.
        HashMap<String, RequestBody> map = new HashMap<>(16);
        File file = new File(imagePath);
        map.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
        // A single file, so the key carries no index prefix, unlike the multi-file uploads.
        map.put("files\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // handleResult turns the upload reply into the returned file name, which is the cover
        // value in both the article and video requests.
        return RetrofitHelper.getInstance().create(mContext).uploadImg(map).compose(RxManager.<String>handleResult());
    }

    /**
     * 发布图文
     *
     * @param htmlDetail 提交的html内容
     * @param coverImg   封面
     */
    private Observable<HttpResult<Object>> getSubmitTextObservable(String htmlDetail, String coverImg) {
        // Logs the final HTML before sending it.
        LogUtils.error(htmlDetail);
        HashMap<String, String> map = new HashMap<>(16);
        map.put("appType", "1");//来源
        map.put("title", etTitle.getText().toString().trim());//标题
        map.put("coverImg", coverImg);
        map.put("htmlDetail", htmlDetail);
        map.put("userId", String.valueOf(UserController.getCurrentUserInfo().getUserId()));
        map.put("dynamicType", "1");//1：图文
        map.put("cityCode", String.valueOf(BaseBiz.CITYCODE));//城市code
        return RetrofitHelper.getInstance().create(mContext).releaseTu(map);
    }

    /**
     * 获取富文本编辑器的内容
     */
    private String getEditData() {
        // Used both for the empty-content check and for the HTML build. An editor holding only an
        // image still counts as non-empty.
        List<RichTextEditor.EditData> editList = etNewContent.buildEditData();
        StringBuilder content = new StringBuilder();
        for (RichTextEditor.EditData itemData : editList) {
            // An entry with text is taken as text even if it also has an image path. Image entries
            // become `<img src="path"/>` tags, which cutStringByImgTag and the quote split in
            // uploadTextImages parse.
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }
        return content.toString();
    }

    /**
     * 发布视频
     */
    private void submitVideo() {
        // The video path is the only check here; the title was checked in onClick.
        if (StringUtils.isEmpty(videoPath)) {
            tip("请添加视频");
            return;
        }
        //先上传视频文件和封面
        HashMap<String, RequestBody> map = new HashMap<>(16);
        // The video upload uses imgBelong "video" and type "2", where image uploads use "img" and
        // "1".
        File file = new File(videoPath);
        map.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "video"));
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), "2"));
        map.put("files\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));

        Observable<String> videoObservable
                = RetrofitHelper.getInstance().create(mContext).uploadImg(map).compose(RxManager.<String>handleResult());
        // Runs the video and cover uploads together and waits for both. The list holds the video
        // result at index 0 and the cover result at index 1.
        Observable.zip(videoObservable, getCoverObservable(), new Func2<String, String, List<String>>() {
            @Override
            public List<String> call(String videoUrl, String coverUrl) {
                List<String> list = new ArrayList<String>();
                list.add(videoUrl);
                list.add(coverUrl);
                return list;
            }
        }).flatMap(new Func1<List<String>, Observable<HttpResult<Object>>>() {
            @Override
            public Observable<HttpResult<Object>> call(List<String> strings) {
                HashMap<String, String> map = new HashMap<>(16);
                String path = strings.get(0);
                // If the first name looks like an image, it is taken as the cover and the second
                // as the video file. Otherwise the order of the zip is kept.
                if (FileUtils.isImage(path)) {
                    map.put("coverImg", path);
                    map.put("fileUrl", strings.get(1));
                } else {
                    map.put("coverImg", strings.get(1));
                    map.put("fileUrl", strings.get(0));
                }
                map.put("appType", "1");//来源
                map.put("title", etTitle.getText().toString().trim());//标题
                map.put("userId", String.valueOf(UserController.getCurrentUserInfo().getUserId()));
                map.put("dynamicType", "2");//2：视频
                // The duration is read from the local video file, not from the upload reply.
                map.put("timeLength", CommonUtil.getVideoDuration(mContext, videoPath));//视频时长
                map.put("cityCode", String.valueOf(BaseBiz.CITYCODE));//城市code
                return RetrofitHelper.getInstance().create(mContext).insertRelease(map);
            }
        }).compose(RxManager.<Object>rxSchedulerHelper())
                .compose(RxManager.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(Object o) {
                        hideL();
                        // After a successful publish, removes the local working directory and the
                        // camera cache directory under app files.
                        FileUtils.deleteFile(FileUtils.initPath(mContext));
                        FileUtils.deleteFile(getFilesDir() + File.separator + CamereActivity.DEFAULT_CACHE_DIR);
                        tip("发布成功");
                        finish();
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                });
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        // Only one video per post: a set videoPath blocks opening the camera again.
        if (!StringUtils.isEmpty(videoPath)) {
            tip("最多可添加一个视频");
            return;
        }
        Bundle bundle = new Bundle();
        // The flag asks the camera screen to return its result; the recording comes back in
        // onActivityResult under REQUEST_CODE_VIDEO.
        bundle.putBoolean(CamereActivity.ISSETREUSLT, true);
        readyGoForResult(CamereActivity.class, REQUEST_CODE_VIDEO, bundle);
    }

    /**
     * 请求相机权限
     */
    private void requestPermisson() {
        // From Android 6.0 camera, microphone and storage are requested at run time. The outcome
        // comes back through onRequestPermissionsResult to one of the two annotated handlers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionGen.with(this)
                    .addRequestCode(REQUEST_CODE_PERMISSION)
                    .permissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        } else {
            // Below Android 6.0 the permissions are granted at install, so the camera opens at
            // once.
            selectVideo();
        }
    }

    /**
     * 显示相册或者相机
     */
    private void showPhoto(int maxSelectNum, int selectMode, int type) {
        // Records up to 15 seconds, compresses picked images, and shows a camera entry in the
        // picker. Colours match the app theme.
        FunctionConfig config = new FunctionConfig();
        config.setRecordVideoDefinition(1);
        config.setRecordVideoSecond(15);//录制视频秒数
        config.setType(type);
        config.setMaxSelectNum(maxSelectNum);
        config.setSelectMode(selectMode);
        config.setShowCamera(true);
        config.setCompress(true);
        config.setCompressFlag(1);
        config.setThemeStyle(ContextCompat.getColor(this, R.color.main_color));
        config.setPreviewColor(ContextCompat.getColor(this, R.color.white));
        config.setCompleteColor(ContextCompat.getColor(this, R.color.white));//已完成背景色
        config.setPreviewBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));//底部背景色
        config.setBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));//底部背景色

        // The config is set globally before the picker opens; `this` is the callback, so picks
        // return through onSelectSuccess.
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(mContext, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        // Picks in video mode are ignored, because the video comes from the camera screen instead.
        if (type != TYPE_VIDEO) {
            // Only the first pick is used as the cover, preferring its compressed path. An empty
            // or null result leaves the old cover as it is.
            if (selectPhotoType == 1) {//封面选择成功
                if (resultList != null && resultList.size() > 0) {
                    LocalMedia localMedia = resultList.get(0);
                    if (StringUtils.isEmpty(localMedia.getCompressPath())) {
                        imagePath = localMedia.getPath();
                    } else {
                        imagePath = localMedia.getCompressPath();
                    }
                    GlideUtils.load(this, imagePath, ivCover);
                }
            } else {
                // Every photo pick is added to selectMedia, in article mode too, so the
                // three-photo limit in onClick counts these.
                selectMedia.addAll(resultList);
                if (type == TYPE_TEXT) {//发布文章
                    Observable.from(resultList)
                            .filter(new Func1<LocalMedia, Boolean>() {
                                @Override
                                public Boolean call(LocalMedia localMedia) {
                                    return localMedia != null;
                                }
                            })
                            .map(new Func1<LocalMedia, String>() {
                                @Override
                                public String call(LocalMedia localMedia) {
                                    return StringUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
                                }
                            })
                            .map(new Func1<String, ReleaseBean>() {
                                @Override
                                public ReleaseBean call(String s) {
                                    // Measuring with a zero spec, which is UNSPECIFIED, gives the
                                    // editor a measured width even before layout, so each image
                                    // can be sized to it.
                                    etNewContent.measure(0, 0);
                                    return new ReleaseBean(s);
                                }
                            })
                            .subscribe(new Action1<ReleaseBean>() {
                                @Override
                                public void call(ReleaseBean releaseBean) {
                                    // Inserts each picked image into the rich editor in pick
                                    // order, scaled to the editor's measured width.
                                    etNewContent.insertImage(releaseBean.getPath(), etNewContent.getMeasuredWidth());
                                }
                            });
                } else {//发布话题
                    // In topic mode the photos are shown in the grid, which is handed the shared
                    // list and redrawn in full.
                    if (selectMedia != null) {
                        adapter.setList(selectMedia);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionGen, which calls the method annotated with a matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Granting every requested permission leads to the camera screen.
     */
    @PermissionSuccess(requestCode = REQUEST_CODE_PERMISSION)
    public void doPermissionSuccess() {
        selectVideo();
    }

    /**
     * On a denial, shows a tip pointing the user to the system permission settings.
     */
    @PermissionFail(requestCode = REQUEST_CODE_PERMISSION)
    public void doPermissionFail() {
        tip("请到设置-权限管理中开启对应权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_VIDEO://视频选取成功
                if (resultCode == RESULT_OK) {
                    // The camera screen returns the video path under "path" and its frame under
                    // "image_path". That frame becomes the cover which getCoverObservable uploads.
                    videoPath = data.getStringExtra("path");
                    imagePath = data.getStringExtra("image_path");
                    GlideUtils.load(mContext, imagePath, ivVideoPhoto);
                    // Shows the video row with its thumbnail; it stays visible after the delete
                    // button is used.
                    llVideo.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
