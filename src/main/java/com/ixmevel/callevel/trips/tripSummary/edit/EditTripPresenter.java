/*
 * Drives the screen for editing a trip that has already been saved. On construction it copies the
 * trip's name, notes, map and activity privacy, tagged friends and photos into the view and view
 * model, reading the photos from the launching intent. On save it writes the edited fields back
 * into the view model's current trip, updates the trip's feed item, then saves and syncs the trip.
 * It then finishes the activity with RESULT_OK and an intent carrying the trip id, uuid and
 * photos, or with RESULT_CANCELED if any step fails. Subscriptions are kept in the inherited
 * compositeDisposable.
 */
package com.ixmevel.callevel.trips.tripSummary.edit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixmevel.callevel.achievements.AchievementsUpdater;
import com.ixmevel.callevel.challenges.data.ChallengesProvider;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.friends.feed.TripFeedItemUpdater;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.PrivacySetting;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator;
import com.ixmevel.callevel.settings.privacy.PrivacyManager;
import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveAnalyticsLogger;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.database.managers.StatusUpdateCreator;
import com.ixmevel.callevel.trips.tripSummary.SaveTripObservable;
import com.ixmevel.callevel.trips.tripSummary.WeeklyActiveRunnerTripLogger;
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGenerator;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripAnalyticsDelegate;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripContract;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripPresenter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The presenter for the EditTripView
 */

public class EditTripPresenter extends SaveTripPresenter<EditTripContract.Activity, EditTripContract.EditView> implements EditTripContract.ActivityPresenter, EditTripContract.ViewPresenter {
    protected static final String TAG = EditTripPresenter.class.getSimpleName();
    protected static final String PAGE_NAME = "app.activity.saving";
    /**
     * The same key is used to read photos from the launching intent and to return them in the
     * result intent, so callers get the edited photo list back under the name they sent it.
     */
    protected static final String PHOTO_ADDRESSES_KEY = "photoAddressesKey";

    /**
     * Key into the trip's user settings map whose element is turned into a PrivacySetting for the
     * activity privacy cell.
     */
    private static final String ACTIVITY_PRIVACY_KEY = "autoShare";
    /**
     * Key into the trip's user settings map for the map privacy cell, read the same way as the
     * activity privacy key.
     */
    private static final String AUTO_SHARE_MAP_KEY = "autoShareMap";
    /**
     * Created in init before any save click can occur, and used only by saveAndSyncTrip.
     */
    private SaveTripObservable saveTripObservable;
    private final TripFeedItemUpdater tripFeedItemUpdater;

    /**
     * @param activity                       The controller for this view
     * @param viewModel                      The viewModel for this view
     * @param view                           The UI View for this class
     * @param analyticsDelegate              The analytics delegate for this view
     * @param preferenceManager              A preferences manager
     * @param currentTrackingSettings        The holder for current user tracking settings
     * @param statusUpdateManager            A manager to handle status updates
     * @param liveTripManager                The live trip manager
     * @param applicationContext             The application context
     * @param virtualRaceValidator           A validator tool to validate VRs
     * @param statusUpdateCreator            Provides methods for creating and updating status updates
     * @param weeklyActiveRunnerTripLogger   The weekly active runner trip logger
     * @param reviewAndSaveAnalyticsLogger   The review and save analytics logger
     * @param customTripNicknameGenerator    A generator for trip nicknames
     * @param privacyManager                 A privacy manager for setting user privacy
     * @param tripFeedItemUpdater            An updater class for trip feed items
     * @param achievementsUpdater            The achievements updater
     * @param challengesProvider             A Challenges provider class
     */
    public EditTripPresenter(EditTripContract.Activity activity,
                      EditTripContract.ViewModel viewModel,
                      EditTripContract.EditView view,
                      SaveTripAnalyticsDelegate analyticsDelegate,
                      RKPreferenceManager preferenceManager,
                      CurrentTrackingSettings currentTrackingSettings,
                      StatusUpdateManager statusUpdateManager,
                      ILiveTripManager liveTripManager,
                      Context applicationContext,
                      VirtualRaceValidator virtualRaceValidator,
                      StatusUpdateCreator statusUpdateCreator,
                      WeeklyActiveRunnerTripLogger weeklyActiveRunnerTripLogger,
                      ReviewAndSaveAnalyticsLogger reviewAndSaveAnalyticsLogger,
                      CustomTripNicknameGenerator customTripNicknameGenerator,
                      PrivacyManager privacyManager,
                      TripFeedItemUpdater tripFeedItemUpdater,
                      AchievementsUpdater achievementsUpdater,
                      ChallengesProvider challengesProvider) {
        // The superclass receives every dependency except the feed item updater, which only this
        // class uses.
        super(activity,
              viewModel,
              view,
              analyticsDelegate,
              preferenceManager,
              currentTrackingSettings,
              statusUpdateManager,
              liveTripManager,
              applicationContext,
              virtualRaceValidator,
              statusUpdateCreator,
              weeklyActiveRunnerTripLogger,
              reviewAndSaveAnalyticsLogger,
              customTripNicknameGenerator,
              privacyManager,
              achievementsUpdater,
              challengesProvider);

        this.tripFeedItemUpdater = tripFeedItemUpdater;

        // init runs inside the constructor, so the view, view model and activity must already be
        // usable when the presenter is built.
        init();
    }

