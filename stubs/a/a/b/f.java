package a.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for RxJava 2's @NonNull (obfuscated a.a.b.f); a marker only. */
@Target(ElementType.PARAMETER)
public @interface f {
}
