package a.a;

import a.a.c.c_2;

/** Stand-in for RxJava 2's Observer (obfuscated a.a.ae); io.reactivex.Observer extends it. */
public interface ae<T> {
    void onSubscribe(c_2 d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
