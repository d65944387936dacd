/*
 * Wraps Retrofit's synchronous RxJava2 adapter so that every Observable endpoint is actually
 * requested as Observable<Response<T>>, and then unwraps it. The wrapper checks the status code
 * itself, emits the body, and sends any error through asRetrofitException. get builds one delegate
 * for each endpoint type, and RxCallAdapterWrapper holds that delegate for its endpoint.
 * asRetrofitException is shared by the wrapper and by any caller that needs the same error
 * mapping.
 */
package selvelix.com.driverasanbar.network;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import selvelix.com.driverasanbar.network.model.exception.InternetException;

/**
 * Adapts Observable<T> calls (executed synchronously, so an InternetException thrown in an
 * interceptor reaches Rx) and turns every failure into a RetrofitException: a non-2xx response
 * becomes httpError, no route to the host internetError, other I/O networkError, anything else
 * unexpectedError. InternetException and RetrofitException pass unchanged. A 2xx response with
 * no body completes without an item.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Built once per factory; every wrapped adapter delegates to it.
     */
    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory cannot adapt the type, so a raw
        // Observable, a Single, a Call and the like fall through to the next factory.
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // Example: for Observable<LoadDetail>, bodyType is LoadDetail and the delegate is asked
        // for Observable<Response<LoadDetail>>. That makes it emit every response, 2xx or not,
        // instead of failing non-2xx ones with HttpException.
        Type responseType = TypeToken.getParameterized(Observable.class,
                TypeToken.getParameterized(Response.class, bodyType).getType()).getType();
        @SuppressWarnings("unchecked")
        CallAdapter<Object, Observable<Response<Object>>> delegate =
                (CallAdapter<Object, Observable<Response<Object>>>) original.get(responseType, annotations, retrofit);
        return new RxCallAdapterWrapper(delegate, bodyType, retrofit);
    }

    public static Throwable asRetrofitException(Throwable throwable, Retrofit retrofit) {
        if (throwable instanceof RetrofitException || throwable instanceof InternetException) {
            return throwable;
        }
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            return RetrofitException.httpError(response.raw().request().url().toString(), response, retrofit);
        }
        // This test must come before the IOException test, because both of these are IOExceptions
        // and would otherwise be reported as networkError.
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return RetrofitException.internetError((IOException) throwable);
        }
        if (throwable instanceof IOException) {
            return RetrofitException.networkError((IOException) throwable);
        }
        return RetrofitException.unexpectedError(throwable);
    }

    static final class RxCallAdapterWrapper implements CallAdapter<Object, Observable<Object>> {
        private final CallAdapter<Object, Observable<Response<Object>>> delegate;
        private final Type bodyType;
        private final Retrofit retrofit;

        RxCallAdapterWrapper(CallAdapter<Object, Observable<Response<Object>>> delegate, Type bodyType, Retrofit retrofit) {
            this.delegate = delegate;
            this.bodyType = bodyType;
            this.retrofit = retrofit;
        }

        @Override
        public Type responseType() {
            // Retrofit picks the body converter from this type, so the body is decoded as T even
            // though the delegate wraps it in Response.
            return bodyType;
        }

        @Override
        public Observable<Object> adapt(Call<Object> call) {
            return delegate.adapt(call)
                    .flatMap(response -> {
                        if (!response.isSuccessful()) {
                            return Observable.error(RetrofitException.httpError(
                                    response.raw().request().url().toString(), response, retrofit));
                        }
                        Object body = response.body();
                        // RxJava2 forbids null items, so a response with no body (for example a
                        // 204) completes the stream instead of emitting.
                        return body == null ? Observable.empty() : Observable.just(body);
                    })
                    .onErrorResumeNext((Throwable throwable) -> Observable.error(asRetrofitException(throwable, retrofit)));
        }
    }
}
