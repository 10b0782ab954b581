package com.obbero.todaynews.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 去掉 change 动画的 ItemAnimator, so notifyItemChanged (after a like or a follow) does not
 * make the row flicker.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
