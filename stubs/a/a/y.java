package a.a;

import a.a.c.c_2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

/** Stand-in for RxJava 2's Observable (obfuscated a.a.y), over RxJava 3's Observable. */
public class y<T> implements ac<T> {
    private final Observable<T> source;

    public y(Observable<T> source) {
        this.source = source;
    }

    public y<T> subscribeOn(Scheduler scheduler) {
        return new y<>(source.subscribeOn(scheduler));
    }

    public y<T> observeOn(Scheduler scheduler) {
        return new y<>(source.observeOn(scheduler));
    }

    public <R> y<R> compose(ad<T, R> transformer) {
        return (y<R>) transformer.a(this);
    }

    public void subscribe(final ae<? super T> observer) {
        source.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(new c_2() {
                    @Override
                    public void dispose() {
                        d.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return d.isDisposed();
                    }
                });
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
