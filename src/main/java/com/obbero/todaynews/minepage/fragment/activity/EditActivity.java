/*
 * Shows and edits the logged-in user's profile: avatar, nickname, signature, city and
 * certification state. Profile data arrives from MyPersonalPresenter in myPersonalSuccessful, and
 * onUpdateInfoSuccessful and onRestart both re-fetch it, so the views are refreshed from server
 * data. A new avatar is picked, turned upright if needed, uploaded as a multipart form through
 * LiveService, and the upload's response string is sent back in a profile update. The three-wheel
 * address picker is filled by chained province, region and city queries and reloaded when an upper
 * wheel changes. The chosen third-level entry is kept in addressBean until updateCitySuccess saves
 * it locally and posts EVENT_UPDATE_CITY.
 */
package com.obbero.todaynews.minepage.fragment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.dialog.BottomMenuDialog;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.service.LiveService;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.SharePreferenceUtil;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.presenter.Contract.MyPersonalContract;
import com.obbero.todaynews.minepage.presenter.MyPersonalPresenter;
import com.obbero.todaynews.minepage.view.activity.AuthenticationActivity;
import com.obbero.todaynews.minepage.view.activity.OfficialAuthenticationActivity;
import com.obbero.todaynews.minepage.view.activity.VerificationIdentityActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.util.CommonUtil;
import com.obbero.todaynews.util.FileUtils;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import todaynews.iseeyou.com.commonlib.Utils.PhotoUtils;
import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.AddressBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.PersonalInfoBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 编辑信息
 */

