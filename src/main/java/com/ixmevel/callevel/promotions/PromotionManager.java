/*
 * Coordinates sponsored-workout promotions: it fetches the eligible list for the device's country,
 * shows the first one as a PromotionDialogFragment, logs failed decision calls and deletes a
 * previously adopted promotion workout. Fetching returns an Observable that runs the request on
 * the IO scheduler. It converts any error or unsuccessful response into an absent Optional, so
 * subscribers get a value rather than an error from the web call. Fetching and handling log
 * analytics events tagged with the sponsored-workout loggable type.
 */
package com.ixmevel.callevel.promotions;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.model.Promotion;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.web.retrofit.PromotionsResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PromotionManager {
    private static final String TAG = PromotionManager.class.getSimpleName();

    /**
     * When the country is unknown, an empty code is sent and logged. The request event is logged
     * before the call is built, whatever the call's outcome.
     */
    public static Observable<Optional<JsonArray>> fetchEligibleSponsoredWorkouts(final Context context) {
        Optional<String> countryCode = RKLocationManager.getInstance().getIsoCountryCode();

        JSONObject loggableObject = new JSONObject();
        try {
            loggableObject.put("stage", "webcall");
            loggableObject.put("countryCode", countryCode.isPresent() ? countryCode.get() : "");
        } catch (JSONException e) {
            LogUtil.e(TAG, "Error while logging sponsored workout request", e);
        }

        Map<String, String> addedProperties = new HashMap<>();
        addedProperties.put("Misc Objects", loggableObject.toString());
        EventLogger.getInstance(context).logEvent("Sponsored Workouts Promo Request", EventType.LOG, Optional.of(LoggableType.SPONSORED_WORKOUT), Optional.of(addedProperties), Optional.<Throwable>absent());
        RKWebClient rkWebClient = new RKWebClient(context);
        rkWebClient.setUseCache(false);
        return rkWebClient.buildRequest()
                .getSponsoredWorkoutPromotions(countryCode.isPresent() ? countryCode.get() : "")
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PromotionsResponse>>() {
                    @Override
                    public Observable<? extends PromotionsResponse> call(Throwable throwable) {
                        LogUtil.i(TAG, "Problem requesting sponsored workouts", throwable);
                        return Observable.just(null);
                    }
                })
                .map(new Func1<PromotionsResponse, Optional<JsonArray>>() {
                    @Override
                    public Optional<JsonArray> call(PromotionsResponse webServiceResponse) {
                        Optional<JsonArray> eligiblePromos = Optional.absent();

                        // Only a successful result yields a value, and the eligible promotions may
                        // still be absent when the response holds none.
                        if (webServiceResponse != null && webServiceResponse.getWebServiceResult() == WebServiceResult.Success) {
                            JSONObject loggableObject = new JSONObject();
                            try {
                                loggableObject.put("stage", "eventbus_post");
                            } catch (JSONException e) {
                                LogUtil.e(TAG, "Error while logging sponsored workout response", e);
                            }
                            Map<String, String> addedProperties = new HashMap<>();
                            addedProperties.put("Misc Objects", loggableObject.toString());
                            EventLogger.getInstance(context).logEvent("Sponsored Workouts Promo Response", EventType.LOG, Optional.of(LoggableType.SPONSORED_WORKOUT), Optional.of(addedProperties), Optional.<Throwable>absent());
                            eligiblePromos = Optional.fromNullable(webServiceResponse.getEligiblePromotions());
                        }

                        return eligiblePromos;
                    }
                });
    }

    /**
     * A promotion workout id of -1 means none is stored. Otherwise the workout is deleted and the
     * id reset, and the selected workout is cleared only when it is the same one. With promotion
     * id 42 and selected id 42, both are cleared; with selected id 17, the selection is kept.
     */
    public static void clearSponsoredWorkout(Context context) {
        RKPreferenceManager prefs = RKPreferenceManager.getInstance(context);
        long sponsoredWorkoutId =  prefs.getPromotionWorkoutId();
        Long assignedWorkoutId = prefs.getWorkoutId();

        if (sponsoredWorkoutId > -1) {
            DatabaseManager.openDatabase(context).deleteWorkoutByID(sponsoredWorkoutId);
            prefs.setPromotionWorkoutId(-1L);
            if (assignedWorkoutId != null && (sponsoredWorkoutId == assignedWorkoutId)) {
                prefs.noIntervalWorkout();
            }
        }
    }

    public static void handlePromotions(final Context context, FragmentManager fragmentManager, JsonArray eligiblePromos) {
        EventLogger.getInstance(context).logEvent("Sponsored Workouts Promotions Handler Entered", EventType.LOG, Optional.fromNullable(LoggableType.SPONSORED_WORKOUT), Optional.<Map<String, String>>absent(), Optional.<Throwable>absent());

        // A null or empty array ends after the entry event.
        if (eligiblePromos != null && eligiblePromos.size() != 0) {
            JSONObject loggableMe = new JSONObject();
            try {
                loggableMe.put("stage", "handlePromotions");
                loggableMe.put("promo_count", eligiblePromos.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> addedProperties = new HashMap<>();
            addedProperties.put("Misc Objects", loggableMe.toString());
            EventLogger.getInstance(context).logEvent("Sponsored Workouts Handle Promo", EventType.LOG, Optional.fromNullable(LoggableType.SPONSORED_WORKOUT), Optional.fromNullable(addedProperties), Optional.<Throwable>absent());

            // The loop runs once, so only the first eligible promotion is shown and any others are
            // ignored. Promotion's JSON constructor throws if a required key is missing.
            for(int i = 0; i < 1; i++) {
                JsonObject promotion = eligiblePromos.get(i).getAsJsonObject();
                PromotionDialogFragment newFragment = PromotionDialogFragment.newInstance(new Promotion(promotion));
                // TAG is also used as the fragment tag.
                newFragment.show(fragmentManager, TAG);
            }
        }
    }

    /**
     * The message depends on whether the failed call was an opt-in or an opt-out; the promotion id
     * and title are sent as properties.
     */
    public static void logDecisionFailure(Activity activity, Promotion promotion, boolean optedIn) {
        String message;
        Map<String, String> addedProperties = new HashMap<>();
        addedProperties.put("Workout ID", promotion.Id);
        addedProperties.put("Workout Name", promotion.title);
        if (optedIn) {
            message = "Join Sponsored Workout Call Failed";
        } else {
            message = "Opt Out Of Sponsored Workout Call Failed";
        }
        EventLogger.getInstance(activity).logDevEvent(message, Optional.of(addedProperties), Optional.<Throwable>absent());
    }
}
