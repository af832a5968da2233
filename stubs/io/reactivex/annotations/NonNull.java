package io.reactivex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for RxJava 2's @NonNull under its real name (twin of a.a.b.f); a marker only. */
@Target(ElementType.PARAMETER)
public @interface NonNull {
}
