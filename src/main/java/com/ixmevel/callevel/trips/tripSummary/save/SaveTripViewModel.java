/*
 * Holds the editable state of the save-trip screen around one Trip: activity type, tracking mode,
 * feedback, privacy, notes, photos, heart rate, shoe and tagged friends. Activity type and
 * tracking mode are read from the trip on first access. Their setters, like
 * setPrimaryFeedbackChoice, also write into the trip, so setCurrentTrip must run before any of
 * them. Privacy values are kept as strings and found by position in option lists loaded through
 * the two visibility-option setters. isActivityTypeEditable combines five asynchronous checks into
 * one answer, subscribed on the io scheduler.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import android.content.Context;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.mvp.AbstractBaseViewModel;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaveTripViewModel extends AbstractBaseViewModel implements SaveTripContract.ViewModel {

    private Trip currentTrip;
    /**
     * Stays null until first read or set; getActivityType then caches the trip's value here.
     */
    private ActivityType activityType;
    private TrackingMode trackingMode;
    private String notes;
    private int numberOfPhotos;
    private List<StatusUpdate> unsentStatusUpdates;
    private long averageHeartRate;
    /**
     * Starts as an empty list rather than null, so it can be read before any friend is tagged;
     * setTaggedFriendsList replaces the list object itself.
     */
    private ArrayList<Friend> taggedFriendsList = new ArrayList<>();
    private String autoActivityPrivacy;
    private String autoShareMap;
    private boolean disableBackNavigation;
    private boolean dontDisableTagCell;
    private Shoe shoe;
    private String shoeId;
    /**
     * Filled only by appending in the visibility-option setters; nothing in this class clears
     * these lists.
     */
    private final List<String> mapVisibilityValues = new ArrayList<String>();
    private final List<String> activityVisibilityValues = new ArrayList<String>();
    /**
     * Defaults to NEUTRAL until the intent adapter or a setter supplies the trip's own choice.
     */
    private FeedbackChoice primaryFeedbackChoice = FeedbackChoice.NEUTRAL;
    /**
     * getSecondaryFeedbackChoices returns this list itself, so the intent adapter adds the trip's
     * choices to it in place.
     */
    private ArrayList<SecondaryFeedbackChoice> secondaryFeedbackChoices = new ArrayList<>();
    private boolean hasQueriedForActiveChallenge = false;
    private boolean didInputCustomActivityName = false;

    /**
     * Emits true when the active guided-workout tracker returns a workout for this trip's uuid.
     * Maybe.fromCallable treats a null result as empty, and switchIfEmpty turns that into false.
     */
    private Single<Boolean> isCurrentTripGuidedWorkout(Context context) {
        return Maybe.fromCallable(() -> GuidedWorkoutsModule.INSTANCE.getActiveGuidedWorkoutTracker(context.getApplicationContext())
                .getWorkoutForTrip(currentTrip.getUuid().toString()))
                .map(workout -> true)
                .switchIfEmpty(Single.just(false));
    }

    private Single<Boolean> isCurrentTripVirtualRace() {
        // True only for a virtual race uuid that is both non-null and non-empty; the callable runs
        // on subscription and reads the trip at that time.
        return Single.fromCallable(() ->
                currentTrip.getVirtualRaceUUID() != null &&
                        !currentTrip.getVirtualRaceUUID().isEmpty());
    }

    @Override
    public void addDefaultSecondaryFeedback() {
        // Adds NONE only to an empty list, so repeated calls leave a single NONE and never touch
        // existing choices.
        if (secondaryFeedbackChoices.isEmpty()) {
            secondaryFeedbackChoices.add(SecondaryFeedbackChoice.NONE);
        }
    }

    @Override
    public long calculateAverageHeartRateFromTrip() {
        // Any zero or negative trip value is reported as 0; for example 142 returns 142 and -5
        // returns 0.
        if (currentTrip.getAverageHeartRate() > 0) {
            return currentTrip.getAverageHeartRate();
        } else {
            return 0;
        }
    }

    @Override
    public String getActivityPrivacy() {
        return autoActivityPrivacy;
    }

    @Override
    public int getActivityPrivacyIndex(){
        // indexOf yields -1 when the value is missing from the options, for example before
        // setActivityVisibilityOptions has run.
        return activityVisibilityValues.indexOf(autoActivityPrivacy);
    }

    @Override
    public String getActivityPrivacyListIndex(int index){
        // Throws IndexOutOfBoundsException for an index outside the loaded options.
        return activityVisibilityValues.get(index);
    }

    @Override
    public ActivityType getActivityType() {
        // Copied from the trip on the first read only; a trip swapped in later by setCurrentTrip
        // does not replace a type already cached here.
        if (activityType == null) {
            activityType = currentTrip.getActivityType();
        }
        return activityType;
    }

    @Override
    public String getActivityTypeUiString(Context context) {
        if (activityType == null) {
            activityType = currentTrip.getActivityType();
        }
        // The trip itself may have no type, in which case no label is produced.
        if (activityType == null) return null;
        return activityType.getActivityUiString(context, getTrackingMode());
    }

    @Override
    public String getAutoShareMap() {
        return autoShareMap;
    }

    @Override
    public long getAverageHeartRate() {
        return averageHeartRate;
    }

    @Override
    public Trip getCurrentTrip() {
        return currentTrip;
    }

    @Override
    public boolean getDidInputCustomActivityNameFlag() {
        return didInputCustomActivityName;
    }

    @Override
    public boolean getDisabledBackNavigation() {
        return disableBackNavigation;
    }

    @Override
    public int getMapPrivacyIndex() {
        // Same lookup as the activity index: -1 when autoShareMap is absent from the map options.
        return mapVisibilityValues.indexOf(autoShareMap);
    }

    @Override
    public String getMapVisibility(int index) {
        return mapVisibilityValues.get(index);
    }

    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public int getNumberOfPhotos() {
        return numberOfPhotos;
    }

    @Override
    public FeedbackChoice getPrimaryFeedbackChoice() {
        return primaryFeedbackChoice;
    }

    @Override
    public ArrayList<SecondaryFeedbackChoice> getSecondaryFeedbackChoices() {
        return secondaryFeedbackChoices;
    }

    @Override
    public Shoe getShoe() {
        return shoe;
    }

    @Override
    public String getShoeId() {
        return shoeId;
    }

    @Override
    public ArrayList<Friend> getTaggedFriendsList() {
        return taggedFriendsList;
    }

    @Override
    public TrackingMode getTrackingMode() {
        // Cached like the activity type; if the trip has no tracking mode, the trip is read again
        // on every call.
        if(trackingMode == null) {
            trackingMode = currentTrip.getTrackingMode();
        }

        return trackingMode;
    }

    @Override
    public List<StatusUpdate> getUnsentStatusUpdates() {
        return unsentStatusUpdates;
    }

    @Override
    public boolean isActivityRun() {
        // Reads the trip's type rather than the cached field, and requires that type to be
        // non-null.
        return currentTrip.getActivityType().equals(ActivityType.RUN);
    }

    @Override
    public Single<Boolean> isActivityTypeEditable(Context context) {
        // The zip emits only after all five sources succeed, and an error in any one fails the
        // whole Single. The three training checks are obtained when this method is called, while
        // the guided-workout and virtual-race callables run on subscription. For example, a trip
        // with a virtual race uuid yields false.
        return Single.zip(
                isCurrentTripGuidedWorkout(context),
                isCurrentTripVirtualRace(),
                TrainingModule.trainingTypesProvider(context).isAdaptiveWorkout(currentTrip.getWorkout()),
                TrainingModule.trainingTypesProvider(context).isRxWorkout(currentTrip.getWorkout()),
                TrainingModule.trainingTypesProvider(context).isPaceAcademy(currentTrip.getWorkout()),
                (boolGuidedWorkout, boolVirtualRace, boolAdaptiveWorkout, boolRxWorkout, isPaceAcademy) -> {
                    return !boolGuidedWorkout && !boolVirtualRace && !(boolAdaptiveWorkout || boolRxWorkout || isPaceAcademy);
                }
        ).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean isDontDisableTagCell() {
        return dontDisableTagCell;
    }

    @Override
    public boolean isHasQueriedForActiveChallenge() {
        return hasQueriedForActiveChallenge;
    }

    @Override
    public boolean isSecondaryFeedbackChoiceAlreadyExist(SecondaryFeedbackChoice secondaryFeedbackChoice) {
        // Uses the list's equality check, so it matches any equal choice already added.
        return secondaryFeedbackChoices.contains(secondaryFeedbackChoice);
    }

    @Override
    public void setActivityPrivacy(String privacy) {
            autoActivityPrivacy = privacy;
    }

    @Override
    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
        // Writes through to the trip, so currentTrip must already be set.
        this.currentTrip.setActivityType(activityType);
    }

    @Override
    public void setActivityVisibilityOptions(String[] entriesArray) {
        // Appends the entries in order, so an option's position in the array becomes its index for
        // the privacy lookups.
        Collections.addAll(activityVisibilityValues, entriesArray);
    }

    @Override
    public void setAutoShareMap(String privacy) {
            autoShareMap = privacy;
    }

    @Override
    public void setAverageHeartRate(long averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    @Override
    public void setCurrentTrip(Trip trip) {
        currentTrip = trip;
    }

    @Override
    public void setDidInputCustomActivityNameFlag(boolean didInputCustomActivityName) {
        this.didInputCustomActivityName = didInputCustomActivityName;
    }

    @Override
    public void setDisableBackNavigation(boolean disableBackNavigation) {
        this.disableBackNavigation = disableBackNavigation;
    }

    @Override
    public void setDontDisableTagCell(boolean dontDisableTagCell) {
        this.dontDisableTagCell = dontDisableTagCell;
    }

    @Override
    public void setHasQueriedForActiveChallenge(boolean hasQueriedForActiveChallenge) {
        this.hasQueriedForActiveChallenge = hasQueriedForActiveChallenge;
    }

    @Override
    public void setMapVisibilityOptions(String[] entriesArray) {
        Collections.addAll(mapVisibilityValues, entriesArray);
    }

    @Override
    public void setNotes(String note) {
        this.notes = note;
    }

    @Override
    public void setNumberOfPhotos(int numberOfPhotos) {
        this.numberOfPhotos = numberOfPhotos;
    }

    @Override
    public void setPrimaryFeedbackChoice(FeedbackChoice primaryFeedbackChoice) {
        this.primaryFeedbackChoice = primaryFeedbackChoice;
        // Writes through to the trip, so the intent adapter sets the current trip before calling
        // this.
        this.currentTrip.setFeedbackChoice(primaryFeedbackChoice);
    }

    @Override
    public void setSecondaryFeedbackChoices(ArrayList<SecondaryFeedbackChoice> secondaryFeedbackChoices) {
        // Replaces the list object; a reference a caller took earlier from
        // getSecondaryFeedbackChoices no longer reflects this model.
        this.secondaryFeedbackChoices = secondaryFeedbackChoices;
    }

    @Override
    public void setShoe(Shoe shoe) {
        this.shoe = shoe;
    }

    @Override
    public void setShoeId(String shoeId) {
        this.shoeId = shoeId;
    }

    @Override
    public void setTaggedFriendsList(ArrayList<Friend> taggedFriendsList) {
        this.taggedFriendsList = taggedFriendsList;
    }

    @Override
    public void setTrackingMode(TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
        // Keeps the cached mode and the trip's mode equal, so getTrackingMode and the trip agree
        // after a change.
        this.currentTrip.setTrackingMode(trackingMode);
    }

    @Override
    public void setUnsentStatusUpdates(List<StatusUpdate> unsentStatusUpdates) {
        this.unsentStatusUpdates = unsentStatusUpdates;
    }
}