    /**
     * Fields are filled from the saved trip first, because checkShouldEnableTagsCell reads the
     * tagged friends list that setFriendTags puts into the view model.
     */
    private void init() {
        setEditFieldsFromSavedTrip();
        configureView();

        saveTripObservable = new SaveTripObservable();

        checkShouldEnableTagsCell();
    }

    private void configureView() {
        // For manual trips the auto-share-map cell is always hidden; the feels cell is hidden only
        // when the activity is a run.
        if (viewModel.getCurrentTrip().isManual()) {
            if (viewModel.isActivityRun()) {
                //Hide feels cell.
                view.setFeelsCellVisibility(View.GONE);
            }

            view.setAutoShareMapCellVisibility(View.GONE);
        }
    }

    private void observeTripType() {
        // The source emits a boolean, and the filter drops false, so the subscriber runs only when
        // the type is editable; the lambda's activityType parameter is just that true value.
        compositeDisposable.add(viewModel.isActivityTypeEditable(activityContext)
                .filter(editable -> editable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activityType -> {
                            setActivityType();
                        },
                        throwable -> {
                            // On error the activity type line is left as it was, and the failure
                            // is only logged.
                            LogUtil.e(TAG, "Error checking if activity type can be edited", throwable);
                        }
                ));
    }

    /**
     * All steps here are synchronous except observeTripType, whose view update arrives later on
     * the main thread.
     */
    private void setEditFieldsFromSavedTrip() {
        setName();
        setNotes();

        setMapPrivacyValue();
        setActivityPrivacyValue();

        setFriendTags();

        setPhotos();

        observeTripType();
    }

    private void setMapPrivacyValue() {
        PrivacySetting autoShareMapPrivacy;
        // If the key is absent, the view model keeps whatever map privacy it already had; the cell
        // text is refreshed in either case.
        if (viewModel.getCurrentTrip().getUserSettings().get(AUTO_SHARE_MAP_KEY) != null) {
            autoShareMapPrivacy = PrivacySetting.fromAutoShareUserSettingsElement(viewModel.getCurrentTrip().getUserSettings().get(AUTO_SHARE_MAP_KEY));
            viewModel.setAutoShareMap(autoShareMapPrivacy.toString());
        }

        setAutoShareMapCellText();
    }

    private void setActivityPrivacyValue() {
        PrivacySetting autoShareActivityPrivacy;
        if (viewModel.getCurrentTrip().getUserSettings().get(ACTIVITY_PRIVACY_KEY) != null) {
            // The stored element is converted to a PrivacySetting and kept in the view model in
            // its string form.
            autoShareActivityPrivacy = PrivacySetting.fromAutoShareUserSettingsElement(viewModel.getCurrentTrip().getUserSettings().get(ACTIVITY_PRIVACY_KEY));
            viewModel.setActivityPrivacy(autoShareActivityPrivacy.toString());
        }

        setActivityPrivacyCellText();
    }

    private void setActivityType() {
        view.setActivitySecondLineText(viewModel.getActivityTypeUiString(activityContext));
        view.setFriendTagTitle(viewModel.getActivityType());
    }

