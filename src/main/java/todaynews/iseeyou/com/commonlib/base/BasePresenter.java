package todaynews.iseeyou.com.commonlib.base;

/**
 * Presenter of an MVP screen: the base screens attach their view when they set up and detach it
 * when they go.
 */
public interface BasePresenter<T> {

    void attachView(T view);

    void detchView();
}
