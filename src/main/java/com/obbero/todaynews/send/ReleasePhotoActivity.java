/*
 * Builds a screen for publishing a photo article: a title, one or three cover images picked into a
 * grid, and a rich-text body that mixes text with inline pictures. Picker results arrive in
 * onSelectSuccess, which reads selectPhotoType, set just before the picker opens, to route them
 * into the cover list or into the editor. The release button validates the form and then runs one
 * Rx chain. The chain uploads the body images, zips that result with the cover upload, rebuilds
 * the body as HTML with server image names in place of local paths, and posts the article.
 */
package com.obbero.todaynews.send;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.itemdecoration.SpaceDecoration;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.send.adapter.GridImageAdapter;
import com.obbero.todaynews.send.entity.ReleaseBean;
import com.obbero.todaynews.util.CommonUtil;
import com.obbero.todaynews.widget.RichTextEditor;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * Receives picker results through PictureConfig.OnSelectResultCallback; the base-class hooks below
 * return false or null, or do nothing.
 */
public class ReleasePhotoActivity extends BaseActivity implements PictureConfig.OnSelectResultCallback {
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_new_content)
    RichTextEditor etNewContent;
    @BindView(R.id.tv_add_photo)
    TextView tvAddPhoto;
    /**
     * Every picture added to the body through the add-photo button; only its size is read, to cap
     * body picks at 10.
     */
    private List<LocalMedia> selectMedia;
    /**
     * Cover images in selection order; the grid adapter shows them, a tap previews them, and
     * getCoverObservable uploads them.
     */
    private List<LocalMedia> selectCover;
    private GridImageAdapter adapter;
    /**
     * Set to 1 before the cover picker opens and to 2 before the body picker opens;
     * onSelectSuccess reads it to route the result.
     */
    private int selectPhotoType;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_release_photo;
    }

    @Override
    protected void initViewsAndEvents() {
        // The right-hand release text is bound to submit through onClick below.
        initTitle(false, true, false, true, true, -1, "文章", -1, getString(R.string.cancel), getString(R.string.release));
        left_tv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        registBack();
        initData();
    }

    private void initData() {
        selectMedia = new ArrayList<>();
        selectCover = new ArrayList<>();
        // Type 0 is the add tile, type 1 deletes the cover at position.
        adapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick(int type, int position) {
                switch (type) {
                    case 0:
                        //添加封面
                        selectPhotoType = 1;
                        // Asks only for the slots left: with one cover already chosen, the picker
                        // allows 3 - 1 = 2 more.
                        showPhoto(3 - selectCover.size(), 1, 1);
                        break;
                    case 1:
                        // Removal is by index, so position must match the cover's place in
                        // selectCover.
                        selectCover.remove(position);
                        adapter.notifyItemRemoved(position);
                        break;
                }
            }
        });
        adapter.setImgRes(R.drawable.ic_add_cover);
        // Three covers fill the grid; the add tile uses ic_add_cover.
        adapter.setSelectMax(3);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //预览图片
                FunctionConfig config = new FunctionConfig();
                config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectCover, config);
            }
        });
        // Three columns, with 10 as the spacing between cells.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvPhoto.setLayoutManager(manager);
        rvPhoto.addItemDecoration(new SpaceDecoration(10));
        rvPhoto.setItemAnimator(new DefaultItemAnimator());
        rvPhoto.setAdapter(adapter);
    }

    @OnClick({R.id.tv_add_photo, R.id.right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_photo:
                selectPhotoType = 2;
                // Body picks are capped at 10 in total: with 7 already added, the picker opens
                // allowing 3.
                if (selectMedia.size() == 10) {
                    tip("最多可以添加10张图片");
                    return;
                }
                showPhoto(10 - selectMedia.size(), 1, 1);
                break;
            case R.id.right_tv:
                submit();
                break;
        }

    }

    /**
     * Checks the title, covers and body text in that order, stopping with a tip at the first
     * failure; only then does the upload chain start.
     */
    private void submit() {
        String title = etTitle.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            tip("请输入标题");
            return;
        }
        if(selectCover.size()==0){
            tip("请添加封面");
            return;
        }
        // Covers must number 1 or 3: 0 and 2 are rejected here, and the picker is never opened for
        // more than 3 minus the current count.
        if(selectCover.size()==2){
            tip("只能添加1张或3张封面");
            return;
        }
        String editData = getEditData();
        if (StringUtils.isEmpty(editData)) {
            tip("请输入正文内容");
            return;
        }

        uploadTextImages();
    }

    /**
     * Flattens the editor blocks in order into one string: text blocks as they are, image blocks
     * as img tags holding the local path, and blocks with neither are skipped. submit uses it to
     * detect an empty body, and the zip step splits it back into segments.
     */
    private String getEditData() {
        List<RichTextEditor.EditData> editList = etNewContent.buildEditData();
        StringBuilder content = new StringBuilder();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }
        return content.toString();
    }

    //上传正文中的所有图片  先上传图片获取路径
    private void uploadTextImages() {
        // Re-reads the editor blocks rather than the flattened string and keeps only image paths,
        // in editor order; toList then gathers them so that one request carries all the images.
        Subscription subscription = Observable.from(etNewContent.buildEditData())
                .filter(new Func1<RichTextEditor.EditData, Boolean>() {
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
                        Observable<HttpResult<String>> httpResultObservable;
                        // The list comes from toList, so it is non-null but may be empty when the
                        // body has no pictures.
                        if (strings != null && strings.size() > 0) {
                            // LinkedHashMap keeps the files in editor order, which the positional
                            // match below relies on. The index in the key keeps two images with
                            // the same file name (or the same image twice) apart.
                            LinkedHashMap<String, RequestBody> map = new LinkedHashMap<>(16);
                            // These form fields go with every upload; getCoverObservable sends the
                            // same pair.
                            map.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
                            map.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
                            // Files that no longer exist are skipped, so the server may receive
                            // fewer files than there are image blocks; the rebuild step skips the
                            // same blocks to stay aligned.
                            for (int i = 0; i < strings.size(); i++) {
                                File file = new File(strings.get(i));
                                if (file.exists())
                                    map.put("files\";filename=\"" + i + "_" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                            }
                            httpResultObservable = RetrofitHelper.getInstance().create(mContext).uploadImg(map);
                        } else {
                            // With no body images, the result is built locally with code "00" and
                            // no data instead of calling the server, so the chain still emits once
                            // for the zip.
                            HttpResult<String> httpResult = new HttpResult<>();
                            httpResult.setCode("00");
                            httpResultObservable = Observable.just(httpResult);
                        }
                        return httpResultObservable;
                    }
                })
                .compose(RxManager.<String>handleResult())
                .zipWith(getCoverObservable(), new Func2<String, String, Wrapper>() {
                    @Override
                    public Wrapper call(String htmlContentImgs, String converImg) {
                        // zipWith emits only once both the body-image result and the cover result
                        // have arrived, and an error in either ends the chain with an error.
                        StringBuilder sb = new StringBuilder();
                        // The body is read from the editor again here and split into segments;
                        // segments containing <img are image segments.
                        List<String> contents = CommonUtil.cutStringByImgTag(getEditData());
                        //重新拼接html
                        if (StringUtils.isEmpty(htmlContentImgs)) {
                            // With no uploaded names, every segment, img tags included, is wrapped
                            // in a <p>.
                            for (int i = 0; i < contents.size(); i++) {
                                sb.append("<p>")
                                        .append(contents.get(i))
                                        .append("</p>");
                            }
                        } else {
                            // Each uploaded img segment takes the next name. For example,
                            // segments [text, img, img] with "a.jpg,b.jpg" give <p>text</p>, then
                            // img a.jpg, then img b.jpg, each followed by an empty <p>.
                            String[] split = htmlContentImgs.split(",");
                            int photoIndex = 0;
                            for (int i = 0; i < contents.size(); i++) {
                                String text = contents.get(i);
                                if (text.contains("<img")) {
                                    // An image whose file is gone was not uploaded: it is left out.
                                    if (!new File(text.split("\"")[1]).exists()) {
                                        continue;
                                    }
                                    sb.append("<img src=\"")
                                            .append("https://media.example/pic")
                                            .append(split[photoIndex])
                                            .append("\"/><p></p>");
                                    photoIndex++;
                                } else {
                                    sb.append("<p>")
                                            .append(text)
                                            .append("</p>");
                                }
                            }
                        }
                        // The cover result is passed on unchanged.
                        return new Wrapper(converImg, sb.toString());
                    }
                })
                .flatMap(new Func1<Wrapper, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(Wrapper wrapper) {
                        return getSubmitTextObservable(wrapper.getHtmlContent(), wrapper.getCoverImg());
                    }
                })
                .compose(RxManager.<HttpResult<Object>>rxSchedulerHelper())
                .compose(RxManager.handleResult())
                .subscribe(new RxSubscriber<Object>(mContext) {
                    @Override
                    public void onStart() {
                        // The loading indicator shows when the subscription starts; both _onNext
                        // and _onError hide it.
                        showL();
                    }

                    @Override
                    protected void _onNext(Object o) {
                        hideL();
                        tip("发布成功");
                        // Success closes the screen; on error the form stays open and can be
                        // submitted again.
                        finish();
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                });
        // Registered with the base activity's subscriptions.
        addSubscribe(subscription);
    }

    /**
     * Uploads the covers with the same form fields as the body images. The returned string is
     * passed to submit unchanged as coverImg, in the covers' selection order.
     */
    private Observable<String> getCoverObservable() {
        // With no covers, the map stays empty and the request is still sent; submit never reaches
        // this point with zero covers.
        HashMap<String, RequestBody> photoMap = new HashMap<>(16);
        if (selectCover != null && selectCover.size() > 0) {
            photoMap = new LinkedHashMap<>(16);
            photoMap.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
            photoMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
            for (int i = 0; i < selectCover.size(); i++) {
                LocalMedia localMedia = selectCover.get(i);
                // Prefers the compressed file when there is one (the picker is configured with
                // compression on), otherwise the original path.
                File file = new File(StringUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath());
                if (file.exists())
                    photoMap.put("files\";filename=\"" + i + "_" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        return RetrofitHelper.getInstance().create(mContext).uploadImg(photoMap)
                .compose(RxManager.<String>handleResult());
    }

    /**
     * Posts the article form; the title is read from the field again, and the user id and city
     * code come from the current user.
     */
    private Observable<HttpResult<Object>> getSubmitTextObservable(String htmlDetail, String coverImg) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("appType", "1");
        map.put("title", etTitle.getText().toString().trim());
        map.put("coverImg", coverImg);
        map.put("htmlDetail", htmlDetail);
        map.put("dynamicType", "1");
        map.put("userId", UserController.getCurrentUserInfo().getUserId());
        map.put("cityCode", UserController.getCurrentUserInfo().getCityCode());
        return RetrofitHelper.getInstance().create(mContext).releaseTu(map);
    }

    /**
     * PictureConfig.init replaces the picker's shared config before each open; every call here
     * passes selectMode 1 and type 1, with maxCount as the slots left.
     */
    private void showPhoto(int maxCount, int selectMode, int type) {
        FunctionConfig config = new FunctionConfig();
        config.setRecordVideoDefinition(1);
        config.setRecordVideoSecond(15);
        config.setType(type);
        config.setMaxSelectNum(maxCount);
        config.setSelectMode(selectMode);
        config.setShowCamera(true);
        config.setCompress(true);
        config.setCompressFlag(1);
        config.setThemeStyle(ContextCompat.getColor(this, R.color.main_color));
        config.setPreviewColor(ContextCompat.getColor(this, R.color.white));
        config.setCompleteColor(ContextCompat.getColor(this, R.color.white));
        config.setPreviewBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        config.setBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(mContext, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        // Cover results are appended only when non-empty, then the grid is given the whole list
        // and redrawn.
        if (selectPhotoType == 1) {
            if (resultList != null && resultList.size() > 0) {
                selectCover.addAll(resultList);
                adapter.setList(selectCover);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Body results count toward the 10-image cap, and each non-null entry is inserted into
            // the editor in pick order at the editor's measured width.
            selectMedia.addAll(resultList);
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
                            // Same rule as the covers: the compressed path if set, else the
                            // original.
                            return StringUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
                        }
                    })
                    .map(new Func1<String, ReleaseBean>() {
                        @Override
                        public ReleaseBean call(String s) {
                            //先测量编辑器，以便取得插入图片的宽度
                            etNewContent.measure(0, 0);
                            return new ReleaseBean(s);
                        }
                    })
                    .subscribe(new Action1<ReleaseBean>() {
                        @Override
                        public void call(ReleaseBean releaseBean) {
                            etNewContent.insertImage(releaseBean.getPath(), etNewContent.getMeasuredWidth());
                        }
                    });
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Carries the cover result and the rebuilt HTML from the zip step to the submit step.
     */
    private class Wrapper {
        private String coverImg;
        private String htmlContent;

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
}
