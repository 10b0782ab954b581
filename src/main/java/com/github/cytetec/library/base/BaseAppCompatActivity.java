/*
 * Template for every screen: onCreate calls the subclass hooks in a fixed order, and onDestroy
 * undoes each registration. Each activity is added to the BaseAppManager list on create. It is
 * removed on finish and again on destroy; removing it twice does no harm. The hooks decide the
 * transition animation, a translucent status bar and EventBus registration. The readyGo helpers
 * build explicit intents and copy an optional Bundle into the extras.
 */
package com.github.cytetec.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.loading.LoadDialog;
import com.github.cytetec.library.netstatus.NetUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类 of every activity. onCreate runs: extras (only when there are any), EventBus register,
 * screen size, setContentView with ButterKnife, then initViewsAndEvents. onDestroy undoes them.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Open/close animations, used when toggleOverridePendingTransition() is true.
     */
    public enum TransitionMode {
        /**
         * Only these two values change the animation; null or any other value leaves the system
         * default.
         */
        LEFT, FADE
    }

    /**
     * The activity itself, for code that wants a Context field.
     */
    protected Context mContext;
    /**
     * Read once in onCreate from the display metrics; nothing here updates them after that.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the window content is set, so the chosen animation applies to this screen's
        // opening.
        if (toggleOverridePendingTransition()) {
            overrideTransition();
        }
        mContext = this;
        // Registered first, so BaseAppManager.finishActivity can reach the activity even while its
        // own hooks run.
        BaseAppManager.getInstance().addActivity(this);
        Bundle extras = getIntent().getExtras();
        // Without extras getBundleExtras is never called, so subclass fields keep their defaults
        // (ContainerActivity's key stays 0).
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // Either hook returning true is enough to add the translucent status flag.
        if (isApplyKitKatTranslucency() || isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // A layout id of 0 fails here, before setContentView, with a clear message.
        if (getContentViewLayoutID() == 0) {
            throw new IllegalArgumentException("getContentViewLayoutID() must return a layout");
        }
        // Goes through the override below, so views are bound by the time initViewsAndEvents runs.
        setContentView(getContentViewLayoutID());
        initViewsAndEvents();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call rebinds, and mUnbinder keeps only the latest binding for
        // onDestroy.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Removed at once, so finishActivity no longer sees a screen that is already closing.
        BaseAppManager.getInstance().removeActivity(this);
        // Called after super.finish so the chosen animation applies to the closing transition.
        if (toggleOverridePendingTransition()) {
            overrideTransition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
        // Dismissing here also drops LoadDialog's entry for this activity.
        LoadDialog.dismiss(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void overrideTransition() {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == TransitionMode.LEFT) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (mode == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Hands every posted EventCenter to onEventComming, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        startActivity(intent(clazz, bundle));
    }

    /**
     * The current screen finishes right after starting the next one, so back does not return to
     * it.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        startActivityForResult(intent(clazz, bundle), requestCode);
    }

    private Intent intent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Receives the intent's extras, and only when there are some.
     */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void onEventComming(EventCenter eventCenter);

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected abstract boolean isApplyKitKatTranslucency();

    protected abstract boolean isBindEventBusHere();

    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();
}
