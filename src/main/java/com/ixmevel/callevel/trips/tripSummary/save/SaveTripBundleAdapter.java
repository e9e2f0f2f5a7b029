/*
 * Saves the save-trip view model into a Bundle and reads it back, so both methods must agree on
 * keys and on how each value is encoded. Enum-like values are stored as strings: the activity type
 * via getName and activityTypeFromName, and the feedback choices via name() and valueOf, with the
 * secondary choices as a string list. On restore, the trip, activity type, activity privacy, auto
 * share map and primary feedback are set only when present, so a missing value leaves the model as
 * it was. The other fields are always set and fall back to Bundle defaults.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import android.os.Bundle;

import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractBundleAdapter;

import java.util.ArrayList;

/**
 * Keeps the save/edit screen's state across a recreation: the trip and what the user has changed
 * on it so far (type, privacy, notes, tagged friends, heart rate, feedback).
 */
public class SaveTripBundleAdapter extends AbstractBundleAdapter<SaveTripContract.ViewModel> {

    /**
     * Both directions use these keys, so renaming one makes the next restore miss the value
     * written under the old key.
     */
    private static final String KEY_TRIP = "saveTripTrip";
    private static final String KEY_ACTIVITY_TYPE = "saveTripActivityType";
    private static final String KEY_ACTIVITY_PRIVACY = "saveTripActivityPrivacy";
    private static final String KEY_AUTO_SHARE_MAP = "saveTripAutoShareMap";
    private static final String KEY_NOTES = "saveTripNotes";
    private static final String KEY_NUMBER_OF_PHOTOS = "saveTripNumberOfPhotos";
    private static final String KEY_TAGGED_FRIENDS = "saveTripTaggedFriends";
    private static final String KEY_AVERAGE_HEART_RATE = "saveTripAverageHeartRate";
    private static final String KEY_PRIMARY_FEEDBACK = "saveTripPrimaryFeedback";
    private static final String KEY_SECONDARY_FEEDBACK = "saveTripSecondaryFeedback";
    private static final String KEY_DISABLE_BACK_NAVIGATION = "saveTripDisableBackNavigation";

    @Override
    public void adaptBundleToModel(SaveTripContract.ViewModel viewModel, Bundle savedInstanceState) {
        // getParcelable returns null when the key is absent, and then the model keeps the trip it
        // already has.
        final Trip trip = savedInstanceState.getParcelable(KEY_TRIP);
        if (trip != null) {
            viewModel.setCurrentTrip(trip);
        }
        final String activityType = savedInstanceState.getString(KEY_ACTIVITY_TYPE);
        if (activityType != null) {
            // The string was written from getName() in adaptModelToBundle, so activityTypeFromName
            // must accept what getName produces.
            viewModel.setActivityType(ActivityType.activityTypeFromName(activityType));
        }
        final String activityPrivacy = savedInstanceState.getString(KEY_ACTIVITY_PRIVACY);
        if (activityPrivacy != null) {
            viewModel.setActivityPrivacy(activityPrivacy);
        }
        final String autoShareMap = savedInstanceState.getString(KEY_AUTO_SHARE_MAP);
        if (autoShareMap != null) {
            viewModel.setAutoShareMap(autoShareMap);
        }
        // These setters run even when the key is missing, so a missing entry sets notes to null,
        // the photo count to 0 and the heart rate to 0L.
        viewModel.setNotes(savedInstanceState.getString(KEY_NOTES));
        viewModel.setNumberOfPhotos(savedInstanceState.getInt(KEY_NUMBER_OF_PHOTOS));
        viewModel.setTaggedFriendsList(savedInstanceState.getParcelableArrayList(KEY_TAGGED_FRIENDS));
        viewModel.setAverageHeartRate(savedInstanceState.getLong(KEY_AVERAGE_HEART_RATE));
        final String primaryFeedback = savedInstanceState.getString(KEY_PRIMARY_FEEDBACK);
        if (primaryFeedback != null) {
            // valueOf throws IllegalArgumentException for a string that is not a FeedbackChoice
            // constant name, so the stored name must match a constant exactly.
            viewModel.setPrimaryFeedbackChoice(FeedbackChoice.valueOf(primaryFeedback));
        }
        // adaptModelToBundle always writes this list, possibly empty, so after a save-restore
        // cycle the model gets a list rather than keeping null.
        final ArrayList<String> secondaryFeedback = savedInstanceState.getStringArrayList(KEY_SECONDARY_FEEDBACK);
        if (secondaryFeedback != null) {
            final ArrayList<SecondaryFeedbackChoice> choices = new ArrayList<>();
            for (String choice : secondaryFeedback) {
                choices.add(SecondaryFeedbackChoice.valueOf(choice));
            }
            viewModel.setSecondaryFeedbackChoices(choices);
        }
        // getBoolean returns false when the key is absent, so back navigation is enabled again
        // unless the flag was saved as true.
        viewModel.setDisableBackNavigation(savedInstanceState.getBoolean(KEY_DISABLE_BACK_NAVIGATION));
    }

    @Override
    public void adaptModelToBundle(Bundle out, SaveTripContract.ViewModel viewModel) {
        // A null trip is written as null; on restore it is skipped, so the model's trip stays
        // unchanged.
        out.putParcelable(KEY_TRIP, viewModel.getCurrentTrip());
        // Only a non-null type is written, so a null type reads back as absent and the restore
        // leaves the model's type unchanged.
        if (viewModel.getActivityType() != null) {
            out.putString(KEY_ACTIVITY_TYPE, viewModel.getActivityType().getName());
        }
        // Privacy and auto share map are written even when null; a null reads back as null and the
        // restore skips their setters.
        out.putString(KEY_ACTIVITY_PRIVACY, viewModel.getActivityPrivacy());
        out.putString(KEY_AUTO_SHARE_MAP, viewModel.getAutoShareMap());
        out.putString(KEY_NOTES, viewModel.getNotes());
        out.putInt(KEY_NUMBER_OF_PHOTOS, viewModel.getNumberOfPhotos());
        out.putParcelableArrayList(KEY_TAGGED_FRIENDS, viewModel.getTaggedFriendsList());
        out.putLong(KEY_AVERAGE_HEART_RATE, viewModel.getAverageHeartRate());
        if (viewModel.getPrimaryFeedbackChoice() != null) {
            out.putString(KEY_PRIMARY_FEEDBACK, viewModel.getPrimaryFeedbackChoice().name());
        }
        // When the model has no choices, an empty list is still written, so a null on save becomes
        // an empty list on restore.
        final ArrayList<String> secondaryFeedback = new ArrayList<>();
        if (viewModel.getSecondaryFeedbackChoices() != null) {
            for (SecondaryFeedbackChoice choice : viewModel.getSecondaryFeedbackChoices()) {
                secondaryFeedback.add(choice.name());
            }
        }
        out.putStringArrayList(KEY_SECONDARY_FEEDBACK, secondaryFeedback);
        // The restore reads this flag with getBoolean, which defaults to false.
        out.putBoolean(KEY_DISABLE_BACK_NAVIGATION, viewModel.getDisabledBackNavigation());
    }
}
