/*
 * Ties a presenter to the screen's lifetime and maps the BaseView callbacks onto BaseActivity's
 * loading indicator (showL/hideL) and tip. It also offers helpers for a vertical RecyclerView and
 * for a single tagged error image per container. mPresenter stays null when registePresenter
 * returns null, and then no attach or detach happens.
 */
package todaynews.iseeyou.com.commonlib.base;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.BaseActivity;
import com.base.BaseView;
import com.github.cytetec.library.widgets.itemdecoration.DividerItemDecoration;

/**
 * 页面基类 of the MVP screens: initViewsAndEvents (called first by every subclass) takes the
 * presenter from registePresenter() and attaches this view; onDestroy detaches it.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    /**
     * Tag that lets removeErrorView find the image that addErrorView put in.
     */
    private static final String ERROR_VIEW = "error_view";

    protected P mPresenter;

    protected abstract P registePresenter();

    @Override
    protected void initViewsAndEvents() {
        mPresenter = registePresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // The presenter is detached before super.onDestroy runs the base teardown.
            mPresenter.detchView();
        }
        super.onDestroy();
    }

    /**
     * Only hides the loading indicator; unlike showError, no message is shown.
     */
    public void onFail(int flag, String message) {
        hideL();
    }

    public void showLoading(String msg) {
        showL();
    }

    public void hideLoading() {
        hideL();
    }

    public void showError(String msg) {
        hideL();
        tip(msg);
    }

    public void showException(String msg) {
        hideL();
        tip(msg);
    }

    public void showNetError() {
        hideL();
        tip("网络不可用，请检查网络设置");
    }

    /**
     * Vertical list; isNeedLine adds a divider between rows.
     */
    public void setV7RecyclverView(RecyclerView recyclverView, RecyclerView.Adapter adapter, boolean isNeedLine) {
        recyclverView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclverView.setItemAnimator(new DefaultItemAnimator());
        if (isNeedLine) {
            recyclverView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        }
        recyclverView.setAdapter(adapter);
    }

    /**
     * Shows the image errorId in the container, replacing an earlier one.
     */
    protected void addErrorView(ViewGroup containerView, int errorId) {
        if (containerView != null) {
            // Removing the old image first keeps at most one error image in the container.
            removeErrorView(containerView);
            ImageView ivError = new ImageView(mContext);
            ivError.setTag(ERROR_VIEW);
            ivError.setImageResource(errorId);
            containerView.addView(ivError, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected void removeErrorView(ViewGroup containerView) {
        if (containerView != null) {
            // With no error image the lookup gives null, and removeView leaves the container as it
            // is.
            containerView.removeView(containerView.findViewWithTag(ERROR_VIEW));
        }
    }
}
