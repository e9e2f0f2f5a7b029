package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.logging.log.ErrorCategory;
import com.ixmevel.callevel.model.FeatureSwitchEnum;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.web.retrofit.ShouldShowFeatureResponse;
import com.ixmevel.callevel.web.serialization.FeatureGateResponseDeserializer;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Actions;

/**
 * Provides a means to check if specific features should be shown or not.
 *
 * The <pre>optionalFeature</pre> value of <pre>true</pre> means that the feature should be shown.
 * <pre>false</pre> means to not show the feature.
 */
public class FeatureGateManager {
    private static final String TAG = "FeatureGateManager";
    /**
     * Null until initializeInstance runs. Calling it again replaces the instance and drops any
     * active request.
     */
    private static FeatureGateManager INSTANCE;

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * The in-flight API call that later isFeatureEnabled calls piggyback on. Only read or written
     * while holding the INSTANCE monitor.
     */
    private Optional<Observable<ShouldShowFeatureResponse>> activeRequest = Optional.absent();

    private FeatureGateManager(final Context context) {
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Gets the action that caches each feature gate response in the preferences.
     *
     * @return an action to cache the response.
     */
    private Action1<ShouldShowFeatureResponse> cacheResponseAction() {
        return response -> {
            LogUtil.v(TAG, "Caching response=" + response + ".");

            for (Map.Entry<FeatureSwitchEnum, Boolean> entry : response.getShowFeatureMap().entrySet()) {
                final FeatureSwitchEnum feature = entry.getKey();
                final Boolean isFeatureShown = entry.getValue();

                // The key format must match the one read in getCachedResponse. Features missing
                // from a response keep their previously cached value.
                preferences.edit()
                           .putBoolean("FeatureGateManager.value/" + feature.name(), isFeatureShown)
                           .apply();
            }
        };
    }

    /**
     * Makes feature gate web request.
     *
     * @return an {@link Observable} for retrieving the feature gate response.
     */
    private Observable<ShouldShowFeatureResponse> featureGateApiCall() {
        LogUtil.d(TAG, "Starting feature gate API call.");
        // Construct the web client for this api call. Explicitly use cache here.
        final RKWebClient webClient = new RKWebClient(this.context);
        webClient.setUseCache(true);
        webClient.addTypeAdapter(new RetrofitTypeAdapter<>(ShouldShowFeatureResponse.class, new FeatureGateResponseDeserializer()));

        // Build feature gate call and execute
        return Observable.fromCallable(() -> webClient.buildRequest()
                     .shouldShowFeature("", jsonArrayOfEnabledFeatures())
                     .flatMap(RKWebClient.<ShouldShowFeatureResponse>webResultValidation())
                     .blockingFirst())
                     .doOnNext(cacheResponseAction());
    }

    /**
     * Gets the cached response as provided by the acceptance result.
     *
     * @param optionalFeature the specific feature to be returned.
     *
     * @return The desired {@link Observable}.
     */
    private Observable<Optional<Boolean>> getCachedResponse(final Optional<FeatureSwitchEnum> optionalFeature) {
        // Emits exactly one value and does not call onCompleted. The emission happens
        // synchronously on the subscribing thread.
        return Observable
                   .<Optional<Boolean>>create(subscriber -> {
                       // skip if the subscriber is already gone
                       if (!subscriber.isUnsubscribed()) {
                           if (optionalFeature.isPresent()) {
                               LogUtil.v(TAG, "Checking for cached response.");

                               final String featureKey = "FeatureGateManager.value/" + optionalFeature.get().name();

                               if (preferences.contains(featureKey)) {
                                   LogUtil.d(TAG, "Has cached response.");
                                   // The false default is never used, because contains was checked
                                   // first.
                                   subscriber.onNext(Optional.of(preferences.getBoolean(featureKey, false)));
                               } else {
                                   LogUtil.d(TAG, "No cached response.");
                                   subscriber.onNext(Optional.absent());
                               }
                           } else {
                               LogUtil.d(TAG, "Cannot check cached response due to no feature requested.");
                               subscriber.onNext(Optional.absent());
                           }
                       }
                   })
                   .doOnNext(cachedResponse -> {
                       // if there is a cached response, refresh it in the background
                       if (cachedResponse.isPresent()) {
                           // Only a cache hit triggers this refresh. On a miss the caller makes
                           // the call itself, which avoids a second request. The refresh only
                           // updates preferences, never the value already emitted.
                           featureGateApiCall()
                               .subscribe(
                                   // already done by caching action
                                   Actions.empty(),
                                   throwable -> LogUtil.e(TAG, "Error making feature gate API call.", throwable, ErrorCategory.FEATURE_GATE)
                               );
                       }
                   });
    }

    /**
     * Gets the specific feature's response from the {@link ShouldShowFeatureResponse}
     * {@link Observable}.
     *
     * The {@link ShouldShowFeatureResponse} {@link Observable} may be shared between callers,
     * so an operator is added to the caller's stream that requests one more value whenever
     * a response does not contain the requested feature.
     */
    private Observable<Boolean> getSpecificFeatureResponse(final Optional<FeatureSwitchEnum> optionalFeature, final Observable<ShouldShowFeatureResponse> featureGateObservable) {
        if (optionalFeature.isPresent()) {
            return featureGateObservable
                       .lift(subscriber -> new Subscriber<ShouldShowFeatureResponse>(subscriber) {
                           @Override
                           public void onCompleted() {
                               subscriber.onCompleted();
                           }

                           @Override
                           public void onError(Throwable throwable) {
                               subscriber.onError(throwable);
                           }

                           @Override
                           public void onNext(ShouldShowFeatureResponse featureResponse) {
                               LogUtil.v(TAG, "Looking for feature value for feature=" + optionalFeature
                                                  + " in response=" + featureResponse + ".");

                               // A response without the requested feature emits nothing. Under
                               // backpressure that would stall the stream, so one more response is
                               // requested to keep upstream delivering.
                               boolean shouldRequestMore = true;

                               for (Map.Entry<FeatureSwitchEnum, Boolean> entry : featureResponse.getShowFeatureMap().entrySet()) {
                                   final FeatureSwitchEnum feature = entry.getKey();
                                   final Boolean isFeatureShown = entry.getValue();
                                   if (feature.equals(optionalFeature.get())) {
                                       LogUtil.v(TAG, "value=" + isFeatureShown + " for feature=" + optionalFeature + ".");
                                       shouldRequestMore = false;
                                       // Map keys are unique, so this emits at most once per
                                       // response.
                                       subscriber.onNext(isFeatureShown);
                                   }
                               }

                               if (shouldRequestMore) {
                                   LogUtil.d(TAG, "Requesting a value for getSpecificFeatureResponse operator...");
                                   request(1);
                               }
                           }
                       });
        } else {
            LogUtil.v(TAG, "No feature passed to getSpecificFeatureResponse. This will return false.");
            // With no feature, every response maps to false. triggerApiCall relies on this to run
            // the call only for its caching side effect.
            return featureGateObservable.map(featureGateResponse -> false);
        }
    }

    /**
     * Initializes the feature gate manager instance.
     *
     * @param context An application context. Note that this will use
     *                {@link Context#getApplicationContext()} to avoid holding
     *                on to the context.
     */
    public static void initializeInstance(final Context context) {
        LogUtil.v(TAG, "Initializing FeatureGateManager instance.");
        INSTANCE = new FeatureGateManager(context);
    }

    /**
     * Checks if the requested feature is enabled.
     *
     * @param optionalFeature The feature to be checked.
     *
     * @return An {@link Observable} that eventually returns true when the
     * requested feature is active.
     */
    private Observable<Boolean> isFeatureEnabled(final Optional<FeatureSwitchEnum> optionalFeature) {
        LogUtil.d(TAG, "Starting isFeatureEnabled call with no timeout.");

        // Only builds the stream under the lock. The flatMap lambda runs later, on subscription,
        // so it takes the lock again itself.
        synchronized (INSTANCE) {
            // check for current active request
            if (activeRequest.isPresent()) {
                LogUtil.d(TAG, "Piggybacking isFeatureEnabled request on existing active request.");
                final Observable<ShouldShowFeatureResponse> requestInPlay = activeRequest.get();
                return getSpecificFeatureResponse(optionalFeature, requestInPlay);

            } else {
                // A cache hit returns the cached value and never sets activeRequest.
                return getCachedResponse(optionalFeature)
                           .flatMap(isCacheResponseValid -> {
                               if (isCacheResponseValid.isPresent()) {
                                   return Observable.just(isCacheResponseValid.get());

                               } else {
                                   final Observable<ShouldShowFeatureResponse> observableRequest;
                                   synchronized (INSTANCE) {
                                       // cache() runs the call once and to its end, also when a
                                       // timeout unsubscribes the caller, so its response is still
                                       // cached and the active request cleared.
                                       observableRequest = featureGateApiCall()
                                              .doOnTerminate(() -> {
                                                  synchronized (INSTANCE) {
                                                      LogUtil.d(TAG, "Clearing active request...no more piggybacking.");
                                                      // Cleared on completion or error, so the next call
                                                      // goes back to the cache or a fresh request.
                                                      activeRequest = Optional.absent();
                                                  }
                                              })
                                              .cache();
                                       // Recorded before subscription, so calls arriving while
                                       // this one runs reuse it instead of starting another
                                       // request.
                                       activeRequest = Optional.of(observableRequest);
                                   }
                                   return getSpecificFeatureResponse(optionalFeature, observableRequest);
                               }
                           });
            }
        }
    }

    /**
     * Checks if the requested feature is enabled. If the feature check takes too long,
     * then a default value is returned.
     *
     * @param optionalFeature The feature to be checked.
     * @param defaultValue The value to be returned if the feature check takes too long.
     * @param waitTimeMillis The time to wait before returning the default value.
     *
     * @return An {@link Observable} that eventually returns true when the
     * requested feature is active.
     */
    private Observable<Boolean> isFeatureEnabled(final Optional<FeatureSwitchEnum> optionalFeature, final boolean defaultValue, final long waitTimeMillis) {
        LogUtil.d(TAG, "Starting isFeatureEnabled call with timeout=" + waitTimeMillis + " ms and defaultValue=" + defaultValue + ".");
        // If no value arrives within waitTimeMillis, the stream switches to emitting defaultValue.
        // For example, with 300 ms and a slower call, defaultValue is emitted.
        return isFeatureEnabled(optionalFeature)
                   .timeout(waitTimeMillis, TimeUnit.MILLISECONDS, Observable.just(defaultValue));
    }

    /**
     * Gets the instance of the FeatureGateManager singleton.
     *
     * @return The instance of the FeatureGateManager singleton, or null if it was not initialized.
     */
    public static FeatureGateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Generates the list of enabled features into JSON that is sent to the web service.
     *
     * @return A json string representation a list of the app's enabled features.
     */
    private String jsonArrayOfEnabledFeatures() {
        final List<FeatureSwitchEnum> enabledFeatures = FeatureSwitchEnum.getEnabledFeatures();
        // Uses the web client's Gson configuration, so the enum serialization matches what the
        // client sends elsewhere.
        final String jsonEnabledFeatures = RKWebClient.gsonBuilder().create().toJson(enabledFeatures);

        LogUtil.v(TAG, "jsonEnabledFeatures=" + jsonEnabledFeatures);

        return jsonEnabledFeatures;
    }

    /**
     * Gets the cached response as provided by the acceptance result.
     *
     * Note that this value may not be current. This method triggers an
     * async check to get the latest response from the server. When the
     * latest response is saved to cache, then all new flows will have the
     * updated result.
     *
     * @param feature the specific feature to be returned.
     *
     * @return The desired {@link Observable}.
     */
    public Observable<Optional<Boolean>> getCachedResponse(final FeatureSwitchEnum feature) {
        return this.getCachedResponse(Optional.of(feature));
    }

    /**
     * Triggers a feature gate API call that saves the response to cache. Note
     * that a cached result is not immediately provided.
     */
    public void triggerApiCall() {
        LogUtil.d(TAG, "Triggering FeatureGateManager API call.");

        // No feature means the cache lookup is always absent, so an API call is made or an active
        // one is joined. The emitted value, including the false timeout default, is ignored; only
        // the caching action matters.
        this.isFeatureEnabled(Optional.absent(), false, 300).subscribe(
            // already done by caching action
            Actions.empty(),
            throwable -> LogUtil.e(TAG, "Error making feature gate API call.", throwable, ErrorCategory.FEATURE_GATE)
        );
    }

    /**
     * A guava {@link Supplier} that checks FeatureGateManager for values.
     */
    public static final class FeatureGateManagerBooleanSupplier implements Supplier<Boolean> {
        private final FeatureSwitchEnum featureToCheck;

        /**
         * Constructs the supplier with the feature switch to check against feature gate.
         *
         * @param featureToCheck The FeatureSwitchEnum to be checked by feature gate.
         */
        public FeatureGateManagerBooleanSupplier(final FeatureSwitchEnum featureToCheck) {
            this.featureToCheck = featureToCheck;
        }

        @Override
        public Boolean get() {
            FeatureGateManager featureGateManager = FeatureGateManager.getInstance();
            if(featureGateManager == null) {
                LogUtil.w(TAG, "FeatureGateManager used before initialization...so initializing in PerfTraceUtils!");
                // Fallback lazy initialization, so get() never dereferences a null manager.
                FeatureGateManager.initializeInstance(CalleVelApplication.getCallevelApplication());
                featureGateManager = FeatureGateManager.getInstance();
            }
            // Stays at the feature's default on a cache miss or an error.
            final AtomicBoolean featureEnabled = new AtomicBoolean(featureToCheck.isEnabledByDefault());
            final FeatureGateManager manager = featureGateManager;

            //Check the cache first
            manager.getCachedResponse(featureToCheck).subscribe(cachedValue -> {
                if (cachedValue.isPresent()) {
                    featureEnabled.set(cachedValue.get());
                }
                else {
                    //Trigger the API call
                    manager.triggerApiCall();
                }
            }, throwable -> {
                Log.w(TAG, "Error while checking feature gate cache for feature in PerfTraceUtils init...", throwable);
            });

            return featureEnabled.get();
        }
    }
}
