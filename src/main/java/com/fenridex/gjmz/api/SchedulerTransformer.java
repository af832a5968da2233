/*
 * Supplies a reusable RxJava transformer. It makes an Observable do its subscription work on the
 * IO scheduler and deliver items on the Android main thread, so callers apply both operators in
 * one compose call.
 */
package com.fenridex.gjmz.api;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 变换
 *
 */
public class SchedulerTransformer {

    /**
     * Each call builds a new transformer, and the type parameter keeps the element type unchanged
     * through the chain.
     */
    public static <T> ObservableTransformer<T, T> create() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // Subscribes via Schedulers.io(), unlike the Schedulers.newThread() that WebViewPresenter chains inline.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
