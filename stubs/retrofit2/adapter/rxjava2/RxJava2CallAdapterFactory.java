package retrofit2.adapter.rxjava2;

import a.a.y;
import com.c.a.v;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import io.reactivex.rxjava3.core.Observable;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Stand-in for Retrofit's RxJava 2 call adapter factory: turns each call of a service method that returns
 * a.a.y into a y, over RxJava 3's adapter. Like that adapter it runs the call on the subscribing thread and
 * reports a non-2xx answer as retrofit2.HttpException and a connection failure as its IOException; Gson's
 * JsonSyntaxException reaches onError as com.c.a.v, the name under which the code checks for it.
 */
public final class RxJava2CallAdapterFactory extends CallAdapter.Factory {
    private final RxJava3CallAdapterFactory rx3 = RxJava3CallAdapterFactory.createSynchronous();

    public static RxJava2CallAdapterFactory create() {
        return new RxJava2CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != y.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type item = getParameterUpperBound(0, (ParameterizedType) returnType);
        Type observable = TypeToken.getParameterized(Observable.class, item).getType();
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<Object>> inner =
                (CallAdapter<Object, Observable<Object>>) rx3.get(observable, annotations, retrofit);
        return new CallAdapter<Object, y<Object>>() {
            @Override
            public Type responseType() {
                return inner.responseType();
            }

            @Override
            public y<Object> adapt(Call<Object> call) {
                return new y<>(inner.adapt(call).onErrorResumeNext(e ->
                        Observable.error(e instanceof JsonSyntaxException ? new v(e) : e)));
            }
        };
    }
}
