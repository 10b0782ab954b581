/*
 * Runs the form for the application and certification flows, picked by an int extra that decides
 * which fields, photo slots and checks apply. Each slot in `paths` is filled by one pick from the
 * picture picker, and the slot grid shows a placeholder until then. Requesting an SMS code starts
 * a countdown on the code button. Submitting validates the form, then chains two requests: a
 * multipart upload of every slot's file, then a certification post that carries the upload's
 * result string. On success it shows a full-screen toast and closes the activity.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.util.LogUtils;

import com.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.CodeTimer;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
import com.obbero.todaynews.live.service.LiveService;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.entity.CodeBean;
import com.obbero.todaynews.login.service.LoginService;
import com.obbero.todaynews.minepage.model.PhotoBean;
import com.obbero.todaynews.minepage.view.adapter.PhotoAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.adapter.GridImageAdapter;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/*
 * 认证页面
 */
public class OfficialAuthenticationActivity extends BaseActivity implements GridImageAdapter.onAddPicClickListener, PictureConfig.OnSelectResultCallback {
    /**
     * Key of the int extra read in getBundleExtras; its value is one of the TYPE_ constants below.
     */
    public static final String TYPE = "type";

    /**
     * The TYPE_ values are also sent as `certificationId` in getCertificationObservable, so
     * changing a number changes what the server receives.
     */
    public static final int TYPE_APPLY_ORIGINAL = 1;

    /**
     * Types 2 to 4 share one path: they show the organization block, hide the code row, and must
     * fill unit name, unit phone and nickname instead of the phone and code.
     */
    public static final int TYPE_OFFICIAL_AUTHENTICATION_MEDIA = 2;
    public static final int TYPE_OFFICIAL_AUTHENTICATION_COMPANY = 3;
    public static final int TYPE_OFFICIAL_AUTHENTICATION_GOVER = 4;

    /**
     * Uses the same layout as TYPE_APPLY_ORIGINAL, but initPhotoData has no case for it, so it
     * gets only the two base slots.
     */
    public static final int TYPE_APPLY_V = 5;


    @BindView(R.id.et_realName)
    EditText etRealName;

    @BindView(R.id.ll_realName)
    LinearLayout llRealName;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Flow selector set once in getBundleExtras before the views are built; initViewsAndEvents,
     * initPhotoData, checkSubmitInput and getCertificationObservable all branch on it.
     */
    private int type;


