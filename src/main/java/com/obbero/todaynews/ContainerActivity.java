/*
 * A generic host screen: the "Container_Key" extra picks which fragment to put into fl_container,
 * and an unknown key closes the screen. The key is read in getBundleExtras, before
 * initViewsAndEvents runs. EventBus, translucency and transition animations are all switched off.
 * The network hooks are left empty.
 */
package com.obbero.todaynews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.minepage.view.fragment.SettingFragment;

/**
 * Hosts one fragment picked by the "Container_Key" int extra: 3 = 设置 (SettingFragment), which
 * brings its own title bar.
 */
public class ContainerActivity extends BaseActivity {

    private static final String CONTAINER_KEY = "Container_Key";
    /**
     * Stays 0 when the intent has no extras at all, because getBundleExtras is then never called.
     */
    private int containerKey;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt gives 0 when the key is absent.
        containerKey = extras.getInt(CONTAINER_KEY);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViewsAndEvents() {
        // A restored activity already holds its fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        Fragment fragment = null;
        // Only key 3 is known; any other value, such as 0, leaves fragment null.
        if (containerKey == 3) {
            fragment = new SettingFragment();
        }
        if (fragment == null) {
            // Closes the screen instead of showing an empty container.
            finish();
            return;
        }
        // SettingFragment finds its views through the activity, so it goes into this layout's
        // container rather than a pager.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // With false, getOverridePendingTransitionMode is never consulted, so its null return is
        // never used.
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
