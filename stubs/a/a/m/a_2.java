package a.a.m;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Stand-in for RxJava 2's Schedulers (obfuscated a.a.m.a_2), over RxJava 3's: d() is newThread, b() is io. */
public class a_2 {
    public static Scheduler d() {
        return Schedulers.newThread();
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}
