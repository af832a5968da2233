package io.reactivex.disposables;

/** Stand-in for RxJava 2's CompositeDisposable under its real name, over RxJava 3's. */
public final class CompositeDisposable {
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables =
            new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public void dispose() {
        disposables.dispose();
    }
}
