/*
 * Wraps the Optimizely client for the app's A/B tests. The static client and user id are filled
 * once the client starts, and every method here reads them. Exposures come from the client's
 * activate call and are logged as EXPERIMENT_EXPOSURE events with the variation key, or "Default"
 * when there is none. Checkpoints and conversions are logged as EXPERIMENT events through
 * EventLogger, and a conversion with a metric is also sent to the client's track. whichVariation
 * reads the assignment without logging an exposure, and updateUserId starts initialization the
 * first time a user id arrives.
 */
package com.ixmevel.callevel;

import android.app.Application;
import android.content.Context;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.util.RxUtils;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.optimizely.ab.android.sdk.OptimizelyClient;
import com.optimizely.ab.android.sdk.OptimizelyManager;
import com.optimizely.ab.android.sdk.OptimizelyStartListener;
import com.optimizely.ab.config.Variation;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * This class provides methods to interact with A/B testing framework (Optimizely).
 */
public class ABTestManager {
    private static final String TAG = ABTestManager.class.getSimpleName();
    /**
     * Static state shared by all methods: optimizelyClient is assigned only in the start listener,
     * so it stays null until Optimizely has started, and getVariationForExposure, whichVariation
     * and trackConversion all read it.
     */
    private static OptimizelyManager optimizelyManager;
    private static OptimizelyClient optimizelyClient;
    /**
     * Set by updateUserId before initialization, then overwritten in onStart with the preference
     * manager's user id.
     */
    private static String userId;

    /**
     * List of A/B test experiments.
     */
    public enum ABTest {
        ACTIVITY_LIST_BLANK_SLATE_ABTEST("activity_list_blank_slate",
                new String[]{"control", "variation_photo"},
                 new String[]{"event_track_run_button_clicked"}),
        // The prescribed-guidance purchase intent tests (PrescribedGuidance* screens): variations
        // A to E, conversions reported as checkpoints.
        TRAINING_PLAN_ABANDONMENT("training_plan_abandonment",
                new String[]{"A", "B", "C", "D"}, new String[]{}),
        PRESCRIBED_GUIDANCE_GOAL_PURCHASE("prescribed_guidance_goal_purchase",
                new String[]{"A", "B", "C", "D"}, new String[]{}),
        PRESCRIBED_GUIDANCE_PLAN_CATEGORY_DEMAND("prescribed_guidance_plan_category_demand",
                new String[]{"A", "B", "C", "D"}, new String[]{}),
        PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST("prescribed_guidance_slate_content_test",
                new String[]{"B", "C", "D", "E"}, new String[]{}),
        // The magical marker moments (dialog/MagicalMarkerDialogFragment) log their views and
        // clicks under this experiment.
        MAGICAL_MARKERS("magical_markers",
                new String[]{"control", "variation_magical_markers"},
                new String[]{"event_magical_marker_moment_clicked"}),
        // SundayRundayActivity's opt-in screen reports its view and opt-out as checkpoints, an
        // opt-in as its conversion.
        SUNDAY_RUNDAY("sunday_runday",
                new String[]{"control", "variation_sunday_runday"}, new String[]{}),
        // The music heat test's opt-in and opt-out (music/MusicHeat*ClickListener) report
        // checkpoints, an opt-in as its conversion.
        MUSIC_HEAT_TEST("music_heat_test",
                new String[]{"control", "variation_music_heat"}, new String[]{});

        /**
         * Every constant replaces these defaults through the constructor; the first entry of
         * variations is the fallback that whichVariation uses.
         */
        private String experimentKey = "";
        private String[] variations = {};
        private String[] conversionMetrics = {};

        ABTest(String experimentKey, String[] variations, String[] conversionMetrics) {
            this.experimentKey = experimentKey;
            this.variations = variations;
            this.conversionMetrics = conversionMetrics;
        }

        public String getExperimentKey() {
            return this.experimentKey;
        }

        /**
         * The experiment's name as the event logs carry it (EXPERIMENT_NAME): its key.
         */
        public String getTestName() {
            return this.experimentKey;
        }

        /**
         * The array is returned as is, not copied.
         */
        public String[] getAllVariations() {
            return this.variations;
        }

        public String[] getConversionMetrics() {
            return this.conversionMetrics;
        }
    }

    /**
     * activate assigns the user; the result is null when no variation applies. The exposure is
     * then logged under "Default" and null is returned, so callers must handle null.
     */
    public static Variation getVariationForExposure(ABTest test, Context context) {
        Variation variation = optimizelyClient.activate(test.getExperimentKey(), userId);

        if (variation != null) {
            logTestExperimentExposureEvents(context, test.getExperimentKey(), variation.getKey());
        } else {
            logTestExperimentExposureEvents(context, test.getExperimentKey(), "Default");
        }
        return variation;
    }

