/*
 * Turns rating-dialog interactions into click events on an EventLogger. Each method builds a map
 * of text values and a map of EventProperty entries keyed by the class id, then passes both to
 * logClickEvent with a fixed event name, the "app.activity.saving" string and the FITNESS_CLASS
 * loggable type. The nested factory gets the logger from EventLogger.getInstance with the
 * application context, so callers only need a Context. The logger is the only state kept, so the
 * methods can be called in any order and any number of times.
 */
package com.ixmevel.callevel.classes.rateDialog;

import android.content.Context;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class RateClassAnalyticsDelegate {

    /**
     * Set once in the constructor; every event goes through it.
     */
    private EventLogger eventLogger;

    public RateClassAnalyticsDelegate(EventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    /**
     * A rating of 0 counts as "not given". The close event records how many of the three ratings
     * were given and whether the feedback link was tapped.
     */
    public void logClassRatingClose(String classId, int overallRating, int instructorRating, int difficultyRating, boolean tappedFeedback) {


        // number of pieces of data that have a value (0-3 are possible)
        int totalNumberOfRatingsResponses = (overallRating != 0 ? 1 : 0)
                + (instructorRating != 0 ? 1 : 0)
                + (difficultyRating != 0 ? 1 : 0);

        // Example: overall 4, instructor 0 and difficulty 2 with tappedFeedback true gives "Total
        // Ratings Responses" = "2" and "Tapped Feedback Link" = "true".
        ImmutableMap<String, String> valueMap = ImmutableMap.of(
                "Total Ratings Responses", String.valueOf(totalNumberOfRatingsResponses),
                "Tapped Feedback Link", String.valueOf(tappedFeedback));

        // Guava's ImmutableMap.of throws NullPointerException on a null value, so a null classId
        // makes this method throw before anything is logged.
        ImmutableMap<EventProperty, String> clickEventPropertiesMap = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, classId,
                EventProperty.CLICKED_THING, "Taps a \"x\"",
                EventProperty.CLICK_INTENT, "The user wants to close the rating");

        // The close event carries both maps, unlike onGotFeedbackClick, which sends no value map.
        eventLogger.logClickEvent("class.rating.close", "app.activity.saving",
                Optional.of(LoggableType.FITNESS_CLASS), Optional.of(valueMap),
                Optional.of(clickEventPropertiesMap));
    }

    /**
     * The value map holds the star count passed in, as text, so 0 is logged when the bar was left
     * untouched.
     */
    public void onDifficultyRatingClick(String classId, int rating) {
        ImmutableMap<String, String> valueMap = ImmutableMap.of(
                "Overall Rating", String.valueOf(rating));

        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, classId,
                EventProperty.CLICKED_THING, "Taps a star",
                EventProperty.CLICK_INTENT, "When a user rates the challenge level");

        eventLogger.logClickEvent("class.rating.challenge-level",
                "app.activity.saving", Optional.of(LoggableType.FITNESS_CLASS),
                Optional.of(valueMap), Optional.of(properties));
    }

    /**
     * There is no value to report for a link tap, so Optional.absent() takes the place of the
     * value map.
     */
    public void onGotFeedbackClick(String classId) {
        ImmutableMap<EventProperty, String> clickEventPropertiesMap = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, classId,
                EventProperty.CLICKED_THING, "Taps the 'Got Feedback?' link",
                EventProperty.CLICK_INTENT, "The user wants to tell us something directly");

        eventLogger.logClickEvent("class.rating.feedback-linked-clicked",
                "app.activity.saving",
                Optional.of(LoggableType.FITNESS_CLASS), Optional.absent(),
                Optional.of(clickEventPropertiesMap));
    }

    /**
     * Same shape as onDifficultyRatingClick; only the event name and the intent text differ.
     */
    public void onInstructorRatingClick(String classId, int rating) {
        ImmutableMap<String, String> valueMap = ImmutableMap.of(
                "Overall Rating", String.valueOf(rating));

        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, classId,
                EventProperty.CLICKED_THING, "Taps a star",
                EventProperty.CLICK_INTENT, "When a user rates the instructor");

        eventLogger.logClickEvent("class.rating.instructor", "app.activity" +
                ".saving", Optional.of(LoggableType.FITNESS_CLASS), Optional.of(valueMap),
                Optional.of(properties));
    }

    /**
     * Called from the presenter's close logging with the latest rounded star count, not only on an
     * actual star tap.
     */
    public void onOverallRatingClick(String classId, int rating) {
        ImmutableMap<String, String> valueMap = ImmutableMap.of(
                "Overall Rating", String.valueOf(rating));

        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, classId,
                EventProperty.CLICKED_THING, "Taps a star",
                EventProperty.CLICK_INTENT, "When a user rates the overall class");

        eventLogger.logClickEvent("class.rating.overall", "app.activity.saving",
                Optional.of(LoggableType.FITNESS_CLASS), Optional.of(valueMap), Optional.of
                        (properties));
    }

    public static class RateClassAnalyticsDelegateFactory {
        public static RateClassAnalyticsDelegate create(Context context) {
            // The logger is fetched with the application context, so the dialog's own short-lived
            // context is not passed into it.
            EventLogger eventLogger = EventLogger.getInstance(context.getApplicationContext());
            return new RateClassAnalyticsDelegate(eventLogger);
        }
    }
}
