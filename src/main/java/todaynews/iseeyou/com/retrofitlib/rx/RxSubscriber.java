package todaynews.iseeyou.com.retrofitlib.rx;

import android.content.Context;
import android.util.Log;

import com.github.cytetec.library.utils.NetWorkUtil;

import rx.Subscriber;

/**
 * Subscriber of a server call: data goes to _onNext (null too), every failure to _onError as a
 * text for the user (the server's message, else a network message). It shows nothing itself.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    private final Context mContext;

    public RxSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof RxManager.ApiException) {
            _onError(e.getMessage());
            return;
        }
        Log.w("RxSubscriber", "request failed", e);
        if (mContext != null && !NetWorkUtil.isNetWorkOK(mContext)) {
            _onError("网络不可用，请检查网络设置");
        } else {
            _onError("网络错误，请稍后重试");
        }
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
