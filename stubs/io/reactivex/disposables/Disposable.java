package io.reactivex.disposables;

/** Stand-in for RxJava 2's Disposable under its real name; a.a.c.c_2 extends it. The code calls none of its members. */
public interface Disposable {
}
