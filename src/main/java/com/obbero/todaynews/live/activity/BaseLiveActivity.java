/*
 * Abstract activity base that fills BaseActivity's hooks with empty, false or null defaults and
 * adds helpers for views, lists and loading dialogs. Startup runs initViews, initEvents and
 * sendRequest in that order. Subclasses must supply the first two and may override sendRequest.
 * The onSuccess and onError callbacks both end by hiding the dialogs that showDialog opened.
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

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.loading.LoadDialog;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.itemdecoration.DividerItemDecoration;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

/**
 * A base activity
 */
public abstract class BaseLiveActivity extends BaseActivity {

    /**
     * Not created in this class; unless a subclass assigns it, showDialog and hideDialog drive
     * only LoadDialog.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The overrides from here down to isApplyKitKatTranslucency return no-op, false or null
     * defaults, leaving only initViews and initEvents to implement.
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
        // The order is fixed: views are looked up before events are wired, and sendRequest runs
        // last.
        initViews();
        initEvents();
        sendRequest();
    }

    /**
     * Empty by default, so screens without a startup request need not override it.
     */
    protected void sendRequest() {
    }

    protected boolean isLogin() {
        return UserController.isLogin();
    }

    protected void hideInputKeyBroad() {
        // Does nothing when no view has focus or that view is not attached to a window. Flag 0
        // hides the keyboard without the implicit-only restriction.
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
     * Gives the list a vertical LinearLayoutManager, fixed size and a default animator, then sets
     * the adapter last. Each call with isNeedLine adds another divider, so calling it twice on one
     * list doubles the lines.
     */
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
     * Plain findViewById: an id not in the layout gives null, which makes click and clickAll throw
     * NullPointerException.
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
     * Applies one listener to every id; an empty id list does nothing.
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
     * cls only steers type inference. Because the cast is unchecked, a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    public <T> T bindView(int res, Class<T> cls) {
        return (T) findViewById(res);
    }

    public <T> T bindView(int res) {
        return (T) findViewById(res);
    }

    public <T> T bindView(View v, int res, Class<T> cls) {
        return (T) v.findViewById(res);
    }



    /**
     * flag and result are ignored; this only closes the loading dialogs.
     */
    @Override
    public void onSuccess(int flag, Object result) {
        hideDialog();
    }

    @Override
    public void onError(int flag, String error) {
        // The error text is dropped here, so a subclass that wants to show it must override this
        // method.
        hideDialog();
    }

    public void showDialog(String strMsg) {
        // With a ProgressDialog set, a null or empty message keeps the previous text.
        // LoadDialog.show runs in every case.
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
        // Dismisses the ProgressDialog only while it is showing, but calls LoadDialog.dismiss
        // every time.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        LoadDialog.dismiss(mContext);
    }

    protected void addErrorView(ViewGroup containerView, int errorId) {
        if (containerView != null) {
            // Appends a wrap_content image as the container's last child, where removeErrorView
            // looks for it; a null container is ignored.
            ImageView ivError = new ImageView(mContext);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivError.setImageResource(errorId);
            containerView.addView(ivError, lp);
        }
    }

    protected void removeErrorView(ViewGroup containerView) {
        if (containerView != null) {
            // Removes the last child, whatever it is. A non-ImageView there throws
            // ClassCastException, and an empty container gives null from getChildAt(-1), so
            // nothing is removed.
            ImageView ivError = (ImageView) containerView.getChildAt(containerView.getChildCount() - 1);
            if (ivError != null) {
                containerView.removeView(ivError);
            }
        }
    }


}
