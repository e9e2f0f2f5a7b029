/*
 * Lets the user enter a workout by hand (duration, distance, calories, start date and time, name,
 * notes, photos and shoe) and saves it as a manual trip. Lifecycle callbacks build the bound view,
 * wire its listeners, and restore the pending status update, distance, duration and shoe id when
 * the fragment is recreated. Each onStart reloads the shoe cell, and the first onStart of an
 * instance fetches an ongoing challenge whose share text is appended to the notes. Typing in the
 * duration field reformats and parses it, lets the subclass recalculate calories and, until a date
 * or time is picked, moves the start back so the workout ends now. Saving gathers every field into
 * a ManualActivityTripSaver builder, logs analytics and passes a result Intent to the parent's
 * CallbackListener, while the photo, shoe and more-options screens report back through
 * onActivityResult.
 */
package com.ixmevel.callevel.trips.manual;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.ixmevel.callevel.achievements.AchievementsModule;
import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType;
import com.ixmevel.callevel.challenges.ChallengesModule;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.dialog.DistanceFieldMissingDialogFragment;
import com.ixmevel.callevel.dialog.TripDiscardDialogFragment;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.photo.helper.ImagePickerManager;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.data.AudioVoice;
import com.ixmevel.callevel.preference.data.AudioVoiceKt;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.pro.databinding.ManualInputDistanceBinding;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.shoes.ShoeTrackerConstants;
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule;
import com.ixmevel.callevel.shoetracker.data.provider.ShoeForTripProviderType;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.shoes.ShoeTrackerCellUtils;
import com.ixmevel.callevel.shoes.ShoeTrackerUtils;
import com.ixmevel.callevel.trips.NotesCell;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.ShoeCellResult;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStoreImpl;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.live.manager.LiveTripManager;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveAnalyticsLogger;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveCTA;
import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.TripsPostWorkoutCta;
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGeneratorFactory;
import com.ixmevel.callevel.trips.util.IndoorOutdoorExplanationChecker;
import com.ixmevel.callevel.trips.StepsUtils;
import com.ixmevel.callevel.trips.util.TripNameGenerator;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.extensions.ViewKt;
import com.ixmevel.callevel.ui.photo.helper.ImagePicker;
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption;
import com.ixmevel.callevel.ui.progress.ProgressBarData;
import com.ixmevel.callevel.ui.progress.ProgressCellData;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The parent Activity Fragment for a manual activity entry screen.
 */
@SuppressWarnings("checkstyle:LineLength")
public abstract class ManualBaseActivityFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {

    /**
     * Taken from the runtime class, so log lines from a concrete subclass carry that subclass's
     * name rather than this base class's name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Request codes for the camera capture and gallery pick screens, told apart in
     * onActivityResult; the shoe tracker uses the literal 131 instead of a constant.
     */
    private static final int CAMERA_REQUEST_CODE = 3;
    private static final int PICK_IMAGE_REQUEST_CODE = 4;

    /**
     * Request code for StartMoreOptionsActivity; its result sets the heart rate, tagged friends
     * and route.
     */
    protected static final int REQUEST_MORE_OPTIONS = 1;

    /**
     * Page name attached to every click event this screen logs.
     */
    private static final String PAGE_NAME = "Manual Activity";

    /**
     * Key for the activity type name, read from the fragment arguments in onCreate and also sent
     * as an extra to the more-options screen.
     */
    protected static final String ACTIVITY_TYPE_BUNDLE_KEY = "activityType";

    /**
     * Keys of the saved-instance bundle written in onSaveInstanceState and read back in onCreate.
     */
    public static final String CURRENT_STATUS_UPDATE_INTENT = "currentStatusUpdate";
    public static final String TRIP_DISTANCE_INTENT = "tripDistance";
    public static final String TRIP_DURATION_INTENT = "tripDuration";

    /**
     * Incremented once for each camera or gallery result that is accepted, and reported in the
     * external Activity Saved event.
     */
    private int numberOfPhotos = 0;
    /**
     * Set by the name field's TextWatcher on any change to its text; TextWatcher also reports
     * changes made through setText, such as the generated nickname.
     */
    private boolean didInputCustomActivityName = false;

    private StatusUpdateManager statusUpdateManager;
    private ImagePicker imagePicker;

    /**
     * Replaced on the main thread when a trip's unsent photos load, but iterated and appended to
     * on an io thread in saveStatusUpdateAsHero, hence volatile; setUpNotesCell resets it to an
     * empty list.
     */
    private volatile List<StatusUpdate> unsentStatusUpdates;

    /**
     * The photo being added: created when a photo source is chosen, cleared when that dialog is
     * cancelled, kept across recreation, and given its image URI before it is inserted on a camera
     * or gallery result.
     */
    private volatile StatusUpdate currentStatusUpdate;

    protected NotesCell notesCell;

    protected ManualInputDistanceBinding binding;

    /**
     * When non-null the screen edits an existing trip: the duration is prefilled and locked, its
     * unsent photos load, and it supplies the title hint and nickname.
     */
    protected Trip currentTrip;

    /**
     * Once the user picks a date or time this becomes true, and later duration edits no longer
     * move the start back from now.
     */
    protected boolean hasChangedStartTime;

    /**
     * Start of the workout. It is created in onCreateView, replaced by updateTimeFromDuration,
     * changed by the pickers, and cloned when the trip is built.
     */
    protected Calendar calendar;

    /**
     * Created as zero in onCreateView unless onCreate already restored them; the distance is
     * always read back in meters.
     */
    protected Time duration;
    protected Distance distance;
    /**
     * Units in which a route's distance is written into the distance field; nothing in this class
     * assigns it.
     */
    protected Distance.DistanceUnits distanceUnits;

    protected ActivityType activityType;

    /**
     * Set from the more-options result; while a route is set its distance fills the distance field
     * and that field is disabled.
     */
    protected RKRoute route;

    /**
     * -1 means no heart rate; only values above zero reach the trip builder.
     */
    private Long heartRate = -1L;

    /**
     * Latest ongoing challenge; when it has localized data, its share text is appended to the
     * notes.
     */
    private Challenge challenge;

    /**
     * Sent to the more-options screen and to the builder, and replaced by the list that screen
     * returns (never left null).
     */
    private ArrayList<Friend> taggedFriendsList = new ArrayList<>();

    /**
     * The parent that receives the result Intent after a save; onAttach refuses to attach without
     * one.
     */
    private CallbackListener callbackListener;

    private CurrentTrackingSettings currentTrackingSettings;

    /**
     * Shoe state: shoeId is the shoe to save with the trip and to reload; when it is null,
     * loadShoe asks for the current active shoe for the activity type.
     */
    private ShoeForTripProviderType shoeForTripProvider;
    private Shoe shoe;
    private String shoeId;
    private ShoeTrackerUtils.Cell shoeTrackerCellUtils;

    /**
     * Logs review-and-save button presses to the external analytics pipeline.
     */
    protected ReviewAndSaveAnalyticsLogger logger = new ReviewAndSaveAnalyticsLogger(EventLoggerFactory.getEventLogger());
    /**
     * Guards the challenge fetch so it runs on the first onStart only, and not every time the
     * screen returns to the foreground.
     */
    private boolean hasQueriedForActiveChallenge = false;

    /**
     * Locale used to format the date and time headers and the route distance.
     */
    private Locale systemLocale;

