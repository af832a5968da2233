package io.reactivex.disposables;

/** Stand-in for RxJava 2's Disposable under its real name, RxJava 3's Disposable; a.a.c.c_2 extends it. */
public interface Disposable extends io.reactivex.rxjava3.disposables.Disposable {
}