    private void setName() {
        String nickname = viewModel.getCurrentTrip().getNickname();
        // A null or empty nickname leaves the name cell untouched, and a name may be generated
        // later at save time.
        if(nickname != null && !nickname.isEmpty()) {
            view.setNameCellText(nickname);
        }
    }

    private void setNotes() {
        if (viewModel.getCurrentTrip().getNotes() != null) {
            view.setNotesCellText(viewModel.getCurrentTrip().getNotes());
            view.setEditNotesCellText(viewModel.getCurrentTrip().getNotes());
        }
    }

    private void setFriendTags() {
        //get the existing tagged friends and set the view + viewmodel accordingly
        if (viewModel.getCurrentTrip().getTaggedFriendList() != null) {
            // The tags cell shows the list size as text; for example, three tagged friends display
            // as "3".
            viewModel.setTaggedFriendsList((ArrayList)viewModel.getCurrentTrip().getTaggedFriendList());
            view.setTagsCellCountText(Integer.toString(viewModel.getTaggedFriendsList().size()));
        }
    }

    private void setPhotos() {
        // This is null when the launching intent has no photo extra, and then neither the view nor
        // the photo count is changed.
        List<StatusUpdate> statusUpdates = statusUpdatePhotoAddressesFromIntent();
        if (statusUpdates != null && !statusUpdates.isEmpty()) {
            view.setNotesCellPhotos(statusUpdates);
            viewModel.setNumberOfPhotos(statusUpdates.size());
        }
    }

    private void checkShouldEnableTagsCell() {
        //Disable tags cell when friends are already tagged
        if (viewModel.getTaggedFriendsList() != null && !viewModel.getTaggedFriendsList().isEmpty()) {
            // Disabled here without checking the dontDisableTagCell flag; onResume applies that
            // flag.
            view.setTagsCellEnabled(false);
        }
    }

    @Override
    public boolean isBackNavigationDisabled() {
        // Back navigation is never blocked on the edit screen.
        return false;
    }

    @Override
    public void onSaveButtonClicked(View view) {
        //update any final changes
        analyticsDelegate.onSaveClick();
        // The trip is updated from the screen before user settings and sync time are saved, so the
        // later steps see the edited values.
        updateCurrentTripWithSavedFields();
        saveUserSettingsWithActivityPrivacyAndMaps();
        updateDeviceSyncTime();

        // The feed item update must complete before saving and syncing starts, and the analytics
        // event is logged when this chain is subscribed, using values already written into the
        // trip.
        compositeDisposable.add(
                updateTripFeedItem()
                        .andThen(saveAndSyncTrip())
                        .doOnSubscribe(disposable -> analyticsDelegate.logActivitySavedEvent(viewModel.getCurrentTrip(),
                                viewModel.getPrimaryFeedbackChoice(),
                                viewModel.getTaggedFriendsList(),
                                viewModel.getAutoShareMap(),
                                viewModel.getShoe(),
                                viewModel.getSecondaryFeedbackChoices(),
                                viewModel.getNumberOfPhotos(),
                                viewModel.getDidInputCustomActivityNameFlag()))
                        .subscribe(this::finishForSavedTrip, throwable -> {
                            LogUtil.e(TAG, "Error saving trip", throwable);
                            // A failed save returns RESULT_CANCELED with no intent, so the caller
                            // gets no trip id or photos.
                            activity.setResult(android.app.Activity.RESULT_CANCELED, null);
                            activity.finish();
                        }));
    }

    /**
     * Set the trip's device sync time to now.
     */
    private void updateDeviceSyncTime() {
        viewModel.getCurrentTrip().setDeviceSyncTime(new Date());
    }

    private Completable updateTripFeedItem() {
        // fromCallable defers reading the trip until subscription, and a null activity type is
        // sent to the feed as RUN.
        return Single.fromCallable(() -> viewModel.getCurrentTrip())
                .flatMapCompletable(trip -> tripFeedItemUpdater.updateWithEditedTrip(trip.getUuid(),
                        trip.getNickname(),
                        trip.getActivityType() != null ? trip.getActivityType() : ActivityType.RUN,
                        trip.getDistance(),
                        trip.getElapsedTimeInSeconds(),
                        getImageUriFromStatusUpdateList()));
    }