    private GridImageAdapter adapter;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.ll_offical_authentication)
    LinearLayout llOfficalAuthentication;

    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    private List<LocalMedia> selectMedia;

    /**
     * One entry per required photo, in a fixed order: slot 0 and slot 1 are the two base slots,
     * then the type-specific ones. An entry counts as filled only when its path is non-empty.
     */
    private List<PhotoBean> paths;
    private PhotoAdapter photoAdapter;

    /**
     * Slot that the next picker result is written to; it must be set before showPhoto opens the
     * picker.
     */
    private int selectPosition;

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_organization_name)
    EditText etOrganizationName;
    @BindView(R.id.et_organization_phone)
    EditText etOrganizationPhone;

    @BindView(R.id.tv_getCode)
    TextView tvGetCode;

    /**
     * Countdown bound to tvGetCode; it is started only after a code request succeeds and is
     * stopped in onDestroy.
     */
    private CodeTimer mCodeTimer;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.ll_code)
    LinearLayout llCode;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra falls back to TYPE_APPLY_ORIGINAL. Any value outside 1 to 5 takes the
        // organization branch in the view setup and gets only the two base slots.
        type = extras.getInt(TYPE, TYPE_APPLY_ORIGINAL);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_offical_authentication;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected void initViewsAndEvents() {
        String title = getString(R.string.offical_authentication);
        // Types 1 and 5 hide the organization block and use phone plus SMS code. Every other type
        // keeps the block and hides the code row, which matches the checks in checkSubmitInput.
        if (type == TYPE_APPLY_ORIGINAL) {
            llOfficalAuthentication.setVisibility(View.GONE);
            tvTip.setText(getString(R.string.apply_v_tip));
            title = getString(R.string.apply_original);
        } else if (type == TYPE_APPLY_V) {
            llOfficalAuthentication.setVisibility(View.GONE);
            tvTip.setText(getString(R.string.apply_v_tip));
            title = getString(R.string.apply_v);
        } else {
            llCode.setVisibility(View.GONE);
        }

        initTitle(true, true,
                false, false, false,
                R.drawable.login_left, title,
                -1, "", "");

        registBack();

        // The timer is created after the views are bound, because it needs tvGetCode.
        mCodeTimer = new CodeTimer(tvGetCode);

        initAdapter();
    }

    /**
     * Builds both adapters. The slot grid is three columns wide, with spacing converted from dp to
     * px. A tap on an empty slot opens the picker for that slot, a tap on a filled slot previews
     * it, and a child click clears it.
     */
    private void initAdapter() {
        //设置增加图片按钮点击事件
        adapter = new GridImageAdapter(this, this);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //预览
                FunctionConfig config = new FunctionConfig();
                config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position,
                        selectMedia, config);
            }
        });
        // `paths` must exist before PhotoAdapter is built, because the adapter is given that list.
        initPhotoData();
        photoAdapter = new PhotoAdapter(R.layout.rv_item_photo, paths);
        rvPhoto.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 4), DensityUtils.dip2px(this, 12), false));
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty path means the slot has no image yet. For example, with three slots a
                // tap on slot 2 sets selectPosition to 2, so the pick lands in that slot.
                if (StringUtils.isEmpty(paths.get(position).getPath())) {
                    selectPosition = position;
                    showPhoto();
                } else {
                    FunctionConfig config = new FunctionConfig();
                    config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                    // The preview gets a one-item list holding only this slot's media, so the
                    // index passed is 0.
                    PictureConfig.getPictureConfig().externalPicturePreview(mContext, 0,
                            Arrays.asList(paths.get(position).getLocalMedia()), config);
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int index) {
                // Clearing both fields returns the slot to its placeholder and makes
                // checkSubmitInput reject the form until a new pick fills it.
                paths.get(index).setLocalMedia(null);
                paths.get(index).setPath(null);
                adapter.notifyItemChanged(index);
            }
        });
    }

    /**
     * Builds the slot list from `type`. Example: TYPE_OFFICIAL_AUTHENTICATION_MEDIA gives 2 + 3 =
     * 5 slots, TYPE_APPLY_ORIGINAL gives 3, and TYPE_APPLY_V falls through the switch and keeps 2.
     */
    private void initPhotoData() {
        paths = new ArrayList<>();
        paths.add(new PhotoBean(null, R.drawable.ic_idcard_front));
        paths.add(new PhotoBean(null, R.drawable.ic_idcard_negative));

        switch (type) {
            case TYPE_APPLY_ORIGINAL:
                paths.add(new PhotoBean(null, R.drawable.ic_idcard_handled));
                break;
            case TYPE_OFFICIAL_AUTHENTICATION_MEDIA:
                paths.add(new PhotoBean(null, R.drawable.ic_idcard_handled));
                paths.add(new PhotoBean(null, R.drawable.ic_press_card));
                paths.add(new PhotoBean(null, R.drawable.ic_hand_press_card));
                break;
            case TYPE_OFFICIAL_AUTHENTICATION_COMPANY:
            // Company and government share one case, so both get the same three extra slots.
            case TYPE_OFFICIAL_AUTHENTICATION_GOVER:
                paths.add(new PhotoBean(null, R.drawable.ic_idcard_handled));
                paths.add(new PhotoBean(null, R.drawable.ic_business_license));
                paths.add(new PhotoBean(null, R.drawable.ic_ic_business_license_handler));
                break;
        }

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the activity is destroyed, so its countdown no longer drives
        // tvGetCode afterwards.
        if (mCodeTimer != null) {
            mCodeTimer.stopTimerForTv();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_submit, R.id.tv_getCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
        }
    }

    private void getCode() {
        // A second tap in quick succession is dropped, so one tap sends at most one code request.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        String mes = checkCodeInput();
        // A null or empty message means the phone passed the checks. Otherwise that message is
        // shown as a toast and no request is sent.
        if (StringUtils.isEmpty(mes)) {
            RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LoginService.class)
                            .getMobileCode(etPhoneNumber.getText().toString().trim(), "3", "1", UIUtils.signStr("getMobileCode")),
                    new RxSubscriber<CodeBean>(mContext) {

                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(CodeBean codeBean) {
                            hideL();
                            // The countdown starts only on success, so a failed request leaves the
                            // button usable for a retry.
                            mCodeTimer.startTimerForTv();
                            tip(getString(R.string.code_has_send));
                        }

                        @Override
                        protected void _onError(String message) {
                            // On failure only the loading view is hidden; this subscriber shows no
                            // message of its own.
                            hideL();
                        }
                    });
        } else {
            ToastUtils.toast(this, mes);
        }
    }

    /**
     * Returns the first problem with the phone field as a user-facing message, or null when the
     * phone is non-empty and passes StringUtils.isPhoneNumber.
     */
    private String checkCodeInput() {
        String phone = etPhoneNumber.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            return "请输入手机号";
        } else if (!StringUtils.isPhoneNumber(phone)) {
            return "请输入正确的手机号";
        }
        return null;
    }

    /**
     * Returns the first failed check as a message, or null when the form can be sent. The checks
     * run in order, so only one problem is reported at a time.
     */
    private String checkSubmitInput() {
        String phone = etPhoneNumber.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Organization types skip the phone and code checks, because their code row is hidden in
        // initViewsAndEvents.
        if (type == TYPE_OFFICIAL_AUTHENTICATION_COMPANY || type == TYPE_OFFICIAL_AUTHENTICATION_MEDIA ||
                type == TYPE_OFFICIAL_AUTHENTICATION_GOVER) {
            String name = etOrganizationName.getText().toString().trim();
            String organizationPhone = etOrganizationPhone.getText().toString().trim();
            String nickname = etNickname.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                return "请输入单位名称";
            } else if (StringUtils.isEmpty(organizationPhone)) {
                return "请输入单位电话";
            } else if (StringUtils.isEmpty(nickname)) {
                return "请输入昵称";
            }
        } else {
            if (StringUtils.isEmpty(phone)) {
                return "请输入手机号";
            } else if (!StringUtils.isPhoneNumber(phone)) {
                return "请输入正确的手机号";
            } else if (StringUtils.isEmpty(code)) {
                return "请输入验证码";
            }
        }

        // Runs for every type after the field checks. Any slot without a path rejects the form, so
        // submit can build a File from each slot.
        for (int i = 0; i < paths.size(); i++) {
            if (StringUtils.isEmpty(paths.get(i).getPath())) {
                return "请完善证件信息";
            }
        }
        return null;
    }


    private void submit() {
        if (Utils.isFastDoubleClick()) {
            return;
        }

        String mes = checkSubmitInput();
        if (StringUtils.isEmpty(mes)) {
            // Each part is a text or image body keyed by its part name. The two text parts use
            // fixed values.
            Map<String, RequestBody> photoMap = new HashMap<>(16);
            photoMap.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "authentication"));
            photoMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));

            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i).getPath());
                if (file.exists()) {
                    // The key closes the quoted part name and adds a filename, so the server
                    // receives each file under the part name `files` with its own filename.
                    // Because a HashMap is used, two slots whose files share a name leave only one
                    // entry, and a path whose file no longer exists is left out of the upload
                    // without any error.
                    photoMap.put("files\";filename=\"" + file.getName(),
                            RequestBody.create(MediaType.parse("image/*"), file));
                }
            }

            // The upload result is unwrapped by handleResult into a String and passed to flatMap.
            // flatMap starts the certification request only after the upload succeeds, so a failed
            // upload never sends a certification.
            RetrofitHelper.getInstance().create(mContext).uploadImg(photoMap)
                    .compose(RxManager.handleResult())
                    .flatMap(new Func1<String, Observable<HttpResult<String>>>() {
                        @Override
                        public Observable<HttpResult<String>> call(String s) {
                            // `s` is the string that handleResult unwrapped from the upload
                            // response, and it is sent unchanged as `images`.
                            return getCertificationObservable(s);
                        }
                    }).compose(RxManager.rxSchedulerHelper())
                    .compose(RxManager.handleResult())
                    .subscribe(new RxSubscriber<String>(mContext) {

                        @Override
                        public void onStart() {
                            showL();
                        }

                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            showToast();
                            // The activity closes only after the toast is shown. On error it stays
                            // open, so the user keeps what they entered.
                            finish();
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    });


        } else {
            ToastUtils.toast(this, mes);
        }
    }

    /**
     * Builds the certification form. `mobile` and `checkCode` are always sent, and are empty for
     * organization types, where those fields are not checked. The three unit fields are added only
     * for types other than 1 and 5.
     */
    private Observable<HttpResult<String>> getCertificationObservable(String images) {

        Map<String, String> map = new HashMap<>(16);
        map.put("certificationId", String.valueOf(type));
        // Reads the current user at request time, so this assumes UserController holds a logged-in
        // user.
        map.put("userId", String.valueOf(UserController.getCurrentUserInfo().getUserId()));
        map.put("images", images);
        map.put("mobile", etPhoneNumber.getText().toString().trim());
        map.put("checkCode", etCode.getText().toString().trim());
        if (!(type == TYPE_APPLY_V || type == TYPE_APPLY_ORIGINAL)) {
            map.put("nickName", etNickname.getText().toString().trim());
            map.put("unitName", etOrganizationName.getText().toString().trim());
            map.put("unitTel", etOrganizationPhone.getText().toString().trim());

        }
        return RetrofitHelper.getInstance().create(mContext).certification(map);
    }

    @Override
    public void onAddPicClick(int type, int position) {
        // Callback from GridImageAdapter. Case 0 sets up and opens the picker with the current
        // selectMedia, and case 1 removes the entry at `position` and tells the adapter.
        switch (type) {
            case 0:
                FunctionConfig config = new FunctionConfig();
                config.setType(1);
                config.setCopyMode(0);
                config.setCompress(true);
                config.setEnablePixelCompress(true);
                config.setEnableQualityCompress(true);
                config.setMaxSelectNum(9);
                config.setSelectMode(1);
                config.setShowCamera(true);
                config.setEnablePreview(true);
                config.setCheckNumMode(false);
                config.setCompressQuality(100);
                config.setImageSpanCount(4);
                config.setSelectMedia(selectMedia);
                config.setCompressFlag(1);
                config.setThemeStyle(ContextCompat.getColor(this, R.color.main_color));
                config.setPreviewColor(ContextCompat.getColor(this, R.color.white));
                config.setCompleteColor(ContextCompat.getColor(this, R.color.white));
                config.setPreviewBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
                config.setBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));

                // The config is installed globally before openPhoto, and the result comes back
                // through onSelectSuccess.
                PictureConfig.init(config);
                PictureConfig.getPictureConfig().openPhoto(mContext, this);
                break;
            case 1:
                selectMedia.remove(position);
                adapter.notifyItemRemoved(position);
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void showPhoto() {
        // Opens the picker for one slot, with compression enabled and cropping turned off.
        FunctionConfig config = new FunctionConfig();
        config.setType(1);
        config.setCopyMode(0);
        config.setEnablePixelCompress(true);
        config.setEnableQualityCompress(true);
        config.setSelectMode(2);
        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setEnableCrop(false);
        config.setPreviewVideo(false);
        config.setCheckNumMode(false);
        config.setImageSpanCount(4);
        config.setThemeStyle(ContextCompat.getColor(this, R.color.main_color));
        config.setPreviewColor(ContextCompat.getColor(this, R.color.white));
        config.setCompleteColor(ContextCompat.getColor(this, R.color.white));
        config.setPreviewBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        config.setBottomBgColor(ContextCompat.getColor(this, R.color.bottom_color));
        // init has to run before openPhoto, because showPhoto and onAddPicClick install different
        // configs on the same shared picture config.
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(mContext, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        // A null or empty result leaves every slot unchanged. From a non-empty result only the
        // first item is used.
        if (resultList != null && resultList.size() > 0) {
            LocalMedia localMedia = resultList.get(0);

            PhotoBean photoBean = paths.get(selectPosition);
            photoBean.setLocalMedia(localMedia);
            LogUtils.error(localMedia.getCompressPath() + ":" + localMedia.getPath());
            // The compressed file is preferred when it exists. For example, an empty compress path
            // with a path of a/b.jpg stores a/b.jpg.
            if (StringUtils.isEmpty(localMedia.getCompressPath())) {
                photoBean.setPath(localMedia.getPath());
            } else {
                photoBean.setPath(localMedia.getCompressPath());
            }
            // Only the changed slot is redrawn.
            photoAdapter.notifyItemChanged(selectPosition);

        }
    }

    private void uploadImg(final List<LocalMedia> list) {
        fileurl = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            File file;
            if (list.get(i).getCompressPath() == null) {
                file = new File(list.get(i).getPath());
            } else {
                file = new File(list.get(i).getCompressPath());
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("imgBelong", "img")
                    .addFormDataPart("sign", UIUtils.signStr("uploadImg"))
                    .addFormDataPart("type", "1")
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));

            RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LiveService.class).uploadImg(builder.build()),
                    new RxSubscriber<String>(mContext) {

                        @Override
                        protected void _onNext(String s) {
                            synchronized (Object.class) {
                                fileurl.append(s).append(",");
                                if (fileurl.toString().split(",").length == list.size() - 1 || list.size() == 1) {
                                    right_tv.setClickable(true);
                                }
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    });
        }
    }

    /**
     * Holds the last success toast, so that cancel can dismiss it before a new one is shown.
     */
    private Toast sToast;
    volatile StringBuffer fileurl = new StringBuffer();


    /**
     * Builds a custom toast from the application context and sizes its content to the full display
     * width and height. Using that context lets the toast stay visible after finish closes the
     * activity.
     */
    private void showToast() {
        cancel();
        sToast = new Toast(UIUtils.getContext());
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.layout_submit_success, null);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tipView = view.findViewById(R.id.tv_tip);
        tipView.setText(getString(R.string.submit_tip));
        llContent.setLayoutParams(new ConstraintLayout.LayoutParams(
                DensityUtils.getDisplayWidth(UIUtils.getContext()), DensityUtils.getDisplayHeight(UIUtils.getContext())));
        sToast.setView(view);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();
    }

    /**
     * Cancels the previous toast and clears the reference, so calling this again does nothing.
     */
    private void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

}