    public static void initializeABTesting(final Application application) {
        // defer runs the body only on subscription, and the immediate subscribe runs it on the
        // computation scheduler; an exception thrown while building reaches LogErrorSubscriber,
        // which logs it under TAG. The method returns before the client is ready.
        Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                // Queued events are dispatched, and the datafile is re-downloaded, every 30
                // seconds.
                optimizelyManager = OptimizelyManager.builder("YOUR_OPTIMIZELY_PROJECT_ID")
                        .withEventDispatchInterval(30, TimeUnit.SECONDS)
                        .withDatafileDownloadInterval(30, TimeUnit.SECONDS)
                        .build(application);
                // initialize is asynchronous, and the client becomes usable only when onStart
                // delivers it.
                optimizelyManager.initialize(application, new OptimizelyStartListener() {
                    @Override
                    public void onStart(OptimizelyClient client) {
                        assert client == optimizelyManager.getOptimizely();
                        optimizelyClient = client;
                        // Replaces any id set earlier by updateUserId with the stored preference
                        // value.
                        userId = String.valueOf(RKPreferenceManager.getInstance(application).getUserId());
                    }
                });

                // The empty Observable only completes, because the work here is the side effect of
                // building and initializing.
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.computation()).subscribe(
                new RxUtils.LogErrorSubscriber(TAG, "Exception thrown during Optimizely initialization."));

    }

    /**
     * Logs an event named from the checkpoint, e.g. checkpoint "Conversion" gives "Optimizely
     * Checkpoint - Conversion". The attribute map carries only the test name; the JSON properties
     * are stringified only when non-null.
     */
    public static void logReportCheckpointEvents(Context context, String experimentName, String experimentCheckpoint, JsonObject unstructuredProperties) {
        Map<String, String> taplyticsAttributes = new HashMap<>();
        taplyticsAttributes.put("Test Name", experimentName);

        Map<EventProperty, String> props = new EnumMap<>(EventProperty.class);
        props.put(EventProperty.EXPERIMENT_NAME, experimentName);
        props.put(EventProperty.EXPERIMENT_CHECKPOINT, experimentCheckpoint);
        if (unstructuredProperties != null) {
            props.put(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredProperties.toString());
        }

        EventLogger.getInstance(context).logEvent("Optimizely Checkpoint - " + experimentCheckpoint,
                EventType.EXPERIMENT,
                Optional.absent(),
                Optional.of(taplyticsAttributes),
                Optional.of(props));
    }

    /**
     * Unlike checkpoints, the event name uses the experiment, the checkpoint is fixed to
     * "Exposure", and the variation goes into both maps.
     */
    private static void logTestExperimentExposureEvents(Context context, String experimentName, String variation) {
        Map<String, String> taplyticsAttributes = new HashMap<>();
        taplyticsAttributes.put("Test Name", experimentName);
        taplyticsAttributes.put("Variation", variation);

        Map<EventProperty, String> props = new EnumMap<>(EventProperty.class);
        props.put(EventProperty.EXPERIMENT_NAME, experimentName);
        props.put(EventProperty.EXPERIMENT_VAR, variation);
        props.put(EventProperty.EXPERIMENT_CHECKPOINT, "Exposure");

        EventLogger.getInstance(context).logEvent("Optimizely Exposure - " + experimentName,
                EventType.EXPERIMENT_EXPOSURE,
                Optional.absent(),
                Optional.of(taplyticsAttributes),
                Optional.of(props));
    }

    public static void reportCheckpoint(Context context, ABTest test, String checkpoint, JsonObject unstructuredProperties) {

        // The experiment key is passed as the name, matching what getTestName returns.
        logReportCheckpointEvents(context, test.getExperimentKey(), checkpoint, unstructuredProperties);
    }

    /** A conversion of a test without a conversion metric: its "Conversion" checkpoint. */
    public static void trackConversion(Context context, ABTest test) {
        // With no metric, only the "Conversion" checkpoint is logged and the client is not called.
        trackConversion(context, test, Optional.<String>absent());
    }

    /**
     * The variation the user is in for a purchase intent test, by its key (A to E): the
     * Optimizely variation once the client has started, else (or in none) the test's first.
     */
    public static com.obvimex.enums.VesselEnums.TestVariation whichVariation(Context context, ABTest test) {
        // Starts from the first listed variation, e.g. "B" for
        // PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST, which is kept when the client is not started or
        // has no assignment.
        String key = test.getAllVariations()[0];
        if (optimizelyClient != null) {
            // No exposure event is logged here, unlike getVariationForExposure.
            Variation variation = optimizelyClient.getVariation(test.getExperimentKey(), userId);
            if (variation != null) {
                key = variation.getKey();
            }
        }
        try {
            // valueOf needs the key to match a TestVariation constant exactly. On a mismatch the
            // first variation is tried instead, and if that also fails, the second exception
            // propagates.
            return com.obvimex.enums.VesselEnums.TestVariation.valueOf(key);
        } catch (IllegalArgumentException e) {
            return com.obvimex.enums.VesselEnums.TestVariation.valueOf(test.getAllVariations()[0]);
        }
    }

    public static void trackConversion(Context context, ABTest test, Optional<String> conversionMetric) {
        // The checkpoint is always logged first with no extra properties; the metric is then
        // tracked for the current userId.
        reportCheckpoint(context, test, "Conversion", null);
        if (conversionMetric.isPresent()) {
            optimizelyClient.track(conversionMetric.get(), userId);
        }
    }

    public static void updateUserId(Long newUserId, Application application) {
        // newUserId must be non-null. The first call sets the id and starts initialization; later
        // calls change it only when it differs and is positive. E.g. with "42" stored, 0 keeps
        // "42" and 57 gives "57".
        String requestedUserId = newUserId.toString();
        if (userId == null) {
            userId = requestedUserId;
            initializeABTesting(application);
        } else if (!userId.equals(requestedUserId) && newUserId > 0) {
            userId = requestedUserId;
        }
    }
}
