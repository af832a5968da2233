package io.reactivex.android.schedulers;

import io.reactivex.rxjava3.core.Scheduler;

/** Stand-in for RxAndroid's AndroidSchedulers under its real name: the same class as a.a.a.b.a_2. */
public class AndroidSchedulers extends a.a.a.b.a_2 {
    public static Scheduler mainThread() {
        return a();
    }
}
