/*
 * Lets the user edit one workout (name, ordered intervals, repetition count, and warm-up and
 * cool-down flags) and submit it for saving. onCreate picks the workout: a fresh one for the
 * create action, the one whose id was saved in the instance state, or the one named by the
 * intent's workoutId extra. onViewCreated builds the interval list and wires the listeners. Adding
 * or editing an interval goes through EditIntervalActivity, and its result is deserialized back
 * into the workout and the adapter. Saving pushes an event through a relay into the view model,
 * and a success event stores the workout locally and finishes the activity with the server UUID.
 */
package com.ixmevel.callevel.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.training.customWorkout.CustomWorkoutsViewEvent;
import com.ixmevel.callevel.training.customWorkout.CustomWorkoutsViewModelEvent;
import com.ixmevel.callevel.training.customWorkout.data.CustomWorkoutsFactory;
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository;
import com.ixmevel.callevel.pro.databinding.EditWorkoutListFragmentBinding;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.training.model.IntervalCreationException;
import com.ixmevel.callevel.trips.training.IntervalFactory;
import com.ixmevel.callevel.trips.training.model.IntervalPace;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Also serves as the click listener for the save button, the add-interval cell and the repetitions
 * cell, dispatching by view id in onClick.
 */
public class EditWorkoutListFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = EditWorkoutListFragment.class.getName();

    /**
     * Result code EditIntervalActivity returns to ask that the interval at the returned
     * intervalNumber be removed; it is checked after Activity.RESULT_OK in
     * handleEditIntervalRequest.
     */
    static final int RESULT_DELETE = 3;

    /**
     * The id key decides in onCreate whether the workout is reloaded rather than recreated. The
     * name, options, intervals and repetitions keys are applied in onViewCreated only when all
     * four are present.
     */
    private static final String WORKOUT_ID_BUNDLE_KEY = "workoutIdBundleKey";
    private static final String WORKOUT_NAME_BUNDLE_KEY = "workoutNameBundleKey";
    private static final String WORKOUT_OPTIONS_BUNDLE_KEY = "workoutOptionsBundleKey";
    private static final String WORKOUT_INTERVALS_BUNDLE_KEY = "workoutIntervalsBundleKey";
    private static final String WORKOUT_REPETITIONS_BUNDLE_KEY = "workoutRepetitionsBundleKey";
    /**
     * Set in onCreate and read by every later callback. If no workout id is found it stays null.
     */
    private Workout workout;
    private boolean workoutCreated = false;
    /**
     * True only when the launch arguments produced a target time or distance interval. On a
     * successful save it makes this workout the stored workout id and clears the target pace.
     */
    private boolean deepLinked = false;
    private EditWorkoutAdapter adapter;
    private EditWorkoutViewModel viewModel;
    /**
     * Carries user-triggered view events, currently the save request, into the stream that initVM
     * hands to the view model.
     */
    private final PublishRelay<CustomWorkoutsViewEvent> publishRelay = PublishRelay.create();
    /**
     * Both launchers are registered in onCreate because result callbacks must be registered before
     * the fragment is started.
     */
    ActivityResultLauncher<Intent> startAddIntervalRequest;
    ActivityResultLauncher<Intent> startEditIntervalRequest;
    private WorkoutsPersistor workoutsPersistor;
    /**
     * Holds the inflated views between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private EditWorkoutListFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists. It only subscribes to lifecycle and relay events, so the
        // first ON_RESUME later emits the Created event.
        initVM();

        // Results that come back without a data intent are dropped, so a cancelled add with no
        // intent leaves the workout unchanged.
        startAddIntervalRequest = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if(result != null){
                        if(result.getData() != null){
                            final Intent data = result.getData();
                            handleAddIntervalRequest(result.getResultCode(), data);
                        }
                    }
                });

        // Same filtering as the add launcher; the result code is passed on so that
        // handleEditIntervalRequest can tell an update from a delete.
        startEditIntervalRequest = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if(result != null){
                        if(result.getData() != null){
                            final Intent data = result.getData();
                            handleEditIntervalRequest(result.getResultCode(), data);
                        }
                    }
                });

        workoutsPersistor = TripsModule.getWorkoutsPersistor();

        Intent i = getActivity().getIntent();
        String action = i.getAction();
        // A new workout is created only when the create action is present and no saved id exists.
        // After a rotation the saved id sends control to the reload branch instead, so no second
        // workout is created.
        if (action != null && action.equals("com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE")
                && (savedInstanceState == null || !savedInstanceState.containsKey(WORKOUT_ID_BUNDLE_KEY))) {
            workout = TripsModule.getWorkoutsPersistor().createNewWorkout(true);

            // this boolean indicates whether this Fragment created the workout and is therefore automatically responsible
            // for deleting it from local storage when it is no longer needed
            workoutCreated = true;

            Bundle args = getArguments();
            if (args != null) {
                // Bundle.getInt yields 0 for a missing key, while newInstance stores -1 to mean no
                // target. A target time is checked first, so it wins when both values are set.
                int time = args.getInt("targetTime");
                int distance = args.getInt("targetDistance");
                Interval_Old newInterval = null;
                try {
                    if (time != -1) {
                        // The seconds value is wrapped in Time and read back in seconds, so 1800
                        // becomes a steady 1800-second interval.
                        newInterval = IntervalFactory.create(new Time(time, Time.TimeUnits.SECONDS).getTimeMagnitude(Time.TimeUnits.SECONDS), Time.TimeUnits.SECONDS, IntervalPace.STEADY);
                        deepLinked = true;
                    } else if (distance != -1) {
                        // The metre target is converted to the user's unit: 5000 m becomes a 5 km
                        // interval with metric units, or about 3.11 miles otherwise.
                        Distance distanceObj = new Distance(distance, Distance.DistanceUnits.METERS);
                        if (preferenceManager.getMetricUnits()) {
                            newInterval = IntervalFactory.create(distanceObj.getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS), Distance.DistanceUnits.KILOMETERS, IntervalPace.STEADY);
                        } else {
                            newInterval = IntervalFactory.create(distanceObj.getDistanceMagnitude(Distance.DistanceUnits.MILES), Distance.DistanceUnits.MILES, IntervalPace.STEADY);
                        }
                        deepLinked = true;
                    }
                } catch (IntervalCreationException ex) {
                    ex.printStackTrace();
                } finally {
                    if (newInterval != null) {
                        workout.addInterval(newInterval);
                    }
                }
            }
        } else if (savedInstanceState != null && savedInstanceState.containsKey(WORKOUT_ID_BUNDLE_KEY)) {
            // The id and both flags come back from onSaveInstanceState. The workout is refetched
            // from the persistor, and onViewCreated then overlays the unsaved edits.
            long workoutId = savedInstanceState.getLong(WORKOUT_ID_BUNDLE_KEY, -1);
            workoutCreated = savedInstanceState.getBoolean("workoutCreatedBundleKey", false);
            deepLinked = savedInstanceState.getBoolean("deepLinkedBundleKey", false);

            if (workoutId != -1) {
                workout = workoutsPersistor.getWorkoutById(workoutId);
            }
        } else {
            // get the workout id from the intent
            long workoutId = i.getLongExtra("workoutId", -1);

            // -1 is the default when the extra is absent; in that case workout is left unassigned.
            if (workoutId != -1) {
                workout = workoutsPersistor.getWorkoutById(workoutId);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so its root layout params come from the layout itself.
        binding = EditWorkoutListFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the typed name and the checkbox states into the workout on every pause, for
        // example while EditIntervalActivity is open, so that onResume can write them back to the
        // views.
        workout.setName(binding.headerLayout.workoutNameEditText.getText().toString());
        workout.setDefaultWarmupEnabled(binding.footerLayout.warmupCheckBox.isChecked());
        workout.setDefaultCoolDownEnabled(binding.footerLayout.cooldownCheckBox.isChecked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the views from the workout each time the fragment resumes, including the
        // repetition subtitle, which changes only through the context menu.
        binding.headerLayout.workoutNameEditText.setText(workout.getName(requireContext()));
        binding.footerLayout.repetitionsCell.setSubtitle(workout.getRepetition().getTextRepresentation(requireContext()));
        binding.footerLayout.warmupCheckBox.setChecked(workout.isDefaultWarmupEnabled());
        binding.footerLayout.cooldownCheckBox.setChecked(workout.isDefaultCoolDownEnabled());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The name comes from the text field, not from the workout, so text typed since the last
        // pause is kept as well.
        outState.putString(WORKOUT_NAME_BUNDLE_KEY, binding.headerLayout.workoutNameEditText.getText().toString());
        outState.putString(WORKOUT_OPTIONS_BUNDLE_KEY, workout.serializeOptions());
        outState.putString(WORKOUT_INTERVALS_BUNDLE_KEY, workout.serializeIntervals());
        outState.putInt(WORKOUT_REPETITIONS_BUNDLE_KEY, workout.getRepetition().getRepetitions());
        // Only this id is used in onCreate; the other values are applied in onViewCreated on top
        // of the refetched workout.
        outState.putLong(WORKOUT_ID_BUNDLE_KEY, workout.getId());
        outState.putBoolean("workoutCreatedBundleKey", workoutCreated);
        outState.putBoolean("deepLinkedBundleKey", deepLinked);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The item id is the index given in onCreateContextMenu, so id 2 selects the third value
        // of getAllPossibleValues.
        WorkoutRepetition repetition = WorkoutRepetition.getAllPossibleValues().get(id);
        workout.setRepetition(repetition);
        binding.footerLayout.repetitionsCell.setSubtitle(repetition.getTextRepresentation(requireContext()));
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // View ids decide the action; clicks from any other view are ignored.
        if (id == R.id.saveButton) {
            onSaveButtonClick();
        } else if (id == R.id.addInterval) {
            onAddIntervalClick();
        } else if (id == R.id.repetitionsCell) {
            onWorkoutRepetitionsClick(view);
        }
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The inflated menu resource is extended with one item per repetition option, each using
        // its list index as the item id and in the same order as onContextItemSelected reads them.
        getActivity().getMenuInflater().inflate(R.menu.workout_repititions, menu);

        // add the options to the context menu
        List<WorkoutRepetition> options = WorkoutRepetition.getAllPossibleValues();
        for (int i = 0; i < options.size(); i++) {
            menu.add(0, i, 0, options.get(i).getTextRepresentation(requireContext()));
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Since we have an options menu
        setHasOptionsMenu(true);

        // The adapter receives the workout's own interval list. Each change below updates the
        // workout first and then hands the list to the adapter.
        adapter = new EditWorkoutAdapter(getWorkout().getIntervalList(), getWorkout(), UserSettingsFactory.getInstance(requireActivity().getApplicationContext()));
        // Tapping an interval row opens it for editing. Subscription errors are only logged.
        autoDisposable.add(adapter.getItemClicks()
                .subscribe(this::goToEditInterval, e -> LogUtil.e(TAG, "Error in interval item subscription")));
        binding.intervalRecyclerView.setAdapter(adapter);
        binding.intervalRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        final DividerItemDecoration itemDecor = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        final Drawable cellDivider = ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider);
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        if(cellDivider != null){
            itemDecor.setDrawable(cellDivider);
        }
        binding.intervalRecyclerView.addItemDecoration(itemDecor);

        // Attaches vertical drag reordering; see setupDragNDropCallback.
        new ItemTouchHelper(setupDragNDropCallback()).attachToRecyclerView(binding.intervalRecyclerView);

        binding.footerLayout.warmupCheckBox.setOnClickListener(view -> binding.footerLayout.warmupCheckBox.setChecked(!binding.footerLayout.warmupCheckBox.isChecked()));

        binding.footerLayout.cooldownCheckBox.setOnClickListener(view -> binding.footerLayout.cooldownCheckBox.setChecked(!binding.footerLayout.cooldownCheckBox.isChecked()));

        // Registering the cell lets it open the context menu, and the click listener also opens it
        // on a short tap through onWorkoutRepetitionsClick.
        registerForContextMenu(binding.footerLayout.repetitionsCell);
        binding.footerLayout.repetitionsCell.setOnClickListener(EditWorkoutListFragment.this);

        binding.saveButton.setOnClickListener(EditWorkoutListFragment.this);

        binding.footerLayout.addInterval.setOnClickListener(this);

        if (savedInstanceState != null) {
            // The interval list is cleared before the serialized intervals are added, so they
            // replace rather than duplicate the intervals of the workout reloaded in onCreate.
            if (savedInstanceState.containsKey(WORKOUT_NAME_BUNDLE_KEY)
                    && savedInstanceState.containsKey(WORKOUT_INTERVALS_BUNDLE_KEY)
                    && savedInstanceState.containsKey(WORKOUT_OPTIONS_BUNDLE_KEY)
                    && savedInstanceState.containsKey(WORKOUT_REPETITIONS_BUNDLE_KEY)) {
                // restore the fields of the workout
                workout.setName(savedInstanceState.getString(WORKOUT_NAME_BUNDLE_KEY));
                workout.clearIntervalList();
                workout.addSerializedIntervals(savedInstanceState.getString(WORKOUT_INTERVALS_BUNDLE_KEY));
                workout.deserializeOptions(savedInstanceState.getString(WORKOUT_OPTIONS_BUNDLE_KEY));
                workout.setRepetition(new WorkoutRepetition(savedInstanceState.getInt(WORKOUT_REPETITIONS_BUNDLE_KEY)));

                // restore the name
                binding.headerLayout.workoutNameEditText.setText(workout.getName(requireContext()), TextView.BufferType.EDITABLE);
            }
        }
    }

    private void initVM() {
        // requireContext works here because onCreate runs after the fragment is attached.
        CustomWorkoutsRepository repository = CustomWorkoutsFactory.INSTANCE.getCustomWorkoutsRepository(requireContext());
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        EditWorkoutViewModelFactory viewModelFactory = new EditWorkoutViewModelFactory(repository, eventLogger);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(EditWorkoutViewModel.class);

        // On every ON_RESUME a Created event is merged with the relay's save events, so the view
        // model sees both kinds of event in one stream.
        final Observable<CustomWorkoutsViewEvent> viewEvents = publishRelay.mergeWith(lifecycle().filter(event -> event == Lifecycle.Event.ON_RESUME)
                .map(resume -> CustomWorkoutsViewEvent.Created.INSTANCE));

        // Events are observed on the main thread because the handlers save the workout and finish
        // the activity. The subscription is held by autoDisposable.
        autoDisposable.add(viewModel.init(viewEvents).observeOn(AndroidSchedulers.mainThread()).subscribe(viewModelEvent -> processViewModelEvent(viewModelEvent),
                e -> LogUtil.e(TAG, "Error in view model event subscription", e)));
    }

    private void processViewModelEvent(CustomWorkoutsViewModelEvent viewModelEvent) {
        // Only the creation success and failure events are handled; other view model events are
        // ignored.
        if (viewModelEvent instanceof CustomWorkoutsViewModelEvent.CreateCustomWorkoutSuccess) {
            final CustomWorkoutsViewModelEvent.CreateCustomWorkoutSuccess successEvent = (CustomWorkoutsViewModelEvent.CreateCustomWorkoutSuccess) viewModelEvent;
            workoutCreationSuccess(successEvent.getWorkoutUuid());
        } else if(viewModelEvent instanceof CustomWorkoutsViewModelEvent.CreateCustomWorkoutFailure){
            workoutCreationFailure();
        }
    }

    private void onAddIntervalClick() {
        // Starts EditIntervalActivity with no interval extras. The returned interval is appended
        // in handleAddIntervalRequest.
        final Intent i = new Intent(getActivity(), EditIntervalActivity.class);
        startAddIntervalRequest.launch(i);
    }

    private void deleteButtonClick() {
        // ask the user to confirm
        new RKAlertDialogBuilder(getActivity())
                .setMessage(R.string.workouts_deleteWorkoutConfirmation)
                .setPositiveButton(R.string.global_yes, (dialog, which) -> {
                        // The event is logged before the delete, while the workout's name and id
                        // are still at hand. The activity then finishes with RESULT_FIRST_USER + 1
                        // as its result code.
                        logWorkoutDeleted(workout);
                        workoutsPersistor.deleteWorkoutByID(workout.getId());

                        getActivity().setResult(Activity.RESULT_FIRST_USER + 1);
                        getActivity().finish();
                    })
                .setNegativeButton(R.string.global_no, (dialog, which) -> dialog.cancel())
                .show();
    }

    private void logWorkoutDeleted(Workout workout) {
        EventNameAndProperties event = new ActionEventNameAndProperties.CustomWorkoutDeleted(workout.getName(requireContext()), workout.getId());
        EventLoggerFactory.getEventLogger().logEventExternal(event.getName(), event.getProperties());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds a trash icon that is always shown in the app bar; tapping it asks for confirmation
        // before deleting.
        menu.add(R.string.global_delete).setOnMenuItemClickListener(menuItem -> {
            deleteButtonClick();
            return true;
        }).setIcon(R.drawable.ic_trash)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public void onWorkoutRepetitionsClick(View v) {
        getActivity().openContextMenu(v);
    }

    public void onSaveButtonClick() {
        // The name is not actually trimmed here. Trimming is used only to reject blank input such
        // as "   "; a valid name is stored as typed.
        String trimmedName = binding.headerLayout.workoutNameEditText.getText().toString();

        if (trimmedName == null || trimmedName.trim().length() <= 0) {
            Toast.makeText(getActivity(), R.string.workouts_nameCannotBeEmpty, Toast.LENGTH_LONG)
                    .show();
        } else {
            // Name and flags are written before the interval check, so they stay on the workout
            // even when the save is refused for having no intervals.
            workout.setName(trimmedName);
            workout.setDefaultWarmupEnabled(binding.footerLayout.warmupCheckBox.isChecked());
            workout.setDefaultCoolDownEnabled(binding.footerLayout.cooldownCheckBox.isChecked());

            if (workout.getIntervalList().isEmpty()) {
                Toast.makeText(getActivity(), R.string.workouts_mustContainAtLeastOneInterval, Toast.LENGTH_LONG)
                        .show();
            } else {
                // The save goes through the view model. Its outcome comes back as a view model
                // event and is handled in processViewModelEvent.
                publishRelay.accept(new CustomWorkoutsViewEvent.SaveButtonClicked(workout, workout.getName(requireContext())));
            }
        }
    }

    private void workoutCreationSuccess(String workoutUUID){
        // The server UUID is attached before the local save, so the stored copy links to the
        // server workout.
        workout.setServerWorkoutUUID(workoutUUID);
        workoutsPersistor.saveWorkout(workout);
        if(deepLinked) {
            // For a workout created from a target time or distance, the saved workout becomes the
            // stored workout id and the target pace is cleared.
            preferenceManager.setWorkoutId(workout.getId());
            preferenceManager.setTargetPace(null);
        }
        Log.d(TAG, "handleSuccess: " + workoutUUID);
        Intent output = new Intent();
        // The caller receives the server UUID under "workoutUuid" together with RESULT_OK.
        output.putExtra("workoutUuid", workoutUUID);
        getActivity().setResult(Activity.RESULT_OK, output);
        getActivity().finish();
    }

    private void workoutCreationFailure(){
        LogUtil.e(TAG, "handleFailure!");
    }

    private void goToEditInterval(EditWorkoutAdapter.IntervalItem intervalItem) {
        // Create the intent and pass it the interval
        final Intent intent = new Intent(getActivity(), EditIntervalActivity.class);
        // The position goes out with the interval and comes back in the result, so
        // handleEditIntervalRequest knows which interval to replace or delete.
        intent.putExtra("serializedInterval", intervalItem.getInterval().serialize());
        intent.putExtra("intervalNumber", intervalItem.getPosition());
        startEditIntervalRequest.launch(intent);
    }

    /**
     * handle the response when you add a new interval to the workout.
     */
    private void handleAddIntervalRequest(int resultCode, Intent data) {
        // check for success code
        if (resultCode == Activity.RESULT_OK) {
            // get the interval out of the intent
            String serializedInterval = data.getStringExtra("serializedInterval");
            // The returned interval is appended to the end of the workout, and the adapter is
            // given the updated list.
            Interval_Old newInterval = IntervalFactory.deserialize(serializedInterval);
            getWorkout().addInterval(newInterval);
            adapter.addItem(getWorkout().getIntervalList());
        }
    }

    private ItemTouchHelper.SimpleCallback setupDragNDropCallback() {
        // Only up and down drags are allowed. The swipe direction mask is 0, so onSwiped has
        // nothing to handle.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcViewHolder, @NonNull RecyclerView.ViewHolder targetViewHolder) {
                // The workout's interval order is swapped first, and then the adapter gets the
                // swapped list with the same two positions, so the model and the list change
                // together.
                int from = srcViewHolder.getBindingAdapterPosition();
                int to = targetViewHolder.getBindingAdapterPosition();
                getWorkout().swapIntervalPosition(from, to);
                adapter.swapItemPosition(getWorkout().getIntervalList(), from, to);
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };

    }

    private void handleEditIntervalRequest(int resultCode, Intent data) {
        if (data != null) {
            // A missing intervalNumber falls back to -1 and the result is skipped. Result codes
            // other than RESULT_OK and RESULT_DELETE change nothing.
            final int intervalNumber = data.getIntExtra("intervalNumber", -1);
            if (intervalNumber == -1) {
                LogUtil.e(TAG, "Illegal interval number detected...skipping");
                return;
            }
            // check for success code
            if (resultCode == Activity.RESULT_OK) {
                String serializedInterval = data.getStringExtra("serializedInterval");
                getWorkout().replaceInterval(intervalNumber, IntervalFactory.deserialize(serializedInterval));
                adapter.updateItem(getWorkout().getIntervalList(), intervalNumber);
            } else if (resultCode == RESULT_DELETE) {
                // The interval is looked up by its number before it is removed, and the adapter is
                // told which position disappeared.
                getWorkout().deleteInterval(getWorkout().getIntervalByNumber(intervalNumber));
                adapter.removeItem(getWorkout().getIntervalList(), intervalNumber);
            }
        }
    }

    /**
     * Creates a new instance of EditWorkoutListFragment
     *
     */
    public static EditWorkoutListFragment newInstance(int time, int distance){
        // Callers pass -1 for the target they do not set; onCreate reads these arguments only for
        // the create action.
        EditWorkoutListFragment fragment = new EditWorkoutListFragment();

        Bundle extras = new Bundle();
        extras.putInt("targetTime", time);
        extras.putInt("targetDistance", distance);
        fragment.setArguments(extras);

        return fragment;
    }

    public void deleteWorkoutIfCreated() {
        // Removes the workout from local storage only when this fragment created it in onCreate,
        // so workouts opened for editing are never removed here.
        if (workoutCreated) {
            workoutsPersistor.deleteWorkoutByID(workout.getId());
        }
    }

    public Workout getWorkout() {
        return workout;
    }
}
