/*
 * Runs the login screen: phone or email with a password, a three-level address picker whose chosen
 * area supplies cityCode, and WeChat or QQ login through ShareSDK. On setup the picker is built
 * and a chained network load fills its three wheels with the provinces, the first province's
 * regions and the first region's cities. After that, wheel changes reach onItemSelected, which
 * reloads the lower wheels or, for the third wheel, records the area. Both login paths call
 * HttpUtils with this fragment and a flag, 100 for normal or 300 for third-party, which onSuccess
 * uses to record the login model before opening the home page.
 */
package com.obbero.todaynews.login;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.base.BaseFragment;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.ActivityUtils;
import com.github.cytetec.library.utils.MD5Util;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.CheckUtil;
import com.obbero.todaynews.live.util.HttpUtils;
import com.obbero.todaynews.live.util.SharePreferenceUtil;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.util.MyUtil;
import com.mob.MobSDK;
import com.yalantis.ucrop.util.Utils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import todaynews.iseeyou.com.retrofitlib.model.AddressBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class LoginFragment extends BaseFragment implements WheelOptions.OnWheelChangeListener, View.OnClickListener, PlatformActionListener {

    @BindView(R.id.editPhone)
    EditText mEditMobile;
    @BindView(R.id.editPassWord)
    EditText mEditPsd;
    @BindView(R.id.address)
    TextView address;
    /**
     * Platform code set by doOtherLogin: "1" for QQ, "2" for WeChat, "3" for Weibo.
     */
    private String thirdType;
    /**
     * Code of the chosen third-level area, set only by picker selection; doLogin refuses to send
     * while it is empty or null.
     */
    private String cityCode;

    /**
     * Created in initData, which runs from initViewsAndEvents; the address click and every load
     * callback dereference it, so nothing may use it before then.
     */
    private OptionsPickerView pvOptions;

    public static LoginFragment newInstance() {
        return new LoginFragment();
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
    protected int getContentViewLayoutID() {
        return R.layout.login_fragment;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // Initializes MobSDK here so the SDK is set up before authorize calls
        // ShareSDK.getPlatform.
        MobSDK.init(mContext);
        initData();
    }

    @OnClick({R.id.address, R.id.tvLogin, R.id.tvForgetPsd, R.id.imgWeiXin, R.id.imgQQ})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address:
                // Refuses to open the picker, with a weak-network toast, while the third wheel's
                // item list is null.
                if (pvOptions.getWheelOptions().getN_mOptions3Items() == null) {
                    MyUtil.showToast("当前网络不佳,请稍后重试", 0);
                    return;
                }
                pvOptions.show();
                break;
            case R.id.tvLogin:
                doLogin();
                break;

            case R.id.tvForgetPsd:
                Intent intent = new Intent(mContext, ForgetPsdActivity.class);
                startActivity(intent);
                break;
            case R.id.imgWeiXin:
                // Records the platform code first, then starts authorization for the same
                // platform.
                doOtherLogin(PLATFORM.WEIXIN);
                authorize(Wechat.NAME);
                break;
            case R.id.imgQQ:
                doOtherLogin(PLATFORM.QQ);
                authorize(QQ.NAME);
                break;
        }

    }

    /**
     * WEIBO has a code in doOtherLogin but no click case in onClick.
     */
    enum PLATFORM {
        WEIXIN, QQ, WEIBO,
    }

    /**
     * Linkage is turned off, so the lower wheels are refilled from the network by onItemSelected;
     * this fragment is registered as the wheel listener before the first load starts.
     */
    private void initData() {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                WheelOptions wheelOptions = pvOptions.getWheelOptions();
                // Guards against a null or empty third list, so get(options3) is never called on
                // it; in that case a submit leaves the address text and cityCode unchanged.
                if (wheelOptions.getN_mOptions3Items() != null && wheelOptions.getN_mOptions3Items().size() > 0) {
                    address.setText(wheelOptions.getN_mOptions3Items().get(options3).getName());
                    cityCode = wheelOptions.getN_mOptions3Items().get(options3).getCode();
                }
            }
        })

                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setSubCalSize(16)
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))
                .setDividerColor(ContextCompat.getColor(mContext, R.color.line))
                .setContentTextSize(15).setLinkage(false).build();

        pvOptions.getWheelOptions().setOnWheelChangeListener(this);

        getDefaultData();
    }

    /**
     * A null type or WEIBO matches no QQ or WeChat branch beyond its own; null leaves thirdType as
     * it was.
     */
    private void doOtherLogin(PLATFORM type) {
        if (PLATFORM.WEIXIN == type) {
            thirdType = "2";
        } else if (PLATFORM.WEIBO == type) {
            thirdType = "3";
        } else if (PLATFORM.QQ == type) {
            thirdType = "1";
        }

    }

    /**
     * 第三方平台授权登录，已授权则直接登录，否则获取用户信息
     */
    private void authorize(String name) {
        // If no platform is returned, nothing happens and no message is shown.
        Platform plat = ShareSDK.getPlatform(name);
        if (plat != null) {
            if (plat.isClientValid()) {//判断是否存在授权凭条的客户端，true是有客户端，false是无客户端
                // A valid authorization with a stored user id skips the platform dialog and logs
                // in with the saved data.
                if (plat.isAuthValid()) {
                    String userId = plat.getDb().getUserId();
                    if (userId != null) {
                        PlatformDb platDB = plat.getDb();//获取数据库中的OpenID
                        doThirdLogin(platDB);//直接登录，跳过登录操作步骤
                        return;
                    }
                }
                // The listener has to be set before showUser, or its completion would not reach
                // onComplete or onError.
                plat.setPlatformActionListener(this);
                plat.showUser(null);
            } else {//不存在，提示
                // A missing client only shows a message for WeChat or QQ; other platforms fail
                // silently.
                if (Wechat.NAME.equals(plat.getName())) {
                    MyUtil.showToast(getString(R.string.ssdk_wechat_client_inavailable), 0);
                } else if (QQ.NAME.equals(plat.getName())) {
                    MyUtil.showToast(getString(R.string.ssdk_qq_client_inavailable), 0);
                }
            }
        }
    }

    /**
     * 执行登录
     */
    private void doLogin() {
        // Drops a rapid second tap so a single login sends only one request.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        String mobile = mEditMobile.getText().toString();
        String password = mEditPsd.getText().toString();

        // Any failed check returns before the loading indicator or a request.
        if (!CheckUtil.checkMobileOrEmail(mContext, mobile)) {
            return;
        }
        if (!CheckUtil.checkPassword(mContext, password)) {
            return;
        }

        if (TextUtils.isEmpty(cityCode)) {
            MyUtil.showToast("请选择常驻地", 0);
            return;
        }
        showL();
        // The password is sent as an MD5 hash; flag 100 tells onSuccess this was a normal login.
        HttpUtils.login(mContext, mobile, MD5Util.MD5(password), cityCode, 100, this);
    }

    /**
     * Loads the default picker contents as one chain: provinces go to the first wheel, then the
     * regions of the first province go to the second, then the cities of the first region go to
     * the third in _onNext. For example, provinces [A, B] lead to the regions of A, such as [A1,
     * A2], and then the cities of A1. An empty list at any level ends the chain with an empty
     * Observable, so the wheels below keep what they had.
     */
    private void getDefaultData() {
        //初始化省级别数据
        addSubscribe(RetrofitHelper.getInstance()
                .create(mContext)
                .queryProvince()
                .compose(RxManager.<List<AddressBean>>handleResult())
                .compose(RxManager.<List<AddressBean>>rxSchedulerHelper())
                .flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {
                        pvOptions.getWheelOptions().setFirstPicker(addressBeanList);
                        // The second-level query uses the code of the list's first entry, so it
                        // needs at least one province.
                        return addressBeanList.size() > 0 ? RetrofitHelper.getInstance().create(mContext).queryRegion(addressBeanList.get(0).getCode())
                                .compose(RxManager.<List<AddressBean>>handleResult())
                                .compose(RxManager.<List<AddressBean>>rxSchedulerHelper()) : Observable.<List<AddressBean>>empty();
                    }
                })
                .flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {
                        pvOptions.getWheelOptions().setScecondPicker(addressBeanList);
                        return addressBeanList.size() > 0 ? RetrofitHelper.getInstance()
                                .create(mContext)
                                .queryCity(addressBeanList.get(0).getCode())
                                .compose(RxManager.<List<AddressBean>>handleResult())
                                .compose(RxManager.<List<AddressBean>>rxSchedulerHelper()) : Observable.<List<AddressBean>>empty();
                    }
                })
                .subscribe(new RxSubscriber<List<AddressBean>>(mContext) {
                    @Override
                    protected void _onNext(List<AddressBean> addressBeanList) {
                        pvOptions.getWheelOptions().setThirdPicker(addressBeanList);
                    }

                    @Override
                    protected void _onError(String message) {
                        // Tries again after a pause, not at once, so a lasting failure does not loop.
                        address.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getDefaultData();
                            }
                        }, 3000);
                    }
                }));
    }

    /**
     * Runs when the first wheel changes: it refills the second wheel with the chosen province's
     * regions and the third with the cities of the first region. A loading indicator covers the
     * request until it completes or fails.
     */
    private void getCityAndCountyData(String parentCode) {
        addSubscribe(RetrofitHelper.getInstance()
                .create(mContext)
                .queryRegion(parentCode)
                .compose(RxManager.<List<AddressBean>>handleResult())
                .compose(RxManager.<List<AddressBean>>rxSchedulerHelper())
                .flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {
                        pvOptions.getWheelOptions().setScecondPicker(addressBeanList);
                        if (addressBeanList.size() > 0) {
                            return RetrofitHelper.getInstance().create(mContext).queryCity(addressBeanList.get(0).getCode())
                                    .compose(RxManager.<List<AddressBean>>handleResult())
                                    .compose(RxManager.<List<AddressBean>>rxSchedulerHelper());
                        }
                        // With no regions, the third wheel is cleared to null so it does not keep
                        // the previous province's cities; the address click then refuses to open
                        // the picker.
                        pvOptions.getWheelOptions().setThirdPicker(null);
                        return Observable.<List<AddressBean>>empty();
                    }
                })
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


    /**
     * Runs when the second wheel changes and refills only the third wheel with that region's
     * cities.
     */
    private void getCountyData(String parentCode) {
        addSubscribe(RetrofitHelper.getInstance()
                .create(mContext)
                .queryCity(parentCode)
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

    @Override
    public void onSuccess(int flag, Object result) {
        // Calls super first, then treats result as the UserInfo returned by either login call.
        super.onSuccess(flag, result);
        tip("登录成功");
        UserController.saveLoginInfo((UserInfo) result);
        // Stores loginModel 100 for a normal login and 300 for any other flag in the "MyFile"
        // preferences.
        if (flag == 100) {
            //普通登录
            SharePreferenceUtil.saveData(mContext, "MyFile", "loginModel", 100);
        } else {
            //第三方登录
            SharePreferenceUtil.saveData(mContext, "MyFile", "loginModel", 300);
        }
        ActivityUtils.startActivity(mContext, HomaPageActivity.class);
        // Finishes the host activity so going back does not return to the login screen.
        getActivity().finish();
    }

    private void doThirdLogin(PlatformDb platDB) {
        showL();
        String platFormName = platDB.getPlatformNname();
        // The local code is 2 for WeChat and 1 for any other platform, which matches the QQ code
        // in doOtherLogin.
        int thirdType = 1;
        if (platFormName.equals(Wechat.NAME)) {
            thirdType = 2;
        }
        // Sends the platform user id, name and icon with flag 300, so onSuccess records a
        // third-party login.
        HttpUtils.thirdlogin(mContext, 300, this,
                platDB.getUserId(),
                platDB.getUserName(),
                platDB.getUserIcon(),
                String.valueOf(thirdType));
    }

    @Override
    public void onItemSelected(int groupId, int itemIndex, Object bean) {
        // groupId is the wheel index: 0 and 1 reload the wheels below, and 2 records the area. Any
        // other id is ignored.
        switch (groupId) {
            case 0:
                getCityAndCountyData(((AddressBean) bean).getCode());
                break;
            case 1:
                getCountyData(((AddressBean) bean).getCode());
                break;
            case 2:
                // Scrolling the third wheel sets cityCode at once, even without pressing submit.
                address.setText(((AddressBean) bean).getName());
                cityCode = ((AddressBean) bean).getCode();
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // 8: 获取用户信息完成
        if (action == 8) {
            PlatformDb platDB = platform.getDb();
            doThirdLogin(platDB);//请求服务器
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Removes the stored account so the next authorize starts a fresh authorization instead of
        // taking the stored-credentials shortcut.
        platform.removeAccount(true);
        throwable.printStackTrace();
        tip("登录失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
