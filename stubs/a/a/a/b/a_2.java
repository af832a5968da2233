package a.a.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Stand-in for RxAndroid's AndroidSchedulers (obfuscated a.a.a.b.a_2): a() is mainThread, over RxJava 3. */
public class a_2 {
    private static final Scheduler MAIN =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public static Scheduler a() {
        return MAIN;
    }
}
