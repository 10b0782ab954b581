/*
 * Hosts the main screen: a ViewPager of four fragments switched by a bottom bar, a release button
 * that opens SendDialog, and a promotional dialog fetched from the network at start.
 * initViewsAndEvents builds the fragment list before initbottom hands it to the adapter, then
 * requests the promotion. SendDialog calls back through the ReleaseInterface methods, which open
 * the release screens. The video path first asks for camera, audio and storage permissions through
 * PermissionGen, and the back key needs two presses within two seconds to leave.
 */
package com.obbero.todaynews;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.base.BaseActivity;
import com.base.BaseFragment;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.homepage.adapter.MainTabAdapter;
import com.obbero.todaynews.homepage.customView.NoScrollViewPager;
import com.obbero.todaynews.homepage.fragment.MyHomeFragment;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.fragment.PersonInfoFragment;
import com.obbero.todaynews.release.choose.TCVideoChooseActivity;
import com.obbero.todaynews.send.CamereActivity;
import com.obbero.todaynews.send.ReleasePhotoActivity;
import com.obbero.todaynews.send.ReleaseTopicActivity;
import com.obbero.todaynews.send.SendDialog;
import com.obbero.todaynews.video.view.VideoFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.Activebean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class HomaPageActivity extends BaseActivity implements SendDialog.ReleaseInterface {

    @BindView(R.id.vp_content)
    NoScrollViewPager vpContent;
    @BindView(R.id.bottom_bar)
    BottomBarLayout bottomBar;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    /**
     * Page order fixes the positions used below: 0 and 1 are MyHomeFragment types 1 and 2, 2 is
     * the video page and 3 the personal page that the login check on item 3 guards.
     */
    private ArrayList<BaseFragment> mFragments;
    /**
     * 适配器
     */
    private MainTabAdapter mTabAdapter;
    /**
     * Built in initData and set to null on logout; the release button rebuilds it through
     * initDialog when it is null.
     */
    private SendDialog mSendDialog;
    private long lastBackPressTime = 0;
    /**
     * Matches the requestCode in the PermissionSuccess and PermissionFail annotations below, which
     * is how PermissionGen routes the result to those methods.
     */
    public static final int REQUEST_CODE_PERMISSION = 1000;



    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_homepage;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // On logout the pager jumps to the first page without animation and the send dialog is
        // dropped, so the next release click creates a new one.
        if (eventCenter.getEventCode() == Constants.EVENT_LOGIN_OUT) {
            vpContent.setCurrentItem(0, false);
            mSendDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent delivered to this running activity is broadcast as a login success on
        // the default EventBus, whatever the intent contains.
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_LOGIN_SUCCESS));
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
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
    protected void initViewsAndEvents() {
        // Order matters here, because initbottom reads mFragments and initData must fill it first.
        initData();
        initbottom();
        activeDialog();
    }


    /**
     * 活动接口
     */
    private void activeDialog() {
        // The active() request runs through RxManager and is registered with addSubscribe; only a
        // successful Activebean reaches _onNext.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).active(), new RxSubscriber<Activebean>(mContext) {
            @Override
            protected void _onNext(Activebean activebean) {
                // The dialog appears only when advStatus is 0. A failed call shows only
                // RxSubscriber's message.
                if (activebean.getAdvStatus() == 0) {
                    showActiveDialog(activebean.getAdvUrl());
                }
            }

            @Override
            protected void _onError(String message) {

            }
        }));


    }

    /**
     * Created on the first showActiveDialog call and reused afterwards, together with activeView.
     */
    private Dialog activeDialog;
    private View activeView;

    private void showActiveDialog(final String advurl) {
        // Listeners are attached only when the view is first inflated, so the text link keeps the
        // advurl from the first call even if a later call passes another.
        if (activeView == null) {
            activeView = View.inflate(mContext, R.layout.activity_dialog, null);
            TextView text = activeView.findViewById(R.id.text);
            activeView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activeDialog != null && activeDialog.isShowing()) {
                        activeDialog.dismiss();
                    }
                }
            });
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewDetial.startActivity(mContext, advurl, "活动");
                    if (activeDialog != null && activeDialog.isShowing()) {
                        activeDialog.dismiss();
                    }
                }
            });
        }
        if (activeDialog == null) {
            activeDialog = new Dialog(mContext, R.style.MyDialog);
            activeDialog.setContentView(activeView);
            // Touches outside do not close it, but the close view, the link or the back key still
            // do.
            activeDialog.setCanceledOnTouchOutside(false);

        }
        activeDialog.show();
    }


    public void initData() {
        mFragments = new ArrayList<>(4);
        mFragments.add(MyHomeFragment.newInstance(1));
        mFragments.add(MyHomeFragment.newInstance(2));
        mFragments.add(VideoFragment.newInstance());
        mFragments.add(PersonInfoFragment.newInstance());
        mSendDialog = new SendDialog(this, this);
        // Neither outside touches nor the back key close this dialog, so it must be closed in
        // code, as uploadVideo does.
        mSendDialog.setCanceledOnTouchOutside(false);
        mSendDialog.setCancelable(false);

    }

    private void initbottom() {

        mTabAdapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        vpContent.setAdapter(mTabAdapter);
        // A limit equal to the page count, 4, keeps every fragment alive off screen instead of
        // recreating it on swipe.
        vpContent.setOffscreenPageLimit(mFragments.size());
        bottomBar.setViewPager(vpContent);
        // Opens on position 1, the second MyHomeFragment.
        bottomBar.setCurrentItem(1);
        // Item 3 gets its own click listener, so the personal page is shown only when
        // UIUtils.isLogin passes; otherwise this listener leaves the page unchanged.
        bottomBar.getBottomItem(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isLogin(mContext)) {
                    vpContent.setCurrentItem(3, false);
                }
            }
        });
        bottomBar.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int position) {
                // Any playing video is released whenever a tab is selected.
                JCVideoPlayer.releaseAllVideos();
            }
        });
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isLogin(mContext)) {
                    // mSendDialog is null after a logout event, so it is rebuilt here with the
                    // same settings as in initData.
                    if (mSendDialog == null) {
                        initDialog();
                    }
                    mSendDialog.show();
                }
            }
        });

    }

    private void initDialog() {
        mSendDialog = new SendDialog(this, this);
        mSendDialog.setCanceledOnTouchOutside(false);
        mSendDialog.setCancelable(false);
    }

    private void setItemBottomViewSize() {
        // Resizes the icons of the first four bar children to 21 dp squares with 2 dp top and
        // bottom margins; the cast expects each child to be a BottomBarItem.
        for (int i = 0; i < 4; i++) {
            BottomBarItem item = (BottomBarItem) bottomBar.getChildAt(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 21f), DensityUtils.dip2px(this, 21f));
            lp.topMargin = DensityUtils.dip2px(this, 2f);
            lp.bottomMargin = DensityUtils.dip2px(this, 2f);
            item.getImageView().setLayoutParams(lp);
        }
    }


    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, it does not count toward the two-press
        // exit.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Two presses within 2000 ms exit. With lastBackPressTime starting at 0, the first press always
        // only records the time and shows the tip.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            tip("再按一次退出应用");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void releasePhoto() {
        readyGo(ReleaseTopicActivity.class);
    }

    /**
     * Video release goes through requestPermisson, which opens CamereActivity directly below API
     * 23 or after the runtime grant succeeds.
     */
    @Override
    public void releaseVideo() {
        //permission
        requestPermisson();
    }

    @Override
    public void releaseTopic() {
        readyGo(ReleasePhotoActivity.class);
    }

    @Override
    public void uploadVideo() {
        Bundle bundle = new Bundle();
        // Passes type 2 to TCVideoChooseActivity, then dismisses the send dialog if it is still
        // showing.
        bundle.putInt("type", 2);
        readyGo(TCVideoChooseActivity.class, bundle);
        if (mSendDialog != null) {
            if (mSendDialog.isShowing()) {
                mSendDialog.dismiss();
            }
        }
    }

    private void requestPermisson() {
        // Below Android 6.0 (API 23) permissions are granted at install, so the camera screen
        // opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionGen.with(this).addRequestCode(REQUEST_CODE_PERMISSION).permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE").request();
        } else {
            showPhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to PermissionGen is what lets it call doPermissionSuccess or
        // doPermissionFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = REQUEST_CODE_PERMISSION)
    public void doPermissionSuccess() {
        showPhotoDialog();
    }

    @PermissionFail(requestCode = REQUEST_CODE_PERMISSION)
    public void doPermissionFail() {
        // When the request fails, only this tip is shown and the camera screen is not opened.
        tip("请到设置-权限管理中开启对应权限");
    }

    private void showPhotoDialog() {
        readyGo(CamereActivity.class);
    }
}
