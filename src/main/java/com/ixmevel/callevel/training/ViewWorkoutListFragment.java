/*
 * Shows one workout's intervals before it is run and lets the user select it, edit it, mark it
 * complete or open its recorded activity. updateModel reads ids from the launching activity's
 * intent and loads a plain workout, a training session or an rx workout into the workout,
 * trainingSession, rxWorkout and associatedTrip fields. Once that work finishes on an IO thread,
 * the main thread binds the header, the footer cells and the interval list from those fields. The
 * click handlers write the choice into the tracking and rx plan preferences and navigate up to the
 * start screen, or open other screens whose results return through launchers registered in
 * onCreate.
 */
package com.ixmevel.callevel.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.training.customWorkout.CustomWorkoutCTA;
import com.ixmevel.callevel.training.database.TrainingSessionRepository;
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.pro.databinding.ViewWorkoutListFragmentBinding;
import com.ixmevel.callevel.coaching.ViewWorkoutListAdapter;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.CooldownInterval;
import com.ixmevel.callevel.trips.training.model.DistanceInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.WarmupInterval;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This fragment is the screen which shows a view of a particular workout (before you execute it), specifically the description of each Interval (steps) of the workout that will be executed.
 */
public class ViewWorkoutListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used as the log tag for each LogUtil.e call in this fragment.
     */
    public static final String TAG = ViewWorkoutListFragment.class.getName();

    /**
     * Holds the inflated layout. Set in onCreateView and cleared in onDestroy, so code that reads
     * it must run while the view exists.
     */
    private ViewWorkoutListFragmentBinding binding;
    
    // View preview
    private OneLineCellHeaderLeftRightText workoutHeaderView;
    /**
     * The views below are looked up in initializeViewsWithWorkout from whichever header layout is
     * visible. Most of them are found only when a training session exists, so they stay null for a
     * plain workout.
     */
    private TextView workoutDescriptionTextView;
    private Button completeWorkoutButton;
    private View smallButtons;
    private Button activityDetailsButton;
    private HeaderCell completedOnTextView;
    private HeaderCell completionDateTextView;
    private TextView workoutNameTextView;
    private Button selectWorkoutButton;

    /**
     * Fetched in onViewCreated, so the click handlers that use it depend on that method having
     * run.
     */
    private RxWorkoutPlanSettings rxWorkoutPlanSettings;
    private CurrentTrackingSettings currentTrackingSettings;
    private EventBus eventBus;
    private String associatedChallengeId = null;

    /**
     * Starts as the provider's default class and is replaced in onCreate when the intent names
     * another class that resolves.
     */
    private Class<?> redirectClass;
    
    // actual model information
    // either a rxWorkout or workoutId
    private UUID rxWorkoutUuid;
    /**
     * Set by updateModel from the intent's trainingSessionId, or to the rx workout itself when one
     * is loaded. A non-null value switches the screen to the session header and its extra buttons.
     */
    private TrainingSession trainingSession;
    /**
     * A non-null value is what makes isRxWorkout true. Every rx-only branch, log event and
     * analytics type depends on it.
     */
    private RxWorkout rxWorkout;
    private Workout workout;
    /**
     * -1 means the intent carried no session id.
     */
    private long trainingSessionId;

    /**
     * Filled only when an rx workout loads. Otherwise both stay 0, and the session header shows
     * those zeros.
     */
    private int workoutNum;
    private int totalWorkouts;
    /**
     * The trip recorded for a completed rx workout. It is fetched by its UUID in updateModel and
     * stays null when the workout has no trip or the fetch fails.
     */
    private Trip associatedTrip;

    private WorkoutsPersistor workoutsPersistor;
    private ViewWorkoutListAdapter adapter;

    // True when the launching intent marks the workout as a custom workout
    private Boolean isCW = false;
    /**
     * Analytics attribute key. onCreate sets it to "None" by default, and the select,
     * mark-complete and details handlers overwrite it with the button the user chose.
     */
    private final String BUTTON_PRESSED = "Button Pressed";

    ActivityResultLauncher<Intent> startEditWorkoutRequest;
    ActivityResultLauncher<Intent> startViewActivityDetailsRequest;
    ActivityResultLauncher<Intent> startAddManualActivityRequest;

    public static ViewWorkoutListFragment newInstance() {
        return new ViewWorkoutListFragment();
    }

    /**
     * Takes the default redirect class from the launch intents provider, so it is set before
     * onCreate checks the intent for another one.
     */
    public ViewWorkoutListFragment() {
        redirectClass = TrainingModule.launchIntentsProvider.getIntentClass();
    }

    /**
     * Returns RX_WORKOUT only after updateModel has loaded an rx workout; before that, or for any
     * other workout, the value is absent.
     */
    @Override
    public Optional<LoggableType> getLoggableType() {
        Optional<LoggableType> loggableType = Optional.absent();

        if(isRxWorkout()) {
            loggableType = Optional.of(LoggableType.RX_WORKOUT);
        }

        return loggableType;
    }

    /**
     * Like getLoggableType, this yields an event name only for rx workouts.
     */
    @Override
    public Optional<String> getViewEventName() {
        Optional<String> viewEventName = Optional.absent();

        if(isRxWorkout()) {
            viewEventName = Optional.of("app.workout.selection");
        }

        return viewEventName;
    }

    @Override
    public void onClick(View clickedView) {
        // Resource ids are not constant in library modules, so no switch here
        int clickedId = clickedView.getId();
        // The select button always ends in onSelectButtonClick. The rx log event takes priority
        // over the custom-workout one, so a custom workout that is also an rx workout logs only
        // the rx event.
        if (clickedId == R.id.selectWorkoutButton) {
            if(isRxWorkout()) {
                logRxWorkoutButtonPressedExternalEvent(RxWorkoutCTA.SELECT_WORKOUT);
            }
            else if(isCW) {
                logSelectCustomWorkoutButtonPressed();
            }
            onSelectButtonClick();
        } else if (clickedId == R.id.completeWorkoutButton) {
            // For a workout that is not rx, the complete button does nothing here.
            if(isRxWorkout()) {
                logRxWorkoutButtonPressedExternalEvent(RxWorkoutCTA.MARK_AS_COMPLETE);
                enterManualActivityForRxWorkout();
            }
        } else if (clickedId == R.id.activityDetailsButton) {
            onDetailsButtonClick();
        }
    }

    /**
     * Activity result launchers are registered here because registerForActivityResult must be
     * called before the fragment is created. Registering them later, for example in a click
     * handler, throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus = EventBus.getInstance();

        // The extras come from the host activity's intent, not from fragment arguments.
        final Bundle args = getActivity().getIntent().getExtras();
        if(null != args) {
            final Class<?> activityRedirectClass;
            final String actualRedirectClassName = redirectClass.getName();
            // Without the key, the default class's own name is resolved again, so redirectClass
            // keeps the same class. If the named class cannot be loaded, the default is kept and
            // an error is logged.
            final String castRedirectClassName = args.containsKey("redirectClassKey")
                    ? args.getString("redirectClassKey")
                    : actualRedirectClassName;
            try {
                activityRedirectClass = Class.forName(castRedirectClassName);
                redirectClass = activityRedirectClass;
            } catch (ClassNotFoundException ex) {
                LogUtil.e(TAG, "Invalid redirect class", ex);
            }
        }

        Map<String, String> defaultAttributes = new HashMap<>();
        defaultAttributes.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(defaultAttributes);

        // The edit result needs only a result code. The other two launchers below also need a data
        // intent and ignore results that have none.
        startEditWorkoutRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            if(result != null) {
                handleEditWorkoutRequest(result.getResultCode());
            }
        });

        startViewActivityDetailsRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            if(result != null && result.getData() != null) {
                Intent data = result.getData();

                handleViewActivityDetailsRequest(result.getResultCode(), data);
            }
        });

        startAddManualActivityRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            if(result != null && result.getData() != null) {
                Intent data = result.getData();

                handleAddManualActivityRequest(result.getResultCode(), data);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The edit action reads workout.getId(), so it relies on initializeViewsWithWorkout having
        // found a workout. That method enables the menu only after it returns early when the
        // workout is null.
        MenuItem workoutEditAction = menu.add(R.string.workouts_editWorkout).setOnMenuItemClickListener(menuitem -> {
            logEditWorkoutButtonPressed();

            Intent editWorkoutIntent = new Intent(getActivity(), EditWorkoutActivity.class);
            editWorkoutIntent.putExtra("workoutId", workout.getId());
            startEditWorkoutRequest.launch(editWorkoutIntent);

            return true;
        });

        workoutEditAction.setIcon(R.drawable.ic_edit);
        workoutEditAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ViewWorkoutListFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * Opens the trip screen only when the trip was found. The analytics attribute is still
     * recorded for rx workouts even when no trip exists.
     */
    public void onDetailsButtonClick() {
        // if we found the trip
        if(null != associatedTrip) {
            Intent intent = TrainingModule.launchIntentsProvider.getPersonalTripActivityIntent(getActivity(), associatedTrip);

            startViewActivityDetailsRequest.launch(intent);
        }

        if(isRxWorkout()) {
            putAnalyticsAttribute(BUTTON_PRESSED, "View activity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(isCW) {
            logCustomWorkoutDetailScreenViewed();
        }
    }

    /**
     * Rx and plain selections rule each other out. The rx branch stores the rx UUID and clears the
     * tracked workout id, and commitChangesAndNavigateToStart does the reverse for plain workouts.
     */
    public void onSelectButtonClick() {
        if(isRxWorkout()) {
            rxWorkoutPlanSettings.setRxWorkoutSelectedWorkoutId(rxWorkoutUuid);
            currentTrackingSettings.clearWorkoutId();

            putAnalyticsAttribute(BUTTON_PRESSED, "Select this Workout");
        }
        else {
            // if workout is not time-based and tracking is not outdoor, switch tracking mode before doing anything else
            if (!isWorkoutTimeBased(workout) && !currentTrackingSettings.isOutdoorTracking()) {
                // A workout with any distance step needs outdoor tracking. The user is sent to
                // switch the tracking mode, and the method returns before anything is committed or
                // logged.
                TrainingModule.launchIntentsProvider.launchSwitchTrackingMode(requireActivity(), workout.getId());
                return;
            }

            // a challenge id marks the selection as a featured workout
            if (associatedChallengeId != null) {
                // The promotion id is stored only when a challenge id came with the intent, which
                // also makes logFeaturedWorkoutSelection send its event.
                preferenceManager.setPromotionWorkoutId(workout.getId());
                logFeaturedWorkoutSelection();
            }
        }

        commitChangesAndNavigateToStart();

        // Runs after navigation has been requested. For an rx workout, workout is the rx workout's
        // inner workout, so its name is logged.
        logSelectedWorkoutChanged(workout.getNameInEnglish());
    }

    /**
     * Registration in onStart and removal in onStop keep event bus deliveries limited to the
     * visible, started fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The persistor and settings must be set before updateModel is subscribed, because its
        // deferred action reads workoutsPersistor on the IO thread.
        workoutsPersistor = TripsModule.getWorkoutsPersistor();
        rxWorkoutPlanSettings = PreferencesModule.rxWorkoutSettings(requireContext());
        currentTrackingSettings = PreferencesModule.currentTrackingSettings(requireContext());

        // The body of updateModel runs here on the main thread. Only its deferred actions run on
        // Schedulers.io, and initializeViewsWithWorkout runs on the main thread after they
        // complete.
        autoDisposable.add(updateModel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initializeViewsWithWorkout,
                        e -> LogUtil.e(TAG, "Error updating workout model", e)));
    }

    /**
     * A workout counts as time-based only if no interval is a DistanceInterval and any warmup or
     * cooldown present is a time interval. For example, intervals where the second is a
     * DistanceInterval return false even when the warmup and cooldown are timed.
     */
    private static boolean isWorkoutTimeBased(Workout workout){
        boolean isTimeBased = true;
        for(Interval_Old interval : workout.getIntervalList()) {
            if(interval instanceof DistanceInterval) {
                isTimeBased = false;
                break;
            }
        }
        if(workout.getWarmup().isPresent() && !workout.getWarmup().get().isTimeInterval()) {
            isTimeBased = false;
        }
        if(workout.getCoolDown().isPresent() && !workout.getCoolDown().get().isTimeInterval()) {
            isTimeBased = false;
        }
        return isTimeBased;
    }

    /**
     * The target pace workout is cleared for both rx and plain selections before navigating up to
     * the start screen the provider builds.
     */
    private void commitChangesAndNavigateToStart() {
        if (!isRxWorkout()) {
            rxWorkoutPlanSettings.clearSelectedWorkout();

            currentTrackingSettings.setCurrentWorkoutId(workout.getId());
        }
        PreferencesModule.currentTrackingSettings(requireContext()).setTargetPaceWorkout(null);

        Intent upIntent = TrainingModule.launchIntentsProvider.navigateToStartScreen(getActivity());
        NavUtils.navigateUpTo(getActivity(), upIntent);
    }

    /**
     * Sets the same preferences as selecting an rx workout, and also clears the target pace
     * workout. The manual entry screen then starts with this rx workout selected and no plain
     * workout.
     */
    private void enterManualActivityForRxWorkout() {
        putAnalyticsAttribute(BUTTON_PRESSED, "Mark as complete");

        //Init pref values for activity entry
        currentTrackingSettings.clearWorkoutId();
        rxWorkoutPlanSettings.setRxWorkoutSelectedWorkoutId(rxWorkoutUuid);
        currentTrackingSettings.clearTargetPaceWorkout();

        Intent addManualActivityIntent = TrainingModule.launchIntentsProvider.getManualRunningActivityIntent(requireContext());
        startAddManualActivityRequest.launch(addManualActivityIntent);
    }

    /**
     * After a successful edit, the workout is reloaded by id and the list rebuilt. Result code 2
     * closes the screen, and any other code leaves it as it is.
     */
    private void handleEditWorkoutRequest(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // if workout doesn't exist then just exit
            if (null == workout) {
                getActivity().finish();
            } else {
                // user may have made changes to the workout so update the displayed values
                workout = TripsModule.getWorkoutsPersistor().getWorkoutById(workout.getId(), false);
                // Reloading happens on the main thread here, unlike the first load in updateModel.
                resetAdapter();
            }
        } else if (resultCode == 2) {
            // Closes the host activity, just as a successful edit does when no workout is loaded.
            getActivity().finish();
        }
    }

    /**
     * Only a successful result that flags the trip as deleted triggers a reload. Views are already
     * bound, so only updateViewElements runs afterwards.
     */
    private void handleViewActivityDetailsRequest(int resultCode, Intent data) {
        //If the trip is being deleted update the workout to reflect the new trip status information
        if (resultCode == Activity.RESULT_OK &&
                data.getBooleanExtra(TrainingModule.dependenciesProvider.getTripDeletedIntentKey(), false)) {

            // updateModel reloads the rx workout and trip, so the header and buttons reflect the
            // trip's new status.
            autoDisposable.add(updateModel()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateViewElements,
                            e -> LogUtil.e(TAG, "Error updating workout model", e)));
        }
    }

    /**
     * The manual running screen's result is forwarded with all its extras to the add manual
     * activity screen. This happens only on RESULT_OK when the result carries an active trip id or
     * UUID.
     */
    private void handleAddManualActivityRequest(int resultCode, Intent data) {
        //Check if the result carries a trip
        boolean hasActiveTripId = data.hasExtra("active_trip_id");
        boolean hasActiveTripUuid = data.hasExtra("active_trip_uuid");

        // Either extra is enough, so a result with only active_trip_uuid is still forwarded.
        if (resultCode == Activity.RESULT_OK && (hasActiveTripId || hasActiveTripUuid)) {
            Intent addManualActivityIntent = TrainingModule.launchIntentsProvider.getAddManualActivityIntent(this.getContext());

            //Pass the result
            addManualActivityIntent.putExtras(data);
            // Started with startActivity, so no result from that screen comes back here.
            startActivity(addManualActivityIntent);
        }
    }

    /**
     * Runs once the model has loaded. When neither a workout id nor a loadable rx workout was in
     * the intent, workout is still null and the host activity finishes.
     */
    private void initializeViewsWithWorkout() {
        // A workout that is not stored (none under the id) closes the screen.
        if (workout == null) {
            // Returning here keeps every later step, which dereferences workout, from running.
            requireActivity().finish();
            return;
        }
        // The edit menu is offered only for a standalone workout. A training session, a challenge
        // link or a beginner workout hides it.
        boolean isNotBeginnerWorkout = !workout.isBeginnerWorkout();

        // Custom workout buttons
        setHasOptionsMenu(null == trainingSession && null == associatedChallengeId && isNotBeginnerWorkout);
        // updateViewElements fills the footer cells only while this footer is not GONE, so it must
        // be made visible first.
        binding.footerLayout.getRoot().setVisibility(View.VISIBLE);

        if (null != workout) {
            // The workout is known to be non-null here because of the early return above.
            setupRecyclerView();
        }

        // headerLayout for plain workouts, workoutSessionHeaderLayout for training sessions
        View selectedLayoutParent;
        // The two header layouts hold views with the same ids. Choosing one parent first makes the
        // findViewById calls below bind to the visible copy.
        if (null == trainingSession) {
            binding.headerLayout.getRoot().setVisibility(View.VISIBLE);
            binding.workoutSessionHeaderLayout.getRoot().setVisibility(View.GONE);
            selectedLayoutParent = binding.headerLayout.getRoot();
        } else {
            binding.headerLayout.getRoot().setVisibility(View.GONE);
            binding.workoutSessionHeaderLayout.getRoot().setVisibility(View.VISIBLE);
            selectedLayoutParent = binding.workoutSessionHeaderLayout.getRoot();
        }

        //Standard view items
        selectWorkoutButton = selectedLayoutParent.findViewById(R.id.selectWorkoutButton);
        // These two views exist in both headers, so they are bound for every workout.
        workoutNameTextView = selectedLayoutParent.findViewById(R.id.workoutNameTextView);

        selectWorkoutButton.setOnClickListener(this);

        //Training session specific items
        if(null != trainingSession) {
            // Bound only for a training session. updateViewElements touches these views only
            // inside its own trainingSession check, which keeps that rule.
            workoutDescriptionTextView = selectedLayoutParent.findViewById(R.id.workoutDescriptionTextView);
            workoutHeaderView = selectedLayoutParent.findViewById(R.id.workoutStateHeader);
            activityDetailsButton = selectedLayoutParent.findViewById(R.id.activityDetailsButton);
            completeWorkoutButton = selectedLayoutParent.findViewById(R.id.completeWorkoutButton);
            completedOnTextView = selectedLayoutParent.findViewById(R.id.completedOnTextView);
            completionDateTextView = selectedLayoutParent.findViewById(R.id.completionDateTextView);
            smallButtons = selectedLayoutParent.findViewById(R.id.smallButtons);

            if(isRxWorkout()) {
                // Margins are adjusted only for rx workouts on the session header.
                RKDisplayUtils.setMargins(selectWorkoutButton, 40,0,40,0);
                RKDisplayUtils.setMargins(activityDetailsButton, 40,0,40,0);
            }

            activityDetailsButton.setOnClickListener(this);
            completeWorkoutButton.setOnClickListener(this);
        }

        // Fills the bound views from the loaded model. handleViewActivityDetailsRequest also calls
        // it on its own after a reload.
        updateViewElements();
    }

    /**
     * True once updateModel has stored a non-null rx workout.
     */
    private boolean isRxWorkout() {
        return null != rxWorkout;
    }

    /**
     * Called from onResume, so the event is sent each time a custom workout screen resumes, not
     * just on the first view.
     */
    private void logCustomWorkoutDetailScreenViewed() {
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.CustomWorkoutDetailsScreenViewed();
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(),
                eventNameAndProperties.getProperties());
    }

    /**
     * The remaining properties of the button-pressed event are passed as null, so only the button
     * type is set.
     */
    private void logEditWorkoutButtonPressed() {
        EventNameAndProperties eventNameAndProperties =
                new ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(
                        CustomWorkoutCTA.EDIT.getButtonType(),
                        null,null,null,null,null,null,null);

        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(),
                eventNameAndProperties.getProperties());
    }

    /**
     * A null or empty challenge id sends nothing.
     */
    private void logFeaturedWorkoutSelection() {
        if(null != associatedChallengeId && !associatedChallengeId.isEmpty()) {
            // The challenge id is sent as the loggable id, together with what was clicked and what
            // the click was meant to do.
            Map<EventProperty, String> contextProperties = new HashMap<>();

            //Pass the challenge id as the loggable id
            contextProperties.put(EventProperty.LOGGABLE_ID, associatedChallengeId);

            contextProperties.put(EventProperty.CLICKED_THING, "select-workout-button");
            contextProperties.put(EventProperty.CLICK_INTENT, "select-workout");

            HashMap<String, String> blankProperties = new HashMap<>();
            // The loggable type comes from getLoggableType, so it is RX_WORKOUT only when an rx
            // workout is loaded.
            EventLoggerFactory.getEventLogger().logClickEvent(
                    "app.workout-details.selected",
                    "app.workout-details",
                    getLoggableType(),
                    Optional.of(blankProperties),
                    Optional.of(contextProperties));
        }
    }

    /**
     * Sends the CTA's internal name with the rx UUID and the workout's English name. The extra
     * isRxWorkout check ensures no event is built without an rx workout.
     */
    private void logRxWorkoutButtonPressedExternalEvent(RxWorkoutCTA workoutCTA) {
        if(isRxWorkout()) {
            EventLogger logger = EventLoggerFactory.getEventLogger();
            EventNameAndProperties eventNameAndProperties =
                    new ActionEventNameAndProperties.RxEnrolledWorkoutDetailsButtonPressed(workoutCTA.internalName, rxWorkoutUuid, workout.getNameInEnglish());
            logger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
        }
    }

    private void logSelectCustomWorkoutButtonPressed() {
        EventNameAndProperties eventNameAndProperties =
                new ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(
                        CustomWorkoutCTA.SELECT_WORKOUT.getButtonType(),
                        null,null,null,null,null,null,null);

        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(),
                eventNameAndProperties.getProperties());
    }

    /**
     * Called after every successful select, whether rx or plain.
     */
    private void logSelectedWorkoutChanged(String workoutName) {
        EventNameAndProperties workoutSelectedEvent = new ActionEventNameAndProperties.SelectedWorkoutChanged(workoutName);
        EventLoggerFactory.getEventLogger().logEventExternal(workoutSelectedEvent.getName(), workoutSelectedEvent.getProperties());
    }

    /**
     * Rebuilds the list from the reloaded workout. It then clears the composite disposable, which
     * also drops any subscriptions still held there, such as a pending trip fetch.
     */
    private void resetAdapter() {
        adapter = new ViewWorkoutListAdapter(workout.getIntervalList());
        binding.intervalRecyclerView.setAdapter(adapter);
        autoDisposable.getCompositeDisposable().clear();
    }

    /**
     * Each session state sets its own header label and color pair. A state outside these four
     * leaves the header unchanged.
     */
    private void setHeaderBarForState(TrainingSession.SessionState state) {
        switch (state) {
            case TODO:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderTodo);
                workoutHeaderView.setHeaderAppearance(R.color.foundationLighter, R.color.foundationMediumDark, true);
                break;
            case COMPLETED:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderCompleted);
                workoutHeaderView.setHeaderAppearance(R.color.foundationLightest, R.color.rkAccent, true);
                break;
            case SKIPPED:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderSkipped);
                workoutHeaderView.setHeaderAppearance(R.color.foundationLightest, R.color.rkAccentBright, true);
                break;
            case MISSED:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderMissed);
                workoutHeaderView.setHeaderAppearance(R.color.foundationLightest, R.color.urgentBright, true);
                break;
        }
    }

    /**
     * A new adapter is built from the workout's interval list on each call.
     */
    private void setupRecyclerView() {
        //Initialize the adapters data set
        adapter = new ViewWorkoutListAdapter(workout.getIntervalList());
        DividerItemDecoration itemDecor = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        Drawable cellDividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider);

        if (null != cellDividerDrawable) {
            itemDecor.setDrawable(cellDividerDrawable);
        }

        binding.intervalRecyclerView.setAdapter(adapter);
        binding.intervalRecyclerView.addItemDecoration(itemDecor);
        binding.intervalRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    // loads the training session, workout or rx workout named in the launching intent
    private Completable updateModel() {
        // The repository lookup and the reading of intent extras run right away on the caller's
        // thread. Only the workout or rx workout fetch is deferred into the returned Completable.
        // A workout id wins over an rx workout id, and with neither id the Completable completes
        // at once and leaves workout unchanged.
        TrainingSessionRepository trainingSessionRepository = TrainingModule.getTrainingSessionRepository();

        // -1 serves as the missing-extra value for both long ids read here.
        trainingSessionId = getActivity().getIntent().getLongExtra("trainingSessionId", -1);

        if(-1 != trainingSessionId) {
            trainingSession = trainingSessionRepository.getTrainingSessionById(trainingSessionId);
        } else {
            trainingSession = null;
        }

        long workoutId = getActivity().getIntent().getLongExtra("workoutId", -1);

        // May be null, which disables the featured-workout path in onSelectButtonClick.
        associatedChallengeId = getActivity().getIntent().getStringExtra("associatedChallengeId");

        //Check if a custom workout is being passed
        isCW = getActivity().getIntent().getBooleanExtra("Custom Workout", false);

        // load using workout id in intent
        if(-1 != workoutId) {
            // return model of completable to evaluate asynchronously
            return Completable.fromAction(() -> workout = workoutsPersistor.getWorkoutById(workoutId, false));
        }

        // otherwise check if workout is rxworkout by fetching the rxworkout id from the intent
        String rxWorkoutIdString = getActivity().getIntent().getStringExtra("rxWorkoutId");

        // fetch rxworkout from db
        if(null != rxWorkoutIdString) {
            // A malformed id throws here, on the calling thread, before any subscriber exists.
            rxWorkoutUuid = UUID.fromString(rxWorkoutIdString);

            // If the persistor returns null, the Maybe completes empty and the mapper below never
            // runs, so rxWorkout stays null and the screen closes once the model has loaded.
            return Maybe.fromCallable(() -> TripsModule.getRxWorkoutsPersistor().getRxWorkout(rxWorkoutUuid))
                    .flatMapCompletable(loadedRxWorkout -> {
                        if (null != loadedRxWorkout) {
                            rxWorkout = loadedRxWorkout;
                            // The rx workout also serves as the training session, which sends it
                            // through the session header path.
                            trainingSession = loadedRxWorkout;

                            workout = loadedRxWorkout.getWorkout();
                            // These counts feed the header's "number of total" text. For example,
                            // 2 and 3 are shown through workouts_workoutNumberOnly.
                            workoutNum = loadedRxWorkout.getWorkoutNumOutOfWeekTotal(getActivity());
                            totalWorkouts = RXWorkoutsManager.getInstance(getActivity()).getNumWorkoutsThisWeek();

                            if(loadedRxWorkout.getTripUuid().isPresent()) {
                                // The trip fetch is added as its own subscription instead of being
                                // returned. The returned Completable's completion is therefore not
                                // tied to associatedTrip being set.
                                autoDisposable.add(TripsModule.getTripsPersister()
                                        .getTripByUUIDRx(String.valueOf(loadedRxWorkout.getTripUuid().get()))
                                        .subscribe(trip -> associatedTrip = trip,
                                                throwable -> {
                                                    associatedTrip = null;
                                                    LogUtil.e(TAG, "Error fetching trip", throwable);
                                                }));
                            } else {
                                associatedTrip = null;
                            }
                        }

                        // Completes either way. A missing rx workout ends as an empty Maybe, not
                        // as an error.
                        return Completable.complete();
                    });
        }

        // Reached when the intent held neither id, leaving workout unchanged.
        return Completable.complete();
    }

    /**
     * Called on the main thread after a model load. It relies on initializeViewsWithWorkout having
     * bound workoutNameTextView, and on the session views whenever trainingSession is non-null.
     */
    private void updateViewElements() {
        TrainingSession.SessionState state = TrainingSession.SessionState.TODO;

        workoutNameTextView.setText(workout.getName(requireContext()));

        if(null != workout && View.GONE != binding.footerLayout.getRoot().getVisibility()) {
            // The repetitions cell always shows the workout's repetition text while the footer is
            // visible.
            binding.footerLayout.repetitionsCell.setSubtitle(workout.getRepetition().getTextRepresentation(requireContext()));

            // warm up?
            if (workout.getWarmup().isPresent()) {
                // An explicit warmup is the only case that shows the warmup cell, along with its
                // time or distance.
                binding.footerLayout.warmupCheckBox.setVisibility(View.VISIBLE);
                binding.footerLayout.warmupCheckBox.setSubtitle(workout.getWarmup().get().getTimeOrDistanceDescription());
            } else {
                if (workout.isDefaultWarmupEnabled()) { // or default warmup?
                    // A default WarmupInterval only supplies the subtitle text. The cell is hidden
                    // right after in this branch.
                    Interval_Old warmup = new WarmupInterval();
                    binding.footerLayout.warmupCheckBox.setSubtitle(warmup.getTimeOrDistanceDescription());
                } else {
                    binding.footerLayout.warmupCheckBox.setSubtitle(null);
                }
                // without an explicit warmup the cell is hidden
                binding.footerLayout.warmupCheckBox.setVisibility(View.GONE);
            }

            // cool down?
            if (workout.getCoolDown().isPresent()) {
                // Follows the same rule as the warmup cell: an explicit cooldown shows the cell,
                // otherwise it is hidden.
                binding.footerLayout.cooldownCheckBox.setVisibility(View.VISIBLE);
                binding.footerLayout.cooldownCheckBox.setSubtitle(workout.getCoolDown().get().getTimeOrDistanceDescription());
            } else {
                if (workout.isDefaultWarmupEnabled()) { // or default cooldown?
                    Interval_Old cooldown = new CooldownInterval();
                    binding.footerLayout.cooldownCheckBox.setSubtitle(cooldown.getTimeOrDistanceDescription());
                } else {
                    binding.footerLayout.cooldownCheckBox.setSubtitle(null);
                }
                // without an explicit cooldown the cell is hidden
                binding.footerLayout.cooldownCheckBox.setVisibility(View.GONE);
            }
        }

        if (null != trainingSession) {
            // a completed rx workout overrides the default to-do state
            if (isRxWorkout() && rxWorkout.isComplete()) {
                // The rx workout's own completion flag decides the header state, the date cells
                // and which buttons appear.
                state = TrainingSession.SessionState.COMPLETED;
            }

            setHeaderBarForState(state);

            // description
            workoutDescriptionTextView.setText(Html.fromHtml(trainingSession.getDescription()));
            // Tapping the description sets its ellipsize to null, so a shortened description can
            // expand.
            workoutDescriptionTextView.setOnClickListener(v -> workoutDescriptionTextView.setEllipsize(null));

            // associate with total workouts per week
            workoutHeaderView.setRightText(getString(R.string.workouts_workoutNumberOnly, workoutNum, totalWorkouts));

            // associate with date completed
            DateFormat dayName = new SimpleDateFormat("EEEE");
            // The weekday and date appear only when the workout is completed and its trip was
            // found. For example, a Tuesday trip gives the weekday text "Tuesday" followed by the
            // workout label. Otherwise both cells are hidden.
            if (state == TrainingSession.SessionState.COMPLETED && this.associatedTrip != null) {
                completedOnTextView.setTitleStart(dayName.format(associatedTrip.getDisplayStartTime()) + " " + getString(R.string.workouts_workout));
                completionDateTextView.setTitleStart(DateTimeUtils.formatDateLong(associatedTrip.getDisplayStartTime(), getActivity()));
            } else {
                completedOnTextView.setVisibility(View.GONE);
                completionDateTextView.setVisibility(View.GONE);
            }
            // A training session that is not rx gets none of the action buttons.
            if (!isRxWorkout()) { //If we're not RX Plans/Workouts
                selectWorkoutButton.setVisibility(View.GONE);
                completeWorkoutButton.setVisibility(View.GONE);
                smallButtons.setVisibility(View.GONE);
                activityDetailsButton.setVisibility(View.GONE);
            }
            else {
                // Button visibility follows the state: a completed workout shows only the details
                // button, and only when the trip was found. To-do and missed workouts can be
                // selected or marked complete, and skipped workouts show no buttons.
                switch (state) {
                    //For completed workouts, hide Select and Complete, show details when the trip was found
                    case COMPLETED:
                        selectWorkoutButton.setVisibility(View.GONE);
                        completeWorkoutButton.setVisibility(View.GONE);

                        if (associatedTrip != null) {
                            activityDetailsButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            activityDetailsButton.setVisibility(View.GONE);
                        }
                        break;
                    //For todo and missed workouts, show Select and Completed buttons
                    case TODO:
                    case MISSED:
                        selectWorkoutButton.setVisibility(View.VISIBLE);
                        completeWorkoutButton.setVisibility(View.VISIBLE);
                        activityDetailsButton.setVisibility(View.GONE);
                        break;
                    //For skipped workouts, hide all buttons
                    case SKIPPED:
                        selectWorkoutButton.setVisibility(View.GONE);
                        completeWorkoutButton.setVisibility(View.GONE);
                        activityDetailsButton.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Each CTA carries the button name that logRxWorkoutButtonPressedExternalEvent sends with its
     * event.
     */
    private enum RxWorkoutCTA {
        SELECT_WORKOUT("Select this Workout"),
        MARK_AS_COMPLETE("Mark as Complete");

        final String internalName;

        RxWorkoutCTA(String internalName) {
            this.internalName = internalName;
        }
    }
}
