// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow): a PopupWindow around the view the
// subclass makes in onCreatePopupView() (made in the constructor, so findViewById works right after
// super(...)). Showing asks the OnBeforeShowCallback, drops the window below the anchor and plays
// initShowAnimation() on initAnimaView(); a click on getClickToDismissView() dismisses it when
// dismiss-on-outside-touch is on. The window closes at once on dismiss (initExitAnimation() is a
// hook only), so its OnDismissListener runs without waiting for an animation.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final PopupWindow mPopupWindow;
    private boolean mDismissWhenTouchOutside = true;
    private OnBeforeShowCallback mOnBeforeShowCallback;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, width, height);
        // A background lets outside touches and the back key reach the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDismissWhenTouchOutside) dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    protected Animation initExitAnimation() {
        return null;
    }

    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /** A window that takes no keys leaves the back key to the activity. */
    public void setBackPressEnable(boolean backPressEnable) {
        mPopupWindow.setFocusable(backPressEnable);
    }

    public void setDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        mDismissWhenTouchOutside = dismissWhenTouchOutside;
        mPopupWindow.setOutsideTouchable(dismissWhenTouchOutside);
    }

    public void setOnBeforeShowCallback(OnBeforeShowCallback callback) {
        mOnBeforeShowCallback = callback;
    }

    public OnBeforeShowCallback getOnBeforeShowCallback() {
        return mOnBeforeShowCallback;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        mPopupWindow.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void showPopupWindow(View anchor) {
        Animation showAnimation = initShowAnimation();
        if (mOnBeforeShowCallback != null
                && !mOnBeforeShowCallback.onBeforeShow(mPopupView, anchor, showAnimation != null)) {
            return;
        }
        mPopupWindow.showAsDropDown(anchor);
        if (showAnimation != null && mAnimaView != null) {
            mAnimaView.startAnimation(showAnimation);
        }
    }

    public void dismiss() {
        if (!mPopupWindow.isShowing()) return;
        if (mOnDismissListener != null && !mOnDismissListener.onBeforeDismiss()) return;
        mPopupWindow.dismiss();
    }

    public interface OnBeforeShowCallback {
        /** true lets the show go ahead. */
        boolean onBeforeShow(View popupRootView, View anchorView, boolean hasShowAnima);
    }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
        /** false keeps the window open. */
        public boolean onBeforeDismiss() {
            return true;
        }
    }
}
