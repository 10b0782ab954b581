/*
 * Lets the user write a text post, attach up to nine local images and publish it. onSelectSuccess
 * stores the picker's result in selectMedia and hands it to the grid adapter. The adapter's add,
 * delete and preview callbacks then work from that same field. The publish button runs submit,
 * which takes one of two paths. With images, it uploads them first and passes the server's reply
 * into the publish request as fileUrl. Without images, it publishes the text alone with an empty
 * fileUrl, then closes the screen on success.
 */
package com.obbero.todaynews.send;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class ReleaseTopicActivity extends BaseActivity implements PictureConfig.OnSelectResultCallback {
    //最多9张图片
    private int maxSelectNum = 9;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_content)
    EditText etContent;
    private GridImageAdapter adapter;
    /**
     * Null until the picker first returns. submit treats null and an empty list alike as having no
     * images. onSelectSuccess replaces it as a whole, and the delete callback removes single items
     * from it.
     */
    private List<LocalMedia> selectMedia;


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_release_topic;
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
        initTitle(false, true, false, true, true, -1, "同城圈", -1, getString(R.string.cancel), "发布");
        left_tv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        registBack();
        // initData must run after the views are bound, because it attaches the adapter to rvPhoto.
        initData();

    }

    private void initData() {
        // The adapter reports a type with each tap. Type 0 opens the picker. Type 1 deletes the
        // picture at position. Any other type is ignored.
        adapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {

            @Override
            public void onAddPicClick(int type, int position) {//根据不同状态进入不同的方法
                switch (type) {
                    case 0:
                        showPhoto();
                        break;
                    case 1:
                        // Removes from selectMedia first and then tells the adapter which slot
                        // went away. This keeps the list that submit uploads in step with what the
                        // grid shows, as long as the adapter lists the same items in the same
                        // order.
                        selectMedia.remove(position);
                        adapter.notifyItemRemoved(position);
                        break;
                }
            }
        });

        // Applies the shared maximum to the grid.
        adapter.setSelectMax(maxSelectNum);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens a full-screen preview on a black theme. It starts at the tapped position
                // and covers the whole current selection.
                FunctionConfig config = new FunctionConfig();
                config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia, config);
            }
        });
        // Three columns, vertical. The spacing decoration and the default animator make the
        // notifyItemRemoved call above animate the removal.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvPhoto.setLayoutManager(manager);
        rvPhoto.addItemDecoration(new SpaceDecoration(10));
        rvPhoto.setItemAnimator(new DefaultItemAnimator());
        rvPhoto.setAdapter(adapter);

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @OnClick({R.id.right_tv})
    public void onClick(View view) {
        // Only the publish text button is bound, so every click bound here leads to submit.
        switch (view.getId()) {

            case R.id.right_tv:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String content = etContent.getText().toString().trim();
        // A post needs text or at least one image. Blank text after trimming, together with a null
        // or empty selection, stops here with a tip and sends nothing.
        if (StringUtils.isEmpty(content) && (selectMedia == null || selectMedia.size() == 0)) {
            tip("请输入内容或选择要上传的图片");
            return;
        }
        if (selectMedia != null && selectMedia.size() > 0) {
            // Multipart parts for the image upload. The two text fields tag the upload, and one
            // file part is added per existing image.
            HashMap<String, RequestBody> map = new HashMap<>(16);
            map.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "img"));
            map.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
            for (int i = 0; i < selectMedia.size(); i++) {
                LocalMedia localMedia = selectMedia.get(i);
                // Prefers the compressed copy the picker produced and falls back to the original
                // path when no compressed path is set.
                File file = new File(StringUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath());
                // Entries whose file no longer exists on disk are skipped silently. If every file
                // is gone, the upload still goes out with only the two text parts.
                if (file.exists()) {
                    // The map key also carries the file name into the part header, so each file
                    // becomes a part named "files". Two selected files with the same name give the
                    // same key, and only the later one stays in the map.
                    map.put("files\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
            // The upload result is unwrapped to a string by handleResult. flatMap then starts the
            // publish request with that string as fileUrl, so publishing begins only after the
            // upload succeeds. A failure in either step goes to _onError.
            addSubscribe(RetrofitHelper.getInstance().create(mContext).uploadImg(map)
                    .compose(RxManager.handleResult())
                    .flatMap(new Func1<String, Observable<HttpResult<Object>>>() {
                        @Override
                        public Observable<HttpResult<Object>> call(String s) {
                            return getSubmitTopicObservable(s);
                        }
                    })
                    .compose(RxManager.rxSchedulerHelper())
                    .subscribe(new RxSubscriber<HttpResult<Object>>(mContext) {
                                   @Override
                                   public void onStart() {
                                       showL();
                                   }

                                   @Override
                                   protected void _onNext(HttpResult<Object> objectHttpResult) {
                                       hideL();
                                       tip("发布成功");
                                       finish();
                                   }

                                   @Override
                                   protected void _onError(String message) {
                                       hideL();
                                   }
                               }
                    ));
        } else {
            // Text-only path: the publish request goes out directly with an empty fileUrl, and
            // handleResult unwraps its reply before _onNext.
            addSubscribe(getSubmitTopicObservable("")
                    .compose(RxManager.handleResult())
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
                    }));

        }

    }

    /**
     * 发布同城圈动态
     *
     * @param fileUrl 已上传图片的路径
     */
    private Observable<HttpResult<Object>> getSubmitTopicObservable(String fileUrl) {
        // Field values are read when this method runs. In the image path, that happens after the
        // upload returns, so the title holds whatever the text box contains at that moment.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("appType", "1");
        map.put("dynamicType", "6");
        map.put("fileUrl", fileUrl);
        map.put("title", etContent.getText().toString().trim());
        // Both user fields come from the current user record each time a request is built.
        map.put("userId", UserController.getCurrentUserInfo().getUserId());
        map.put("cityCode", UserController.getCurrentUserInfo().getCityCode());

        return RetrofitHelper.getInstance().create(mContext).insertRelease(map);
    }

    /**
     * 选择照片
     */
    private void showPhoto() {
        // Settings for the picker. These include the shared maximum, camera entry and compression,
        // plus theme colours taken from resources.
        FunctionConfig config = new FunctionConfig();
        config.setRecordVideoDefinition(1);
        config.setRecordVideoSecond(15);
        config.setType(1);
        config.setMaxSelectNum(maxSelectNum);
        config.setSelectMode(1);
        config.setShowCamera(true);
        // Passes the current selection so the picker opens with those items already chosen. A null
        // selection is passed as it is.
        config.setSelectMedia(selectMedia);
        config.setCompress(true);
        config.setCompressFlag(1);
        config.setThemeStyle(ContextCompat.getColor(this, R.color.main_color));
        config.setPreviewColor(ContextCompat.getColor(this, R.color.white));
        config.setCompleteColor(ContextCompat.getColor(this, R.color.white));
        config.setPreviewBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        config.setBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        // The config is installed with init before openPhoto is called, and this activity receives
        // the result through onSelectSuccess.
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(mContext, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        // The picker's list replaces the old selection outright. A null result also sets
        // selectMedia to null and leaves the grid unchanged, so submit then sees no images.
        selectMedia = resultList;
        if (selectMedia != null) {
            adapter.setList(selectMedia);
            adapter.notifyDataSetChanged();
        }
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
}
