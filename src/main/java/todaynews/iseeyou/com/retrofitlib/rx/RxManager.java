package todaynews.iseeyou.com.retrofitlib.rx;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;

/**
 * Runs server calls: on an io thread, results on the main thread, HttpResult unwrapped.
 */
public class RxManager {

    private static final RxManager INSTANCE = new RxManager();

    private RxManager() {
    }

    public static RxManager getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes subscriber to the unwrapped reply: code "00" gives _onNext(data), even a null
     * data; any other code, or any error, gives _onError.
     */
    public <T> Subscription doSubscribe1(Observable<HttpResult<T>> observable, RxSubscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxManager.<T>handleResult())
                .subscribe(subscriber);
    }

    /**
     * Unwraps HttpResult: its data on code "00" (null included), else an ApiException carrying
     * the server's message.
     */
    public static <T> Observable.Transformer<HttpResult<T>, T> handleResult() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        if (result != null && HttpResult.SUCCESS.equals(result.getCode())) {
                            return Observable.just(result.getData());
                        }
                        String msg = result == null ? null : result.getMsg();
                        return Observable.error(new ApiException(msg == null || msg.isEmpty() ? "请求失败" : msg));
                    }
                });
            }
        };
    }

    /**
     * io thread up, main thread down. Raw on purpose: callers compose it on any element type.
     */
    public static <T> Observable.Transformer rxSchedulerHelper() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A reply whose code is not "00"; the message is the server's text for the user.
     */
    public static class ApiException extends RuntimeException {
        public ApiException(String message) {
            super(message);
        }
    }
}
