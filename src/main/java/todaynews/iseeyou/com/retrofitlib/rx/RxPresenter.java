package todaynews.iseeyou.com.retrofitlib.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;

/**
 * Presenter base: keeps the presenter's subscriptions and ends them when the view detaches, so no
 * callback reaches a screen that is gone. Subclasses get their view through their constructor.
 */
public class RxPresenter<T> implements BasePresenter<T> {

    private CompositeSubscription mCompositeSubscription;

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
    }

    @Override
    public void detchView() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
