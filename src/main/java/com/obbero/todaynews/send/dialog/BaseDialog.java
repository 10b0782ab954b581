package com.obbero.todaynews.send.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类. The content view, the window's size, gravity and animation are set up in onCreate,
 * that is on the first show(), and then initAllViewsAndEvents runs; so settings made on a
 * subclass between its constructor and show() take effect.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewID());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getDialogWidth();
            lp.height = getDialogHeight();
            lp.gravity = getGravity();
            window.setAttributes(lp);
            window.setWindowAnimations(getWindowAnimation());
        }
        initAllViewsAndEvents();
    }

    /** 布局 id */
    protected abstract int getContentViewID();

    /** Finds the views and sets their listeners; runs once, on first show. */
    protected abstract void initAllViewsAndEvents();

    protected abstract int getDialogWidth();

    protected abstract int getDialogHeight();

    protected abstract int getGravity();

    /** Style resource of the window animation. */
    protected abstract int getWindowAnimation();
}
