package a.a;

/** Stand-in for RxJava 2's ObservableTransformer (obfuscated a.a.ad); a(upstream) is apply. */
public interface ad<U, D> {
    ac<D> a(y<U> upstream);
}
