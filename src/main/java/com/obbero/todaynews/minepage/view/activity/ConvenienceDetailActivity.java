/*
 * Shows one posting, identified by the rid from the extras. initViewsAndEvents requests the
 * detail, and setDetailInfo fills the text views and the image banner and keeps the bean in data.
 * A tap on the view_bg area dials the posting's phone number. On Android M and above,
 * PermissionGen first asks for CALL_PHONE, and its annotated callbacks either dial or show a tip.
 * The data field links the fetch to the click, because until a response arrives a tap only shows
 * the error tip.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.Arrays;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionDetailsBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class ConvenienceDetailActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_title_content)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_read_count)
    TextView tvReadCount; // 阅读人数
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Read with getInt in getBundleExtras, so it is 0 when the key is missing; it is sent as text
     * in the detail request.
     */
    private int rid;

    public static final String RID = "rid";

    /**
     * Stays null until the detail request succeeds. onClick checks it before dialing, and
     * callPhone reads the number from it.
     */
    private QuestionDetailsBean data;

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left,
        		getString(R.string.newsdetail) , -1, "", "");
        registBack();
        // The loader has to be set before setImages/start in setDetailInfo, because the banner
        // uses it to create and fill each page view.
        banner.setImageLoader(new GlideImageLoader());
        // rid + "" turns the id into a string, and the signature is computed for the
        // "questionDetail" action. The loading indicator is hidden on both success and error; an
        // error leaves the views empty and data null.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).questionDetail("1", UserController.getCurrentUserInfo().getUserId(), rid + "", UIUtils.signStr("questionDetail")), new RxSubscriber<QuestionDetailsBean>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(QuestionDetailsBean questionDetailsBean) {
                hideL();
                setDetailInfo(questionDetailsBean);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }

    /**
     * Caches the bean for the phone click and then fills the views. String.valueOf turns the read
     * count into text, because an int passed straight to setText would be read as a string
     * resource id.
     */
    private void setDetailInfo(QuestionDetailsBean data) {
        this.data = data;
        tvTitle.setText(data.getTitle());
        tvPrice.setText(data.getMoney());
        tvDescription.setText(data.getContent());
        tvReadCount.setText(String.valueOf(data.getReadCnt()));
        tvAddress.setText(data.getRemarks());
        String imgUrl = data.getImgUrl();
        if (!StringUtils.isEmpty(imgUrl)) {
            // The image field is a comma-separated list, so "a.jpg,b.jpg" gives two banner pages.
            // A null or empty value skips this block, so the banner is never started and shows
            // nothing.
            String[] split = imgUrl.split(",");
            banner.setImages(Arrays.asList(split));
            banner.start();
        }
    }

    @OnClick({R.id.view_bg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_bg:
                // 拨打电话
                if (data == null || StringUtils.isEmpty(data.getTel())) {
                    tip("电话号码有误");
                } else {
                    requestPermission();
                }
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number already filled in through the tel: scheme; the
     * user still places the call.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getTel()));
        startActivity(intent);
    }

    /**
     * Runtime permissions exist only from M onward, so older versions dial at once. On M and above
     * the result arrives later through onRequestPermissionsResult.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionGen.with(this).addRequestCode(REQUEST_CODE_PERMISSION).permissions(Manifest.permission.CALL_PHONE).request();
        } else {
            callPhone();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen dispatches the result to the method in this class annotated with the
        // matching request code: doPermissionSuccess or doPermissionFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = REQUEST_CODE_PERMISSION)
    public void doPermissionSuccess() {
        callPhone();
    }

    @PermissionFail(requestCode = REQUEST_CODE_PERMISSION)
    public void doPermissionFail() {
        // Shows a tip that tells the user to enable the phone permission in the system settings;
        // no call is made.
        tip("请到设置-权限管理中开启电话权限");
    }

    /**
     * The request and both annotations use this one constant, so the result is routed back to the
     * handlers above.
     */
    public static final int REQUEST_CODE_PERMISSION = 1000;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_convenience_detail;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

    @Override
    protected void getBundleExtras(Bundle extras) {
        rid = extras.getInt(RID);
    }

    /**
     * The banner calls createImageView once for each page and then calls displayImage with that
     * page's entry from the split URL list. The cast to String holds because setImages only ever
     * gets String paths. UIUtils.getFileUrl turns each path into the address Glide loads. FIT_XY
     * stretches each image to fill its page.
     */
    class GlideImageLoader extends ImageLoader {

        /**
         * Overwritten by every createImageView call, so it holds only the most recently created
         * view.
         */
        private ImageView imageView;

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads with the activity's mContext instead of the context parameter.
            GlideUtils.load(mContext, UIUtils.getFileUrl((String) path), imageView);
        }

        @Override
        public ImageView createImageView(Context context) {

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }




}
