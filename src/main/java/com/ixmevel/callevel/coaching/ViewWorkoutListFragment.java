/*
 * Shows one workout's interval list and, when opened for a training session, a session header with
 * its state, description and action buttons. When the view is created, the workout, optional
 * training session, rx workout and linked trip are loaded from the host activity's intent extras
 * and the database; if no workout is found the host activity finishes. Buttons select the workout
 * (writing ids to preferences and then navigating up to redirectClass), open the linked trip's
 * summary, or start manual activity entry. Results from launched activities come back through the
 * three launchers registered in onCreate. Event bus delivery is active only between onStart and
 * onStop.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.training.EditWorkoutActivity;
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
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.dialog.SwitchTrackingModeDialogFragment;
import com.ixmevel.callevel.eventbus.FeaturedWorkoutEvent;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ViewWorkoutListFragmentBinding;
import com.ixmevel.callevel.startscreen.StartNavItem;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity;
import com.ixmevel.callevel.ManualActivity;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.CalorieInterval;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

/**
 * A fragment that displays information about a workout to a user
 */
public class ViewWorkoutListFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = ViewWorkoutListFragment.class.getName();

    /**
     * Analytics attribute key that records which button was pressed; onCreate sets it to "None",
     * and the select, view activity and mark as complete actions overwrite it.
     */
    private static final String BUTTON_PRESSED = "Button Pressed";

    /**
     * Read from the intent extra, with -1 meaning the fragment was not opened for a training
     * session.
     */
    private long trainingSessionId;

    /**
     * A non-null value hides the edit menu, makes selection store a promotion workout id, and
     * enables featured workout click logging.
     */
    private String associatedChallengeId = null;
    /**
     * Set only when the intent has no workoutId extra but has an rxWorkoutId extra; it is written
     * to preferences when the rx workout is selected or marked complete.
     */
    private UUID rxWorkoutUuid;
    /**
     * Trip linked to the rx workout, or null when there is none; it gates the activity details
     * button and the completion labels.
     */
    private Trip associatedTrip;
    /**
     * Together with totalWorkouts, this feeds the "Workout N of M" header text; both stay 0 unless
     * an rx workout was loaded.
     */
    private int workoutNum;
    private int totalWorkouts;

    private ViewWorkoutListFragmentBinding binding;

    private EventBus eventBus;

    /**
     * All three launchers are registered in onCreate because the Activity Result API does not
     * allow registration once the fragment has started.
     */
    ActivityResultLauncher<Intent> startEditWorkoutRequest;
    ActivityResultLauncher<Intent> startViewActivityDetailsRequest;
    ActivityResultLauncher<Intent> startAddManualActivityRequest;

    private ViewWorkoutListAdapter adapter;
    private Workout workout;

    private Button selectWorkoutButton;
    private TextView workoutNameTextView;
    private Button activityDetailsButton;
    private TextView workoutDescriptionTextView;
    private OneLineCellHeaderLeftRightText workoutHeaderView;
    private Button completeWorkoutButton;
    private HeaderCell completedOnTextView;
    private HeaderCell completionDateTextView;
    private View smallButtons;

    /**
     * Being non-null is what puts the fragment in rx workout mode; isRxWorkout checks nothing
     * else.
     */
    private RxWorkout rxWorkout;

    /**
     * Destination of the up navigation after a selection; onCreate may replace it with the class
     * named by the redirectClassKey extra.
     */
    private Class<?> redirectClass = CalleVelActivity.class;

    private DatabaseManager databaseManager;
    /**
     * In rx mode this refers to the same object as rxWorkout; otherwise it is loaded by
     * trainingSessionId or left null.
     */
    private TrainingSession trainingSession;

    /**
     * Reports the rx workout loggable type only in rx mode; the same value is passed along with
     * featured workout click events.
     */
    @Override
    public Optional<LoggableType> getLoggableType() {
        if (isRxWorkout()) {
            return Optional.of(LoggableType.RX_WORKOUT);
        }
        return  Optional.absent();
    }

    @Override
    public Optional<String> getViewEventName() {
        // A view event name exists only for rx workouts; every other workout returns absent, so no
        // view event name is reported.
        if (isRxWorkout()) {
            return Optional.of("app.workout.selection");
        }
        return  Optional.absent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration with this bus happens in onStart and is undone in onStop.
        eventBus = EventBus.getInstance();

        // Extras come from the host activity's intent, not from fragment arguments.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            try {
                // The default is CalleVelActivity. If the extra names a class that cannot be
                // loaded, the error is logged and the previous redirectClass is kept.
                String className = redirectClass.getName();
                if (extras.containsKey("redirectClassKey")) {
                    className = extras.getString("redirectClassKey");
                }
                redirectClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                LogUtil.e(TAG, "Invalid redirect class", e);
            }
        }

        // Sets a default so analytics records "None" when the user leaves without pressing a
        // tracked button.
        Map<String, String> map = new HashMap<>();
        map.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(map);

        // Every result code reaches handleEditWorkoutRequest, including results that carry no
        // data.
        startEditWorkoutRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
           if (result != null) {
               handleEditWorkoutRequest(result.getResultCode());
           }
        });

        // Only results that carry data are forwarded, so a return without an intent is ignored.
        startViewActivityDetailsRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
           if (result != null && result.getData() != null) {
               Intent data = result.getData();
               handleViewActivityDetailsRequest(result.getResultCode(), data);
           }
        });

        startAddManualActivityRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getData() != null) {
                Intent data = result.getData();
                handleAddManualActivityRequest(result.getResultCode(), data);
            }
        });
    }

    /**
     * The menu appears only when onViewCreated enables options, which happens after a non-null
     * workout is loaded, so workout.getId() has a value here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.add(R.string.workouts_editWorkout)
                .setOnMenuItemClickListener(item -> {
                    final Intent intent = new Intent(getActivity(), EditWorkoutActivity.class);
                    intent.putExtra("workoutId", workout.getId());
                    startEditWorkoutRequest.launch(intent);
                    return true;
                })
                .setIcon(R.drawable.ic_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent container; the root is attached by the fragment machinery.
        binding = ViewWorkoutListFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released in onDestroy, so it still refers to the views while the dialog
        // and result handlers use it.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This field handle is the one the calorie dialog uses for saving; updateModel opens its
        // own local handle.
        databaseManager = DatabaseManager.openDatabase(getActivity());
        updateModel();
        // No workout means neither the workoutId extra nor the rx workout resolved, so there is
        // nothing to show.
        if (workout == null) {
            getActivity().finish();
            return;
        }

        // Editing is offered only for a plain workout that is outside any session or challenge and
        // is not a beginner workout.
        setHasOptionsMenu(trainingSession == null && associatedChallengeId == null && !workout.isBeginnerWorkout());
        View headerView;

        // Exactly one of the two headers is shown: the plain header without a session, or the
        // session header with one.
        if (trainingSession == null) {
            binding.headerLayout.getRoot().setVisibility(View.VISIBLE);
            binding.workoutSessionHeaderLayout.getRoot().setVisibility(View.GONE);
            headerView = binding.headerLayout.getRoot();
        } else {
            binding.headerLayout.getRoot().setVisibility(View.GONE);
            binding.workoutSessionHeaderLayout.getRoot().setVisibility(View.VISIBLE);
            headerView = binding.workoutSessionHeaderLayout.getRoot();
        }

        // The warm-up, cool-down and repetitions footer is forced visible only for workouts that
        // are not calorie based; otherwise it keeps its layout default.
        if (!(workout.isCalorieBased())) {
            binding.footerLayout.getRoot().setVisibility(View.VISIBLE);
        }

        // if calorie based then title should be "WORKOUT DETAILS"
        if (workout.isCalorieBased()) {
            binding.headerLayout.headerIntervalSection.setTitleStart(getResources().getString(R.string.workouts_workoutDetails));
        }

        if (workout != null) {
            setupRecyclerView();
        }

        // Both header layouts contain these two ids, so the lookup goes to whichever header was
        // chosen above.
        selectWorkoutButton = headerView.findViewById(R.id.selectWorkoutButton);
        workoutNameTextView = headerView.findViewById(R.id.workoutNameTextView);
        selectWorkoutButton.setOnClickListener(this);

        // The session-only views are looked up just here, so these fields stay null without a
        // session; updateViewElements touches them only under the same trainingSession check.
        if (trainingSession != null) {
            workoutDescriptionTextView = headerView.findViewById(R.id.workoutDescriptionTextView);
            workoutHeaderView = headerView.findViewById(R.id.workoutStateHeader);
            activityDetailsButton = headerView.findViewById(R.id.activityDetailsButton);
            completeWorkoutButton = headerView.findViewById(R.id.completeWorkoutButton);
            completedOnTextView =  headerView.findViewById(R.id.completedOnTextView);
            completionDateTextView = headerView.findViewById(R.id.completionDateTextView);
            smallButtons = headerView.findViewById(R.id.smallButtons);

            if (isRxWorkout()) {
                // Rx workouts get extra side margins around the select and details buttons.
                RKDisplayUtils.setMargins(selectWorkoutButton, 40, 0, 0, 0);
                RKDisplayUtils.setMargins(activityDetailsButton, 40, 0, 40, 0);
            }

            activityDetailsButton.setOnClickListener(this);
            completeWorkoutButton.setOnClickListener(this);
        }
    }

    /**
     * Otto delivers this event only while the fragment is registered, which is between onStart and
     * onStop.
     */
    @Subscribe
    public void onFeaturedWorkoutSelected(FeaturedWorkoutEvent workoutEvent) {
        logFeaturedWorkoutSelection();
        commitChangesAndNavigateToStart();
    }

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
    public void onResume() {
        super.onResume();
        // Refreshes the name, footer and header on every resume, so changes made in other screens
        // show when the user returns.
        if (workout != null) {
            updateViewElements();
        }
    }

    private void updateViewElements() {
        workoutNameTextView.setText(workout.getName(requireContext()));

        // The footer values are filled only when the footer is not hidden, which keeps the
        // repetition text from being computed for a hidden footer.
        if (workout != null && binding.footerLayout.getRoot().getVisibility() != View.GONE) {
            //Setup warm up and cool down text values
            binding.footerLayout.cooldownCheckBox.setChecked(workout.isDefaultCoolDownEnabled());
            binding.footerLayout.warmupCheckBox.setChecked(workout.isDefaultWarmupEnabled());
            binding.footerLayout.repetitionsCell.setSubtitle(workout.getRepetition().getTextRepresentation(requireContext()));
        }

        if(trainingSession != null) {
            TrainingSession.SessionState state = TrainingSession.SessionState.TODO;
            if (this.isRxWorkout() && rxWorkout.isComplete()) {
                state = TrainingSession.SessionState.COMPLETED;
            }
            setHeaderBarForState(state);
            workoutDescriptionTextView.setText(Html.fromHtml(trainingSession.getDescription()));

            // Tapping the description removes ellipsizing, so the full text is shown.
            workoutDescriptionTextView.setOnClickListener(view -> workoutDescriptionTextView.setEllipsize(null));

            // Format: Workout 2 of 5
            String workoutTitle = getString(R.string.workouts_workoutNumberOnly, workoutNum, totalWorkouts);
            workoutHeaderView.setRightText(workoutTitle);

            // The "EEEE" pattern gives the full weekday name in the default locale, such as the
            // "Wednesday" in "Wednesday Workout".
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

            // Completion labels need both a completed state and a trip to take the date from;
            // otherwise both labels are hidden.
            if (state == TrainingSession.SessionState.COMPLETED && associatedTrip != null) {
                // Format: Wednesday Workout
                String workoutName = sdf.format(associatedTrip.getDisplayStartTime()) + " " + getString(R.string.workouts_workout);
                completedOnTextView.setTitleStart(workoutName);
                completionDateTextView.setTitleStart(DateTimeUtils.formatDateLong(associatedTrip.getDisplayStartTime(), getActivity()));
            } else {
                completedOnTextView.setVisibility(View.GONE);
                completionDateTextView.setVisibility(View.GONE);
            }

            // A training session that is not an rx workout shows no action buttons at all.
            if (!isRxWorkout()) {
                selectWorkoutButton.setVisibility(View.GONE);
                completeWorkoutButton.setVisibility(View.GONE);
                smallButtons.setVisibility(View.GONE);
                activityDetailsButton.setVisibility(View.GONE);
            } else {
                // Button visibility follows the state: completed sessions show only the details
                // button and only when a trip exists, skipped sessions show none, and missed or
                // to-do sessions can be selected or completed.
                switch (state) {
                    case COMPLETED:
                        selectWorkoutButton.setVisibility(View.GONE);
                        completeWorkoutButton.setVisibility(View.GONE);
                        if (associatedTrip != null) {
                            activityDetailsButton.setVisibility(View.VISIBLE);
                        } else {
                            activityDetailsButton.setVisibility(View.GONE);
                        }
                        break;

                    case SKIPPED:
                        selectWorkoutButton.setVisibility(View.GONE);
                        completeWorkoutButton.setVisibility(View.GONE);
                        activityDetailsButton.setVisibility(View.GONE);
                        break;

                    case MISSED:
                    case TODO:
                        selectWorkoutButton.setVisibility(View.VISIBLE);
                        completeWorkoutButton.setVisibility(View.VISIBLE);
                        activityDetailsButton.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Opens the linked trip's summary, and the result is handled by
     * handleViewActivityDetailsRequest; with no trip, only the analytics attribute is set.
     */
    public void onDetailsButtonClick() {
        if (associatedTrip != null) {
            final Intent i = new Intent(getActivity(), PersonalTripSummaryActivity.class);
            i.putExtra("tripID", associatedTrip.getTripId());
            i.putExtra("tripIsManual", associatedTrip.isManual());
            startViewActivityDetailsRequest.launch(i);
        }

        if (isRxWorkout()) {
            putAnalyticsAttribute(BUTTON_PRESSED, "View activity");
        }
    }

    /**
     * Marks the rx workout as the selection and clears the plain workout id (-1) and target pace
     * before opening manual entry; the result goes to handleAddManualActivityRequest.
     */
    private void enterManualActivityForRxWorkout() {
        putAnalyticsAttribute(BUTTON_PRESSED, "Mark as complete");
        preferenceManager.setRxWorkoutSelectedWorkoutId(rxWorkoutUuid);
        preferenceManager.setWorkoutId(-1L);
        preferenceManager.setTargetPace(null);

        final Intent intent = ManualActivity.addRunningActivity(requireContext());
        startAddManualActivityRequest.launch(intent);
    }

    private boolean isRxWorkout() {
        return rxWorkout != null;
    }

    @Override
    public void onClick(final View v) {
        // Dispatches by view id; the complete button does nothing outside rx mode.
        switch (v.getId()) {
            case R.id.activityDetailsButton:
                onDetailsButtonClick();
                break;
            case R.id.selectWorkoutButton:
                onSelectButtonClick();
                break;
            case R.id.completeWorkoutButton:
                if (isRxWorkout()) {
                    enterManualActivityForRxWorkout();
                }
                break;
        }
    }

    /**
     * There are three paths: rx mode stores the rx workout uuid, stopwatch tracking mode shows a
     * mode switch dialog instead of navigating, and any other case stores a promotion id when a
     * challenge is attached; all except the stopwatch path navigate up.
     */
    public void onSelectButtonClick() {
        boolean redirectNeeded = true;
        if (isRxWorkout()) {
            preferenceManager.setRxWorkoutSelectedWorkoutId(rxWorkoutUuid);
            preferenceManager.setWorkoutId(-1L);
            putAnalyticsAttribute(BUTTON_PRESSED, "Select this Workout");
        } else if (preferenceManager.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE) {
            SwitchTrackingModeDialogFragment.newInstance(workout.getId()).show(getFragmentManager());
            redirectNeeded = false;
        } else {
            if (associatedChallengeId != null) {
                preferenceManager.setPromotionWorkoutId(workout.getId());
                logFeaturedWorkoutSelection();
            }
        }

        if (redirectNeeded) {
            commitChangesAndNavigateToStart();
            // Logs the workout's English name after the navigation request, using the workout
            // field that is still set.
            logSelectedWorkoutChanged(workout.getNameInEnglish());
        }
    }

    private void logSelectedWorkoutChanged(String workoutEnglishName) {
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.SelectedWorkoutChanged(workoutEnglishName);
        EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    /**
     * Logs nothing unless a non-empty challenge id was passed in the intent.
     */
    private void logFeaturedWorkoutSelection() {
        if (associatedChallengeId != null && !associatedChallengeId.isEmpty()) {
            Map<EventProperty, String> loggableIdMap = new HashMap<>();
            loggableIdMap.put(EventProperty.LOGGABLE_ID, associatedChallengeId);
            loggableIdMap.put(EventProperty.CLICKED_THING, "select-workout-button");
            loggableIdMap.put(EventProperty.CLICK_INTENT, "select-workout");
            Map<String, String> contextMap = new HashMap<>();
            contextMap.put("challenge-id", associatedChallengeId);
            contextMap.put("is-featured-workout", "true");
            EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent("app.workout-details.selected", "app.workout-details", getLoggableType(), Optional.of(contextMap), Optional.of(loggableIdMap));
        }
    }

    /**
     * For plain workouts, this clears any rx selection and stores the workout id; in rx mode the
     * caller has already stored the rx id. Target pace is cleared in both cases before navigating.
     */
    private void commitChangesAndNavigateToStart() {
        if (!isRxWorkout()) {
            preferenceManager.setRxWorkoutSelectedWorkoutId(null);
            preferenceManager.setWorkoutId(workout.getId());
        }

        preferenceManager.setTargetPace(null);
        final Intent intent = new Intent(getActivity(), redirectClass)
                .putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.INSTANCE.getInternalName());
        // Navigates up to redirectClass with the start nav item selected, leaving the back stack
        // to NavUtils.
        NavUtils.navigateUpTo(getActivity(), intent);
    }

    /**
     * Each interval row click is routed to the calorie dialog; subscription errors are only
     * logged, and the subscription is kept in autoDisposable.
     */
    private void setupRecyclerView() {
        adapter = new ViewWorkoutListAdapter(workout.getIntervalList());

        autoDisposable.add(adapter.getItemClicks()
            .subscribe(
                this::displayCalorieIntervalSizeDialog,
                throwable -> LogUtil.e(TAG, "Error in interval item subscription")));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider);

        // The default divider stays in place if the custom drawable cannot be loaded.
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider);
        }

        binding.intervalRecyclerView.setAdapter(adapter);
        binding.intervalRecyclerView.addItemDecoration(dividerItemDecoration);
        binding.intervalRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    /**
     * The click payload carries no data, so every row click opens the same dialog, which edits the
     * workout's first interval.
     */
    private void displayCalorieIntervalSizeDialog(Unit unit) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.calorie_size_dialog_layout, null);

        RKAlertDialogBuilder builder = new RKAlertDialogBuilder(getActivity());
        builder.setTitle(R.string.workouts_calorieSize)
                .setView(view)
                .setIcon(R.drawable.ic_calories_burned)
                .setNegativeButton(R.string.global_cancel, (dialog, i) -> dialog.cancel())
                .setPositiveButton(R.string.global_ok, (dialog, which) -> {
                    String stringTime = null;
                    final AppCompatEditText edit = (BaseEditText) ((AlertDialog) dialog).findViewById(R.id.editCalorieValue);
                    if (edit != null) {
                        stringTime = edit.getText().toString();
                    }
                    // Input must be non-blank and parse to a positive long. For example, " 250 "
                    // becomes 250, while "0", "-5", "abc" or an overflowing number fail the check
                    // and show the invalid calories toast.
                    if (((stringTime != null && stringTime.trim().length() > 0) && parseCalories(stringTime) > 0)) {
                        long calories = parseCalories(stringTime);
                        Calorie cal = new Calorie(calories);
                        CalorieInterval interval = new CalorieInterval(cal);
                        // Replaces the interval at index 0 with a calorie interval, saves the
                        // whole workout, and then rebuilds the list so it shows the new value.
                        workout.replaceInterval(0, interval);
                        databaseManager.saveWorkout(workout);
                        resetAdapter();
                    } else {
                        Toast.makeText(getActivity(), R.string.workouts_invalidCalories, Toast.LENGTH_LONG).show();
                    }
                })
                .show();
    }

    /**
     * Returns -1 for any text Long.parseLong rejects, including values beyond the long range,
     * which the caller's positive check treats as invalid.
     */
    private static long parseCalories(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * A new adapter needs a fresh click subscription to replace the old one.
     */
    private void resetAdapter() {
        adapter = new ViewWorkoutListAdapter(workout.getIntervalList());
        binding.intervalRecyclerView.setAdapter(adapter);

        // Clearing empties the whole shared composite, not only the old click subscription, before
        // the new one is added.
        autoDisposable.getCompositeDisposable().clear();
        autoDisposable.add(adapter.getItemClicks()
            .subscribe(
                this::displayCalorieIntervalSizeDialog,
                throwable -> LogUtil.e(TAG, "Error in interval item subscription"))
        );
    }

    /**
     * Retrieves model data from the database based on the intent extras
     */
    private void updateModel() {
        // This local handle shadows the field, so the model can be loaded before the field is
        // assigned.
        DatabaseManager databaseManager = DatabaseManager.openDatabase(getActivity());
        trainingSessionId = getActivity().getIntent().getLongExtra("trainingSessionId", -1L);
        // A -1 id means no session; in that case the rx branch below may still set
        // trainingSession.
        trainingSession = trainingSessionId != -1L ? databaseManager.getTrainingSessionById(trainingSessionId) : null;

        long workoutId = getActivity().getIntent().getLongExtra("workoutId", -1L);
        associatedChallengeId = getActivity().getIntent().getStringExtra("associatedChallengeId");

        // An explicit workoutId takes precedence, and the rx workout path is tried only when it is
        // absent.
        if (workoutId != -1L) {
            workout = databaseManager.getWorkoutById(workoutId);

        } else {
            String rxWorkoutUuidStr = getActivity().getIntent().getStringExtra("rxWorkoutId");
            if (rxWorkoutUuidStr != null) {
                // A malformed uuid string makes UUID.fromString throw IllegalArgumentException,
                // which is not caught here.
                rxWorkoutUuid = UUID.fromString(rxWorkoutUuidStr);

                RxWorkout retrievedRxWorkout = TripsModule.INSTANCE.getRxWorkoutsPersistor().getRxWorkout(rxWorkoutUuid);
                if (retrievedRxWorkout != null) {
                    // fetch details about the workout
                    rxWorkout = retrievedRxWorkout;
                    // Assigning the rx workout as the session makes the session header and state
                    // logic apply to it.
                    trainingSession = rxWorkout; // trainingSession and rxWorkout will be the same here.
                    workout = rxWorkout.getWorkout();
                    workoutNum = rxWorkout.getWorkoutNumOutOfWeekTotal(getActivity());
                    totalWorkouts = RXWorkoutsManager.getInstance(getActivity()).getNumWorkoutsThisWeek();
                    // Fetch associated trip only if the workout has one
                    associatedTrip = rxWorkout.getTripUuid().isPresent() ? databaseManager.getTripByUuid(rxWorkout.getTripUuid().get()) : null;
                }
            }
        }
    }

    /**
     * Each state gets its own label and color pair for the session header bar.
     */
    private void setHeaderBarForState(final TrainingSession.SessionState state) {
        switch (state) {
            case COMPLETED:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderCompleted);
                workoutHeaderView.setHeaderAppearance(R.color.foregroundColor, R.color.tertiaryColor, true);
                break;
            case MISSED:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderMissed);
                workoutHeaderView.setHeaderAppearance(R.color.foregroundColor, R.color.alertColor, true);
                break;
            case SKIPPED:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderSkipped);
                workoutHeaderView.setHeaderAppearance(R.color.foregroundColor, R.color.secondaryColor, true);
                break;
            case TODO:
                workoutHeaderView.setLeftText(R.string.workouts_stateHeaderTodo);
                workoutHeaderView.setHeaderAppearance(R.color.primaryBackgroundColor, R.color.tertiaryUtilityColor, true);
                break;
        }
    }

    /**
     * RESULT_OK reloads the edited workout and rebuilds the list, result code 2 finishes the host
     * activity, and any other code is ignored.
     */
    private void handleEditWorkoutRequest(int resultCode) {
        if (resultCode == Activity.RESULT_OK) { //Changes saved
            if (workout != null) {
                //Get updated version of workout from the database
                workout = DatabaseManager.openDatabase(getActivity()).getWorkoutById(workout.getId());
                resetAdapter();
            } else {
               getActivity().finish();
            }
        } else if (resultCode == 2) {
            getActivity().finish();
        }
    }

    private void handleViewActivityDetailsRequest(int resultCode, Intent data) {
        // Only a returned tripDeleted flag triggers a reload; updateModel refreshes the fields but
        // does not redraw any views itself.
        if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("tripDeleted",false)) {
            updateModel();
        }
    }

    private void handleAddManualActivityRequest(int resultCode, Intent data) {
        // Forwards every extra from the manual entry result to the lander, together with a flag
        // marking it as a manual completion.
        if (resultCode == Activity.RESULT_OK && data.hasExtra("completedTripObject")) {
            Intent i = new Intent(getContext(), LiveTripLanderActivity.class);
            i.putExtra("handle_manual_completion", true);
            i.putExtras(data);
            startActivity(i);
        }
    }
}
