/*
 * Shows one avatar image over the whole screen. getBundleExtras stores the "head" extra.
 * initViewsAndEvents then converts it with UIUtils.getFileUrl, hands the result and the bound
 * ImageView to GlideUtils, and puts a finishing click listener on the image.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;

/**
 * 头像放大显示: the avatar full-screen. Extra "head" is the stored (raw) avatar path; a tap
 * closes the screen.
 */
public class BigHeadActivity extends BaseActivity {

    @BindView(R.id.big_head)
    ImageView bigHead;
    private String head;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "head" extra leaves the field null, and that null is what reaches
        // UIUtils.getFileUrl.
        head = extras.getString("head");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_big_head;
    }

    @Override
    protected void initViewsAndEvents() {
        // The stored value is passed through getFileUrl first, so callers pass the raw path and
        // never a ready-made address.
        GlideUtils.load(mContext, UIUtils.getFileUrl(head), bigHead);
        // The listener sits on the ImageView itself, so only taps inside the image's bounds close
        // the screen.
        bigHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
