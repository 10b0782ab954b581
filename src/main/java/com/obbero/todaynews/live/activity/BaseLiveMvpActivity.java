/*
 * Offers the same helper set as the plain live base activity, but built on BaseMvpActivity, whose
 * setV7RecyclverView, addErrorView and removeErrorView are overridden here. Startup runs
 * initViews, then initEvents, then sendRequest. Results reach onSuccess and onError, which close
 * the loading dialogs; onError first passes the error text to tip.
 */
package com.obbero.todaynews.live.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.loading.LoadDialog;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.itemdecoration.DividerItemDecoration;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;

/**
 * A base activity
 */
public abstract class BaseLiveMvpActivity extends BaseMvpActivity {

    /**
     * Never assigned here; while it stays null, showDialog falls back to LoadDialog alone.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These hooks return empty, false or null defaults, so a subclass only has to write initViews
     * and initEvents.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    @Override
    protected void initViewsAndEvents() {
        // Views first, then events, then the initial request.
        initViews();
        initEvents();
        sendRequest();
    }

    /**
     * No-op unless a subclass overrides it.
     */
    protected void sendRequest() {
    }

    protected boolean isLogin() {
        return UserController.isLogin();
    }

    protected void hideInputKeyBroad() {
        // Acts only when a focused view is attached to a window; otherwise the keyboard state is
        // left alone.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null && focusView.getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                    0);
        }
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    /**
     * Replaces the parent's version with a vertical list, fixed size and a default animator, and
     * attaches the adapter last. A repeated call with isNeedLine stacks another divider.
     */
    @Override
    public void setV7RecyclverView(RecyclerView recyclverView, RecyclerView.Adapter adapter, boolean isNeedLine) {
        //创建线性布局
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclverView.setLayoutManager(manager);
        recyclverView.setHasFixedSize(true);
        recyclverView.setItemAnimator(new DefaultItemAnimator());
        if (isNeedLine) {
            //添加分隔线
            recyclverView.addItemDecoration(new DividerItemDecoration(
                    mContext, LinearLayoutManager.VERTICAL));
        }
        recyclverView.setAdapter(adapter);
    }


    /**
     * Returns null for unknown ids, which turns click and clickAll into NullPointerExceptions.
     */
    public View $(int id) {
        return findViewById(id);
    }

    public void click(int id, View.OnClickListener listener) {
        $(id).setOnClickListener(listener);
    }

    public void click(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * Sets the same listener on each id; zero ids is a no-op.
     */
    public void clickAll(View.OnClickListener listener, int... id) {
        for (int i = 0; i < id.length; i++) {
            $(id[i]).setOnClickListener(listener);
        }
    }

    public void clickAll(View.OnClickListener listener, View... v) {
        for (int i = 0; i < v.length; i++) {
            v[i].setOnClickListener(listener);
        }
    }

    /**
     * The Class argument only serves type inference; a mismatched type surfaces as
     * ClassCastException at the caller's assignment.
     */
    public <T> T bindView(int res, Class<T> cls) {
        return (T) findViewById(res);
    }

    public <T> T bindView(View v, int res, Class<T> cls) {
        return (T) v.findViewById(res);
    }



    /**
     * Result and flag are unused; this just closes the dialogs.
     */
    @Override
    public void onSuccess(int flag, Object result) {
        hideDialog();
    }

    @Override
    public void onError(int flag, String error) {
        // tip receives the raw error string before the dialogs close.
        tip(error);
        hideDialog();
    }


    public void showDialog(String strMsg) {
        // The message is replaced only when it is non-empty. LoadDialog appears whether or not
        // mProgressDialog exists.
        if (null != mProgressDialog) {
            if (!TextUtils.isEmpty(strMsg)) {
                mProgressDialog.setMessage(strMsg);
            }
            mProgressDialog.show();
            UIUtils.changeProgressBarColor(getResources().getColor(R.color.main_color), mProgressDialog);
        }
        LoadDialog.show(mContext);
    }

    public void hideDialog() {
        // The isShowing check skips a hidden ProgressDialog; LoadDialog.dismiss always runs.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        LoadDialog.dismiss(mContext);
    }

    @Override
    protected void addErrorView(ViewGroup containerView, int errorId) {
        if (containerView != null) {
            // Adds the error image as the last child so removeErrorView can find it; null
            // containers are skipped.
            ImageView ivError = new ImageView(mContext);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivError.setImageResource(errorId);
            containerView.addView(ivError, lp);
        }
    }

    @Override
    protected void removeErrorView(ViewGroup containerView) {
        if (containerView != null) {
            // Takes whatever child is last. A non-ImageView there throws ClassCastException, and
            // an empty group gives null from getChildAt(-1), so nothing happens.
            ImageView ivError = (ImageView) containerView.getChildAt(containerView.getChildCount() - 1);
            if (ivError != null) {
                containerView.removeView(ivError);
            }
        }
    }


}
