/*
 * Builds Retrofit service proxies for the web API, each backed by a fresh OkHttp client configured
 * from this object's settings. A caller chains setAllowAnonymous, setUseCache, addDebugInterceptor
 * and addTypeAdapter, then calls a buildRequest overload; every overload ends in the generic
 * private builder. Anonymous access and caching are one-shot flags that the build resets, so they
 * must be set again before each build, while interceptors and type adapters accumulate and apply
 * to every later build. The HTTP cache and the app version string are static and shared by all
 * instances.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import android.content.Context;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.WebUtils;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.responses.FriendsResponse;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.logging.log.ErrorCategory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.WeightMeasurement;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.RKURLCreator;
import com.ixmevel.callevel.api.responses.ActivityIdsResponse;
import com.ixmevel.callevel.api.responses.Deserializer;
import com.ixmevel.callevel.api.serialization.AbstractFriendDeserializer;
import com.ixmevel.callevel.api.serialization.FriendsDeserializer;
import com.ixmevel.callevel.web.serialization.WeightMeasurementDeserializer;
import com.ixmevel.callevel.web.serialization.ActivitySummaryDeserializer;
import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Manages all the requests made to the web backend
 *
 */
public class RKWebClient {
    private static final String TAG = RKWebClient.class.getName();
    /**
     * Shared by all instances and created lazily by getCache, so every client that turns caching
     * on writes to the same directory.
     */
    private static Cache cache;
    private final RKPreferenceManager prefManager;
    private final Context context;
    /**
     * One-shot: read and reset to false by createRKWebRequestInterceptor, so it affects only the
     * next built service.
     */
    private boolean allowAnonymous = false;
    /**
     * One-shot: the private buildRequest attaches the cache and then clears this flag.
     */
    private boolean useCache;

    /**
     * Looked up from the context on the first interceptor creation and reused by every instance
     * afterwards.
     */
    private static String appVersion;

    /**
     * Used only as the OkHttp connect timeout; read and write timeouts keep the OkHttp defaults.
     */
    private int timeoutInMillisecond = 15000;

    /**
     * This list and the interceptor list below only grow; every later build registers all their
     * entries.
     */
    private final List<RetrofitTypeAdapter> adapters;
    private final List<Interceptor> debugInterceptors;

    private static final Executor displayCacheUpdatesExecutor =  Executors.newCachedThreadPool();

    /**
     * Constructor for RKWebClient
     * @param context Application context (so that this will not be affected by memory leaks)
     */
    public RKWebClient(Context context) {
        // Fetches the preference manager through the application context, the same context the
        // two-argument constructor keeps.
        this(context, RKPreferenceManager.getInstance(context.getApplicationContext()));
    }

    /**
     * Constructor for RKWebClient
     * @param context Application context (so that this will not be affected by memory leaks)
     * @param preferenceManager RKPreferenceManager
     */
    public RKWebClient(Context context, RKPreferenceManager preferenceManager) {
        this.context = context.getApplicationContext();
        prefManager = preferenceManager;
        adapters = new ArrayList<>();
        debugInterceptors = new ArrayList<>();
    }

    /**
     * Constructor for RKWebClient whose requests give up connecting after the given time.
     * @param context Application context
     * @param timeoutInMillisecond the connect timeout
     */
    public RKWebClient(Context context, int timeoutInMillisecond) {
        this(context);
        // Set after the chained constructor so it overrides the 15000 ms default; it takes effect
        // from the next build on.
        this.timeoutInMillisecond = timeoutInMillisecond;
    }

    private RKWebService buildRequest(String baseUrl, boolean shouldAddTypeAdapters) {
        return buildRequest(RKWebService.class, baseUrl, shouldAddTypeAdapters);
    }

