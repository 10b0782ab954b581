/*
 * Base class for live-module fragments, filling in BaseFragment's hooks: visibility callbacks do
 * nothing, the event bus is off, and initViewsAndEvents calls the subclass's initViews and then
 * initEvents. It adds view lookup and click helpers on mRootView, a RecyclerView setup helper,
 * keyboard hiding, a login check, a progress dialog pair and an error image overlay. onSuccess and
 * onError only hide the dialogs, so subclasses that override them should call super to keep the
 * dialogs from staying open.
 */
package com.obbero.todaynews.live.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.BaseFragment;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.loading.LoadDialog;
import com.github.cytetec.library.widgets.itemdecoration.DividerItemDecoration;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

/**
 * <p>
 * 碎片基类
 */
public abstract class BaseLiveFragment extends BaseFragment {
    /**
     * Never assigned in this class; until a subclass sets it, showDialog and hideDialog only drive
     * LoadDialog.
     */
    protected ProgressDialog mProgressDialog; // 加载框

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Only forwards to BaseFragment, which is where mRootView comes from.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getLoadingTargetView() {
        // Returns null, so no target view is given for BaseFragment's loading display.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // initViews runs first so that initEvents can attach listeners to views that already
        // exist.
        initViews();
        initEvents();
        sendRequest();
    }

    private void sendRequest() {
    }

    protected abstract void initEvents();

    protected abstract void initViews();

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false keeps the fragment off the event bus, so onEventComming will not get
        // events unless a subclass returns true.
        return false;
    }

    /**
     * ** RecyclerView 重用的代码块 **
     * <p>
     * RecyclerView 重用的代码块 :
     */

    public void setV7RecyclverView(RecyclerView recyclverView, RecyclerView.Adapter adapter, boolean isNeedLine) {
        // Gives a vertical list; the divider is added only when isNeedLine is true.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclverView.setLayoutManager(manager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        recyclverView.setHasFixedSize(true); // 高度定死,区域不能修改
        recyclverView.setItemAnimator(new DefaultItemAnimator());// 设置默认的动画
        // 设置分割线
        if (isNeedLine)
            recyclverView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // 设置适配器
        recyclverView.setAdapter(adapter);
    }

    /**
     * 绑定/找到控件
     *
     * @param resId
     */
    public <T> T bindView(int resId, Class<T> t) {
        // The Class argument only fixes T; the cast is unchecked, so a wrong type fails where the
        // result is assigned, and mRootView must already be set.
        return (T) mRootView.findViewById(resId);
    }

    /**
     * 绑定/找到控件
     *
     * @param resId
     * @param view
     */
    public <T> T bindView(View view, int resId, Class<T> t) {
        return (T) view.findViewById(resId);
    }

    /**
     * 强制关闭输入键盘
     */
    protected void hideInputKeyBroad() {
        // Needs an attached activity, because getActivity() is called before any check.
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        // Hides the keyboard only when some view has focus and is attached to a window; otherwise
        // nothing happens.
        if (focusView != null && focusView.getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * 判断是否已经登录
     */
    protected boolean isLogin() {
        return UserController.isLogin();
    }

    /**
     * Shows both the ProgressDialog, if one is set, and LoadDialog; a null or empty msg keeps the
     * dialog's earlier message.
     */
    public void showDialog(String msg) {
        if (mProgressDialog != null) {
            if (!TextUtils.isEmpty(msg)) mProgressDialog.setMessage(msg);
            mProgressDialog.show();
            // The bar color is changed after show(), with main_color as the color.
            UIUtils.changeProgressBarColor(getResources().getColor(R.color.main_color), mProgressDialog);
        }
        LoadDialog.show(mContext);
    }

    public void hideDialog() {
        // Dismisses the ProgressDialog only if it is showing, then always calls
        // LoadDialog.dismiss.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        LoadDialog.dismiss(mContext);
    }

    /**
     * 数据回调
     */
    @Override
    public void onSuccess(int flag, Object result) {
        // Does nothing but hide the dialogs, and the flag and result are ignored.
        hideDialog();
    }

    @Override
    public void onError(int flag, String message) {
        hideDialog();
    }

    /**
     * 根据id找View,该方法针对重用
     *
     * @param id
     */
    public <T extends View> T $(int id) {
        // Returns null when the id is not in mRootView, and click or clickAll then throw a
        // NullPointerException.
        return mRootView.findViewById(id);
    }

    /**
     * 根据id设置点击响应
     */
    public void click(int id, View.OnClickListener onClickListener) {
        $(id).setOnClickListener(onClickListener);
    }

    /**
     * 根据View设置点击响应
     */
    public void click(View view, View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
    }

    /**
     * 根据id数组批量设置点击响应
     *
     * @param id
     */
    public void clickAll(View.OnClickListener onClickListener, int... id) {
        // Applies the same listener to every id given; an empty list does nothing.
        for (int i = 0; i < id.length; i++) {
            $(id[i]).setOnClickListener(onClickListener);
        }
    }

    /**
     * 根据View数组批量设置点击响应
     *
     * @param view
     */
    public void clickAll(View.OnClickListener onClickListener, View... view) {
        for (int i = 0; i < view.length; i++) {
            view[i].setOnClickListener(onClickListener);
        }
    }

    /**
     * 增加错误View
     */
    protected void addErrorView(ViewGroup viewGroup, int resourceId) {
        // Removes the earlier error image first, so repeated calls replace the image instead of
        // stacking them.
        if (viewGroup != null) {
            removeErrorView(viewGroup);
            ImageView imageView = new ImageView(mContext);
            // The centered gravity only takes effect when viewGroup is a FrameLayout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(lp);
            imageView.setImageResource(resourceId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewGroup.addView(imageView);
        }
    }

    /**
     * 移除错误View
     */
    protected void removeErrorView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Looks only at the last child and removes it if it is any ImageView, even one that
            // addErrorView did not add; on an empty group getChildAt(-1) returns null and nothing
            // is removed.
            View view = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
            if (view != null && view instanceof ImageView) {
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * 绑定/找到控件
     *
     * @param resId
     */
    public <T extends View> T bindView(int resId) {
        // Does the same lookup as $(id).
        return mRootView.findViewById(resId);
    }

}
