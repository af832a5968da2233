package a.a;

/** Stand-in for RxJava 2's ObservableSource (obfuscated a.a.ac); a.a.y is the one that the code uses. */
public interface ac<T> {
}
