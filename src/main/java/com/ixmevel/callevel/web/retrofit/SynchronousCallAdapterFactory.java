package com.ixmevel.callevel.web.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a web API method return its answer type itself (e.g. {@code GetScheduledClasses
 * signUpForTrainingClass(...)}): the call runs on the calling thread and gives the parsed body.
 * Network and HTTP failures arrive as a RetrofitError, as the callers of these methods catch them.
 * Asked last, so Call and RxJava return types keep their own adapters.
 */
final class SynchronousCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) == Call.class) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return returnType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                final String url = call.request().url().toString();
                final Response<Object> response;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    throw RetrofitError.networkError(url, e);
                }
                if (!response.isSuccessful()) {
                    throw RetrofitError.httpError(url, new retrofit.client.Response(url, response.code(),
                            response.message(), Collections.<retrofit.client.Header>emptyList(), null), null, returnType);
                }
                return response.body();
            }
        };
    }
}
