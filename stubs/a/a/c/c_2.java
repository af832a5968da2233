package a.a.c;

/** Stand-in for RxJava 2's Disposable (obfuscated a.a.c.c_2): the same type as io.reactivex.disposables.Disposable. */
public interface c_2 extends io.reactivex.disposables.Disposable {
}
