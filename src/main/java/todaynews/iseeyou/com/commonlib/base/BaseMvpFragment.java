package todaynews.iseeyou.com.commonlib.base;

import com.base.BaseFragment;
import com.base.BaseView;

/**
 * 碎片基类 of the MVP fragments: initViewsAndEvents (called first by every subclass) takes the
 * presenter from registrPresenter() and attaches this view, before onFirstUserVisible; the view's
 * end detaches it.
 */
public abstract class BaseMvpFragment extends BaseFragment implements BaseView {

    private BasePresenter mPresenter;

    protected abstract BasePresenter registrPresenter();

    @Override
    protected void initViewsAndEvents() {
        mPresenter = registrPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detchView();
            mPresenter = null;
        }
        super.onDestroyView();
    }
}
