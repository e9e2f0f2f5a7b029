/*
 * Builds the Retrofit web service with an OkHttp interceptor that stamps every request with
 * headers and device query parameters, derived from the installation ID, email, access token and
 * sign-in flag fixed at construction. It also provides a response check that turns a non-success
 * result code into an error, choosing InvalidCredentialsException for bad authentication. The
 * constructor is package-private, so only code in this package creates instances.
 */
package com.ixmevel.callevel.pro.network;

import android.util.Log;

import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.network.RKURLCreator;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.WebUtils;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * REST API client specifically for the Wear app. This class encapsulates all of the necessary
 * headers, default params, etc.
 */
public class WebClient {
    private static final String TAG = WebClient.class.getSimpleName();

    private final Gson gson;
    private final String accessToken;
    private final String email;
    private final String installationId;
    private final boolean signInClient;

        /* package */ WebClient(String installationId, String email, String accessToken, Gson gson, boolean signInClient) {
        this.installationId = installationId;
        this.email = email;
        this.accessToken = accessToken;
        this.gson = gson;
        this.signInClient = signInClient;
    }

    /**
     * Builds the CallevelWebService. This request will use an interceptor to apply headers and
     * query parameters to any calls to the server.
     * @return the web service, or null if it could not be built
     */
    public CallevelWebService buildRequest() {
        try {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
            // The interceptor runs for every request, so the headers and parameters, including the
            // time zone offset, are computed again on each call.
            okBuilder.addInterceptor(chain -> {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();
                for(Map.Entry<String, String> header : getHeaders().entrySet()) {
                    // header() replaces any header of the same name already on the request,
                    // including one set by the service method.
                    requestBuilder.header(header.getKey(), header.getValue());
                }

                HttpUrl originalHttpUrl = original.url();

                HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();
                for(Map.Entry<String, String> phoneParam : getPhoneParams().entrySet()){
                    // addQueryParameter appends, so a name already in the URL appears twice rather
                    // than being replaced.
                    urlBuilder.addQueryParameter(phoneParam.getKey(), phoneParam.getValue());
                }

                HttpUrl url = urlBuilder.build();

                requestBuilder.url(url);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            });

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okBuilder.build())
                    .baseUrl("https://" + RKURLCreator.getApiHost() + "/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            return retrofit.create(CallevelWebService.class);
        } catch (Exception e) {
            Log.e(TAG, "Caught exception building request", e);
            return null;
        }
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Token and email must both be non-null and non-empty; signInClient plays no part.
     */
    public boolean isAuthenticated() {
        return accessToken != null
                && !accessToken.isEmpty()
                && email != null
                && !email.isEmpty();
    }

    private Map<String, String> getPhoneParams() {
        String appVersion = WebUtils.getAppVersion(CalleVelWearApplication.getApplication());
        String apiVer = "2.3";
        final TimeZone timeZone = TimeZone.getDefault();
        return WebUtils.getPhoneParams(email, installationId, apiVer, appVersion, timeZone.getID(),
                timeZone.getOffset(System.currentTimeMillis()) / 1000);
    }

    private Map<String, String> getHeaders() {
        return WebUtils.getHeaders(signInClient, accessToken, email, null);
    }

    public static <T extends WebServiceResponse> Function<T, Observable<T>> webResultValidation() {
        // Meant for flatMap: a response whose code equals the Success code passes on unchanged,
        // and any other becomes an error from getWebServiceResultException.
        return webServiceResponse -> webServiceResponse.getResultCode() == WebServiceResult.Success.getResultCode().intValue()
                ? Observable.just(webServiceResponse)
                : Observable.error(getWebServiceResultException(webServiceResponse.getWebServiceResult()));
    }

    private static Exception getWebServiceResultException(WebServiceResult webServiceResult) {
        Exception exception;

        // InvalidAuthentication maps to InvalidCredentialsException, which
        // NetworkError.isAuthError recognises. Every other result becomes a plain Exception, which
        // ExponentialBackoff does not retry since it is not an IOException.
        switch (webServiceResult) {
            case InvalidAuthentication:
                exception = new InvalidCredentialsException("Invalid credentials");
                break;
            default:
                exception = new Exception("Web Request Error. Error code:" + webServiceResult.getResultCode());
        }
        return exception;
    }
}