    /**
     * Get the remote url, or else the local image uri, of all photos.
     *
     * @return the list of photo url
     */
    private List<String> getImageUriFromStatusUpdateList() {
        return getStatusUpdatePhotoList()
                .stream()
                .map(statusUpdate -> {
                    // An uploaded photo's remote URL is preferred, and the local image URI is used
                    // only when that URL is null.
                    final String remotePath = statusUpdate.getPhotoUrl();
                    return remotePath == null ? statusUpdate.getImageUri() : remotePath;
                })
                .collect(Collectors.toList());
    }

    /**
     * Get the list of StatusUpdate photos currently shown in the notes cell.
     * @return the list of StatusUpdate objects from the notes cell
     */
    private List<StatusUpdate> getStatusUpdatePhotoList() {
        // The notes cell is the source of the photo list at save time, so photos the user added or
        // removed are included.
        return view.getNotesCellPhotos();
    }

    private Completable saveAndSyncTrip() {
        // Only the user-settings flag is set to true; the trip-events, heart-rate and steps flags
        // are set to false for this save.
        return Single.fromCallable(() -> new SaveTripObservable.SaveTripConfig(viewModel.getCurrentTrip()))
                .map(config -> config.withUserSettings(true))
                .map(config -> config.withTripEvents(false))
                .map(config -> config.withHeartRate(false))
                .map(config -> config.withSteps(false))
                .flatMapCompletable(config -> saveTripObservable.saveTrip(config, applicationContext));
    }

    protected void updateCurrentTripWithSavedFields() {
        // Notes come from the editable notes cell, not from the view model.
        viewModel.getCurrentTrip().setNotes(view.getEditNotesCellText());
        viewModel.getCurrentTrip().setAverageHeartRate(viewModel.getAverageHeartRate());
        // With no shoe selected the trip's shoe id is cleared to null.
        viewModel.getCurrentTrip().setShoeId(viewModel.getShoe() != null? viewModel.getShoe().getShoeId() : null);

        viewModel.getCurrentTrip().setActivityType(viewModel.getActivityType());

        // A generated nickname is used only when the trip has none; an existing or user-entered
        // name is kept.
        if(TextUtils.isEmpty(viewModel.getCurrentTrip().getNickname())) {
            viewModel.getCurrentTrip().setNickname(getTripNickname());
        }

        viewModel.getCurrentTrip().setFeedbackChoice(viewModel.getPrimaryFeedbackChoice());

        viewModel.getCurrentTrip().setSecondaryFeedbackChoices(viewModel.getSecondaryFeedbackChoices());

        // A null tagged-friends list leaves the trip's existing tags as they are.
        if (viewModel.getTaggedFriendsList() != null) {
            viewModel.getCurrentTrip().setTaggedFriendList(viewModel.getTaggedFriendsList());
        }
    }

    @Override
    protected void finishForSavedTrip() {
        //this class should always return a result to the activity
        Intent resultIntent = new Intent();

        Trip currentTrip =  viewModel.getCurrentTrip();
        resultIntent.putExtra("active_trip_id", currentTrip.getTripId());

        // The uuid is optional, and when present it is sent as a string.
        if(currentTrip.getUuid() != null) {
            resultIntent.putExtra("active_trip_uuid", currentTrip.getUuid().toString());
        }

        // The photos currently in the notes cell are returned so the caller can show the edited
        // set.
        resultIntent.putParcelableArrayListExtra(PHOTO_ADDRESSES_KEY, (ArrayList<StatusUpdate>) getStatusUpdatePhotoList());

        // RESULT_OK is set only after a successful save.
        activity.setResult(android.app.Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    @Override
    public Single<Boolean> needsVirtualRaceResults() {
        // Edited trips never ask for virtual race results.
        return Single.just(false);
    }

    private ArrayList<StatusUpdate> statusUpdatePhotoAddressesFromIntent() {
        // Returns null when the launching intent has no photo extra.
        return activity.getIntent().getParcelableArrayListExtra(PHOTO_ADDRESSES_KEY);
    }


    @Override
    public void onResume() {
        super.onResume();

        //disable and dim the tags cell when friends are already tagged, unless told not to
        if (!viewModel.isDontDisableTagCell() && viewModel.getTaggedFriendsList() != null && !viewModel.getTaggedFriendsList().isEmpty()) {
            view.setTagsCellEnabled(false);
            view.setTagsCellAlpha(0.5f);
        }
    }
}
