/*
 * Runs the review-and-save screen shown after a trip is tracked, connecting a view, a view model
 * and a bound live-trip service. The constructor runs init, which loads privacy choices into the
 * view model, binds the view and fills the cells through setupUI. onResume binds to the live-trip
 * service and onServiceConnected keeps its activity-state API. Saving needs that API:
 * handleSaveButtonClick copies the edited values onto the Trip, may check a virtual race first,
 * then hands the trip to the service, sets the activity result, finishes and logs analytics. Rx
 * work goes into compositeDisposable, which onDestroy disposes before it drops both contexts.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType;
import com.ixmevel.callevel.achievements.AchievementsUpdater;
import com.ixmevel.callevel.challenges.data.ChallengesProvider;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.component.TextWatcherAdapter;
import com.ixmevel.callevel.component.tripFeelsView.TripFeedbackChoiceSelectedCallback;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.friends.FriendsModule;
import com.ixmevel.callevel.logging.log.LogExtensionsKt;
import com.ixmevel.callevel.postActivityType.PostActivityTypeListActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.PrivacySetting;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator;
import com.ixmevel.callevel.settings.privacy.PrivacyManager;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveAnalyticsLogger;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveCTA;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.database.managers.StatusUpdateCreator;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarter;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.trips.tripSummary.WeeklyActiveRunnerTripLogger;
import com.ixmevel.callevel.trips.tripSummary.edit.EditTripView;
import com.ixmevel.callevel.trips.util.TripNameGenerator;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.mvp.AbstractBasePresenter;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SaveTripPresenter<T1 extends SaveTripContract.Activity, T2 extends SaveTripContract.SaveView>
        extends AbstractBasePresenter<T1, T2, SaveTripContract.ViewModel>
        implements SaveTripContract.ActivityPresenter, SaveTripContract.ViewPresenter, ServiceConnection {
    /**
     * Request codes that onActivityResult uses to tell the two pickers apart: 2 for the
     * activity-type list and 1 for friend tagging. They must stay distinct.
     */
    private static final int ACTIVITY_TYPE_REQUEST_CODE = 2;
    private static final int FRIEND_TAGGING_ACTIVITY_REQUEST_CODE = 1;

    static final int SAVE_BUTTON_CLICK_TIMEOUT = 3000;

    /**
     * Used for resources and strings, which need no window. Nulled in onDestroy.
     */
    protected Context applicationContext;
    /**
     * The context passed in as it is. It is used where a window or a binding is needed: dialogs,
     * inflating layouts, service binding and intents. Nulled in onDestroy.
     */
    protected Context activityContext;
    protected RKPreferenceManager preferenceManager;
    /**
     * Replaced in init and disposed in onDestroy. Every subscription the presenter starts is added
     * here so that it ends with the screen.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected SaveTripAnalyticsDelegate analyticsDelegate;

    private final CurrentTrackingSettings currentTrackingSettings;
    private final StatusUpdateManager statusUpdateManager;
    private final ILiveTripManager liveTripManager;
    /**
     * Null until onServiceConnected receives a LiveTripServiceBinder. Until then the save button
     * does nothing past its analytics call.
     */
    private LiveTripServiceContract.Api.ActivityStateManagement liveTripService;
    private final VirtualRaceValidator virtualRaceValidator;
    private final StatusUpdateCreator saveTripStatusUpdateCreator;
    private final WeeklyActiveRunnerTripLogger weeklyActiveRunnerTripLogger;
    private final ReviewAndSaveAnalyticsLogger reviewAndSaveAnalyticsLogger;
    private final CustomTripNicknameGenerator tripNicknameGenerator;
    private final PrivacyManager privacyManager;
    private final AchievementsUpdater achievementsUpdater;
    /**
     * Holds the result of the last bind attempt, so unbindService is called only after a bind that
     * succeeded.
     */
    private boolean serviceBound;
    private final ChallengesProvider challengesProvider;

    /**
     * All fields are assigned before init is called at the end. init reads privacyManager,
     * preferenceManager, analyticsDelegate, the view and the view model, so any new dependency it
     * uses must also be assigned before that call.
     */
    public SaveTripPresenter(final T1 activity,
                             final SaveTripContract.ViewModel viewModel,
                             final T2 view,
                             final SaveTripAnalyticsDelegate analyticsDelegate,
                             final RKPreferenceManager preferenceManager,
                             final CurrentTrackingSettings currentTrackingSettings,
                             final StatusUpdateManager statusUpdateManager,
                             final ILiveTripManager liveTripManager,
                             final Context context,
                             final VirtualRaceValidator virtualRaceValidator,
                             final StatusUpdateCreator saveTripStatusUpdateCreator,
                             final WeeklyActiveRunnerTripLogger weeklyActiveRunnerTripLogger,
                             final ReviewAndSaveAnalyticsLogger reviewAndSaveAnalyticsLogger,
                             final CustomTripNicknameGenerator tripNicknameGenerator,
                             final PrivacyManager privacyManager,
                             final AchievementsUpdater achievementsUpdater,
                             final ChallengesProvider challengesProvider) {
        super(view, activity, viewModel);

        // applicationContext is taken from the given context, while activityContext keeps the
        // given context itself for window-bound work.
        this.applicationContext = context.getApplicationContext();
        this.activityContext = context;
        this.analyticsDelegate = analyticsDelegate;
        this.preferenceManager = preferenceManager;
        this.currentTrackingSettings = currentTrackingSettings;
        this.statusUpdateManager = statusUpdateManager;
        this.liveTripManager = liveTripManager;
        this.virtualRaceValidator = virtualRaceValidator;
        this.saveTripStatusUpdateCreator = saveTripStatusUpdateCreator;
        this.weeklyActiveRunnerTripLogger = weeklyActiveRunnerTripLogger;
        this.reviewAndSaveAnalyticsLogger = reviewAndSaveAnalyticsLogger;
        this.tripNicknameGenerator = tripNicknameGenerator;
        this.privacyManager = privacyManager;
        this.achievementsUpdater = achievementsUpdater;
        this.challengesProvider = challengesProvider;

        init();
    }

    /**
     * Puts a name into the name cell. The trip's own nickname is used when it is non-null and
     * non-empty; otherwise the nickname generator's result is used. doAfterTerminate runs after
     * the success, empty or error signal, so setupTextChangedListener is called only once the cell
     * already holds the initial name.
     */
    private void assignNickname() {
        final Disposable disposable = getExistingTripNickname()
                .switchIfEmpty(tripNicknameGenerator.generateNickname())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(view::setupTextChangedListener)
                .subscribe(view::setNameCellText,
                        e -> LogExtensionsKt.logE(SaveTripPresenter.this,
                                "Error setting custom trip nickname", e));
        // Kept so that onDestroy cancels a nickname lookup that is still pending.
        compositeDisposable.add(disposable);
    }

    /**
     * Appends the challenge's social share text to whatever the notes cell holds, with one space
     * between them only when the cell is not empty. For example, "Felt strong" plus share text "S"
     * gives "Felt strong S", and an empty cell gives just "S". A null challenge, or one without
     * localized data, leaves the notes unchanged.
     */
    private void autoPopulateNotesWithChallengeShareContent(final Challenge challenge) {
        if (challenge != null && challenge.getLocalizedData() != null) {
            final StringBuilder sb = new StringBuilder();

            sb.append(view.getEditNotesCellText());

            if (sb.length() > 0) {
                sb.append(" ");
            }

            sb.append(challenge.getLocalizedData().getSocialShareComponent());

            view.setEditNotesCellText(sb.toString());
        }
    }

    /**
     * Called from each onResume and paired with unbindCallevelService in onPause. A failed bind is
     * only logged, so liveTripService stays null and saving stays a no-op.
     */
    private void bindToLiveTripService() {
        serviceBound = LiveTripServiceStarter.newInstance().bindToLiveTripService(activityContext, this);

        if (!serviceBound) {
            LogExtensionsKt.logW(this, "SavePersonalTripSummary was unable to bind to CalleVelService! This will likely cause problems...");
        }
    }

    /**
     * Refreshes the activity-type texts only when the view model says the type is editable. When
     * it emits false, the filter yields an empty Maybe and flatMapCompletable completes without a
     * refresh.
     */
    private Completable checkIsActivityTypeEditable() {
        return viewModel.isActivityTypeEditable(activityContext)
                .filter(value -> value)
                .flatMapCompletable(value -> refreshActivityType());
    }

    /**
     * The flag is set before the trip null check, so the query is attempted at most once per view
     * model even though onResume calls this every time. A trip that is still null at that point
     * means no later attempt is made.
     */
    private void getChallenges() {
        if (!viewModel.isHasQueriedForActiveChallenge()) {
            viewModel.setHasQueriedForActiveChallenge(true);
            if (viewModel.getCurrentTrip() != null) {

                // The fetch runs on the io scheduler, and the note is filled on the main thread
                // because it reads and writes the view.
                compositeDisposable.add(challengesProvider.fetchCachedLatestOngoingChallengeWithAutoPopNote(viewModel.getCurrentTrip())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::autoPopulateNotesWithChallengeShareContent,
                                throwable -> LogExtensionsKt.logE(SaveTripPresenter.this, "Failed to fetch challenge for notes population...", throwable)));
            }
        }
    }

    /**
     * Emits the trip's nickname only when there is a trip, its nickname is not null and the
     * nickname is not empty. In RxJava 2, a null returned from fromCallable completes the Maybe
     * empty. Each empty case makes assignNickname fall back to the generator.
     */
    private Maybe<String> getExistingTripNickname() {
        return Maybe.fromCallable(() -> viewModel.getCurrentTrip())
                .map(trip -> Optional.ofNullable(trip.getNickname()))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .filter(str -> !str.isEmpty());
    }

    private FeedbackChoice getFeels() {
        return viewModel.getPrimaryFeedbackChoice();
    }

    private List<SecondaryFeedbackChoice> getSubfeels() {
        return viewModel.getSecondaryFeedbackChoices();
    }

    /**
     * Public users get the autoShareValues array for both map and activity visibility, and others
     * get autoSharePrivateValues. The same array is used for both settings.
     */
    private void init() {
        if (privacyManager.isUserPublic()) {
            viewModel.setMapVisibilityOptions(applicationContext.getResources().getStringArray(R.array.autoShareValues));
            viewModel.setActivityVisibilityOptions(applicationContext.getResources().getStringArray(R.array.autoShareValues));
        } else {
            viewModel.setMapVisibilityOptions(applicationContext.getResources().getStringArray(R.array.autoSharePrivateValues));
            viewModel.setActivityVisibilityOptions(applicationContext.getResources().getStringArray(R.array.autoSharePrivateValues));
        }

        // Replaces the instance made by the field initializer. This class has added nothing to the
        // old one yet, because setupUI runs later in this method.
        compositeDisposable = new CompositeDisposable();

        // The stored map and activity privacy preferences become the screen's starting values.
        // handleSaveButtonClick later writes them into the trip's user settings.
        viewModel.setAutoShareMap(preferenceManager.getMapPrivacy());
        viewModel.setActivityPrivacy(preferenceManager.getActivityPrivacy());

        // Starts from the average computed from the trip's data. The heart-rate dialog can
        // overwrite it, and save copies the view model's value onto the trip.
        viewModel.setAverageHeartRate(viewModel.calculateAverageHeartRateFromTrip());

        analyticsDelegate.logTripQualityStats(viewModel.getCurrentTrip());

        viewModel.addDefaultSecondaryFeedback();

        // The view has to know the presenter and view model before setupUI, because setupUI calls
        // view methods right away.
        view.bindPresenter(this);
        view.bindViewModel(viewModel);

        setupUI();

        analyticsDelegate.setAnalyticsAttributes();
    }

    /**
     * The first logging argument is true unless the view is an EditTripView. The tracking mode
     * passed is always outdoor, whatever the trip's own mode is.
     */
    private void logActivityTypeCellClicked() {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.ACTIVITY_TYPE);
        reviewAndSaveAnalyticsLogger.logActivityTypeCellClicked();
    }

    private void logTrackingModeCellClicked() {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.TRACKING_MODE);
        reviewAndSaveAnalyticsLogger.logTrackingModeCellClicked();
    }

    /**
     * Needs strictly more than 300 elapsed seconds. A 300-second trip does not count, and a
     * 301-second trip marks the TRACK_ACTIVITY milestone.
     */
    private void markAchievementProgress(final Trip currentTrip) {
        if (currentTrip.getElapsedTimeInSeconds() > 300) {
            achievementsUpdater.markMyFirstStepsMilestoneComplete(MyFirstStepsMilestoneType.TRACK_ACTIVITY);
        }
    }

    /**
     * Shows a two-item chooser and maps a tap on index 0 to CAMERA, index 1 to GALLERY and any
     * other index to NONE. Cancel dismisses the dialog, and the dismiss listener then emits NONE.
     * Tapping an item also dismisses the dialog. Because a Single emitter ignores signals after
     * its first success, the item choice still wins over that later NONE.
     */
    private Single<StatusUpdateSource> pickStatusUpdateSource() {
        return Single.create(emitter -> {
            final CharSequence[] strings = {applicationContext.getString(R.string.saveActivity_useTheCamera),
                    applicationContext.getString(R.string.saveActivity_pickFromGallery),
            };

            new RKAlertDialogBuilder(activityContext)
                    .setTitle(R.string.saveActivity_addPhoto)
                    .setItems(strings, (dialog, which) ->
                            emitter.onSuccess(
                                    which == 0 ? StatusUpdateSource.CAMERA :
                                            which == 1 ? StatusUpdateSource.GALLERY :
                                                    StatusUpdateSource.NONE))
                    .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel,
                            (dialog, which) -> dialog.cancel())
                    .setOnDismissListener(dialog -> emitter.onSuccess(StatusUpdateSource.NONE))
                    .create()
                    .show();
        });
    }

    /**
     * The two view updates run on whichever thread subscribes; observeOn moves only the completion
     * signal to the main thread. The callers shown subscribe from setupUI and onActivityResult.
     */
    private Completable refreshActivityType() {
        return Completable.fromAction(() -> {
            view.setActivitySecondLineText(viewModel.getActivityTypeUiString(applicationContext));
            view.setFriendTagTitle(viewModel.getActivityType());
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the trip and finishes with the saved trip as result.
     */
    private void saveTripAndProceedToSummary(final Trip currentTrip) {
        // an outdoor trip after the outdoor activity banner was seen: note that an outdoor activity was tracked
        if (this.viewModel.getCurrentTrip().getTrackingMode() == TrackingMode.OUTDOOR_TRACKING_MODE &&
                this.preferenceManager.getHasSeenOutdoorActivityBanner()) {
            this.preferenceManager.setHasTrackedOutdoorActivity(true);
        }

        // The service saves the trip first. Then the live-trip manager is told, and the stored
        // route id and workout id are cleared so they do not carry over to the next trip.
        liveTripService.saveActivity(currentTrip);
        liveTripManager.onTripSave();
        RoutesManager.getInstance(applicationContext).clearRouteId();
        currentTrackingSettings.clearWorkoutId();

        // finish() does not end this method, so the analytics and achievement calls below still
        // run after the result is set.
        finishForSavedTrip();

        // Trip is Saved... Log an analytics event to track this.
        analyticsDelegate.logActivitySavedEvent(this.viewModel.getCurrentTrip(),
                this.viewModel.getPrimaryFeedbackChoice(),
                this.viewModel.getTaggedFriendsList(),
                this.viewModel.getAutoShareMap(),
                this.viewModel.getShoe(),
                this.viewModel.getSecondaryFeedbackChoices(),
                this.viewModel.getNumberOfPhotos(),
                this.viewModel.getDidInputCustomActivityNameFlag());

        // Secondary feedback is logged on its own only when the view model reports the activity as
        // a run.
        if (this.viewModel.isActivityRun()) {
            analyticsDelegate.logSecondaryFeedbackSaved(this.viewModel.getSecondaryFeedbackChoices());
        }

        //Check to update progress for weekly active runner
        weeklyActiveRunnerTripLogger.logWarEvent(currentTrip);

        //Check to update My First Steps Achievement progress
        markAchievementProgress(currentTrip);
    }

    /**
     * A null value leaves the notes cell as it is, rather than writing null into it.
     */
    private void setNotes(final String existingNotes) {
        if (existingNotes != null) {
            view.setNotesCellText(existingNotes);
        }
    }

    /**
     * Picks the last update in the list that has an image as the hero. With three updates where
     * the second and third have images, the third wins, because the loop never breaks. The hero
     * save runs on io. The cell then receives the whole list on the main thread, even when no
     * update had an image.
     */
    private void setNotesCellPhotosIfTheyExist(final List<StatusUpdate> unsentStatusUpdates) {
        if (unsentStatusUpdates != null && !unsentStatusUpdates.isEmpty()) {
            compositeDisposable.add(Completable.fromAction(() -> {
                StatusUpdate heroPhoto = null;
                for (final StatusUpdate statusUpdate : unsentStatusUpdates) {
                    if (statusUpdate.hasImageUri()) {
                        heroPhoto = statusUpdate;
                    }
                }

                if (heroPhoto != null) {
                    saveStatusUpdateAsHero(heroPhoto);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> view.setNotesCellPhotos(unsentStatusUpdates),
                            e -> LogExtensionsKt.logE(SaveTripPresenter.this,
                                    "error loading trip's images", e)));
        }
    }

    /**
     * Wrapped in a Completable so setupUI can chain the other cell steps after the list exists.
     */
    private Completable setupCellList() {
        return Completable.fromAction(() -> view.setupCellList(viewModel.getCurrentTrip()));
    }

    /**
     * The cell list is built first. Then the notes, the nickname and the activity-type refresh are
     * merged, so all three are subscribed. Errors in any step are only logged, so a failed step
     * leaves the screen partly filled but does not crash it.
     */
    private void setupUI() {
        compositeDisposable.add(setupCellList()
                .andThen(Completable.mergeArray(
                        Completable.fromAction(() -> setNotes(viewModel.getCurrentTrip().getNotes())),
                        Completable.fromAction(this::assignNickname),
                        checkIsActivityTypeEditable()))
                .subscribe(() -> {
                }, e -> LogExtensionsKt.logE("error in init()", e)));
    }

    /**
     * Clears the flag after unbinding, so a second onPause without a bind in between does not
     * unbind again.
     */
    private void unbindCallevelService() {
        if (serviceBound) {
            activity.unbindService(this);
            serviceBound = false;
        }
    }

    /**
     * The dialog shows public or private labels, depending on the user's privacy. The chosen index
     * comes back through handleActivityPrivacyDialogResult.
     */
    @Override
    public void activityPrivacyDialogClicked() {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.ACTIVITY_SETTINGS);
        int entries = R.array.settings_autoShareFollowPrivateEntries;
        if (privacyManager.isUserPublic()) {
            entries = R.array.settings_autoShareFollowPublicEntries;
        }
        view.showPrivacyDialog(R.string.settings_activityShareDialogTitle, entries);
    }

    @Override
    public Single<Boolean> canCurrentTripShowActivityTypeCell() {
        return viewModel.isActivityTypeEditable(activityContext);
    }

    /**
     * Lets the user choose camera or gallery and asks the status update creator for a matching
     * update. NONE ends as an empty Maybe. The button-press analytics are logged for every choice,
     * including NONE. A created update is saved as the hero on the io scheduler and then emitted
     * unchanged.
     */
    @Override
    public Maybe<StatusUpdate> createNewStatusUpdate() {
        // subscribeOn main thread is needed because Single.create builds and shows the dialog
        // inside its subscribe callback.
        return pickStatusUpdateSource()
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMapMaybe(whichPhotoSource -> {
                    reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                            !(view instanceof EditTripView),
                            TrackingMode.OUTDOOR_TRACKING_MODE,
                            ReviewAndSaveCTA.ADD_A_PICTURE);
                    switch (whichPhotoSource) {
                        case CAMERA: {
                            return saveTripStatusUpdateCreator.createNewCameraStatusUpdate(viewModel.getCurrentTrip());
                        }
                        case GALLERY: {
                            return saveTripStatusUpdateCreator.createNewGalleryStatusUpdate(viewModel.getCurrentTrip());
                        }
                    }
                    return Maybe.empty();
                })
                .flatMap(statusUpdate ->
                        Completable.fromAction(() -> saveStatusUpdateAsHero(statusUpdate))
                                .subscribeOn(Schedulers.io())
                                .andThen(Maybe.just(statusUpdate)));
    }

    /**
     * True only for an outdoor run. A missing trip, activity type or tracking mode makes it false.
     */
    @Override
    public boolean currentTripIsRun() {
        return viewModel.getCurrentTrip() != null
                && viewModel.getCurrentTrip().getActivityType() != null
                && viewModel.getCurrentTrip().getActivityType().equals(ActivityType.RUN)
                && viewModel.getCurrentTrip().getTrackingMode() != null
                && viewModel.getCurrentTrip().getTrackingMode() == TrackingMode.OUTDOOR_TRACKING_MODE;
    }

    /**
     * Returns the trip id, and the uuid as a string when there is one, with RESULT_OK. It is
     * reached both after a save and from onServiceConnected when the service reports POST_TRACK.
     */
    protected void finishForSavedTrip() {
        Intent intent = new Intent();
        Trip currentTrip = viewModel.getCurrentTrip();
        intent.putExtra("active_trip_id", currentTrip.getTripId());
        if (currentTrip.getUuid() != null) {
            intent.putExtra("active_trip_uuid", currentTrip.getUuid().toString());
        }
        activity.setResult(android.app.Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public ActivityType getActivityType() {
        return viewModel.getActivityType();
    }

    @Override
    public long getAverageHeartRate() {
        return viewModel.getAverageHeartRate();
    }

    /**
     * Each callback keeps two lists in step: the view model's secondary choices and the trip's own
     * list. Clearing resets both lists to a single NONE entry. Selecting adds to both only when
     * the view model does not already hold the choice; primaryChoiceAdded holds the result of that
     * check. Deselecting removes the first match from each list and does nothing where it is
     * missing.
     */
    @Override
    public TripFeedbackChoiceSelectedCallback getFeelsItemSelectedCallback() {
        return new TripFeedbackChoiceSelectedCallback() {

            @Override
            public void primaryFeedbackChoiceSelected(final FeedbackChoice primaryChoice) {
                viewModel.setPrimaryFeedbackChoice(primaryChoice);
            }

            @Override
            public void secondaryFeedbackChoicesCleared() {
                viewModel.getSecondaryFeedbackChoices().clear();
                viewModel.getSecondaryFeedbackChoices().add(SecondaryFeedbackChoice.NONE);

                final List<SecondaryFeedbackChoice> currentTripSecondaryFeedbackChoices = viewModel.getCurrentTrip().getSecondaryFeedbackChoices();
                currentTripSecondaryFeedbackChoices.clear();
                currentTripSecondaryFeedbackChoices.add(SecondaryFeedbackChoice.NONE);
            }

            @Override
            public void secondaryFeedbackChoiceSelected(final SecondaryFeedbackChoice secondaryFeedbackChoice) {
                final boolean primaryChoiceAdded = viewModel.isSecondaryFeedbackChoiceAlreadyExist(secondaryFeedbackChoice);

                if (!primaryChoiceAdded) {
                    final List<SecondaryFeedbackChoice> currentTripSecondaryFeedbackChoices = viewModel.getCurrentTrip().getSecondaryFeedbackChoices();
                    viewModel.getSecondaryFeedbackChoices().add(secondaryFeedbackChoice);
                    currentTripSecondaryFeedbackChoices.add(secondaryFeedbackChoice);
                }
            }

            @Override
            public void secondaryFeedbackChoiceDeselected(final SecondaryFeedbackChoice secondaryFeedbackChoice) {
                viewModel.getSecondaryFeedbackChoices().remove(secondaryFeedbackChoice);
                viewModel.getCurrentTrip().getSecondaryFeedbackChoices().remove(secondaryFeedbackChoice);
            }
        };
    }

    /**
     * Each edit copies the text into the trip's nickname and sets the custom-name flag only when
     * the text is non-empty. Clearing the field leaves an empty nickname with the flag false, and
     * getTripNickname then substitutes a date-based name at save.
     */
    @Override
    public TextWatcherAdapter getNameCellTextChangedListener() {
        return new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {

                viewModel.getCurrentTrip().setNickname(s.toString());
                //Set true if the length is greater than 0
                viewModel.setDidInputCustomActivityNameFlag(!s.toString().isEmpty());
            }
        };
    }

    @Override
    public FeedbackChoice getPrimaryFeedbackChoice() {
        return viewModel.getPrimaryFeedbackChoice();
    }

    @Override
    public ArrayList<SecondaryFeedbackChoice> getSecondaryFeedbackChoices() {
        return viewModel.getSecondaryFeedbackChoices();
    }

    /**
     * Reads the trip's mode, while handleSaveButtonClick writes the view model's tracking mode
     * onto the trip.
     */
    @Override
    public TrackingMode getTrackingMode() {
        return viewModel.getCurrentTrip().getTrackingMode();
    }

    /**
     * Uses the name cell text when it is non-empty. Otherwise it builds a name from the trip's
     * display start time through TripNameGenerator.
     */
    protected String getTripNickname() {
        final String nickname = view.getNameCellText();

        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }

        return TripNameGenerator.tripTimeDayDisplayString(viewModel.getCurrentTrip().getDisplayStartTime().getTime(), activityContext);
    }

    /**
     * Converts the dialog index into the stored preference string and updates the cell and
     * analytics. The map setting is then compared with the new activity setting. When the map
     * setting compares greater, it is set to the activity value and its cell is refreshed, so
     * lowering activity visibility also lowers map visibility.
     */
    @Override
    public void handleActivityPrivacyDialogResult(final int newValue) {
        final String pref = viewModel.getActivityPrivacyListIndex(newValue);
        viewModel.setActivityPrivacy(pref);
        setActivityPrivacyCellText();
        analyticsDelegate.onActivityPrivacyClick(viewModel.getActivityPrivacy());

        //check if the map visibility is greater then activity visibility
        final PrivacySetting mapPrivacy = PrivacySetting.Companion.fromPreferenceString(viewModel.getAutoShareMap());
        final PrivacySetting activityPrivacy = PrivacySetting.Companion.fromPreferenceString(viewModel.getActivityPrivacy());
        //set map visibility to same value a activity visibility. always follows
        if (mapPrivacy.greaterThan(activityPrivacy)) {
            viewModel.setAutoShareMap(viewModel.getActivityPrivacy());
            setAutoShareMapCellText();
        }
    }

    /**
     * Unlike the activity dialog, a map choice is not checked against the activity setting here.
     */
    @Override
    public void handleMapPrivacyDialogResult(final int selectedPrivacy) {
        final String pref = viewModel.getMapVisibility(selectedPrivacy);
        viewModel.setAutoShareMap(pref);
        setAutoShareMapCellText();
        analyticsDelegate.onMapPrivacyClick(viewModel.getAutoShareMap());
    }

    /**
     * The click is logged before the service check, so clicks made before the service connects are
     * counted but save nothing. The steps below copy every edited value onto the trip before any
     * save path, so both the immediate and the validated path save the same data.
     */
    @Override
    public void handleSaveButtonClick() {
        analyticsDelegate.onSaveClick();
        if (liveTripService == null) {
            return;
        }

        final Trip currentTrip = viewModel.getCurrentTrip();
        currentTrip.setNotes(view.getEditNotesCellText());
        currentTrip.setAverageHeartRate(viewModel.getAverageHeartRate());
        currentTrip.setShoeId(viewModel.getShoeId());
        currentTrip.setNickname(getTripNickname());
        currentTrip.setFeedbackChoice(getFeels());
        currentTrip.setSecondaryFeedbackChoices(getSubfeels());
        currentTrip.setActivityType(viewModel.getActivityType());
        currentTrip.setTrackingMode(viewModel.getTrackingMode());
        // A null tagged list leaves the trip's current tagged friends in place, instead of
        // clearing them.
        final ArrayList<Friend> taggedFriendsList = viewModel.getTaggedFriendsList();
        if (taggedFriendsList != null) {
            currentTrip.setTaggedFriendList(taggedFriendsList);
        }

        // Privacy is written into the trip's user settings before saving, so both save paths carry
        // it.
        saveUserSettingsWithActivityPrivacyAndMaps();

        // If there are any Virtual Event/Race UUIDs set, keep them only if the trip is valid for the virtual race.
        if (!TextUtils.isEmpty(currentTrip.getVirtualEventUUID()) && !TextUtils.isEmpty(currentTrip.getVirtualRaceUUID())) {
            compositeDisposable.add(virtualRaceValidator.validateTripForVirtualRace(currentTrip.getVirtualEventUUID(), currentTrip.getVirtualRaceUUID(), currentTrip)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hasResults -> {
                                if (!hasResults) {
                                    currentTrip.setVirtualRaceUUID(null);
                                    currentTrip.setVirtualEventUUID(null);
                                }
                                saveTripAndProceedToSummary(currentTrip);
                            }, e -> LogExtensionsKt.logE(this, "Error validating virtual race", e)));
        } else {
            saveTripAndProceedToSummary(currentTrip);
        }
    }

    @Override
    public boolean isBackNavigationDisabled() {
        return viewModel.getDisabledBackNavigation();
    }

    @Override
    public void mapPrivacyDialogClicked() {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.MAP_SETTINGS);
        int entries = R.array.settings_autoShareFollowPrivateEntries;
        if (privacyManager.isUserPublic()) {
            entries = R.array.settings_autoShareFollowPublicEntries;
        }

        view.showPrivacyDialog(R.string.settings_mapShareDialogTitle, entries);
    }

    /**
     * TextUtils.isEmpty already treats null as empty, so a trip with either UUID missing or empty
     * gives false without calling the validator. A missing trip also gives false.
     */
    @Override
    public Single<Boolean> needsVirtualRaceResults() {
        Trip currentTrip = viewModel.getCurrentTrip();
        if (currentTrip != null) {
            String virtualEventUuid = currentTrip.getVirtualEventUUID();
            String virtualRaceUuid = currentTrip.getVirtualRaceUUID();

            if (virtualEventUuid != null && !TextUtils.isEmpty(virtualEventUuid) &&
                    virtualRaceUuid != null && !TextUtils.isEmpty(virtualRaceUuid)) {
                return virtualRaceValidator.validateTripForVirtualRace(virtualEventUuid, virtualRaceUuid, currentTrip);
            }
        }
        return Single.just(false);
    }

    /**
     * The picker's tracking mode comes from whether the trip hides its map, not from the trip's
     * tracking mode. The picker's result comes back with ACTIVITY_TYPE_REQUEST_CODE.
     */
    @Override
    public void onActivityCellClicked(final View view) {
        logActivityTypeCellClicked();
        final TrackingMode trackingMode = viewModel.getCurrentTrip().shouldHideMap() ?
                TrackingMode.INDOOR_TRACKING_MODE : TrackingMode.OUTDOOR_TRACKING_MODE;
        final Intent postActivityTypeListIntent = PostActivityTypeListActivity.newIntent(
                activityContext, viewModel.getActivityType().getName(), trackingMode, viewModel.getCurrentTrip().isManual());
        activity.startActivityForResult(postActivityTypeListIntent, ACTIVITY_TYPE_REQUEST_CODE);
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A null list from the result is replaced by an empty list, so the trip and the count text
        // never see null. For example, three tagged friends show as "3". Only this branch returns
        // true.
        if (requestCode == FRIEND_TAGGING_ACTIVITY_REQUEST_CODE) {
            viewModel.setTaggedFriendsList(data.getParcelableArrayListExtra("taggedFriends"));

            if (viewModel.getTaggedFriendsList() == null) {
                viewModel.setTaggedFriendsList(new ArrayList<>());
            }

            viewModel.getCurrentTrip().setTaggedFriendList(viewModel.getTaggedFriendsList());

            view.setTagsCellCountText(Integer.toString(viewModel.getTaggedFriendsList().size()));

            viewModel.setDontDisableTagCell(true);
            return true;

        } else if (requestCode == ACTIVITY_TYPE_REQUEST_CODE && data != null) {
            final String activityTypeString = data.getStringExtra("ACTIVITY_TYPE");
            viewModel.setActivityType(ActivityType.activityTypeFromName(activityTypeString));

            final ActivityType activityType = viewModel.getActivityType();
            viewModel.getCurrentTrip().setActivityType(activityType);

            compositeDisposable.add(refreshActivityType()
                    .subscribe(() -> {
                    }, e -> LogExtensionsKt.logE(SaveTripPresenter.this, "Error refreshing views", e)));
        }

        return false;
    }

    @Override
    public void onAverageHeartRateCellClicked(final View view) {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(this.view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.AVERAGE_HEART_RATE);
        // The dialog layout is inflated with no parent because AlertDialog attaches it through
        // setView.
        final View dialogView = LayoutInflater.from(activityContext)
                .inflate(com.ixmevel.callevel.pro.R.layout.integer_input_dialog_layout, null);
        final BaseEditText editIntegerValue = (BaseEditText) dialogView.findViewById(com.ixmevel.callevel.pro.R.id.editIntegerValue);

        // Prefills only a positive average, so an unknown value of 0 shows an empty field.
        if (viewModel.getAverageHeartRate() > 0) {
            editIntegerValue.setText(String.valueOf(viewModel.getAverageHeartRate()));
        }

        final AlertDialog alertDialog = new RKAlertDialogBuilder(activityContext)
                .setTitle(R.string.manualActivity_averageHeartRate)
                .setView(dialogView)
                .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel, (dialog, which) -> {
                    final InputMethodManager im = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(editIntegerValue.getWindowToken(), 0);
                    dialog.cancel();
                })
                .setPositiveButton(R.string.global_ok, (dialog, which) -> {
                    final String inputHeartRateAverage = editIntegerValue.getText().toString();

                    // Blank or whitespace-only input keeps the current value. The trim is used
                    // only for this check, so input such as " 120" still reaches parseLong with
                    // its space, fails and shows the invalid-bpm toast. Input such as "abc" shows
                    // the same toast.
                    if (inputHeartRateAverage.trim().length() > 0) {
                        try {
                            viewModel.setAverageHeartRate(Long.parseLong(inputHeartRateAverage));
                            final String heartrateTemplate = applicationContext.getString(R.string.manualActivity_numberBpm,
                                    String.valueOf(viewModel.getAverageHeartRate()));
                            this.view.setAverageHeartRateSecondLineText(heartrateTemplate);
                        } catch (final NumberFormatException e) {
                            Toast.makeText(activityContext, R.string.manualActivity_invalidBpm, Toast.LENGTH_LONG).show();
                        }
                    }

                    // The keyboard is hidden on both OK and Cancel, because the focus listener
                    // below forces it visible.
                    final InputMethodManager im = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(editIntegerValue.getWindowToken(), 0);
                })
                .create();

        // Keeps the soft keyboard showing while the field has focus inside the dialog.
        editIntegerValue.setOnFocusChangeListener((view1, hasFocus) ->
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE));

        alertDialog.show();
        analyticsDelegate.onAverageHeartRateCellClicked();
    }

    @Override
    public void onBackPressed() {
        // no-op
    }

    @Override
    public void onDeleteClick() {
        view.showDiscardTripDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this the presenter holds no Context, so it must not be used once destroyed.
        compositeDisposable.dispose();

        this.activityContext = null;
        this.applicationContext = null;

        view.onDestroy();
    }

    @Override
    public void onDialogQuitAndDiscard() {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.DELETE);
        // The trip is discarded through the live-trip manager before the screen finishes. The
        // analytics call after finish() still runs.
        liveTripManager.discardTrip();
        // result code for a discarded trip
        activity.setResult(2, activity.getIntent());
        activity.finish();
        analyticsDelegate.onTripDeleted();
    }

    @Override
    public void onNameCellPressed() {
        // Always passes true as the first argument, unlike the other cells, which pass whether the
        // view is not an EditTripView.
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                true,
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.NAME);
    }

    @Override
    public void onPause() {
        unbindCallevelService();
    }

    @Override
    public void onResume() {
        // The service is bound on every resume and unbound on every pause.
        bindToLiveTripService();

        // Finishes at once while the service still reports tracking. getChallenges still runs
        // below, because finish() does not return early.
        if (TripsModule.getLiveTripServiceStatus() == Status.TRACKING) {
            activity.finish();
        }

        getChallenges();
    }

    @Override
    public void onSaveButtonClicked(final View view) {
        handleSaveButtonClick();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Notes typed into the edit cell are copied into the view model first, so the bundle holds
        // them after recreation.
        viewModel.setNotes(view.getEditNotesCellText());
        new SaveTripBundleAdapter().adaptModelToBundle(outState, viewModel);
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder service) {
        LogExtensionsKt.logI(this, "Service connected. componentName=" + componentName);
        // Only a LiveTripServiceBinder is used; any other binder leaves liveTripService as it was.
        if (service instanceof LiveTripServiceBinder) {
            liveTripService = ((LiveTripServiceBinder) service).getActivityStateManagementApi();

            // A service already in POST_TRACK finishes the screen with the saved-trip result,
            // without taking its active trip.
            if (liveTripService.getStatus() == Status.POST_TRACK) {
                finishForSavedTrip();
                return;
            }

            // A trip already held by the view model, for example one restored from saved state, is
            // not replaced by the service's active trip.
            if (viewModel.getCurrentTrip() == null) {
                viewModel.setCurrentTrip(liveTripService.getActiveTrip());
            }
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        LogExtensionsKt.logI(this, "Service disconnected. componentName=" + componentName);
    }

    @Override
    public void onShoeResultUpdated(final Shoe shoe) {
        // A null shoe also clears the shoe id, so save writes no shoe onto the trip.
        viewModel.setShoe(shoe);

        if (shoe != null) {
            viewModel.setShoeId(shoe.getShoeId());
        } else {
            viewModel.setShoeId(null);
        }
    }

    @Override
    public void onTagsCellClicked(final View v) {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.I_RAN_WITH);
        Intent intent = FriendsModule.getFriendTaggingActivityIntent(activityContext);
        // The current tagged list is sent to the tagging screen, and its result returns to
        // onActivityResult under FRIEND_TAGGING_ACTIVITY_REQUEST_CODE.
        intent.putParcelableArrayListExtra("taggedFriends", viewModel.getTaggedFriendsList());

        activity.startActivityForResult(intent, FRIEND_TAGGING_ACTIVITY_REQUEST_CODE);
        analyticsDelegate.onTagsCellClicked();

    }

    @Override
    public void onTrackingModeCellClicked() {
        logTrackingModeCellClicked();
    }

    @Override
    public void onTrackingModeUpdated(final TrackingMode trackingMode) {
        // Kept only in the view model until handleSaveButtonClick copies it onto the trip.
        viewModel.setTrackingMode(trackingMode);
    }

    /**
     * Marks the given update as the hero among the view model's unsent updates. Entries whose id
     * matches are set as hero, and every other entry has its hero flag cleared. Every unsent entry
     * is saved again on each call, even when unchanged. An update not yet in the list is appended,
     * then flagged and saved only if it was not already a hero. For example, with [A hero, B] and
     * a new C, A is cleared and saved, B is saved, and C is added, flagged and saved.
     */
    public void saveStatusUpdateAsHero(final StatusUpdate statusUpdate) {

        boolean heroPhotoAlreadyExist = false;

        //note: remove older hero for this status update;
        for (final StatusUpdate unsentStatusUpdate : viewModel.getUnsentStatusUpdates()) {
            if (unsentStatusUpdate.getId() == statusUpdate.getId()) {
                heroPhotoAlreadyExist = true;
                unsentStatusUpdate.setHeroPhoto(true);
            } else {
                if (unsentStatusUpdate.isHeroPhoto()) {
                    unsentStatusUpdate.setHeroPhoto(false);
                }
            }

            statusUpdateManager.saveStatusUpdate(unsentStatusUpdate);
        }

        // If the status update isn't among the unsent ones yet, add it and make it the hero.
        if (!heroPhotoAlreadyExist) {
            viewModel.getUnsentStatusUpdates().add(statusUpdate);

            if (!statusUpdate.isHeroPhoto()) {
                statusUpdate.setHeroPhoto(true);
                statusUpdateManager.saveStatusUpdate(statusUpdate);
            }
        }
    }

    /**
     * Gson's addProperty replaces any existing value under the same key, so repeated saves
     * overwrite "autoShareMap" and "autoShare" rather than adding to them.
     */
    protected void saveUserSettingsWithActivityPrivacyAndMaps() {
        final JsonObject settings = viewModel.getCurrentTrip().getUserSettings();

        // add auto map share setting and set to trip's user setting
        settings.addProperty("autoShareMap", viewModel.getAutoShareMap());

        // add auto activity share and set to trip's user setting
        settings.addProperty("autoShare", viewModel.getActivityPrivacy());
    }

    @Override
    public void setActivityPrivacyCellText() {
        int entries = R.array.settings_autoShareFollowPrivateEntries;
        if (privacyManager.isUserPublic()) {
            entries = R.array.settings_autoShareFollowPublicEntries;
        }
        final String[] array = applicationContext.getResources().getStringArray(entries);
        final int privacyIndex = viewModel.getActivityPrivacyIndex();
        // An index outside 0 to length minus 1 falls back to the last entry. With 4 entries, index
        // 2 gives entry 2, while -1 or 4 give entry 3. The array must not be empty.
        final String secondLine = array[privacyIndex > -1 && privacyIndex < array.length ? privacyIndex : array.length - 1];

        view.setActivityShareSecondLineText(secondLine);
    }

    @Override
    public void setAutoShareMapCellText() {
        int entries = R.array.settings_autoShareFollowPrivateEntries;
        if (privacyManager.isUserPublic()) {
            entries = R.array.settings_autoShareFollowPublicEntries;
        }
        final String[] array = applicationContext.getResources().getStringArray(entries);
        final int privacyIndex = viewModel.getMapPrivacyIndex();
        // Same clamping as the activity cell. For example, a map index of 5 with 3 entries shows
        // entry 2.
        final String secondLine = array[privacyIndex > -1 && privacyIndex < array.length ? privacyIndex : array.length - 1];
        view.setMapShareSecondLineText(secondLine);
    }

    @Override
    public void setHintAndLoadPhotosForNotesCell() {
        // Unsent updates load on io and replace the view model's list on the main thread before
        // the photos are shown. The hint below is set at once, without waiting for them.
        compositeDisposable.add(statusUpdateManager.getUnsentStatusUpdatesForTripRx(viewModel.getCurrentTrip())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(unsentStatusUpdates -> {
                    viewModel.setUnsentStatusUpdates(unsentStatusUpdates);
                    setNotesCellPhotosIfTheyExist(viewModel.getUnsentStatusUpdates());
                },
                e -> LogExtensionsKt.logE("Error setting unsent photos for trip", e)));

        final String firstName = preferenceManager.getFirstName();
        // A non-empty first name goes into the personalised hint through String.format; an empty
        // name uses the generic hint.
        if (!firstName.isEmpty()) {
            view.setEditNotesCellHint(String.format(
                    applicationContext.getString(R.string.saveActivity_howDidItGoWithName), firstName));
        } else {
            view.setEditNotesCellHint(applicationContext.getString(R.string.saveActivity_howDidItGo));
        }
    }

    @Override
    public void setNotesCellPressed() {
        reviewAndSaveAnalyticsLogger.logButtonPressedEventsToExternal(
                !(view instanceof EditTripView),
                TrackingMode.OUTDOOR_TRACKING_MODE,
                ReviewAndSaveCTA.NOTES);
    }

    @Override
    public void start() {
    }

    /**
     * NONE covers Cancel, a dismiss without a pick and any item index other than 0 or 1.
     */
    private enum StatusUpdateSource {CAMERA, GALLERY, NONE}
}
