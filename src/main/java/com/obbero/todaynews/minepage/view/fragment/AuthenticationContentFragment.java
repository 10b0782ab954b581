/*
 * Builds one verification-application form whose visible sections and required photo slots depend
 * on an integer type passed in the fragment arguments. initViewsAndEvents reads the type and hides
 * sections, then initAdapter fills paths with empty photo slots. Tapping an empty slot opens the
 * picker, and onSelectSuccess writes the chosen file path back into the slot recorded in
 * selectPosition. Submitting validates the fields and slots, uploads the files in one multipart
 * request, then feeds the returned string into a certification request built from the type, the
 * current user id and the form fields. The code button asks the server for a verification code for
 * the entered phone number.
 */
package com.obbero.todaynews.minepage.view.fragment;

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

import com.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.CodeTimer;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * Serves both as the picker's result callback (onSelectSuccess) and as the add/delete listener
 * that GridImageAdapter receives in its constructor.
 */
public class AuthenticationContentFragment extends BaseFragment implements PictureConfig.OnSelectResultCallback, GridImageAdapter.onAddPicClickListener {

    /**
     * 申请原创
     */
    public static final int TYPE_APPLY_ORIGINAL = 1;
    /**
     * 官方认证媒体
     */
    public static final int TYPE_OFFICIAL_AUTHENTICATION_MEDIA = 2;
    /**
     * 官方认证企业
     */
    public static final int TYPE_OFFICIAL_AUTHENTICATION_COMPANY = 3;
    /**
     * 官方认证政府
     */
    public static final int TYPE_OFFICIAL_AUTHENTICATION_GOVER = 4;
    /**
     * 申请大V
     */
    public static final int TYPE_APPLY_V = 5;
    /**
     * Bundle key for the form type; initViewsAndEvents reads it with a default of 1, which is
     * TYPE_APPLY_ORIGINAL.
     */
    public static final String TYPE = "type";
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_realName)
    EditText etRealName;
    @BindView(R.id.ll_realName)
    LinearLayout llRealName;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_offical_authentication)
    LinearLayout llOfficalAuthentication;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_organization_name)
    EditText etOrganizationName;
    @BindView(R.id.et_organization_phone)
    EditText etOrganizationPhone;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    private GridImageAdapter adapter;
    /**
     * Index into paths of the slot being filled; it is set before showPhoto opens the picker and
     * read back in onSelectSuccess, so the picked image lands in that slot.
     */
    private int selectPosition;
    private CodeTimer mCodeTimer;
    /**
     * One PhotoBean per required document photo, in the fixed order set by initPhotoData; an empty
     * path marks a slot that still needs a photo.
     */
    private List<PhotoBean> paths;
    private PhotoAdapter photoAdapter;
    private List<LocalMedia> selectMedia;
    private int type;
    volatile StringBuffer fileurl = new StringBuffer();
    /**
     * The success toast currently shown, kept so cancel() can dismiss it before a new one is
     * built.
     */
    private Toast sToast;

    /**
     * type should be one of the TYPE_ constants. Any other value, for example 7, takes the media
     * branch in initViewsAndEvents but the default branch in initPhotoData, so the form gets only
     * two photo slots.
     */
    public static AuthenticationContentFragment newInstance(int type) {
        AuthenticationContentFragment fragment = new AuthenticationContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void initViewsAndEvents() {
        type = getArguments().getInt(TYPE, 1);
        // The two personal types (original, V) hide the organisation block and divider but keep
        // the phone and code row. The three official types keep the organisation fields and hide
        // the code row. checkSubmitInput mirrors this split.
        if (type == TYPE_APPLY_ORIGINAL) {
            llOfficalAuthentication.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            tvTip.setText(getString(R.string.apply_original_tip));
        } else if (type == TYPE_APPLY_V) {
            viewLine.setVisibility(View.GONE);
            llOfficalAuthentication.setVisibility(View.GONE);
            tvTip.setText(getString(R.string.apply_v_tip));
        } else if (type == TYPE_OFFICIAL_AUTHENTICATION_GOVER) {
            tvTip.setText(getString(R.string.offical_authentication_tip));
            llCode.setVisibility(View.GONE);
        } else if (type == TYPE_OFFICIAL_AUTHENTICATION_COMPANY) {
            tvTip.setText(getString(R.string.offical_company_tip));
            llCode.setVisibility(View.GONE);
        } else {
            tvTip.setText(getString(R.string.offical_media_tip));
            llCode.setVisibility(View.GONE);
        }
        // The timer is bound to the get-code button; it is started only after a code request
        // succeeds.
        mCodeTimer = new CodeTimer(tvGetCode);
        // Must run after type is set, because initPhotoData switches on it to decide the slot
        // count.
        initAdapter();

    }

    /**
     * Wires both adapters. The grid adapter previews entries of selectMedia, while photoAdapter
     * drives the visible slots in rvPhoto.
     */
    private void initAdapter() {
        adapter = new GridImageAdapter(mContext, this);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                FunctionConfig config = new FunctionConfig();
                config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia, config);
            }
        });
        // paths has to exist before PhotoAdapter is built from it; later setPath calls on the same
        // beans are shown through notifyItemChanged.
        initPhotoData();
        photoAdapter = new PhotoAdapter(R.layout.rv_item_photo, paths);
        // Item spacing of 4dp and 12dp is converted to pixels for the current density; slots are
        // laid out three per row.
        rvPhoto.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(mContext, 4.0F), DensityUtils.dip2px(mContext, 12.0F), false));
        rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty slot opens the single-photo picker for that position. A filled slot
                // previews only its own image, passed as a one-item list, which is why the preview
                // index is 0.
                if (StringUtils.isEmpty(paths.get(position).getPath())) {
                    selectPosition = position;
                    showPhoto();
                } else {
                    FunctionConfig config = new FunctionConfig();
                    config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                    PictureConfig.getPictureConfig().externalPicturePreview(mContext, 0, Arrays.asList(paths.get(position).getLocalMedia()), config);
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing both the media and the path returns the slot to the empty state, so
                // checkSubmitInput rejects the form again until it is refilled.
                paths.get(position).setLocalMedia(null);
                paths.get(position).setPath(null);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Every type starts with the two slots using ic_idcard_front and ic_idcard_negative. Original
     * adds ic_idcard_handled (3 slots). V keeps 2. Government, company and media add three more (5
     * slots). Any other type keeps 2.
     */
    private void initPhotoData() {
        paths = new ArrayList<>();
        paths.add(new PhotoBean(null, R.drawable.ic_idcard_front));
        paths.add(new PhotoBean(null, R.drawable.ic_idcard_negative));
        switch (type) {
            case TYPE_APPLY_ORIGINAL:
                paths.add(new PhotoBean(null, R.drawable.ic_idcard_handled));
                break;
            case TYPE_APPLY_V:
                break;
            case TYPE_OFFICIAL_AUTHENTICATION_GOVER:
            case TYPE_OFFICIAL_AUTHENTICATION_COMPANY:
            case TYPE_OFFICIAL_AUTHENTICATION_MEDIA:
                paths.add(new PhotoBean(null, R.drawable.ic_idcard_handled));
                paths.add(new PhotoBean(null, R.drawable.ic_business_license));
                paths.add(new PhotoBean(null, R.drawable.ic_ic_business_license_handler));
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons route here and are dispatched by view id.
     */
    @OnClick({R.id.tv_getCode, R.id.tv_submit})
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
        // Utils.isFastDoubleClick filters rapid repeat taps so that at most one request starts per
        // burst.
        if (!Utils.isFastDoubleClick()) {
            String mes = checkCodeInput();
            // A null or empty message from checkCodeInput means the phone number passed
            // validation.
            if (StringUtils.isEmpty(mes)) {
                // The loading indicator is shown in onStart and hidden on both success and error.
                // The timer starts and the sent tip appears only when the call returns a CodeBean.
                addSubscribe(RxManager.getInstance().
                        doSubscribe1(RetrofitHelper2.getInstance().getService(LoginService.class).getMobileCode(etPhoneNumber.getText().toString().trim(), "3", "1", UIUtils.signStr("getMobileCode")),
                                new RxSubscriber<CodeBean>(mContext) {
                                    @Override
                                    public void onStart() {
                                        showL();
                                    }

                                    @Override
                                    protected void _onNext(CodeBean codeBean) {
                                        hideL();
                                        mCodeTimer.startTimerForTv();
                                        tip(getString(R.string.code_has_send));
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                        hideL();
                                    }
                                }));
            } else {
                // Validation failed, so the message is shown and no request is made.
                ToastUtils.toast(mContext, mes);
            }
        }
    }

    /**
     * Returns null when the trimmed phone is non-empty and passes StringUtils.isPhoneNumber;
     * otherwise it returns the message to show.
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
     * Returns the first failing rule's message, or null when the form may be sent. Official types
     * need unit name, unit phone and nickname, and their phone and code are not checked. The other
     * types need a valid phone and a non-empty code.
     */
    private String checkSubmitInput() {
        String phone = etPhoneNumber.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (type == TYPE_OFFICIAL_AUTHENTICATION_COMPANY || type == TYPE_OFFICIAL_AUTHENTICATION_GOVER || type == TYPE_OFFICIAL_AUTHENTICATION_MEDIA) {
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
        // Every slot must hold a path. For example, an apply-V form with a valid phone and code
        // but an empty second slot returns the completion message at i = 1.
        for (int i = 0; i < paths.size(); i++) {
            if (StringUtils.isEmpty(paths.get(i).getPath())) {
                return "请完善证件信息";
            }
        }
        return null;
    }

    private void submit() {
        if (!Utils.isFastDoubleClick()) {
            String mes = checkSubmitInput();
            if (StringUtils.isEmpty(mes)) {
                // Multipart parts for the upload: two fixed text fields plus one image part per
                // slot file.
                HashMap<String, RequestBody> photoMap = new HashMap<>(16);
                photoMap.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "authentication"));
                photoMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
                // Each path is non-empty here because checkSubmitInput checked every slot. Files
                // no longer on disk are skipped rather than sent.
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i).getPath());
                    if (file.exists()) {
                        // The key embeds the file name after the part name, so each image part
                        // carries its own filename.
                        photoMap.put("files\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                    }
                }
                // Upload, then handleResult unwraps the upload result to a String, which flatMap
                // turns into the certification call. Schedulers are applied after flatMap so both
                // requests follow them, and a second handleResult unwraps the certification
                // result.
                addSubscribe(RetrofitHelper.getInstance().create(mContext).
                        uploadImg(photoMap)
                        .compose(RxManager.handleResult())
                        .flatMap(new Func1<String, Observable<HttpResult<String>>>() {
                            @Override
                            public Observable<HttpResult<String>> call(String s) {
                                // s is the value returned by the upload; it becomes the images
                                // field of the certification request.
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
                                // On success the loading indicator is hidden, the full-screen
                                // success toast is shown and the host activity is closed.
                                hideL();
                                showToast();
                                getActivity().finish();
                            }

                            @Override
                            protected void _onError(String message) {
                                hideL();
                            }
                        }));
            } else {
                ToastUtils.toast(mContext, mes);
            }
        }
    }

    /**
     * certificationId is the form type number, and userId comes from the current logged-in user.
     * mobile and checkCode are always sent, even for official types whose code row is hidden.
     */
    private Observable<HttpResult<String>> getCertificationObservable(String url) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("certificationId", String.valueOf(type));
        map.put("userId", String.valueOf(UserController.getCurrentUserInfo().getUserId()));
        map.put("images", url);
        map.put("mobile", etPhoneNumber.getText().toString().trim());
        map.put("checkCode", etCode.getText().toString().trim());
        // Organisation fields are sent for every type except V and original, matching the fields
        // checkSubmitInput requires for the official types.
        if (type != TYPE_APPLY_V && type != TYPE_APPLY_ORIGINAL) {
            map.put("nickName", etNickname.getText().toString().trim());
            map.put("unitName", etOrganizationName.getText().toString().trim());
            map.put("unitTel", etOrganizationPhone.getText().toString().trim());
        }
        return RetrofitHelper.getInstance().create(mContext).certification(map);
    }

    /**
     * Listener for the grid adapter. Type 0 opens a multi-select picker, up to 9 images,
     * preselected with selectMedia. Type 1 removes the entry at position from selectMedia and
     * animates its removal.
     */
    @Override
    public void onAddPicClick(int type, int position) {
        switch (type) {
            case 0:
                //添加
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
                config.setThemeStyle(ContextCompat.getColor(mContext, R.color.main_color));
                config.setPreviewColor(ContextCompat.getColor(mContext, R.color.white));
                config.setCompleteColor(ContextCompat.getColor(mContext, R.color.white));
                config.setPreviewBottomBgColor(ContextCompat.getColor(mContext, R.color.bottom_color));
                config.setBottomBgColor(ContextCompat.getColor(mContext, R.color.bottom_color));
                // init must come before openPhoto, since openPhoto uses the config set here; the
                // result returns through onSelectSuccess.
                PictureConfig.init(config);
                PictureConfig.getPictureConfig().openPhoto(mContext, this);
                break;
            case 1:
                //删除
                selectMedia.remove(position);
                adapter.notifyItemRemoved(position);
                break;
        }
    }

    /**
     * Opens the picker for one slot with cropping and video preview turned off. The result arrives
     * in onSelectSuccess, which writes it to the slot at selectPosition.
     */
    private void showPhoto() {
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
        config.setThemeStyle(ContextCompat.getColor(mContext, R.color.main_color));
        config.setPreviewColor(ContextCompat.getColor(mContext, R.color.white));
        config.setCompleteColor(ContextCompat.getColor(mContext, R.color.white));
        config.setPreviewBottomBgColor(ContextCompat.getColor(mContext, R.color.bottom_color));
        config.setBottomBgColor(ContextCompat.getColor(mContext, R.color.bottom_color));
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(mContext, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        // Only the first picked item is used. A null or empty result leaves the slot unchanged.
        if (resultList != null && resultList.size() > 0) {
            LocalMedia localMedia = resultList.get(0);
            PhotoBean photoBean = paths.get(selectPosition);
            photoBean.setLocalMedia(localMedia);
            LogUtils.error(localMedia.getCompressPath() + ":" + localMedia.getPath());
            // The compressed file is preferred when the picker produced one; otherwise the
            // original path is stored.
            if (StringUtils.isEmpty(localMedia.getCompressPath())) {
                photoBean.setPath(localMedia.getPath());
            } else {
                photoBean.setPath(localMedia.getCompressPath());
            }
            photoAdapter.notifyItemChanged(selectPosition);
        }

    }

    /**
     * Any earlier toast is cancelled first so two never stack. The custom view is sized to the
     * full display width and height and centred, with long duration.
     */
    private void showToast() {
        cancel();
        sToast = new Toast(UIUtils.getContext());
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.layout_submit_success, null);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.submit_tip));
        llContent.setLayoutParams(new ConstraintLayout.LayoutParams(DensityUtils.getDisplayWidth(UIUtils.getContext()), DensityUtils.getDisplayHeight(UIUtils.getContext())));
        sToast.setView(view);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();
    }

    /**
     * Clearing the reference after cancel lets the next showToast start from a fresh Toast.
     */
    private void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }


}