    /**
     * Builds any Retrofit interface of the web API with this client's settings.
     */
    public <T> T buildRequest(Class<T> service, boolean shouldAddTypeAdapters) {
        return buildRequest(service, RKURLCreator.defaultApiEndpoint(), shouldAddTypeAdapters);
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance; any exception during setup, such
     * as an invalid base URL, is logged and null is returned, so callers of every overload must
     * handle a null service.
     */
    private <T> T buildRequest(Class<T> service, String baseUrl, boolean shouldAddTypeAdapters) {

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            if (useCache) {
                builder.cache(getCache(context));
                // Reset right after use so the cache applies to this build only; a caller wanting
                // another cached service must call setUseCache(true) again first.
                setUseCache(false);
            }

            builder.connectTimeout(timeoutInMillisecond, TimeUnit.MILLISECONDS);

            // Created per build, so the credentials it is given are read from preferences at this
            // moment; it is added ahead of the debug interceptors.
            builder.addInterceptor(createRKWebRequestInterceptor());
            for (Interceptor debugInterceptor : debugInterceptors) {
                builder.addInterceptor(debugInterceptor);
            }

            // True brings in the default deserializers from gsonBuilder, false starts from a plain
            // builder; the per-client adapters are registered in either case.
            GsonBuilder gson = shouldAddTypeAdapters ? gsonBuilder() : new GsonBuilder();
            registerTypeAdapters(gson);
            Retrofit.Builder retrofit = new Retrofit.Builder();

            // Retrofit asks the call adapter factories in order, so Rx return types are handled by
            // the first, which subscribes on the io scheduler, and other return types are offered
            // to the second.
            retrofit.baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson.create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addCallAdapterFactory(new SynchronousCallAdapterFactory())
                    .client(builder.build());

            return retrofit.build().create(service);
        } catch (Exception e) {
            LogUtil.e(TAG, "Caught exception building request", e);
        }

        return null;
    }

    /**
     * Clear the cache of the application
     */
    /** The Authorization value of a login with a Facebook access token. */
    public static String getFacebookAuthHeader(String facebookAccessToken) {
        // Builds the Authorization value as the scheme word, one space, then the token exactly as
        // given.
        return "FacebookBearer " + facebookAccessToken;
    }

    /** The Authorization value of a login with Samsung: the account's email. */
    public static String getSamsungAuthHeader(String email) {
        // Same shape as the token header, with the email following the word Email and one space.
        return "Email " + email;
    }

    /**
     * Works without a client instance by going through the application object; it creates the
     * cache if needed before evicting every entry. Failures are logged and swallowed, so callers
     * get no signal.
     */
    public static void clearCache() {
        try {
            Cache cache = getCache(CalleVelApplication.getCallevelApplication());
            cache.evictAll();
        } catch (Exception e) {
            LogUtil.e(TAG, "Error while clearing RKWebClient cache.", e, ErrorCategory.OTHER);
        }

    }

    private RKWebRequestInterceptor createRKWebRequestInterceptor() {
        // These preference values are copied into the interceptor when it is built.
        String rkAccessToken = prefManager.getRKAccessToken();
        String email = prefManager.getEmail();
        String password = prefManager.getPassword();
        String installationGuid = prefManager.getInstallationId();
        // On a fresh install the first build generates a random UUID and persists it, so later
        // builds reuse the same id.
        if (installationGuid == null) {
            installationGuid = UUID.randomUUID().toString();
            prefManager.setInstallationId(installationGuid);
        }

        // Computed once per process and then reused by all instances.
        if (appVersion == null) {
            appVersion = WebUtils.getAppVersion(context);
        }
        String apiVersion = context.getString(R.string.apiVer);

        // Captures and then clears the one-shot flag, so only this build gets requiresAuth set to
        // false.
        boolean requiresAuth = !allowAnonymous;
        allowAnonymous = false;

        return new RKWebRequestInterceptor(requiresAuth, rkAccessToken, email, password, installationGuid, appVersion, apiVersion);
    }

    /**
     * Synchronized so concurrent callers create at most one Cache; the context is used only on the
     * first call. The limit is 10 * 1024 * 1024 = 10,485,760 bytes in the "rkcache" subfolder of
     * the app cache directory.
     */
    private static synchronized Cache getCache(Context context) throws IOException {
        if (cache == null) {
            File cacheDir = new File(context.getCacheDir(), "rkcache");
            cache = new Cache(cacheDir, 10 * 1024 * 1024);
        }

        return cache;
    }


