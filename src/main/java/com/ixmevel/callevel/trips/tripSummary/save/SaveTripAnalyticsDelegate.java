package com.ixmevel.callevel.trips.tripSummary.save;

import android.content.Context;
import android.text.TextUtils;

import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.IEventLogger;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.Trip;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics of the save (and edit) trip screen: the screen's counted attributes, which the tracker
 * delegate sends with the screen's view event, and the click and "Activity Saved" events.
 */
public class SaveTripAnalyticsDelegate {
    private static final String VIEW_NAME = "app.activity.saving";

    private final AnalyticsTrackerDelegate analyticsTrackerDelegate;
    private final IEventLogger eventLogger;

    public static class SaveTripAnalyticsDelegateFactory {
        public static SaveTripAnalyticsDelegate create(final AnalyticsTrackerDelegate analyticsTrackerDelegate,
                                                       final Context context) {
            return new SaveTripAnalyticsDelegate(analyticsTrackerDelegate, EventLoggerFactory.getEventLogger());
        }
    }

    SaveTripAnalyticsDelegate(final AnalyticsTrackerDelegate analyticsTrackerDelegate, final IEventLogger eventLogger) {
        this.analyticsTrackerDelegate = analyticsTrackerDelegate;
        this.eventLogger = eventLogger;
    }

    /**
     * Counters start at zero and "Action Taken" at "None" until the user saves or deletes.
     */
    public void setAnalyticsAttributes() {
        analyticsTrackerDelegate.setNumericDefaultAttributes(ImmutableList.of("Heartrate Clicked", "Camera Clicked", "Tags Clicked"));
        analyticsTrackerDelegate.setDefaultAttributesWithMap(ImmutableMap.of("Action Taken", "None"));
    }

    /**
     * Only the first matching bucket is recorded, so a trip with zero distance and a long duration
     * counts as "No Distance". The long-duration limit is 60 * 60 * 6 = 21600 seconds.
     */
    public void logTripQualityStats(final Trip trip) {
        final String quality;
        if (trip.getDistance() == 0 && trip.getElapsedTimeInSeconds() == 0) {
            quality = "No Distance or Duration";
        } else if (trip.getDistance() == 0) {
            quality = "No Distance";
        } else if (trip.getDistance() < 100) {
            quality = "Low Distance";
        } else if (trip.getElapsedTimeInSeconds() == 0) {
            quality = "No Duration";
        } else if (trip.getElapsedTimeInSeconds() >= 60 * 60 * 6) {
            quality = "Exceptionally Long Duration";
        } else {
            quality = "Normal";
        }
        analyticsTrackerDelegate.putAnalyticsAttribute("Activity Quality", quality);
    }

    public void onSaveClick() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Save");
        eventLogger.logClickEvent("Save Button", VIEW_NAME);
    }

    public void onTripDeleted() {
        eventLogger.logClickEvent("Delete Activity", VIEW_NAME);
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Delete");
    }

    public void onAverageHeartRateCellClicked() {
        analyticsTrackerDelegate.incrementAnalyticsAttribute("Heartrate Clicked");
    }

    public void onTagsCellClicked() {
        analyticsTrackerDelegate.incrementAnalyticsAttribute("Tags Clicked");
    }

    public void onActivityPrivacyClick(final String activityPrivacy) {
        eventLogger.logClickEvent("Activity Privacy", VIEW_NAME, Optional.absent(),
                Optional.of(ImmutableMap.of("Status", String.valueOf(activityPrivacy))), Optional.absent());
    }

    public void onMapPrivacyClick(final String autoShareMap) {
        eventLogger.logClickEvent("Map Privacy", VIEW_NAME, Optional.absent(),
                Optional.of(ImmutableMap.of("Status", String.valueOf(autoShareMap))), Optional.absent());
    }

    public void logSecondaryFeedbackSaved(final List<SecondaryFeedbackChoice> secondaryFeedbackChoices) {
        final Map<String, String> attributes = new HashMap<>();
        for (SecondaryFeedbackChoice choice : secondaryFeedbackChoices) {
            attributes.put(choice.getAnalyticName(), "True");
        }
        eventLogger.logEvent("Secondary Feedback Saved", EventType.COMPLETE, Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.of(attributes), Optional.absent());
    }

    /**
     * Notes are bucketed by length: 99 characters gives "< 100 characters", and 100 gives
     * ">= 100 characters". The map privacy preference 0 is Private, 1 Friends, anything else
     * Everyone.
     */
    public void logActivitySavedEvent(final Trip trip,
                                      final FeedbackChoice primaryFeedbackChoice,
                                      final List<Friend> taggedFriends,
                                      final String autoShareMap,
                                      final Shoe shoe,
                                      final List<SecondaryFeedbackChoice> secondaryFeedbackChoices,
                                      final int numberOfPhotos,
                                      final boolean didInputCustomActivityName) {
        final Map<String, String> attributes = new HashMap<>();
        attributes.put("Activity Type", trip.getActivityType().getName());
        attributes.put("Entry Type", "GPS");

        final String notes = trip.getNotes();
        final String formattedNotes;
        if (notes != null && !TextUtils.isEmpty(notes)) {
            formattedNotes = (notes.length() < 100) ? "< 100 characters" : ">= 100 characters";
        } else {
            formattedNotes = "No Note";
        }
        attributes.put("Notes", formattedNotes);
        attributes.put("Photo status", numberOfPhotos > 0 ? "Hero" : "No Photo");
        attributes.put("Average Heart Rate", (trip.getAverageHeartRate() > 0) ? "True" : "False");
        attributes.put("Tag Friends", Integer.toString(taggedFriends == null ? 0 : taggedFriends.size()));

        String autoShareMapString = "Everyone";
        if ("0".equals(autoShareMap)) {
            autoShareMapString = "Private";
        } else if ("1".equals(autoShareMap)) {
            autoShareMapString = "Friends";
        }
        attributes.put("Map Privacy Toggled", autoShareMapString);
        attributes.put("Feeling", primaryFeedbackChoice == null ? FeedbackChoice.NONE.getAnalyticString() : primaryFeedbackChoice.getAnalyticString());
        attributes.put("Secondary Feedback", Integer.toString(secondaryFeedbackChoices == null ? 0 : secondaryFeedbackChoices.size()));
        attributes.put("Shoe", shoe != null ? "True" : "False");
        attributes.put("Custom Name", didInputCustomActivityName ? "True" : "False");

        eventLogger.logEvent("Activity Saved", EventType.COMPLETE, Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.of(attributes), Optional.absent());
    }
}
