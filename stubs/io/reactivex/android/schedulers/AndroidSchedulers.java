package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxAndroid's AndroidSchedulers (served only as an AAR): mainThread() posts to the main looper. */
public class AndroidSchedulers {
    private static final Scheduler MAIN =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public static Scheduler mainThread() {
        return MAIN;
    }
}