    /**
     * Disposables owned by this fragment; cleared in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Implemented by a parent of this fragment and located in onAttach.
     */
    public interface CallbackListener {
        void onTripCompleted(Intent intent);
    }

    @Override
    @SuppressWarnings("checkstyle:JavadocMethod")
    public void onAttach(Context context) {
        super.onAttach(context);
        // FragmentUtils.getParent finds the parent that implements the listener; the throw below
        // makes a wrong host fail at attach time rather than when a save completes.
        callbackListener = FragmentUtils.getParent(this, CallbackListener.class);

        if (callbackListener == null) {
            throw new InvalidFragmentParentException(ManualBaseActivityFragment.class, CallbackListener.class);
        }
    }

    @Override
    @SuppressWarnings("checkstyle:JavadocMethod")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu would not run, and the More and Delete items would
        // never appear.
        setHasOptionsMenu(true);

        final String typeName;
        // A type name passed in the arguments wins; otherwise the activity type from the current
        // tracking settings is used.
        if (getArguments() != null) {
            typeName = getArguments().getString(ACTIVITY_TYPE_BUNDLE_KEY);
        } else {
            typeName = null;
        }
        currentTrackingSettings = PreferencesModule.currentTrackingSettings(requireContext());
        String activityTypeName = typeName == null ? currentTrackingSettings.getActivityType() : typeName;

        // onSaveInstanceState writes these keys only when a photo was pending. With no photo
        // pending, getDouble returns 0.0, so duration and distance come back as zero rather than
        // null and onCreateView keeps them.
        if (savedInstanceState != null) {
            currentStatusUpdate = savedInstanceState.getParcelable(CURRENT_STATUS_UPDATE_INTENT);
            duration = new Time(savedInstanceState.getDouble(TRIP_DURATION_INTENT), Time.TimeUnits.SECONDS);
            distance = new Distance(savedInstanceState.getDouble(TRIP_DISTANCE_INTENT), Distance.DistanceUnits.METERS);
            shoeId = savedInstanceState.getString("SHOE_ID", null);
        }

        systemLocale = LocaleFactory.provider(requireContext()).getSystemLocale();

