/*
 * Fills HomaPageActivity's three view fields by id from a source view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the source, so the content
 * view must already be set. findRequiredViewAsType fails if an id is missing or its view has
 * another type.
 */
package com.obbero.todaynews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.library.BottomBarLayout;
import com.obbero.todaynews.homepage.customView.NoScrollViewPager;

public class HomaPageActivity_ViewBinding implements Unbinder {
    private HomaPageActivity target;

    @UiThread
    public HomaPageActivity_ViewBinding(HomaPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomaPageActivity_ViewBinding(HomaPageActivity target, View source) {
        this.target = target;

        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", NoScrollViewPager.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", BottomBarLayout.class);
        target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'tvRelease'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomaPageActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpContent = null;
        target.bottomBar = null;
        target.tvRelease = null;
    }
}
