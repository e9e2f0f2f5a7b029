/*
 * Shows the end-of-program 5K comparison screen for a completed trip and logs analytics for it.
 * createFinal5kIntent packs the trip into the intent, and onCreate reads it back so that
 * getPresenter can hand it to a new Final5KPresenter. The presenter passes raw times to
 * setAnalyticsValues and display strings to setUi. A view flipper moves from a review page to a
 * share page, and each view and click is logged with attributes derived from the two stored 5K
 * times.
 */
package com.ixmevel.callevel.paceAcademy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.databinding.PaceAcademyFinal5kBinding;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.share.ShareActivity;
import com.ixmevel.callevel.trips.share.ShareOverlayMode;
import com.ixmevel.callevel.ui.base.BasePresenterActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class Final5KActivity extends BasePresenterActivity<Final5KPresenter> implements Final5KPresenter.View {
    private PaceAcademyFinal5kBinding binding;
    private Trip trip;
    private final String ANALYTICS_PAGE = "app.pace-academy.completion";
    private final String ANALYTICS_REVIEW = "review";
    private final String ANALYTICS_SHARE = "share";
    /**
     * Both times stay 0 until setAnalyticsValues runs, and every attribute map is built from these
     * fields.
     */
    private double baseline5kTime = 0;
    private double final5kTime = 0;
    private EventLogger eventLogger;

    public static Intent createFinal5kIntent(Context context, final Trip trip) {
        Intent intent = new Intent(context, Final5KActivity.class);
        intent.putExtra("completedTripObject", trip);
        return intent;
    }

    /**
     * The two times are divided by 60 for minutes, but delta stays in the raw units. For example,
     * baseline 1800 and final 1740 give "30.0", "29.0", "-60.0" and improved "true". Equal times
     * report improved "false".
     */
    private Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("baseline-5k-time", baseline5kTime / 60.0 + "");
        attributes.put("final-5k-time", final5kTime / 60.0 + "");
        attributes.put("delta", final5kTime - baseline5kTime + "");
        attributes.put("improved", final5kTime < baseline5kTime ? "true" : "false");
        return attributes;
    }

    private String getLoggableId() {
        return PaceAcademyWorkoutType.FINAL_5K.getWorkoutUuid().toString().toLowerCase();
    }

    /**
     * The event name extends the page id. For example, page "review" with name "next-click" logs
     * "app.pace-academy.completion.review.next-click" against the viewed page
     * "app.pace-academy.completion.review".
     */
    private void logClickEvent(String name, String page, String clickedThing, String clickIntent) {
        String viewedPageUuid = String.format("%s.%s", ANALYTICS_PAGE, page);
        Map<String, String> attributes = getAttributes();

        ImmutableMap<EventProperty, String> contexts = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, getLoggableId(),
                EventProperty.CLICKED_THING, clickedThing,
                EventProperty.CLICK_INTENT, clickIntent);

        eventLogger.logClickEvent(String.format("%s.%s", viewedPageUuid, name),
                viewedPageUuid,
                Optional.of(LoggableType.PACE_ACADEMY),
                Optional.of(attributes),
                Optional.of(contexts));
    }

    private void logViewEvent(String page) {
        String viewedPageUuid = String.format("%s.%s", ANALYTICS_PAGE, page);
        Map<String, String> attributes = getAttributes();
        // Unlike click events, view events carry only the loggable id as context.
        ImmutableMap<EventProperty, String> contexts = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, getLoggableId()
        );
        eventLogger.logViewEvent(viewedPageUuid,
                Optional.of(LoggableType.PACE_ACADEMY),
                Optional.of(attributes),
                Optional.of(contexts));
    }

    private void onNextClick() {
        // The click is logged before the bounds check, so it is recorded even when the flipper
        // cannot advance.
        logClickEvent("next-click", "review", "next-cta", "proceed-to-next-screen");
        final int currentDisplayedChild = binding.viewFlipper.getDisplayedChild();
        final int nextDisplayedChild = currentDisplayedChild + 1;
        // On the last child nothing changes, and no share view is logged.
        if (nextDisplayedChild < binding.viewFlipper.getChildCount()) {
            binding.viewFlipper.setDisplayedChild(nextDisplayedChild);
            logViewEvent("share");
        }
    }

    private void onShareClick() {
        logClickEvent("share-click", "share", "share-cta", "share-pace-academy");
        // The trip's point count decides the boolean argument: true only when the trip has at
        // least one point.
        startActivity(ShareActivity.getStartingIntent(this, trip.getTripId(), null, trip.getPointCount() > 0, ShareOverlayMode.DEFAULT));
    }

    private void onSkipClick() {
        logClickEvent("skip-click", "share", "skip-cta", "skip-sharing-pace-academy");
        // The result was already set to RESULT_OK in onCreate, so finishing here returns that
        // result.
        finish();
    }

    private void setupClickListeners() {
        binding.nextButton.setOnClickListener(__ -> onNextClick());
        binding.shareButton.setOnClickListener(__ -> onShareClick());
        binding.skipButton.setOnClickListener(__ -> onSkipClick());
    }

    @Override
    protected Final5KPresenter getPresenter(@Nullable Bundle savedInstanceState) {
        return new Final5KPresenter(this,
                PaceAcademyManager.getInstance(this),
                RKPreferenceManager.getInstance(this),
                trip);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        binding = PaceAcademyFinal5kBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupClickListeners();

        final Intent startingIntent = getIntent();
        // The trip must be read before getPresenter runs, because the presenter keeps whatever
        // trip this field holds at that moment.
        trip = startingIntent.getParcelableExtra("completedTripObject");

        eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

        super.onCreate(savedInstanceState);
        // Returns the original starting intent as the result data.
        setResult(Activity.RESULT_OK, startingIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // These attributes reflect the latest values from setAnalyticsValues. If that has not run
        // yet, both times read 0 and improved reads "false".
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, getLoggableId());
        Map<String, String> attributes = getAttributes();
        for(String attr: attributes.keySet()) {
            putAnalyticsAttribute(attr, attributes.get(attr));
        }

        logViewEvent("review");
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.pace-academy.completion");
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    public void setAnalyticsValues(double baseline5kTime, double final5kTime) {
        this.baseline5kTime = baseline5kTime;
        this.final5kTime = final5kTime;
    }

    @Override
    public void setUi(String baseline5kTime,
                      String final5kTime,
                      int bodyTextVisibility,
                      String initialActivityTime,
                      String activityDistance,
                      String activityPace,
                      @StringRes int distanceLabelResourceId,
                      @StringRes int paceLabelResourceId,
                      @StringRes int timeLabelResourceId) {
        binding.initial5kTime.setText(baseline5kTime);
        binding.final5kTime.setText(final5kTime);
        binding.bodyText.setVisibility(bodyTextVisibility);
        // The distance resource is a format string, and activityDistance is inserted into it.
        binding.activityDistance.setText(getString(distanceLabelResourceId, activityDistance));
        binding.activityTime.setText(initialActivityTime);
        binding.activityPace.setText(activityPace);
        // Only the time label is upper-cased; the pace label is shown as the resource gives it.
        binding.activityTimeLabel.setText(getString(timeLabelResourceId).toUpperCase());
        binding.paceLabel.setText(getString(paceLabelResourceId));
    }
}