public class EditActivity extends BaseMvpActivity implements MyPersonalContract.View, PhotoUtils.OnPhotoResultListener, WheelOptions.OnWheelChangeListener {
    /**
     * Takes the camera and album results that onActivityResult forwards for request codes 2, 3 and
     * 4, and reports back through onPhotoResult.
     */
    private PhotoUtils photoUtils;
    @BindView(R.id.tv_apply_authen)
    TextView tvApplyAuthen;
    //头像
    @BindView(R.id.imgHeader)
    ImageView mImgHeader;
    //昵称
    @BindView(R.id.tv_edit_nickname)
    TextView mTvEditNickname;
    //签名
    @BindView(R.id.tv_edit_signature)
    TextView mTvEditSignature;
    /**
     * Same instance that registePresenter returns; every profile load and update in this class
     * goes through it.
     */
    private MyPersonalPresenter mPresenter;
    /**
     * Last nickname from the server, passed to NickNameActivity under the key name; stays null
     * until a load returns a non-null nickname.
     */
    private String name;
    /**
     * Last signature, passed to IntroduceActivity under textSignature; keeps its old value when
     * the server returns null.
     */
    private String Signature;
    /**
     * True only when getIsCertification() returned 1; it blocks the three certification entry
     * points in onClick.
     */
    private boolean isAuth;
    private BottomMenuDialog mBottomMenuDialog;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_update)
    TextView tv_update;
    /**
     * Three-wheel address picker built with linkage off; the activity refills the lower wheels
     * itself through onItemSelected.
     */
    private OptionsPickerView pvOptions;
    /**
     * Third-level entry chosen in the picker; it is set before updateBelonging is sent and read
     * back in updateCitySuccess to save the name and code.
     */
    private AddressBean addressBean;
    /**
     * Receives the image picked through initxiangce.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            if (resultList != null) {
                // Only the first selected item is used, which matches setMaxSelectNum(1); the
                // compressed path is uploaded, not the original file.
                String path = resultList.get(0).getCompressPath();
                int degree = CommonUtil.readPictureDegree(path);
                // When the photo carries a rotation above 0, e.g. 90, the decoded bitmap is turned
                // by that amount and saved, and path becomes what saveBitmap returns, so the
                // upload sends the upright image.
                if (degree > 0) {
                    Bitmap rotatedBitmap = CommonUtil.rotateBitmapByDegree(BitmapFactory.decodeFile(path), degree);
                    path = FileUtils.saveBitmap(rotatedBitmap, path);
                }
                File file = new File(path);
                final MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("imgBelong", "dynamicImg")
                        .addFormDataPart("sign", UIUtils.signStr("uploadImg"))
                        .addFormDataPart("type", "1")
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                Subscription subscription = RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LiveService.class).uploadImg(builder.build()), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        // Puts the upload's response string in the third argument of the profile
                        // update and leaves the other fields empty; success lands in
                        // onUpdateInfoSuccessful, which reloads the profile and so the header
                        // image.
                        mPresenter.updateMyPersonalInfo("1", UserController.getCurrentUserInfo().getUserId() + "", s, "", "", "", "", "", "", "", UIUtils.signStr("updatePersonalInfo"));
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });

                // Registered through addSubscribe like the other requests in this class.
                EditActivity.this.addSubscribe(subscription);
            }
        }
    };

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_edit;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registePresenter() {
        // The presenter gets the application context, not the activity; the activity itself is
        // passed as the view callback.
        mPresenter = new MyPersonalPresenter(getApplicationContext(), this);
        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.personal_info), -1, "", "");
        // The top-left back icon acts like onBackPressed: result code 987, then finish.
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(987);
                finish();
            }
        });
        // The update entry shows only when loginModel in the preference file MyFile equals 100; a
        // missing value defaults to 0 and hides it.
        if ((Integer) SharePreferenceUtil.getData(mContext, "MyFile", "loginModel", 0) == 100) {
            tv_update.setVisibility(View.VISIBLE);
        } else {
            tv_update.setVisibility(View.GONE);
        }
        photoUtils = new PhotoUtils(this);
        // First profile load; the response fills the views in myPersonalSuccessful.
        mPresenter.getMyPersonalInfo("1", UserController.getCurrentUserInfo().getUserId() + "", UIUtils.signStr("personalInfo"));

        // On confirm only the third wheel's position is read, since the third list already
        // reflects what the upper wheels selected.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                WheelOptions wheelOptions = pvOptions.getWheelOptions();
                // Reads the list now on the third wheel; it can be null or empty, e.g. after
                // getCityAndCountyData got no regions and set null.
                List items = wheelOptions.getN_mOptions3Items();
                if (items != null && items.size() > 0) {
                    addressBean = (AddressBean) items.get(options3);
                    // An entry without a code, such as the blank bean added when a level came back
                    // empty, is refused with a tip and nothing is sent.
                    if (!StringUtils.isEmpty(addressBean.getCode())) {
                        // addressBean must already hold the choice here, because updateCitySuccess
                        // reads it when the server confirms.
                        mPresenter.updateBelonging(UserController.getCurrentUserInfo().getUserId(), addressBean.getCode());
                    } else {
                        tip("请选择正确的地区");
                    }
                } else {
                    tip("请选择正确的地区");
                }
            }
        })
                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setSubCalSize(16)
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))
                .setDividerColor(ContextCompat.getColor(mContext, R.color.line))
                .setContentTextSize(15)
                .setLinkage(false)
                .build();
        // Wheel changes go to onItemSelected so the lower wheels reload.
        pvOptions.getWheelOptions().setOnWheelChangeListener(this);
        // Fills all three wheels once at start from the first province's data.
        getDefaultData();
    }

    @Override
    public void onBackPressed() {
        // Same result code 987 as the title back icon, so the caller gets it for both ways out.
        setResult(987);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 2, 3 and 4 belong to PhotoUtils; 90 carries a picked place; any other code only
        // reaches super.
        switch (requestCode) {
            case 2:
            case 3:
            case 4:
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
            case 90: {
                if (data != null) {
                    // Sends the code and pname extras as the eighth and ninth arguments with the
                    // other fields empty; a result without data is ignored.
                    mPresenter.updateMyPersonalInfo("1", UserController.getCurrentUserInfo().getUserId() + "", "",
                            "", "", "", "", data.getStringExtra("code"), data.getStringExtra("pname"), "", UIUtils.signStr("updatePersonalInfo"));
                }
                break;
            }
        }
        // Runs after the switch for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the profile each time the activity returns to the foreground, so values edited
        // in NickNameActivity, IntroduceActivity or the certification screens show up.
        mPresenter.getMyPersonalInfo("1", UserController.getCurrentUserInfo().getUserId() + "", UIUtils.signStr("personalInfo"));
    }

    /**
     * Bottom menu with take photo, album and cancel. Each action dismisses the dialog before
     * handing over to PhotoUtils, whose result comes back through onActivityResult.
     */
    private void showPhotoDialog() {
        mBottomMenuDialog = new BottomMenuDialog(mContext, "拍照", "相册", "取消");
        mBottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.takePicture(EditActivity.this);
            }
        });
        mBottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.selectPicture(EditActivity.this);
            }
        });
        mBottomMenuDialog.show();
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

    @Override
    public void myPersonalSuccessful(PersonalInfoBean personalInfoBean) {
        // A null bean changes nothing. Nickname, signature and avatar are overwritten only when
        // non-null, so an older value stays; the city name is set as given.
        if (personalInfoBean != null) {
            if (personalInfoBean.getNickName() != null) {
                mTvEditNickname.setText(personalInfoBean.getNickName());
                name = personalInfoBean.getNickName();
            }
            if (personalInfoBean.getSignature() != null) {
                mTvEditSignature.setText(personalInfoBean.getSignature());
                Signature = personalInfoBean.getSignature();
            }
            if (personalInfoBean.getHeadImg() != null) {
                GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(personalInfoBean.getHeadImg()), mImgHeader);
            }
            // Any value other than 1 counts as not certified.
            isAuth = personalInfoBean.getIsCertification() == 1;
            tvAddress.setText(personalInfoBean.getCityName());
            tvApplyAuthen.setText(isAuth ? getString(R.string.has_authentication) : getString(R.string.not_authentication));
        }
    }

    @Override
    public void myPersonalFailed(String message) {

    }

    //相册返回
    @Override
    public void onPhotoResult(Uri uri) {
        // Ignores a null uri or one without a path; otherwise it uploads the file as it is, with
        // the same form fields as resultCallback.
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            File file = new File(uri.getPath());
            final MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("imgBelong", "dynamicImg")
                    .addFormDataPart("sign", UIUtils.signStr("uploadImg"))
                    .addFormDataPart("type", "1")
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LiveService.class).uploadImg(builder.build()), new RxSubscriber<String>(mContext) {
                @Override
                protected void _onNext(String s) {

                }

                @Override
                protected void _onError(String message) {

                }
            });
        }
    }

    @Override
    public void onPhotoCancel() {

    }

    @Override
    public void onUpdateInfoSuccessful(String s) {
        // Every successful update triggers a fresh load, which refreshes the views through
        // myPersonalSuccessful.
        mPresenter.getMyPersonalInfo("1", UserController.getCurrentUserInfo().getUserId() + "", UIUtils.signStr("personalInfo"));
    }

    @Override
    public void onUpdateInfoFailed(String message) {

    }

    //同步城市数据成功
    @Override
    public void updateCitySuccess() {
        // Copies the stored addressBean into the cached user info and persists it, then posts
        // EVENT_UPDATE_CITY for EventBus subscribers.
        UserInfo userInfo = UserController.getCurrentUserInfo();
        userInfo.setCityName(addressBean.getName());
        userInfo.setCityCode(addressBean.getCode());
        tvAddress.setText(addressBean.getName());
        UserController.saveLoginInfo(userInfo);
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_UPDATE_CITY));
    }

    @OnClick({R.id.relative_header, R.id.ll_nickname, R.id.ll_signature, R.id.tv_update, R.id.tv_apply_v, R.id.tv_apply_original, R.id.ll_apply_authen, R.id.btn_exit, R.id.ll_address})
    public void onClick(View view) {
        // A new bundle for each click; only the nickname, signature and apply cases fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.relative_header:
                initxiangce();
                break;
            case R.id.ll_nickname:
                bundle.putString("name", name);
                readyGo(NickNameActivity.class, bundle);
                break;
            case R.id.ll_signature:
                bundle.putString("textSignature", Signature);
                readyGo(IntroduceActivity.class, bundle);
                break;
            case R.id.tv_update:
                readyGo(VerificationIdentityActivity.class);
                break;
            case R.id.tv_apply_v:
                // All three apply entries check isAuth first; a certified user only gets a tip.
                if (isAuth) {
                    tip(getString(R.string.has_authentication_passed));
                } else {
                    bundle.putInt("type", OfficialAuthenticationActivity.TYPE_APPLY_V);
                    readyGo(OfficialAuthenticationActivity.class, bundle);
                }
                break;
            case R.id.tv_apply_original:
                if (isAuth) {
                    tip(getString(R.string.has_authentication_passed));
                } else {
                    bundle.putInt("type", OfficialAuthenticationActivity.TYPE_APPLY_ORIGINAL);
                    readyGo(OfficialAuthenticationActivity.class, bundle);
                }
                break;
            case R.id.ll_apply_authen:
                if (isAuth) {
                    tip(getString(R.string.has_authentication_passed));
                } else {
                    readyGo(AuthenticationActivity.class);
                }
                break;
            case R.id.ll_address:
                // The picker shows whatever getDefaultData and onItemSelected loaded last.
                pvOptions.show();

                break;
            case R.id.btn_exit:
                showExitDialog();
                break;
        }
    }

    //退出
    private void showExitDialog() {
        // Confirm clears the saved login, posts EVENT_LOGIN_OUT and closes this screen; cancel
        // does nothing.
        DialogUtils.showDialog(mContext, "提示", "确认要退出登录么？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                UserController.clearLoginInfo();

                EventBus.getDefault().post(new EventCenter(Constants.EVENT_LOGIN_OUT));
                finish();

            }

            @Override
            public void onNegative() {
            }
        });
    }


    //选择头像
    private void initxiangce() {
        // Single-image picker with camera and preview, no crop, pixel and quality compression at
        // quality 100 with compress flag 1, four thumbnails per row; the result goes to
        // resultCallback.
        FunctionConfig config = new FunctionConfig();
        config.setCompress(true);// 是否开启压缩
        config.setEnablePixelCompress(true); //是否开启像素压缩
        config.setEnableQualityCompress(true); //是否开启质量压缩
        config.setMaxSelectNum(1);
        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setEnableCrop(false);
        config.setCompressQuality(100);// 质量压缩级别
        config.setImageSpanCount(4);// 每行个数
        config.setCompressFlag(1);// 压缩方式 0同方一样 1系统方式
        config.setThemeStyle(ContextCompat.getColor(this, R.color.main_color));
        config.setPreviewColor(ContextCompat.getColor(this, R.color.white));
        config.setCompleteColor(ContextCompat.getColor(this, R.color.white));
        config.setPreviewBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        config.setBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        // init stores the config before getPictureConfig reads it, so this order must stay.
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(this.mContext, resultCallback);
    }

    private void getDefaultData() {
        // Chains three requests, each filling one wheel: provinces, then queryRegion for the first
        // province, then queryCity for the first entry of that list. Example: provinces [A, B]
        // fill wheel one, A's list fills wheel two, and the list for A's first entry reaches wheel
        // three in _onNext.
        Subscription subscription = RetrofitHelper.getInstance().create(mContext).queryProvince()
                .compose(RxManager.<List<AddressBean>>handleResult())
                .compose(RxManager.<List<AddressBean>>rxSchedulerHelper())
                .flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {//拿到省集合进行第一个二级联动赋参后 调用市数据
                        pvOptions.getWheelOptions().setFirstPicker(addressBeanList);
                        // With no provinces the chain completes empty and neither lower wheel is
                        // set.
                        return addressBeanList.size() > 0 ? RetrofitHelper.getInstance().create(mContext)
                                .queryRegion(addressBeanList.get(0).getCode())
                                .compose(RxManager.<List<AddressBean>>handleResult()).compose(RxManager.<List<AddressBean>>rxSchedulerHelper()) : Observable.<List<AddressBean>>empty();
                    }
                }).flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {//拿到市集合进行第二个二级联动赋参后 调用区数据
                        // An empty second level gets one blank AddressBean so the wheel still has
                        // an item.
                        if (addressBeanList.size() == 0) {//如果上次是空数据则赋值空对象数据
                            addressBeanList.add(new AddressBean());
                        }
                        pvOptions.getWheelOptions().setScecondPicker(addressBeanList);
                        Observable<List<AddressBean>> ob;
                        // If the first entry's code passes the StringUtils.isEmpty check, its
                        // third level is queried; otherwise a one-item placeholder list goes
                        // straight to the third wheel, e.g. after the blank bean was added above.
                        if (!StringUtils.isEmpty(addressBeanList.get(0).getCode())) {
                            ob = RetrofitHelper.getInstance().create(mContext)
                                    .queryCity(addressBeanList.get(0).getCode())
                                    .compose(RxManager.<List<AddressBean>>handleResult())
                                    .compose(RxManager.<List<AddressBean>>rxSchedulerHelper());
                        } else {
                            List<AddressBean> mData = new ArrayList<>();//赋值空数据
                            mData.add(new AddressBean());
                            ob = Observable.just(mData);
                        }
                        return ob;
                    }
                }).subscribe(new RxSubscriber<List<AddressBean>>(mContext) {
                    @Override
                    protected void _onNext(List<AddressBean> addressBeanList) {
                        // Same blank-entry rule for the third wheel; choosing that entry later
                        // fails the code check in onOptionsSelect.
                        if (addressBeanList.size() == 0) {//如果上次是空数据则赋值空对象数据
                            addressBeanList.add(new AddressBean());
                        }
                        pvOptions.getWheelOptions().setThirdPicker(addressBeanList);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });


        addSubscribe(subscription);
    }

    //二级联动监听
    @Override
    public void onItemSelected(int type, int option, Object data) {
        // Type 0 is the first wheel and reloads both lower wheels; type 1 is the second and
        // reloads only the third. Other types are ignored.
        switch (type) {
            case 0:
                getCityAndCountyData(((AddressBean) data).getCode());
                break;
            case 1:
                getCountyData(((AddressBean) data).getCode());
                break;
        }
    }

    /**
     * Unlike getDefaultData there is no placeholder: an empty second list clears the third wheel
     * with null and ends the chain without a third request.
     */
    private void getCityAndCountyData(String code) {
        addSubscribe(RetrofitHelper.getInstance().create(mContext).queryRegion(code)
                .compose(RxManager.<List<AddressBean>>handleResult())
                .compose(RxManager.<List<AddressBean>>rxSchedulerHelper())
                .flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {//拿到市集合进行第二个二级联动赋参后 调用区数据
                        pvOptions.getWheelOptions().setScecondPicker(addressBeanList);
                        Observable<List<AddressBean>> ob;
                        if (addressBeanList.size() > 0) {
                            ob = RetrofitHelper.getInstance().create(mContext)
                                    .queryCity(addressBeanList.get(0).getCode())
                                    .compose(RxManager.<List<AddressBean>>handleResult())
                                    .compose(RxManager.<List<AddressBean>>rxSchedulerHelper());
                        } else {
                            pvOptions.getWheelOptions().setThirdPicker(null);
                            ob = Observable.empty();
                        }
                        return ob;
                    }
                })
                .subscribe(new RxSubscriber<List<AddressBean>>(mContext) {
                    @Override
                    public void onStart() {
                        // The loading indicator appears when the request starts and hides on error
                        // or completion.
                        showL();
                    }

                    @Override
                    protected void _onNext(List<AddressBean> addressBeanList) {
                        pvOptions.getWheelOptions().setThirdPicker(addressBeanList);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }

                    @Override
                    public void onCompleted() {
                        hideL();
                    }
                }));
    }

    /**
     * Reloads only the third wheel for the chosen second-level code, with the same loading
     * indicator.
     */
    private void getCountyData(String code) {
        addSubscribe(RetrofitHelper.getInstance().create(mContext).queryCity(code)
                .compose(RxManager.<List<AddressBean>>handleResult())
                .compose(RxManager.<List<AddressBean>>rxSchedulerHelper())
                .subscribe(new RxSubscriber<List<AddressBean>>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<AddressBean> addressBeanList) {
                        pvOptions.getWheelOptions().setThirdPicker(addressBeanList);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }

                    @Override
                    public void onCompleted() {
                        hideL();
                    }
                }));
    }
}
