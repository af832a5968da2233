package io.reactivex;

import a.a.ae;
import a.a.c.c_2;
import io.reactivex.disposables.Disposable;

/** Stand-in for RxJava 2's Observer under its real name: the same type as a.a.ae, with the real Disposable. */
public interface Observer<T> extends ae<T> {
    void onSubscribe(Disposable d);

    @Override
    default void onSubscribe(c_2 d) {
        onSubscribe((Disposable) d);
    }
}
