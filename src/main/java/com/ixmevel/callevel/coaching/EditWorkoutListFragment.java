/*
 * Lets the user build or edit a workout: its name, ordered interval list, repetition count and
 * warmup/cooldown options. onCreate either creates a new workout, optionally seeding one steady
 * interval from the targetTime/targetDistance arguments, or reloads one by id from saved state or
 * the launching intent. onViewCreated wires the interval list, drag reordering and click
 * listeners, then reapplies any saved name, intervals, options and repetitions. Add and edit
 * requests go to EditIntervalActivity, and the returned intervals are applied to the shared
 * workout object and then mirrored into the adapter. Save checks the name and interval count,
 * writes through databaseManager and finishes the host activity.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.training.EditWorkoutActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.EditWorkoutListFragmentBinding;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.training.EditIntervalActivity;
import com.ixmevel.callevel.trips.training.model.IntervalCreationException;
import com.ixmevel.callevel.trips.training.IntervalFactory;
import com.ixmevel.callevel.trips.training.model.IntervalPace;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.List;

public class EditWorkoutListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag for every LogUtil.e call in this fragment.
     */
    public static final String TAG = "com.ixmevel.callevel.coaching.EditWorkoutListFragment";

    private DatabaseManager databaseManager;
    private Workout workout;
    /**
     * Set only when onCreate takes the create path, or when restored from saved state, so
     * deleteWorkoutIfCreated removes only a workout this fragment made and never one opened by id.
     */
    private boolean workoutCreated = false;
    /**
     * True only after a seed interval was built from the arguments; on save it makes the workout
     * id go into preferences and the target pace get cleared.
     */
    private boolean deepLinked = false;
    private EditWorkoutAdapter adapter;
    /**
     * Both launchers are registered in onCreate, which androidx requires to happen before the
     * fragment is started.
     */
    ActivityResultLauncher<Intent> startAddIntervalRequest;
    ActivityResultLauncher<Intent> startEditIntervalRequest;

    /**
     * Non-null only between onCreateView and onDestroyView, so every method that touches views
     * must run inside that window.
     */
    private EditWorkoutListFragmentBinding binding;

    /**
     * On yes the workout row is deleted by id and the activity finishes with result code 2, which
     * differs from the RESULT_OK used by save; on no the dialog is cancelled and nothing changes.
     */
    private void deleteButtonClick() {
        final RKAlertDialogBuilder alertDialogBuilder = new RKAlertDialogBuilder(getActivity());
        alertDialogBuilder.setMessage(R.string.workouts_deleteWorkoutConfirmation)
                .setPositiveButton(R.string.global_yes, (dialog, which) -> {
                    databaseManager.deleteWorkoutByID(workout.getId());
                    getActivity().setResult(2);
                    getActivity().finish();
                })
                .setNegativeButton(R.string.global_no, (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * The position is sent as intervalNumber and comes back in the result, where
     * handleEditIntervalRequest uses it to find which interval to replace or delete.
     */
    private void goToEditInterval(EditWorkoutAdapter.IntervalItem item){
        final Intent intent = new Intent(getActivity(), EditIntervalActivity.class);
        final Interval_Old interval = item.getInterval();
        intent.putExtra("serializedInterval", interval.serialize());
        intent.putExtra("intervalNumber", item.getPosition());
        startEditIntervalRequest.launch(intent);
    }

    /**
     * Only RESULT_OK adds anything: the returned interval is appended to the workout and the
     * adapter is refreshed with the whole updated list.
     */
    private void handleAddIntervalRequest(int resultCode, Intent data){
        if(resultCode == Activity.RESULT_OK){
            final String serializedInterval = data.getStringExtra("serializedInterval");
            Interval_Old interval = IntervalFactory.deserialize(serializedInterval);
            getWorkout().addInterval(interval);
            adapter.addItem(getWorkout().getIntervalList());
        }
    }

    /*
    * Applies an edited or deleted interval returned by EditIntervalActivity.
    * */
    private void handleEditIntervalRequest(int resultCode, Intent data){
        if(data != null){
            // A missing intervalNumber extra defaults to -1, which is treated as illegal and only
            // logged.
            final int intervalToEdit = data.getIntExtra("intervalNumber", -1);
            if(intervalToEdit != -1){
                // RESULT_OK replaces the interval at that position, the custom code 3 deletes it,
                // and any other code leaves the workout unchanged.
                if(resultCode == Activity.RESULT_OK){
                    final String serializedInterval = data.getStringExtra("serializedInterval");
                    Interval_Old interval = IntervalFactory.deserialize(serializedInterval);
                    getWorkout().replaceInterval(intervalToEdit, interval);
                    adapter.updateItem(getWorkout().getIntervalList(), intervalToEdit);
                }else if(resultCode == 3){
                    // The interval object is looked up by its number and removed, then the adapter
                    // drops the row at that same position so list and workout stay in step.
                    getWorkout().deleteInterval(getWorkout().getIntervalByNumber(intervalToEdit));
                    adapter.removeItem(getWorkout().getIntervalList(), intervalToEdit);
                }
            }else{
                LogUtil.e(TAG, "Illegal interval number detected...skipping");
                return;
            }
        }
    }

    /**
     * Each value means "not set" when it is -1, and onCreate lets time win over distance; for
     * example newInstance(1800, -1) seeds a steady 1800-second interval, while newInstance(-1,
     * 5000) seeds 5 kilometers or the same distance in miles depending on the metric setting.
     */
    public static EditWorkoutListFragment newInstance(final int resultTime, final int resultDistance) {

        final EditWorkoutListFragment fragment = new EditWorkoutListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("targetTime", resultTime);
        bundle.putInt("targetDistance", resultDistance);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * No extras are passed, so EditIntervalActivity starts without an existing interval and the
     * result is routed to handleAddIntervalRequest as an addition.
     */
    private void onAddIntervalClick() {
        final Intent intent = new Intent(getActivity(), EditIntervalActivity.class);
        startAddIntervalRequest.launch(intent);
    }

    /**
     * Builds a fresh adapter from the workout's current interval list and swaps it into the
     * RecyclerView, so every row is rebound in the new order.
     */
    private void resetAdapter(){
        adapter = new EditWorkoutAdapter(getWorkout().getIntervalList(), getWorkout(), UserSettingsFactory.getInstance(requireActivity().getApplicationContext()));
        this.binding.intervalRecyclerView.setAdapter(adapter);
        // clear previous itemClick subscription
        autoDisposable.getCompositeDisposable().clear();
        // clear() disposes every subscription in the composite, not only the item-click one; after
        // it the new adapter's click stream is the one that is subscribed.
        autoDisposable.add(adapter.getItemClicks().subscribe(
                item -> goToEditInterval(item),
                error -> LogUtil.e(TAG, "Error in interval item subscription")
        ));
    }

    /**
     * Drag is limited to UP and DOWN, and the swipe flags are 0, so rows can be reordered but
     * never swiped away.
     */
    private ItemTouchHelper.SimpleCallback setupDragNDropCallback(){
        int dragDirections = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

        final ItemTouchHelper.SimpleCallback simpleCallback =
                new ItemTouchHelper.SimpleCallback(dragDirections, 0) {
            @Override
            public boolean onMove(@NonNull final RecyclerView recyclerView,
                                  @NonNull final RecyclerView.ViewHolder viewHolder,
                                  @NonNull final RecyclerView.ViewHolder target) {
                // The workout and the adapter are swapped with the same from and to values so
                // their orders match; for example, dragging the third row over the second gives
                // from 2 and to 1.
                final int from = viewHolder.getBindingAdapterPosition();
                final int to = target.getBindingAdapterPosition();
                getWorkout().swapIntervalPosition(from, to);
                adapter.swapItemPosition(getWorkout().getIntervalList(), from, to);
                // Returning false means ItemTouchHelper does not call onMoved; the reorder is
                // carried out entirely by the two swap calls above.
                return false;
            }

            @Override
            public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int direction) { }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // rebuild the adapter once the drag ends so items reflect the new order
                resetAdapter();
            }
        };
        return simpleCallback;
    }

    /**
     * Public so the host can discard a freshly created workout; it does nothing for workouts
     * opened by id.
     */
    public void deleteWorkoutIfCreated() {
        if(workoutCreated) {
            databaseManager.deleteWorkoutByID(workout.getId());
        }
    }

    /**
     * Returns the same object that the adapter, the result handlers and the drag callback all
     * mutate.
     */
    public Workout getWorkout() { return workout; }

    @Override
    public void onClick(View view) {
        // The add button opens the interval editor, the repetitions cell opens the context menu,
        // and the save button runs the save checks.
        switch(view.getId()){
            case R.id.addInterval:
                onAddIntervalClick();
                break;
            case R.id.repetitionsCell:
                onWorkoutRepetitionsClick(view);
                break;
            case R.id.saveButton:
                onSaveButtonClick();
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // The menu item id is the index into getAllPossibleValues, as assigned in
        // onCreateContextMenu; the choice is applied to the workout and shown in the cell at once.
        final WorkoutRepetition repetition = WorkoutRepetition.getAllPossibleValues().get(item.getItemId());
        workout.setRepetition(repetition);
        binding.footerLayout.repetitionsCell.setSubtitle(repetition.getTextRepresentation(requireContext()));

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Results that carry no Intent are dropped here, so a result returned without data never
        // reaches either handler.
        startAddIntervalRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if(result != null && result.getData() != null){
                final Intent data = result.getData();
                handleAddIntervalRequest(result.getResultCode(), data);
            }
        });
        startEditIntervalRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if(result != null && result.getData() != null){
                final Intent data = result.getData();
                handleEditIntervalRequest(result.getResultCode(), data);
            }
        });
        // This manager is used later for create, load, save and delete.
        databaseManager = DatabaseManager.openDatabase(getActivity());

        final Intent intent = getActivity().getIntent();
        final String action = intent.getAction();
        // The create path runs only when there is no saved workout id, so after a configuration
        // change the else branch reloads the existing workout instead of creating a second one.
        if (action != null && action.equals("com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE") &&
                (savedInstanceState == null || !savedInstanceState.containsKey("workoutIdBundleKey"))){
            // Flagging the workout here lets deleteWorkoutIfCreated remove it if the user leaves
            // without saving.
            workout = databaseManager.createNewWorkout(true);
            workoutCreated = true;

            final Bundle bundle = getArguments();

            if(bundle != null) {
                // newInstance always puts both keys, with -1 meaning unset; if a key were absent,
                // getInt would return 0.
                final int resultTime = bundle.getInt("targetTime");
                final int resultDistance = bundle.getInt("targetDistance");

                Interval_Old interval = null;
                try {
                    // When both values are -1, no interval is built and deepLinked stays false.
                    if(resultTime != -1){
                        final Time resultTimeAsTime = new Time(resultTime, Time.TimeUnits.SECONDS);
                        // For example, 1800 seconds yields a steady interval of 1800 seconds.
                        interval = IntervalFactory.create(resultTimeAsTime.getTimeMagnitude(Time.TimeUnits.SECONDS), Time.TimeUnits.SECONDS, IntervalPace.STEADY);
                        deepLinked = true;
                    }else if(resultDistance != -1){
                        final Distance resultDistanceAsDistance = new Distance(resultDistance, Distance.DistanceUnits.METERS);
                        // The interval's unit follows the user's metric preference; 5000 meters
                        // becomes 5 kilometers when metric and the equivalent in miles otherwise.
                        if(preferenceManager.getMetricUnits()){
                            interval = IntervalFactory.create(resultDistanceAsDistance.getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS), Distance.DistanceUnits.KILOMETERS, IntervalPace.STEADY);
                        }else{
                            interval = IntervalFactory.create(resultDistanceAsDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES), Distance.DistanceUnits.MILES, IntervalPace.STEADY);
                        }
                        deepLinked = true;
                    }
                }
                catch (final IntervalCreationException e) {
                    // If create throws, interval stays null and deepLinked is not set, because the
                    // assignment comes after the call that failed.
                    e.printStackTrace();
                }
                finally {
                    // The interval is added only if it was actually built, so a failed creation
                    // leaves the new workout empty.
                    if(interval != null){
                        workout.addInterval(interval);
                    }
                }
            }
        } else {
            if(savedInstanceState != null && savedInstanceState.containsKey("workoutIdBundleKey")) {
                // The id, workoutCreated and deepLinked are read here, while the name, intervals
                // and options are restored later in onViewCreated; an id of -1 leaves workout
                // unset.
                final long workoutId = savedInstanceState.getLong("workoutIdBundleKey", -1);
                workoutCreated = savedInstanceState.getBoolean("workoutCreatedBundleKey", false);
                deepLinked = savedInstanceState.getBoolean("deepLinkedBundleKey", false);
                if(workoutId != -1){
                    workout = databaseManager.getWorkoutById(workoutId);
                }
            } else {
                // This is the path for editing an existing workout; its id comes from the
                // launching intent.
                final long workoutId = intent.getLongExtra("workoutId", -1);
                if(workoutId != -1){
                    workout = databaseManager.getWorkoutById(workoutId);
                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(@NonNull final ContextMenu menu, @NonNull final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        final MenuInflater inflater = getActivity().getMenuInflater();
        // After inflating the menu resource, one item is appended per repetition value, with item
        // id equal to its list index, which onContextItemSelected depends on.
        inflater.inflate(R.menu.workout_repititions, menu);
        final List<WorkoutRepetition> possibleValues = WorkoutRepetition.getAllPossibleValues();
        for(int i = 0; i < possibleValues.size(); i++) {
            final WorkoutRepetition repetition = possibleValues.get(i);
            menu.add(0, i, 0, repetition.getTextRepresentation(requireContext()));
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // This menu only appears because onViewCreated calls setHasOptionsMenu(true).
        menu.add(R.string.global_delete)
                .setOnMenuItemClickListener(menuItem -> {
                    deleteButtonClick();
                    return true;
                })
                .setIcon(R.drawable.ic_trash)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent container, and the root is returned as the fragment's view.
        binding = EditWorkoutListFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here keeps no views alive after they are destroyed.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the name and checkbox states into the in-memory workout without writing to the
        // database, so they survive until onResume or a save; repetitions are already set when
        // chosen.
        workout.setName(binding.headerLayout.workoutNameEditText.getText().toString());
        workout.setDefaultWarmupEnabled(binding.footerLayout.warmupCheckBox.isChecked());
        workout.setDefaultCoolDownEnabled(binding.footerLayout.cooldownCheckBox.isChecked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated has restored saved state, so the views show the restored or
        // paused values.
        binding.headerLayout.workoutNameEditText.setText(workout.getName(requireContext()));
        binding.footerLayout.repetitionsCell.setSubtitle(workout.getRepetition().getTextRepresentation(requireContext()));
        binding.footerLayout.warmupCheckBox.setChecked(workout.isDefaultWarmupEnabled());
        binding.footerLayout.cooldownCheckBox.setChecked(workout.isDefaultCoolDownEnabled());
    }

    public void onSaveButtonClick() {
        final String workoutName = binding.headerLayout.workoutNameEditText.getText().toString();

        // Whitespace-only names such as "   " are rejected, just like empty ones.
        if(workoutName == null || workoutName.trim().length() <= 0) {
            Toast.makeText(getActivity(), R.string.workouts_nameCannotBeEmpty, Toast.LENGTH_LONG).show();
            return;
        }

        // The name and options are written to the workout before the interval check, so a save
        // rejected for having no intervals still updates the in-memory workout.
        workout.setName(workoutName);
        workout.setDefaultWarmupEnabled(binding.footerLayout.warmupCheckBox.isChecked());
        workout.setDefaultCoolDownEnabled(binding.footerLayout.cooldownCheckBox.isChecked());

        if(workout.getIntervalList().isEmpty()){
            Toast.makeText(getActivity(), R.string.workouts_mustContainAtLeastOneInterval, Toast.LENGTH_LONG).show();
            return;
        }

        // The database write happens only after both checks pass.
        databaseManager.saveWorkout(workout);
        // For a deep linked workout, store the saved workout's id and clear the target pace
        // in preferences.
        if(deepLinked){
            preferenceManager.setWorkoutId(workout.getId());
            preferenceManager.setTargetPace(null);
        }
        // RESULT_OK tells the caller the workout was saved, as distinct from the 2 sent after a
        // delete.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The name, options, intervals and repetitions are restored in onViewCreated, while the id
        // and the two flags are read back in onCreate.
        outState.putString("workoutNameBundleKey", binding.headerLayout.workoutNameEditText.getText().toString());
        outState.putString("workoutOptionsBundleKey", workout.serializeOptions());
        outState.putString("workoutIntervalsBundleKey", workout.serializeIntervals());
        outState.putInt("workoutRepetitionsBundleKey", workout.getRepetition().getRepetitions());
        // The presence of this key is what stops onCreate from creating another workout after
        // recreation.
        outState.putLong("workoutIdBundleKey", workout.getId());
        outState.putBoolean("workoutCreatedBundleKey", workoutCreated);
        outState.putBoolean("deepLinkedBundleKey", deepLinked);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull final View root, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        setHasOptionsMenu(true);

        // This is the initial adapter, which resetAdapter replaces after each drag.
        adapter = new EditWorkoutAdapter(getWorkout().getIntervalList(), getWorkout(), UserSettingsFactory.getInstance(requireActivity().getApplicationContext()));

        autoDisposable.add(adapter.getItemClicks().subscribe(
                item -> goToEditInterval(item),
                error -> LogUtil.e(TAG, "Error in interval item subscription")
                ));

        binding.intervalRecyclerView.setAdapter(adapter);
        binding.intervalRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        final DividerItemDecoration itemDecor = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        final Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider);
        if(dividerDrawable != null){
            itemDecor.setDrawable(dividerDrawable);
        }
        binding.intervalRecyclerView.addItemDecoration(itemDecor);
        // Attaches the vertical drag-and-drop callback to the interval list.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(setupDragNDropCallback());
        touchHelper.attachToRecyclerView(binding.intervalRecyclerView);

        binding.footerLayout.warmupCheckBox.setOnClickListener(view -> binding.footerLayout.warmupCheckBox.setChecked(!binding.footerLayout.warmupCheckBox.isChecked()));
        binding.footerLayout.cooldownCheckBox.setOnClickListener(view -> binding.footerLayout.cooldownCheckBox.setChecked(!binding.footerLayout.cooldownCheckBox.isChecked()));

        // Registering the cell lets onWorkoutRepetitionsClick open the repetitions menu built in
        // onCreateContextMenu.
        registerForContextMenu(binding.footerLayout.repetitionsCell);
        binding.footerLayout.repetitionsCell.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.footerLayout.addInterval.setOnClickListener(this);

        // Saved values are reapplied only if all four keys exist; the interval list is cleared
        // first, so restored intervals replace those loaded in onCreate instead of being added to
        // them.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("workoutNameBundleKey")
                && savedInstanceState.containsKey("workoutIntervalsBundleKey")
                && savedInstanceState.containsKey("workoutOptionsBundleKey")
                && savedInstanceState.containsKey("workoutRepetitionsBundleKey")){
            final String workoutName = savedInstanceState.getString("workoutNameBundleKey");
            final String intervals = savedInstanceState.getString("workoutIntervalsBundleKey");
            final String options = savedInstanceState.getString("workoutOptionsBundleKey");
            final int repetitions = savedInstanceState.getInt("workoutRepetitionsBundleKey");
            workout.setName(workoutName);
            workout.clearIntervalList();
            workout.addSerializedIntervals(intervals);
            workout.deserializeOptions(options);
            workout.setRepetition(new WorkoutRepetition(repetitions));

            // The name is set as an EDITABLE buffer so the field stays editable.
            binding.headerLayout.workoutNameEditText.setText(workout.getName(requireContext()), TextView.BufferType.EDITABLE);
        }
    }

    /**
     * openContextMenu works only because the cell was registered in onViewCreated, and it causes
     * onCreateContextMenu to build the menu.
     */
    public void onWorkoutRepetitionsClick(final View view) {
        getActivity().openContextMenu(view);
    }
}
