/*
 * Puts the shared screen chrome on top of BaseAppCompatActivity: a title bar driven by show/hide
 * flags, short toasts, the per-activity loading dialog, and the lifetime of the screen's Rx
 * subscriptions. The static setTitleBar and setClick helpers take any root view, so BaseFragment
 * reuses them with its own inflated view. Subscriptions go into one CompositeSubscription that is
 * created on first use and cancelled in onDestroy, before the superclass teardown. Both request
 * callbacks close the loading dialog, so a screen that called showL before a request gets it
 * hidden whichever way the request ends.
 */
package com.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.loading.LoadDialog;
import com.obbero.todaynews.R;
import com.okhttputils.ARequestCallback;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 页面基类: the included title bar (title_bar.xml), tips, the loading dialog and the screen's
 * subscriptions, which end in onDestroy.
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements ARequestCallback {

    /**
     * Filled by initTitle. They stay null until it runs, and also when the layout has no view with
     * that id.
     */
    protected TextView left_tv;
    protected TextView middle_tv;
    protected TextView right_tv;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Shows or hides each part of the title bar; an icon of -1 or a null text keeps the layout's.
     */
    protected void initTitle(boolean showLeftIv, boolean showMiddleTv, boolean showRightIv, boolean showLeftTv,
                             boolean showRightTv, int leftIvRes, String middleText, int rightIvRes,
                             String leftText, String rightText) {
        // The decor view holds the whole window, so the search also finds the views of the
        // included title bar.
        View root = getWindow().getDecorView();
        left_tv = findViewById(R.id.left_tv);
        middle_tv = findViewById(R.id.middle_tv);
        right_tv = findViewById(R.id.right_tv);
        setTitleBar(root, showLeftIv, showMiddleTv, showRightIv, showLeftTv, showRightTv, leftIvRes, middleText,
                rightIvRes, leftText, rightText);
    }

    /**
     * Package-private so BaseFragment can pass its own root. Each id that is missing from root
     * gives null and is skipped by showIcon and showText.
     */
    static void setTitleBar(View root, boolean showLeftIv, boolean showMiddleTv, boolean showRightIv,
                            boolean showLeftTv, boolean showRightTv, int leftIvRes, String middleText,
                            int rightIvRes, String leftText, String rightText) {
        showIcon(root.findViewById(R.id.left_iv), showLeftIv, leftIvRes);
        showIcon(root.findViewById(R.id.right_iv), showRightIv, rightIvRes);
        showText(root.findViewById(R.id.left_tv), showLeftTv, leftText);
        showText(root.findViewById(R.id.middle_tv), showMiddleTv, middleText);
        showText(root.findViewById(R.id.right_tv), showRightTv, rightText);
    }

    private static void showIcon(ImageView iv, boolean show, int res) {
        if (iv != null) {
            // GONE rather than INVISIBLE, so a hidden part takes no room in the bar.
            iv.setVisibility(show ? View.VISIBLE : View.GONE);
            // Example: show=true with res=-1 makes the icon visible with the image set in the
            // layout; show=false hides it and ignores res.
            if (show && res != -1) {
                iv.setImageResource(res);
            }
        }
    }

    /**
     * Same rule as showIcon, with null text in the place of -1.
     */
    private static void showText(TextView tv, boolean show, String text) {
        if (tv != null) {
            tv.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && text != null) {
                tv.setText(text);
            }
        }
    }

    /**
     * A tap on the title bar's back icon or left text closes the screen.
     */
    protected void registBack() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        setClick(findViewById(R.id.left_iv), back);
        setClick(findViewById(R.id.left_tv), back);
    }

    static void setClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Short toast tied to this activity.
     */
    public void tip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * LoadDialog keys the dialog by this activity, so hideL here closes the same dialog.
     */
    public void showL() {
        LoadDialog.show(this);
    }

    public void hideL() {
        LoadDialog.dismiss(this);
    }

    /**
     * Created on first use and never set back to null, so onDestroy cancels everything added over
     * the activity's life.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops streams before the base class unbinds the views
        // and dismisses the dialog.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * flag and result are ignored here. A subclass that overrides this must call super or hide the
     * dialog itself.
     */
    @Override
    public void onSuccess(int flag, Object result) {
        hideL();
    }

    /**
     * Same as onSuccess: a failed request also closes the loading dialog.
     */
    @Override
    public void onError(int flag, String message) {
        hideL();
    }
}