    /**
     * Returns a new builder on each call, so callers may add their own adapters without affecting
     * other clients.
     */
    public static GsonBuilder gsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Reads dates as epoch milliseconds, so 1000 becomes one second after the epoch; a JSON
        // object or array here makes getAsJsonPrimitive throw.
        gsonBuilder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> new Date(json.getAsJsonPrimitive().getAsLong()));

        // Registered for both boxed and primitive boolean so fields of either type accept numeric
        // or string forms.
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanAsIntAdapter);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanAsIntAdapter);

        gsonBuilder.registerTypeAdapter(Friend.class, new AbstractFriendDeserializer());
        gsonBuilder.registerTypeAdapter(FriendsResponse.class, new FriendsDeserializer());
        gsonBuilder.registerTypeAdapter(WeightMeasurement.class, new WeightMeasurementDeserializer());
        gsonBuilder.registerTypeAdapter(ActivityIdsResponse.class, new Deserializer().new ActivityIdsDeserializer());
        gsonBuilder.registerTypeAdapter(ActivitySummaryResponse.class, new ActivitySummaryDeserializer());

        return gsonBuilder;
    }

    /**
     * Runs on every build whatever shouldAddTypeAdapters is, after any default deserializers are
     * registered.
     */
    private void registerTypeAdapters(GsonBuilder gson) {
        for (final RetrofitTypeAdapter adapter : adapters) {
            gson.registerTypeAdapter(adapter.getType(), adapter.getDeserializer());
        }
    }

    /**
     * Lenient on read but strict on write: output is always true, false or null, never a number.
     */
    private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                // Any non-zero integer is true, so 1 or -1 give true and 0 gives false; a
                // fractional number such as 1.5 makes nextInt throw NumberFormatException.
                case NUMBER:
                    return in.nextInt() != 0;
                case STRING:
                    // Only "true" in any letter case gives true; "1", "yes" or an empty string all
                    // give false.
                    return Boolean.parseBoolean(in.nextString());
                default:
                    // Arrays and objects reach this branch and fail the whole deserialization.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };

    /**
     * Passes successful responses on and turns failed ones into an error Observable.
     * @param <T> A WebServiceResponse
     * @return The validating function
     */
    public static <T extends WebServiceResponse> Function<T, Observable<T>> webResultValidation(){
        // Compares the code with the Success code as an int; a response with any other code
        // reaches subscribers as an error whose message carries that code.
        return response -> {
            if(response.getResultCode() == WebServiceResult.Success.getResultCode().intValue()){
                return Observable.just(response);
            }else{
                return Observable.error(new Exception("Web Request Error. Error code:" + response.getResultCode()));
            }
        };
    }

    /**
     * Passes successful responses on and turns failed ones into an error Single.
     * @param <T> A WebServiceResponse
     * @return The validating function
     */
    public static <T extends WebServiceResponse> Function<T, Single<T>> webResultValidationSingle(){
        // Same check as webResultValidation, for use in flatMap on a Single chain.
        return response -> {
            if(response.getResultCode() == WebServiceResult.Success.getResultCode().intValue()){
                return Single.just(response);
            }else{
                return Single.error(new Exception("Web Request Error. Error code:" + response.getResultCode()));
            }
        };
    }

    /**
     * Add a debug interceptor to the request
     * @param debugInterceptor Interceptor
     * @return The RK webclient objects after the interceptor has been added
     */
    public RKWebClient addDebugInterceptor(Interceptor debugInterceptor) {
        debugInterceptors.add(debugInterceptor);
        return this;
    }

    /**
     * Adapters added here are registered on every later build, even when shouldAddTypeAdapters is
     * false.
     */
    public RKWebClient addTypeAdapter(RetrofitTypeAdapter adapter) {
        adapters.add(adapter);
        return this;
    }

    /**
     * Uses the default endpoint together with the default deserializers.
     */
    public RKWebService buildRequest() {
        String baseUrl = RKURLCreator.defaultApiEndpoint();
        return buildRequest(baseUrl, true);
    }

    /**
     * Package-private entry allowing another base URL, still with the default deserializers.
     */
    RKWebService buildRequest(String baseUrl) {
        return buildRequest(baseUrl, true);
    }

    public RKWebService buildRequest(boolean shouldAddTypeAdapters) {
        String baseUrl = RKURLCreator.defaultApiEndpoint();
        return buildRequest(baseUrl, shouldAddTypeAdapters);
    }

    /**
     * Applies to the next build only, because createRKWebRequestInterceptor resets it.
     */
    public RKWebClient setAllowAnonymous(boolean allowAnonymous) {
        this.allowAnonymous = allowAnonymous;
        return this;
    }

    /**
     * Also called by the private buildRequest to reset the flag after attaching the cache.
     */
    public RKWebClient setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }
}
