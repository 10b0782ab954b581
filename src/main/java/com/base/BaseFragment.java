/*
 * Fragment counterpart of BaseActivity. It inflates the subclass layout, binds views, optionally
 * registers with EventBus, and reports lazy-load visibility through three hooks. The state lives
 * in three flags: mPrepared (a view exists), mFirstVisibleDone (the first-visible hook has run for
 * that view) and mResumedOnce (any resume has been seen). setUserVisibleHint, onResume and onPause
 * read these flags together. onDestroyView resets the first two and cancels subscriptions, so a
 * recreated view loads afresh. The title-bar and back helpers reuse BaseActivity's static methods
 * on mRootView, so they only work after onCreateView.
 */
package com.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.loading.LoadDialog;
import com.obbero.todaynews.R;
import com.okhttputils.ARequestCallback;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 碎片基类. onViewCreated binds the views (ButterKnife) and runs initViewsAndEvents; then, once
 * the fragment is visible to the user (always so outside a pager), onFirstUserVisible runs once
 * per view. Later visibility changes and resume/pause give onUserVisible/onUserInvisible.
 */
public abstract class BaseFragment extends Fragment implements ARequestCallback {

    /**
     * Set in onAttach and never cleared here. The loading dialog is keyed by this value, so it is
     * the host activity.
     */
    protected Context mContext;
    /**
     * Set by onCreateView. It is null before that, so initTitle and registerBack belong in
     * initViewsAndEvents or later.
     */
    protected View mRootView;

    private Unbinder mUnbinder;
    private CompositeSubscription mCompositeSubscription;
    /** The view exists and initViewsAndEvents has run. */
    private boolean mPrepared;
    /**
     * Reset in onDestroyView, so a view recreated from the back stack gets onFirstUserVisible
     * again.
     */
    private boolean mFirstVisibleDone;
    /**
     * Never reset, so only the first onResume of this fragment instance skips onUserVisible, even
     * across view recreation.
     */
    private boolean mResumedOnce;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity; showL and hideL pass it to LoadDialog.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, here; onDestroy unregisters only if registration really happened.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentViewLayoutID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initViewsAndEvents so the bound fields are already set when the
        // subclass uses them.
        mUnbinder = ButterKnife.bind(this, view);
        initViewsAndEvents();
        // Set only after init, so hint changes that arrive earlier are only stored. The check
        // below then picks up such a stored hint.
        mPrepared = true;
        // Example: a pager page built off-screen has hint false and waits. Swiping to it calls
        // setUserVisibleHint(true), which runs firstVisible.
        if (getUserVisibleHint()) {
            firstVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the view exists. super still stores the hint, and
        // onViewCreated reads it.
        if (!mPrepared) {
            return;
        }
        if (!isVisibleToUser) {
            onUserInvisible();
        } else if (!mFirstVisibleDone) {
            firstVisible();
        } else {
            onUserVisible();
        }
    }

    private void firstVisible() {
        mFirstVisibleDone = true;
        onFirstUserVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onFirstUserVisible, which has just done the loading.
        if (mResumedOnce && mPrepared && getUserVisibleHint()) {
            onUserVisible();
        }
        mResumedOnce = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: a page the pager keeps hidden gets no onUserInvisible when the
        // activity pauses.
        if (mPrepared && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Late hint calls after this are ignored until a new view is prepared.
        mPrepared = false;
        mFirstVisibleDone = false;
        // The composite is also set to null, so subscriptions added for a recreated view go into a
        // fresh one.
        unsubscribeAll();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels anything added after onDestroyView; it does nothing when there is no composite.
        unsubscribeAll();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hands every posted EventCenter to onEventComming, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // EventBus calls this only while registered, that is, when isBindEventBusHere returned
        // true in onCreate.
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    /**
     * Same title bar as BaseActivity.initTitle, found in this fragment's view.
     */
    protected void initTitle(boolean showLeftIv, boolean showMiddleTv, boolean showRightIv, boolean showLeftTv,
                             boolean showRightTv, int leftIvRes, String middleText, int rightIvRes,
                             String leftText, String rightText) {
        // mRootView must already be set, that is, after onCreateView.
        BaseActivity.setTitleBar(mRootView, showLeftIv, showMiddleTv, showRightIv, showLeftTv, showRightTv,
                leftIvRes, middleText, rightIvRes, leftText, rightText);
    }

    /**
     * A tap on the title bar's back icon or left text closes the host activity.
     */
    protected void registerBack() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so a late tap does nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };
        BaseActivity.setClick(mRootView.findViewById(R.id.left_iv), back);
        BaseActivity.setClick(mRootView.findViewById(R.id.left_tv), back);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        // The intent is built on getActivity(), so the fragment must be attached when these are
        // called.
        startActivity(intent(clazz, bundle));
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    /**
     * Started from the fragment, so the result comes to its own onActivityResult.
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        startActivityForResult(intent(clazz, bundle), requestCode);
    }

    private Intent intent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Dropped once the fragment has left its activity (late callbacks).
     */
    public void tip(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showL() {
        // Showing needs an added fragment; LoadDialog.show also refuses a finishing or destroyed
        // activity.
        if (isAdded()) {
            LoadDialog.show(mContext);
        }
    }

    public void hideL() {
        // No guard is needed: LoadDialog.dismiss ignores null and a context with no dialog.
        LoadDialog.dismiss(mContext);
    }

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    private void unsubscribeAll() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onSuccess(int flag, Object result) {
        // Same contract as BaseActivity: whichever way the request ends, the dialog closes;
        // overriders call super.
        hideL();
    }

    @Override
    public void onError(int flag, String msg) {
        hideL();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract boolean isBindEventBusHere();

    /**
     * Receives only non-null events, on the main thread.
     */
    protected abstract void onEventComming(EventCenter eventCenter);

    /**
     * Runs once per view: from onViewCreated when the fragment is visible, or from the first
     * setUserVisibleHint(true).
     */
    protected abstract void onFirstUserVisible();

    /**
     * Runs on later visibility: a swipe back, or any resume after the first while visible.
     */
    protected abstract void onUserVisible();

    /**
     * Runs on a swipe away, or on pause while visible.
     */
    protected abstract void onUserInvisible();
}
