package todaynews.iseeyou.com.retrofitlib.rx;

import android.content.Context;
import android.util.Log;

import com.github.cytetec.library.utils.NetWorkUtil;
import com.github.cytetec.library.utils.ToastUtils;

import rx.Subscriber;

/**
 * Subscriber of a server call: data goes to _onNext (null too); every failure is shown to the user as a
 * text (the server's message, else a network message) and handed to _onError.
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
        String message;
        if (e instanceof RxManager.ApiException) {
            message = e.getMessage();
        } else {
            Log.w("RxSubscriber", "request failed", e);
            message = mContext != null && !NetWorkUtil.isNetWorkOK(mContext) ? "网络不可用，请检查网络设置" : "网络错误，请稍后重试";
        }
        if (mContext != null) {
            ToastUtils.toast(mContext, message);
        }
        _onError(message);
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