        activityType = ActivityType.activityTypeFromName(activityTypeName);
        statusUpdateManager = StatusUpdateManager.getInstance(requireContext());
        imagePicker = ImagePickerManager.newInstance(this);
        // The bundle may be null on a first launch; the picker receives it as is.
        imagePicker.restoreImageUriFromBundle(savedInstanceState);
        Context appContext = requireContext().getApplicationContext();
        // The shoe provider and the cell helpers are built from the application context.
        shoeForTripProvider = ShoeTrackerModule.getShoeForTripProvider(appContext);
        shoeTrackerCellUtils = ShoeTrackerModule.getShoeTrackerCellUtils(appContext);
    }



    @Override
    @SuppressWarnings("checkstyle:JavadocMethod")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = ManualInputDistanceBinding.inflate(getLayoutInflater(), container, false);

        addCaloriesEditTextListener();

        // Each creation of the view resets the start to now; a restored start time is not read
        // back.
        calendar = Calendar.getInstance();
        if (duration == null) {
            duration = new Time(0, Time.TimeUnits.SECONDS);
        }

        if (distance == null) {
            distance = new Distance(0, Distance.DistanceUnits.METERS);
        }

        // The duration watcher is attached before prepopulateView so the prefilled text also
        // passes through it.
        setUpDurationEditTextListener();
        // Needs calendar and systemLocale, so it must follow the calendar assignment above.
        updateDateHeader();

        if (currentTrip != null) {
            prepopulateView();
        }

        // The notes cell is built here, and createTripBuilder later reads its text.
        setUpNotesCell();
        setUpShoeCell();

        if (currentTrip != null) {
            // Shows the existing trip's title as the hint; loadShoe sets the hint again on every
            // onStart.
            binding.nameEditText.setHint(currentTrip.getTitle(requireContext()));
        }
        // Does nothing for a new trip; for an existing one it fills the field asynchronously with
        // a generated nickname.
        assignCustomNickname(requireContext(), binding.nameEditText, currentTrip);

        binding.nameEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)  {
                logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.NAME);
            }
        });

        binding.nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit counts as a custom name, including clearing the field or a programmatic
                // setText.
                didInputCustomActivityName = true;
            }
        });

        return binding.getRoot();
    }

    @Override
    @SuppressWarnings("checkstyle:JavadocMethod")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click listeners are wired here, once the view returned by onCreateView exists.
        setOnSaveBtnClick();
        setOnDatePickerClick();
        setOnTimePickerClick();
        // Must run before a discard dialog can attach so that its event stream gets subscribed.
        setDiscardTripDialogListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before binding is nulled so that pending save, photo and notes callbacks cannot
        // reach a view that is gone.
        disposables.clear();
        binding = null;
    }

    private void addCaloriesEditTextListener() {
        binding.caloriesEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.CALORIES);
            }
        });
    }

    private void setDiscardTripDialogListener() {
        // Listens on the child fragment manager, so any TripDiscardDialogFragment that attaches
        // there is subscribed, including the one shown from the Delete menu item.
        getChildFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof TripDiscardDialogFragment) {
                final TripDiscardDialogFragment dialogFragment = (TripDiscardDialogFragment) fragment;
                autoDisposable.add(((dialogFragment).getShouldDiscardEvent().subscribe(shouldDiscardEvent -> {
                    // Only a true event discards; a false event leaves the screen as it is.
                    if (shouldDiscardEvent) {
                        onDialogQuitAndDiscard();
                    }
                }, throwable -> LogUtil.e(getClass().getSimpleName(), "Error while processing TripsDiscardDialogEvent", throwable))));
            }
        });
    }

    private void setOnDatePickerClick() {
        // Logs the DATE press before the dialog opens.
        binding.datePicker.setOnClickListener(view -> {
            logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.DATE);
            openDatePicker();
        });
    }

    private void setOnTimePickerClick() {
        binding.timePicker.setOnClickListener(view -> {
            logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.TIME);
            onTimePickerClicked();
        });
    }

    private void setOnSaveBtnClick() {
        binding.saveButton.setOnClickListener(view -> onSaveButtonClicked());
        // Adds haptic feedback to the save button.
        ViewKt.setHapticsListener(binding.saveButton);
    }

    @Override
    @SuppressWarnings("checkstyle:JavadocMethod")
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The picker's pending image URI is always saved, whether or not a photo is pending.
        imagePicker.saveImageUriToBundle(savedInstanceState);

        // Distance, duration and shoe id are stored only while a photo is pending; otherwise
        // onCreate restores them as zero and null.
        if (currentStatusUpdate != null) {
            savedInstanceState.putParcelable(CURRENT_STATUS_UPDATE_INTENT, currentStatusUpdate);
            // Stored in base units (meters, seconds), matching how onCreate rebuilds them.
            savedInstanceState.putDouble(TRIP_DISTANCE_INTENT, distance.getDistanceMagnitude(Distance.DistanceUnits.METERS));
            savedInstanceState.putDouble(TRIP_DURATION_INTENT, duration.getTimeMagnitude(Time.TimeUnits.SECONDS));
            savedInstanceState.putString("SHOE_ID", shoeId);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The More item is always shown and opens the more-options screen for heart rate, route
        // and tagged friends.
        menu.add(R.id.manual_entry_menu, R.id.manual_entry_more, 0, R.string.startScreen_more)
                .setOnMenuItemClickListener(menuItem -> {
                    logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.MORE_DETAILS);
                    LogUtil.d(TAG, "opening more options activity fragment");
                    displayMoreOptionsActivityFragment();
                    return true;
                })
                .setTitle(R.string.startScreen_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The Delete item exists only in indoor mode and opens the discard bottom sheet under this
        // fragment's TAG.
        if (indoorMode) {
            menu.add(R.id.manual_entry_menu, R.id.manual_entry_delete, 1, R.string.global_delete)
                    .setIcon(R.drawable.ic_trash)
                    .setOnMenuItemClickListener(menuItem -> {
                        TripDiscardDialogFragment bottomSheetFragment = TripDiscardDialogFragment.newInstance();

                        bottomSheetFragment.show(getChildFragmentManager(), TAG);
                        return true;
                    })
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets the bus deliver refresh() while the screen is started; onStop
        // unregisters it.
        EventBus.getInstance().register(this);
        // The flag is set before the fetch starts, so a failed fetch is not retried on a later
        // onStart.
        if (!hasQueriedForActiveChallenge) {
            hasQueriedForActiveChallenge = true;
            loadOngoingChallenge();
        }
        // Runs on every start, so a shoe chosen elsewhere shows up when the user comes back.
        loadShoe();
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Calculates the calories for the provided duration.
     * @param time the duration of the trip
     */
    protected abstract void calculateCaloriesFromTime(Time time);

    /**
     * Fills the duration field from the current trip and disables editing it.
     */
    public void prepopulateView() {
        // Formats the trip's stats with the formatter for its activity type and writes the
        // formatted time into the duration field.
        StatsBuilder statsBuilder = TripStatsBuilder.INSTANCE;
        StatsForDisplay formattedStats = StatsFormatterFactory.getFormatter(currentTrip.getActivityType(), requireContext())
                .getFormattedStats(statsBuilder.build(currentTrip));
        binding.durationEditText.setText(formattedStats.getTime().formattedValue(systemLocale));
        // Locked because an existing trip's duration comes from its recorded time.
        binding.durationEditText.setEnabled(false);
        // setText above already ran the duration watcher; this call recomputes calories from the
        // trip's exact elapsed seconds.
        calculateCaloriesFromTime(new Time(currentTrip.getElapsedTimeInSeconds(), Time.TimeUnits.SECONDS));
    }

    private void setNoShoeSelectedCell(ShoeCellResult shoeCellResult) {
        // Clearing shoeId means the next save is sent without a shoe.
        shoeId = null;

        ProgressCellData.UnrankedProgressWithAvatar progressCellData = new ProgressCellData.UnrankedProgressWithAvatar(
                ProgressBarData.HiddenProgressBar.INSTANCE,
                shoeTrackerCellUtils.titleForShoeCellWhenNoShoeSelected(shoeCellResult.getHasShoes()),
                new ProgressCellData.AvatarType.BigSquare.Local(com.ixmevel.callevel.pro.R.drawable.ic_shoes_teal, false),
                null,
                shoeTrackerCellUtils.subtitleForShoeCell(),
                null
        );
        binding.addShoeCell.setProgressCellData(progressCellData);
    }

    private void setSelectedShoeCell(ShoeCellResult shoeCellResult) {
        // Relies on onShoeLoaded having stored the same shoe in the shoe field first, since the
        // progress and avatar helpers read that field.
        shoeId = shoeCellResult.getShoe().getShoeId();
        //logic for progress bar
        ProgressBarData distanceProgress = new ProgressBarData(shoeTrackerCellUtils.trackingProgressForDistances(shoe, shoeCellResult.getShoeTripStats(), currentTrip).getPercentOfCompletion(), ShoeTrackerCellUtils.Companion.getProgressColorway(), null, false);
        //logic for shoe avatar
        String imageUrl = shoeTrackerCellUtils.imageUrlForShoe(shoe);
        // Uses the remote image when the URL is non-empty, otherwise a local icon chosen by the
        // shoe's colour.
        ProgressCellData.AvatarType.BigSquare shoeAvatar = (imageUrl != null && !imageUrl.isEmpty()) ? new ProgressCellData.AvatarType.BigSquare.Remote(imageUrl, false) : new ProgressCellData.AvatarType.BigSquare.Local(shoeTrackerCellUtils.shoeIconForColor(shoe.getColor()), false);
        //create progress cell
        ProgressCellData.UnrankedProgressWithAvatar progressCellData = new ProgressCellData.UnrankedProgressWithAvatar(
                distanceProgress,
                shoeTrackerCellUtils.titleAndSubtitleForShoe(shoeCellResult.getShoe()).getFirst(), shoeAvatar,
                shoeTrackerCellUtils.labelForProgressCell(shoeCellResult.getShoe(), shoeCellResult.getShoeTripStats(), currentTrip),
                getString(R.string.shoeTracker_selectShoes_date, DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(shoeCellResult.getShoe().getCreationDate()))),
                null);
        //set the progress cell
        binding.addShoeCell.setProgressCellData(progressCellData);
    }

    private void onShoeLoaded(ShoeCellResult shoeCellResult) {
        // The shoe is stored before branching so the cell click logging can tell an empty cell
        // from a progress cell.
        shoe = shoeCellResult.getShoe();
        // Either part missing, including the error fallback with both null, shows the empty state.
        if (shoeCellResult.getShoe() == null || shoeCellResult.getShoeTripStats() == null) {
            setNoShoeSelectedCell(shoeCellResult);
        } else {
            setSelectedShoeCell(shoeCellResult);
        }
    }

    private void loadShoe() {
        // A non-null shoeId, including the empty string set after a shoe-tracker result without an
        // id, is looked up by id; null asks for the current active shoe for the activity type.
        Single<Shoe> shoeSingle = shoeId == null ? shoeForTripProvider.currentActiveShoe(activityType) :
                shoeForTripProvider.shoeById(shoeId);

        // The hint is the trip title, or for a new entry a time-of-day name built from the current
        // time.
        if (currentTrip != null) {
            binding.nameEditText.setHint(currentTrip.getTitle(requireContext()));
        } else {
            binding.nameEditText.setHint(TripNameGenerator.tripTimeDayDisplayString(Calendar.getInstance().getTimeInMillis(), requireContext()));
        }

        // Chains hasShoes, then the shoe, then its stats. Failure of the shoe or stats keeps the
        // real hasShoes value with a null shoe, and failure of hasShoes itself falls back to
        // hasShoes false; results are delivered on the main thread.
        autoDisposable.add(shoeForTripProvider.hasShoes().flatMap(hasShoes -> shoeSingle.flatMap(shoe ->
                                        shoeForTripProvider.statsForShoeId(shoe.getShoeId()).map(tripStats -> new ShoeCellResult(hasShoes, shoe, tripStats)))
                        .onErrorResumeNext(throwable -> Single.just(new ShoeCellResult(hasShoes, null, null))))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShoeLoaded, throwable -> this.onShoeLoaded(new ShoeCellResult(false, null, null)))
        );
    }


    /**
     * Creates and saves the manual trip, logging the save events.
     */
    protected void kickOffSave() {
        // The builder gathers every field when save is tapped; createManualTrip returns a Single,
        // so the trip is saved only when subscribed below.
        Single<Trip> tripSingle = createTripBuilder().build(requireContext()).createManualTrip();

        EventLogger eventLogger = EventLoggerFactory.getEventLogger();

        // The click event is logged when the save is subscribed; the saved event is logged on the
        // main thread after the trip is created and before the result Intent is built.
        Disposable disposable = tripSingle
                .doOnSubscribe(disposable1 ->
                        eventLogger.logClickEvent("Save Activity", PAGE_NAME))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(trip -> logActivitySavedEvent(trip, numberOfPhotos, didInputCustomActivityName))
                .map(trip -> {
                    Intent intent = new Intent();
                    // The trip id is put under both active_trip_id and tripID; the UUID extra is
                    // added only when the trip has one.
                    intent.putExtra("active_trip_id", trip.getTripId());
                    if (trip.getUuid() != null) {
                        intent.putExtra("active_trip_uuid", trip.getUuid().toString());
                    }
                    intent.putExtra("tripID", trip.getTripId());
                    intent.putExtra("tripIsManual", trip.isManual());
                    intent.putExtra("newlyCompletedTrip", true);

                    return intent;
                })
                .subscribe(
                        intent -> {
                            // The parent is notified first, and the trip is then reloaded from the
                            // temporary store by UUID or id (-1 when missing) to check achievement
                            // progress.
                            callbackListener.onTripCompleted(intent);
                            String tripUuid = intent.getStringExtra("active_trip_uuid");
                            long tripId = intent.getLongExtra("active_trip_id", -1);
                            TempActiveTripDataStoreImpl.getInstance().getTripBy(tripUuid, tripId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(trip -> markAchievementProgress(trip), throwable -> {
                                        LogUtil.e(TAG, "Error loading trip for achievement progress", throwable);
                                    });
                        },
                        throwable -> LogUtil.e(TAG, "Error creating manual trip", throwable));
        // Added to disposables, so if the view is destroyed before the save finishes, neither the
        // parent callback nor the achievement check runs.
        disposables.add(disposable);
    }

    private ManualActivityTripSaver.Builder createTripBuilder() {
        // Each call builds a new builder from the current field values, so repeated saves read the
        // screen as it is at that moment.
        ManualActivityTripSaver.Builder builder = ManualActivityTripSaver.Builder.newInstance(activityType);

        // In indoor mode an existing trip is passed whole; otherwise the route, the picked start
        // and any pending photo are set separately.
        if (indoorMode && currentTrip != null) {
            builder.indoorTrip(currentTrip);
        } else {
            if (route != null) {
                builder.route(route);
            }
            // Shifts a copy of the picked start by DateTimeUtils.getCurrentUtcOffset() hours before
            // its millis are read, so the shared calendar keeps the picked time for a later save.
            // For example, a result of 2 turns a 10:00 start into 12:00.
            Calendar startCalendar = (Calendar) calendar.clone();
            startCalendar.add(Calendar.HOUR_OF_DAY, DateTimeUtils.getCurrentUtcOffset());
            builder.startDate(startCalendar.getTimeInMillis());
            if (currentStatusUpdate != null) {
                builder.statusUpdate(currentStatusUpdate);
            }
        }

        // Duration is non-null after onCreateView, so this guard matters only when the method runs
        // before that.
        if (duration != null) {
            builder.activityDuration(duration);
        }
        double distanceMeters = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS);
        // Zero passes this check, so a zero distance is still sent, which non-distance activities
        // rely on.
        if (distanceMeters >= 0) {
            builder.distance(distanceMeters);
        }
        double calories = 0;
        try {
            // Example: "250" gives 250.0 calories; an empty or non-numeric field throws, leaves 0,
            // and no calories are set.
            calories = Double.parseDouble(binding.caloriesEditText.getEditableText().toString());
        } catch (NumberFormatException e) {} // Do nothing, we default to 0 above
        if (calories > 0) {
            builder.calories(calories);
        }
        // The -1 default, or a trip average of zero, leaves the heart rate unset.
        if (heartRate > 0L) {
            builder.heartRate(heartRate);
        }
        // Notes come from the notes cell, which must already be built by setUpNotesCell.
        builder.taggedFriends(taggedFriendsList).notes(notesCell.getEditNotesText());

        if (shoeId != null) {
            builder.shoeId(shoeId);
        }

        // Attached only when the tracking settings hold a current workout id.
        Long workoutId = currentTrackingSettings.getCurrentWorkoutId();
        if (workoutId != null) {
            builder.workoutId(workoutId);
        }

        // The selected rx workout id is read from preferences at save time.
        UUID rxWorkoutId = PreferencesModule
                .rxWorkoutSettings(requireContext())
                .getRxWorkoutSelectedWorkoutId();

        if (rxWorkoutId != null) {
            builder.rxWorkoutId(rxWorkoutId);
        }

        // An empty name field sets no nickname; the hint text is not used as the name.
        String activityName = binding.nameEditText.getText() != null ? binding.nameEditText.getText().toString() : null;
        if (activityName != null && !activityName.isEmpty()) {
            builder.nickname(activityName);
        }


        // May be the empty list set by setUpNotesCell if the trip's photos have not loaded or
        // there are none.
        builder.unsentStatusUpdates(unsentStatusUpdates);

        return builder;
    }


    /**
     * Marks the first steps tracking milestone when the trip lasted longer than five minutes.
     */
    private void markAchievementProgress(Trip trip) {
        // Strictly greater: 301 seconds marks the milestone and exactly 300 does not.
        if (trip.getElapsedTimeInSeconds() > 5 * 60) {
            AchievementsModule
                    .INSTANCE.syncTask(requireContext())
                    .markMyFirstStepsMilestoneComplete(MyFirstStepsMilestoneType.TRACK_ACTIVITY);
        }
    }

    /**
     * Logs event when activity is saved
     */
    private void logActivitySavedEvent(Trip trip, int numberOfPhotosAttached, boolean didInputCustomActivityName) {

        // Local analytics context; the notes are bucketed by length rather than sent as text.
        Map<String, String> contextData = new HashMap<>();
        contextData.put("Activity Type", trip.getActivityType().getName());
        contextData.put("Entry Type", "Manual activity");

        String notes = trip.getNotes();
        // Null or empty notes give "No Note"; 99 characters give "< 100 characters" and 100 give
        // ">= 100 characters".
        contextData.put("Notes", notes != null && !TextUtils.isEmpty(notes) ?
                notes.length() < 100 ? "< 100 characters" : ">= 100 characters"
                : "No Note");

        contextData.put("Average Heart Rate", trip.getAverageHeartRate() > 0 ? "True" : "False");
        // Counts the fragment's tagged list, not the trip's list.
        contextData.put("Tag Friends", String.valueOf(taggedFriendsList.size()));

        EventLoggerFactory.getEventLogger().logEvent("Activity Saved", EventType.COMPLETE, Optional.absent(),
                Optional.of(contextData), Optional.absent());

        logActivitySavedEventToExternal(shoe, trip, numberOfPhotosAttached, didInputCustomActivityName);
    }

    private void logActivitySavedEventToExternal(
        Shoe shoe,
        Trip trip,
        int numberOfPhotosAttached,
        boolean didInputCustomActivityName
    ) {
        // This local shadows the activityType field and holds the saved trip's type name.
        String activityType = trip.getActivityType().getName();
        UUID tripUuid = trip.getUuid();
        // Indoor trips report their tracking mode's name; every other mode reports "Manual Entry".
        String trackingMode = trip.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE ? trip.getTrackingMode().getTrackingModeName() : "Manual Entry";
        double tripDistance = trip.getDistance();
        int tripDuration = (int) trip.getElapsedTimeInSeconds();
        String shoeBrandName = shoe == null ? null : shoe.getBrand();
        String shoeModelName = shoe == null ? null : shoe.getModel();
        boolean didRecordHeartRate = trip.getAverageHeartRate() > 0;
        // A step total is sent only when the trip has non-empty step data; otherwise null.
        Integer totalStepCount = trip.hasStepsData() && trip.getStepsData() != null && !trip.getStepsData().isEmpty() ? StepsUtils.getTotalStepData(trip.getStepsData()) : null;
        // Tagged friends' ids joined by commas, for example "12,34", or an empty string when none
        // are tagged.
        String taggedFriendsString = trip.getTaggedFriendList().stream().map((Friend friend) -> String.valueOf(friend.getRkId())).collect(Collectors.joining(","));
        String virtualRaceLabel = trip.getVirtualRaceUUID() == null || trip.getVirtualRaceUUID().isEmpty() ? "None" : "Virtual Race";
        TripWorkoutAnalyticsProvider provider = trip.getTripWorkoutAnalyticsProvider();

        // Without a workout analytics provider the category stays empty and the completion
        // percentage null.
        String workoutCategory = "";
        Integer workoutCompletionPercent = null;

        if (provider != null) {
            workoutCategory = provider.getWorkoutCategory().getAnalyticName();
            workoutCompletionPercent = provider.getWorkoutCompletionPercentage(trip.getElapsedTimeInSeconds());
        }


        AudioCueSettings audioCueSettings = AudioCueSettings.newInstance(requireContext());
        AudioVoice audioCueVoiceSelected = AudioVoice.fromPrefKey(audioCueSettings.getSelectedAudioCueVoice());

        String audioCueAnalyticsString = null;
        // The voice's analytics name is sent only when audio cues are enabled; otherwise null.
        if (audioCueSettings.isAudioCueEnabled()) {
            audioCueAnalyticsString = AudioVoiceKt.getAnalyticsString(audioCueVoiceSelected);
        }

        EventNameAndProperties nameAndProperties = new ActionEventNameAndProperties.ActivitySaved(
                activityType,
                tripUuid,
                tripDistance,
                tripDuration,
                totalStepCount,
                "Android",
                trackingMode,
                shoeBrandName,
                shoeModelName,
                didRecordHeartRate,
                audioCueAnalyticsString,
                workoutCategory,
                workoutCompletionPercent,
                taggedFriendsString,
                null,
                null,
                virtualRaceLabel,
                didInputCustomActivityName,
                numberOfPhotosAttached
        );

        // The event is time-stamped at the workout's end: display start plus elapsed seconds times
        // 1000, so a start at 10:00:00 with 1800 seconds stamps 10:30:00.
        long timeStampOfEnd = trip.getDisplayStartTime().getTime() + trip.getElapsedTimeInSeconds() * 1000;
        EventLoggerFactory.getEventLogger().logEventExternal(nameAndProperties.getName(), nameAndProperties.getProperties(), timeStampOfEnd);
    }

    private void logCTAShoeCell(TripsPostWorkoutCta.Location location, TripsPostWorkoutCta.CellType cellType, TripsPostWorkoutCta.TrackingMode trackingMode) {
        // Sends which shoe cell was pressed, where, and for which tracking mode.
        EventNameAndProperties nameAndProperties = new ActionEventNameAndProperties.ShoeTrackerActivityCellPressed(location.getLocation(), cellType.getCellType(), trackingMode.getTrackingMode());
        EventLoggerFactory.getEventLogger().logEventExternal(nameAndProperties.getName(), nameAndProperties.getProperties());
    }

    /**
     * The method called when the user hits the save button.
     */
    private void onSaveButtonClicked() {
        // Distance-based types with exactly 0 meters show the missing-distance dialog instead of
        // saving; every other case saves at once.
        if (activityType.getIsDistanceBased() && this.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) == 0) {
            DistanceFieldMissingDialogFragment.newInstance(getString(R.string.stopwatch_distance_missing_title),
                    getString(R.string.stopwatch_distance_missing_description),
                    getString(R.string.global_ok),
                    getString(R.string.global_no))
                    .show(getChildFragmentManager());
        } else {
            kickOffSave();
        }

        // Runs on every tap, whichever branch above was taken.
        IndoorOutdoorExplanationChecker indoorTracker = new IndoorOutdoorExplanationChecker(userSettings);

        if (indoorTracker.getNeedsExplanation()) {
            // Records that an indoor activity was tracked whenever the checker reports that an
            // explanation is still needed.
            preferenceManager.setHasTrackedIndoorActivity(true);
        }
    }

    /**
     * Opens the time picker and logs the click on the time header.
     */
    private void onTimePickerClicked() {
        openTimePicker();
        EventLoggerFactory.getEventLogger().logClickEvent("Date header", PAGE_NAME);
    }

    public void openDatePicker() {
        // Opens on the year, month and day currently held by calendar, and this fragment receives
        // the picked values in onDateSet.
        com.ixmevel.callevel.ui.DatePickerDialog dateDialog = new com.ixmevel.callevel.ui.DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    public void openTimePicker() {
        // This fragment is passed as both the time-set and the cancel listener; the clock style
        // follows the device's 24-hour setting.
        com.ixmevel.callevel.ui.dialog.TimePickerDialog timeDialog = new com.ixmevel.callevel.ui.dialog.TimePickerDialog(requireContext(), this, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(requireContext()));

        timeDialog.show();
    }

    private void setUpShoeCell() {
        // The shoe cell appears only for RUN and WALK and is hidden for every other type.
        if (activityType == ActivityType.RUN || activityType == ActivityType.WALK) {
            binding.addShoeCell.setVisibility(View.VISIBLE);
            binding.addShoeCell.setOnClickListener(view -> {
                // Logs an upsell or progress press, tagged indoor for an existing indoor trip and
                // manual otherwise, depending on whether a shoe with an id is loaded.
                if (currentTrip != null && currentTrip.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE) {
                    if (shoe == null || shoe.getShoeId() == null) {
                        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.SHOE_TRACKER_EMPTY_STATE);
                        logCTAShoeCell(TripsPostWorkoutCta.Location.REVIEW_SAVE, TripsPostWorkoutCta.CellType.UPSELL, TripsPostWorkoutCta.TrackingMode.INDOOR);
                    } else {
                        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.SHOE_TRACKER_SHOE_PROGRESS);
                        logCTAShoeCell(TripsPostWorkoutCta.Location.REVIEW_SAVE, TripsPostWorkoutCta.CellType.PROGRESS, TripsPostWorkoutCta.TrackingMode.INDOOR);
                    }
                } else {
                    if (shoe == null || shoe.getShoeId() == null) {
                        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.SHOE_TRACKER_EMPTY_STATE);
                        logCTAShoeCell(TripsPostWorkoutCta.Location.REVIEW_SAVE, TripsPostWorkoutCta.CellType.UPSELL, TripsPostWorkoutCta.TrackingMode.MANUAL);
                    } else {
                        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.SHOE_TRACKER_SHOE_PROGRESS);
                        logCTAShoeCell(TripsPostWorkoutCta.Location.REVIEW_SAVE, TripsPostWorkoutCta.CellType.PROGRESS, TripsPostWorkoutCta.TrackingMode.MANUAL);
                    }
                }
                // Opens the shoe tracker with the current shoeId under request code 131, which
                // onActivityResult matches to reload the shoe.
                startActivityForResult(ShoeTrackerModule.getShoeTrackerActivityIntent(requireContext(), ShoeTrackerConstants.ShoeTrackerStartedFrom.REVIEW_AND_SAVE, shoeId, null), 131);

            });
        } else {
            binding.addShoeCell.setVisibility(View.GONE);
        }
    }

    private void setUpNotesCell() {
        // Inflated with no parent and added to the container below once it is configured.
        View view = LayoutInflater.from(getContext()).inflate(com.ixmevel.callevel.pro.R.layout.notes_cell, null);
        notesCell = new NotesCell(requireContext(), view);
        notesCell.setEditNotesVisibility(View.VISIBLE);
        notesCell.setNotesVisibility(View.GONE);

        notesCell.setImageViewVisibility(View.VISIBLE);
        notesCell.setImageViewOnClickListenerOverride(view1 -> {
            // The override handles only the image view; clicks on other views do nothing here.
            if (view1.getId() == notesCell.getImageViewId()) {
                logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.ADD_A_PICTURE);
                final CharSequence[] items = {getString(R.string.saveActivity_useTheCamera), getString(R.string.saveActivity_pickFromGallery)};

                new RKAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.saveActivity_addPhoto))
                        .setItems(items,
                                (dialog, item) -> {
                                    //Initialize new status update
                                    currentStatusUpdate = new StatusUpdate();
                                    // Each pick creates a new hero status update time-stamped now,
                                    // carrying the trip id and, when available, the trip's last
                                    // point as its location.
                                    currentStatusUpdate.setTimestamp(System.currentTimeMillis());
                                    currentStatusUpdate.setHeroPhoto(true);
                                    if (currentTrip != null) {
                                        currentStatusUpdate.setTripId(currentTrip.getTripId());
                                        BaseTripPoint lastPoint = currentTrip.getLastPoint();
                                        if (lastPoint != null) {
                                            currentStatusUpdate.setLatitude(lastPoint.getLatitude());
                                            currentStatusUpdate.setLongitude(lastPoint.getLongitude());
                                        }
                                    }

                                    //0 is for taking photo, 1 is for choosing from gallery
                                    if (item == 0) {
                                        requestPermissionsForImageSourceOption(ImageSourceOption.Camera);
                                    } else if (item == 1) {
                                        requestPermissionsForImageSourceOption(ImageSourceOption.Gallery);
                                    }
                                }
                        )
                        .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel,
                                (dialog, id) -> {
                                    // Cancelling drops the pending update, so a later camera or
                                    // gallery result is ignored.
                                    currentStatusUpdate = null;
                                    dialog.cancel();
                                }
                        )
                        .create()
                        .show();

                EventLoggerFactory.getEventLogger().logClickEvent("Camera Button", PAGE_NAME);
            }
        });

        // Starts empty so createTripBuilder and saveStatusUpdateAsHero have a list before, or
        // without, the async load.
        unsentStatusUpdates = new ArrayList<>();

        if (currentTrip != null) {
            disposables.add(
                    statusUpdateManager.getUnsentStatusUpdatesForTripRx(currentTrip)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(statusUpdates -> {
                                // The loaded list replaces the field; the loop keeps the last
                                // update that has an image URI as the hero.
                                ManualBaseActivityFragment.this.unsentStatusUpdates = statusUpdates;
                                if (statusUpdates != null && !statusUpdates.isEmpty()) {
                                    // search for the hero photo of an activity based on whether the photo is tagged with a URI.
                                    StatusUpdate heroUpdate = null;
                                    for (final StatusUpdate statusUpdate : statusUpdates) {
                                        if (statusUpdate.hasImageUri()) {
                                            heroUpdate = statusUpdate;
                                        }
                                    }
                                    if (heroUpdate != null) {
                                        saveStatusUpdateAsHero(heroUpdate);
                                    }
                                    // Shown only when the list is non-empty; an empty result
                                    // leaves the photo strip as it was.
                                    notesCell.setPhotos(statusUpdates);
                                }
                            }));
        }

        String firstName = preferenceManager.getFirstName();
        // Uses the first name in the hint when one is stored, otherwise the plain hint.
        if (!firstName.isEmpty()) {
            notesCell.setEditNotesHint(String.format(getString(R.string.saveActivity_howDidItGoWithName), firstName));
        } else {
            notesCell.setEditNotesHint(getString(R.string.saveActivity_howDidItGo));
        }

        binding.notesCellContainer.addView(view);
        binding.notes.setVisibility(View.VISIBLE);

        // Found from the root view of the notes container because the field lives inside the
        // inflated notes cell.
        final EditText editNotesText = (EditText) binding.notes.getRootView().findViewById(com.ixmevel.callevel.pro.R.id.editNotesText);
        editNotesText.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.NOTES);
            }
        });

        final String tripNotes;
        if (currentTrip != null) {
            tripNotes = currentTrip.getNotes();
        } else {
            // A new entry starts with empty notes; an existing trip's null notes leave the cell
            // untouched.
            tripNotes = "";
        }
        if (tripNotes != null) {
            notesCell.setNotesText(tripNotes);
        }
    }

    private void saveStatusUpdateAsHero(final StatusUpdate updateToSave) {
        // Runs on an io thread. The update whose id matches becomes hero, every other update loses
        // the flag, and each one is saved.
        disposables.add(Completable.fromAction(() -> {
            boolean isHeroPhotoInList = false;
            for (final StatusUpdate statusUpdate : unsentStatusUpdates) {
                if (statusUpdate.getId() == updateToSave.getId()) {
                    statusUpdate.setHeroPhoto(true);
                    isHeroPhotoInList = true;
                } else {
                    if (statusUpdate.isHeroPhoto()) {
                        statusUpdate.setHeroPhoto(false);
                    }
                }
                statusUpdateManager.saveStatusUpdate(statusUpdate);
            }
            // If the update is not yet in the list it is appended; it is saved here only when it
            // was not already marked hero, since inserted updates were already stored.
            if (!isHeroPhotoInList) {
                unsentStatusUpdates.add(updateToSave);
                if (!updateToSave.isHeroPhoto()) {
                    updateToSave.setHeroPhoto(true);
                    statusUpdateManager.saveStatusUpdate(updateToSave);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {},
                        throwable -> LogUtil.e(TAG, "error in saveStatusUpdateAsHero", throwable)
                ));
    }

    protected void updateDateHeader() {
        // Month without padding and two-digit day, ordered month/day/year in the system locale.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("M/dd/yyyy", systemLocale);

        binding.datePicker.setText(dateFormatter.format(calendar.getTime()));
    }

    protected void updateTimeHeader() {
        // Twelve-hour clock with AM/PM marker, for example 7:05 PM.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("h:mm a", systemLocale);

        binding.timePicker.setText(dateFormatter.format(calendar.getTime()));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields change, so the picked time of day is kept.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // From now on duration edits leave the start as it is.
        hasChangedStartTime = true;

        updateDateHeader();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute change; seconds keep whatever the duration-based start left there.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        updateTimeHeader();

        hasChangedStartTime = true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {}

    public void setCurrentTrip(Trip currentTrip) {
        // The trip must be non-null, since its average heart rate is copied into heartRate at
        // once.
        this.currentTrip = currentTrip;
        this.heartRate = currentTrip.getAverageHeartRate();
    }

    //================================================================
    //              To set up the duration field
    //=================================================================
    private void setUpDurationEditTextListener() {
        binding.durationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Reformats only when the text looks incomplete or misplaced, and replaces it only
                // when the result differs.
                if (timeNeedsFormat(s.toString())) {
                    final String formattedTime = fomatTime(s.toString());

                    if (!formattedTime.equals(s.toString())) {
                        // The replace re-enters this callback with the formatted text, which no
                        // longer needs formatting, so it nests only one level deep.
                        s.replace(0, s.toString().length(), formattedTime);
                    }
                }

                // Parses the text after any reformatting; the subclass then recalculates calories
                // and, if no date or time was picked, the start moves back.
                setDurationFromString(s.toString());

                calculateCaloriesFromTime(duration);
                updateTimeFromDuration(duration);
            }
        });
    }

    public boolean timeNeedsFormat(String time) {
        // Example: "5", "12:" and ":3" need formatting; "1:5" does too, because a part after the
        // first has one digit, as does "123", which has a part longer than two.
        if (time.length() == 1
                || time.endsWith(":")
                || time.startsWith(":")) {
            return true;
        }


        // "12:34" and "1:02:03" pass this check unchanged; an empty string also returns false.
        final String parts[] = time.split(":");
        for (int i = 0; i < parts.length; i++) {
            if ((parts[i].length() > 2)
                            || (i > 0
                            && parts[i].length() == 1)) {
                return true;
            }
        }
        return false;
    }

    public String fomatTime(String time) {
        // Colons and leading zeros are stripped and the colons put back by digit count, so typing
        // a 1 after "0:05" gives "0051", then "51", then "0:51".
        String newTime = time.replace(":", "");

        // A string of only zeros and colons becomes empty, is returned as "", and clears the
        // field.
        while (newTime.startsWith("0")) {
            newTime = newTime.replaceFirst("0", "");
        }

        if (newTime.length() == 1) { // e.g, 1
            newTime = "0:0".concat(newTime);
        } else if (newTime.length() == 2) { // e.g, 10
            newTime = "0:".concat(newTime);
        } else if (newTime.length() == 3) { // e.g, 101
            newTime = newTime.substring(0, 1)   // M
                    + ":"
                    + newTime.substring(1, 3); // SS
        } else if (newTime.length() == 4) { // e.g, 1010
            newTime = newTime.substring(0, 2)   // MM
                    + ":"
                    + newTime.substring(2, 4);  // SS
        } else if (newTime.length() == 5) { //e.g, 10101
            newTime = newTime.substring(0, 1)   //H
                    + ":"
                    + newTime.substring(1, 3)   //MM
                    + ":"
                    + newTime.substring(3, 5);  //SS
        } else if (newTime.length() == 6) { //e.g, 101010
            newTime = newTime.substring(0, 2)   // HH
                    + ":"
                    + newTime.substring(2, 4)  // MM
                    + ":"
                    + newTime.substring(4, 6); // SS
        }

        // More than six digits come back as bare digits with no colons.
        return newTime;
    }

    protected void setDurationFromString(String timeString) {
        final String timeParts[] = timeString.split(":");
        int seconds = 0;

        // Returns before assigning, so clearing the field keeps the previous duration.
        if (TextUtils.isEmpty(timeString)) {
            return;
        //Formatted as M:SS when time is less than 1 hour
        } else if (timeParts.length == 2) {
            // M:SS, for example "12:34" gives 754 seconds.
            final int minutes = Integer.valueOf(timeParts[0]);
            seconds = Integer.valueOf(timeParts[1]);

            seconds += 60 * minutes;
        //Formatted as H:MM:SS when time is more than 1 hour
        } else if (timeParts.length == 3) {
            // H:MM:SS, for example "1:02:03" gives 3600 + 120 + 3 = 3723 seconds.
            final int hours = Integer.valueOf(timeParts[0]);
            final int minutes = Integer.valueOf(timeParts[1]);
            seconds = Integer.valueOf(timeParts[2]);

            seconds += 60 * minutes;
            seconds += 3600 * hours;
        }


        // Text with no colon, or more than two colons, falls through to 0 seconds.
        duration = new Time(seconds, Time.TimeUnits.SECONDS);
    }

    public void updateTimeFromDuration(Time duration) {
        // Only while the user has not picked a date or time; the start becomes now minus the
        // duration, so 10:00 with 1800 seconds gives 9:30.
        if (!hasChangedStartTime) {
            calendar = Calendar.getInstance();

            final int durationInSeconds = (int) duration.getTimeMagnitude(Time.TimeUnits.SECONDS);
            calendar.add(Calendar.SECOND, -1 * durationInSeconds);

            // Only the time header is redrawn here.
            updateTimeHeader();
        }
    }

    private void displayMoreOptionsActivityFragment() {

        final Intent moreIntent = new Intent(requireContext(), StartMoreOptionsActivity.class);
        // Sends the current heart rate, activity type, route id, tagged friends, and a stopWatch
        // flag when an existing trip is being edited.
        moreIntent.putExtra("heartrate", heartRate);
        moreIntent.putExtra(ACTIVITY_TYPE_BUNDLE_KEY, activityType.toString());
        if (route != null) {
            moreIntent.putExtra("routeId", route.getRouteID());
        }
        if (taggedFriendsList != null) {
            moreIntent.putParcelableArrayListExtra("taggedFriends", taggedFriendsList);
        }
        if (currentTrip != null) {
            moreIntent.putExtra("stopWatch", true);
        }

        // The result comes back to onActivityResult under REQUEST_MORE_OPTIONS.
        startActivityForResult(moreIntent, REQUEST_MORE_OPTIONS);
    }


    //================================================
    //        Handles results from the shoe tracker, more options, gallery and camera
    //=================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful shoe-tracker result stores the chosen id, or the empty string when none was
        // returned, then reloads the cell.
        if ((requestCode == 131) && (resultCode == Activity.RESULT_OK)) {
            shoeId = data.getStringExtra("SHOE_ID");
            if (shoeId == null) {
                shoeId = "";
            }
            loadShoe();
        } else {
            if (requestCode == REQUEST_MORE_OPTIONS) {
                if (resultCode == Activity.RESULT_OK) {
                    // Each cell the user tapped on the more-options screen is logged as its own
                    // button press.
                    final boolean heartRateTapped = data.getBooleanExtra("heartRateCellClicked", false);
                    if (heartRateTapped) {
                        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.AVERAGE_HEART_RATE);
                    }

                    final boolean routeCellTapped = data.getBooleanExtra("routeCellClicked", false);
                    if (routeCellTapped) {
                        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.ROUTE);
                    }

                    final boolean iranWithTapped = data.getBooleanExtra("iRanWithCellClicked", false);
                    if (iranWithTapped) {
                        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.I_RAN_WITH);
                    }

                    // Overwritten on every successful result; a missing extra resets it to -1.
                    heartRate = data.getLongExtra("heartrate", -1);
                    taggedFriendsList = data.getParcelableArrayListExtra("taggedFriends");

                    if (taggedFriendsList == null) {
                        taggedFriendsList = new ArrayList<>();
                    }

                    // -1 means the route was removed: the route is cleared and the distance field
                    // is enabled again.
                    long routeId = data.getLongExtra("routeId", -1);
                    if (routeId != -1) {
                        route = RoutesManager.getInstance(requireContext()).getRouteByID(routeId);
                        // A route found by id sets the distance from its meters, writes it with
                        // two decimals, locks the field and moves duration focus on to calories.
                        if (route != null) {
                            distance = new Distance(route.getDistance(), Distance.DistanceUnits.METERS);
                            binding.distanceEditText.setText(String.format(systemLocale, "%.2f", distance.getDistanceMagnitude(distanceUnits)));
                            binding.distanceEditText.setEnabled(false);
                            binding.durationEditText.setNextFocusForwardId(com.ixmevel.callevel.pro.R.id.caloriesEditText);
                        } else {
                            binding.distanceEditText.setEnabled(true);
                            binding.durationEditText.setNextFocusForwardId(com.ixmevel.callevel.pro.R.id.distanceEditText);
                        }
                    } else if (binding != null) {
                        //Removed route
                        route = null;
                        binding.distanceEditText.setEnabled(true);
                        binding.durationEditText.setNextFocusForwardId(com.ixmevel.callevel.pro.R.id.distanceEditText);
                    }
                }
            } else if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                // Ignored unless a pending update exists, which a cancelled photo dialog clears.
                if (resultCode == Activity.RESULT_OK && data != null && currentStatusUpdate != null) {
                    Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        try {
                            // Persistable read access lets the URI be opened later; a failure is
                            // only logged, and the update is still saved.
                            requireContext().getContentResolver().takePersistableUriPermission(selectedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "Exception taking persistable uri permission", e);
                        }

                        currentStatusUpdate.setImageUri(selectedUri.toString());
                    }

                    // The update is stored even when no URI came back, and only this new photo is
                    // passed to the notes cell.
                    insertCurrentStatusUpdate(currentStatusUpdate);
                    final List<StatusUpdate> statusUpdateList = new ArrayList<>();
                    statusUpdateList.add(currentStatusUpdate);
                    notesCell.setPhotos(statusUpdateList);
                    numberOfPhotos += 1;
                }
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK && currentStatusUpdate != null) {
                    // The camera gives back no URI; continueToTakePhoto already set the output URI
                    // on the update.
                    insertCurrentStatusUpdate(currentStatusUpdate);
                    final List<StatusUpdate> statusUpdateList = new ArrayList<>();
                    statusUpdateList.add(currentStatusUpdate);
                    notesCell.setPhotos(statusUpdateList);
                    numberOfPhotos += 1;
                }
            }
        }
    }

    private void insertCurrentStatusUpdate(final StatusUpdate statusUpdateToSave) {
        // Inserted on an io thread; row id -1 is logged as a failed insert, and any other id makes
        // this update the hero.
        disposables.add(statusUpdateManager.insertStatusUpdateRxSingle(statusUpdateToSave)
                .flatMapCompletable(rowId -> {
                    if (rowId == -1) {
                        LogUtil.w(TAG, "Error inserting statusUpdate into database");
                    } else {
                        saveStatusUpdateAsHero(statusUpdateToSave);
                    }
                    return Completable.complete();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {},
                        throwable -> LogUtil.e(TAG, "Error in insertStatusUpdate()", throwable)
                ));
    }

    public void continueToTakePhoto() {
        // Without a pending update this method does nothing.
        if (currentStatusUpdate != null) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();

            // A MediaStore entry is created first, with the update's time and location, so the
            // camera writes into a known URI.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentStatusUpdate.getTimestamp());
            values.put(MediaStore.Images.ImageColumns.LATITUDE, currentStatusUpdate.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, currentStatusUpdate.getLongitude());
            Uri imageFileUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // The URI is stored on the update before launching, because the camera result carries
            // no data.
            currentStatusUpdate.setImageUri(imageFileUri.toString());

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            // The grant flags let the camera app write the output file.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
        }
    }

    public void continueToGallery() {
        // The picker builds the gallery intent, and its result returns under
        // PICK_IMAGE_REQUEST_CODE.
        final Intent selectPhotoIntent = imagePicker.intentForImageSourceOption(ImageSourceOption.Gallery);
        startActivityForResult(selectPhotoIntent, PICK_IMAGE_REQUEST_CODE);
    }

    private void requestPermissionsForImageSourceOption(final ImageSourceOption imageSourceOption) {
        // Continues on the main thread only when permissions are granted; a refusal arrives as an
        // error and is only logged.
        autoDisposable.add(imagePicker.requestPermissions(imageSourceOption)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> onPermissionsGrantedForImageSourceOption(imageSourceOption),
                        throwable -> LogUtil.e(TAG, "Error requesting permissions", throwable)
                ));
    }

    private void onPermissionsGrantedForImageSourceOption(final ImageSourceOption imageSourceOption) {
        if (imageSourceOption == ImageSourceOption.Camera) {
            continueToTakePhoto();
        } else if (imageSourceOption == ImageSourceOption.Gallery) {
            continueToGallery();
        }
    }

    @Subscribe
    public void refresh() {
        autoPopulateNotesWithChallengeShareContent();
    }

    private void onDialogQuitAndDiscard() {
        // The live trip is discarded before the screen closes.
        LiveTripManager.getInstance(getContext()).discardTrip();

        logger.logButtonPressedEventsToExternal(currentTrip != null, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.DELETE);

        // Result code 2 is returned together with the activity's own intent before it finishes.
        getActivity().setResult(2, getActivity().getIntent());
        getActivity().finish();
    }

    /**
     * Loads an active challenge for the current user to determine whether we should autofill the
     * notes section of this trip with challenge text content.
     */
    private void loadOngoingChallenge() {
        // The fetch runs on an io thread and is given the current trip; the result is stored and
        // applied to the notes on the main thread.
        autoDisposable.add(
                ChallengesModule.challengesProvider(requireContext())
                        .fetchCachedLatestOngoingChallengeWithAutoPopNote(this.currentTrip)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(latestOngoingParticipation -> {
                            this.challenge = latestOngoingParticipation;
                            autoPopulateNotesWithChallengeShareContent();
                        }, throwable -> {
                            // A failed fetch leaves the notes as they are.
                            LogUtil.e(TAG, "Failed to fetch challenge for notes population...", throwable);
                        })
        );
    }

    /** Auto populates the notes text field with a challenge text.
     */
    private void autoPopulateNotesWithChallengeShareContent() {
        // Example: notes "Great run" become "Great run" plus a space plus the share text; empty
        // notes get the share text alone.
        if (challenge != null && challenge.getLocalizedData() != null) {
            StringBuilder contentBuilder = new StringBuilder();

            contentBuilder.append(notesCell.getEditNotesText());
            if (contentBuilder.length() > 0) {
                contentBuilder.append(" ");
            }
            contentBuilder.append(challenge.getLocalizedData().getSocialShareComponent());

            notesCell.setEditNotesText(contentBuilder.toString());
        }
    }

    /**
     * Assign default nickname to the trip.
     * @param context - context
     * @param view - EditText view
     * @param trip - trip to assign nickname to
     */
    private void assignCustomNickname(Context context, EditText view, Trip trip) {
        // A new entry gets no generated nickname.
        if (trip == null) {
            return;
        }
        Disposable disposable = CustomTripNicknameGeneratorFactory.getGenerator(trip, context)
                .generateNickname()
                .observeOn(AndroidSchedulers.mainThread())
                .defaultIfEmpty("")
                .subscribe(
                        view::setText,
                        throwable -> LogUtil.e(TAG, "Error getting custom trip nickname", throwable)

                );
        autoDisposable.add(disposable);
    }

    /**
     * Set from outside; decides whether the Delete item shows and whether a save reuses the
     * existing trip.
     */
    public boolean isIndoorMode() {
        return indoorMode;
    }
    public void setIndoorMode(boolean indoorMode) {
        this.indoorMode = indoorMode;
    }

    /**
     * Read when the options menu is built and when the trip builder is created.
     */
    protected boolean indoorMode;
}
