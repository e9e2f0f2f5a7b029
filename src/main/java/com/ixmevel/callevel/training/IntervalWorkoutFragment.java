/*
 * Shows the list of interval workouts and lets the user create a new workout, choose none, or open
 * one. A loader queries a workout cursor in the background. onLoadFinished turns the rows into
 * adapter items on a separate thread and pushes them through a subject that is observed on the
 * main thread. The activity to return to defaults to the one given by TrainingModule and can be
 * overridden by a class name under "redirectClassKey", which newInstance sets. That class is the
 * target when "none" is chosen and is forwarded when a workout is opened. The loader is restarted
 * on every resume, and event bus registration follows resume and pause.
 */
package com.ixmevel.callevel.training;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.training.databinding.FragmentIntervalWorkoutBinding;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.training.model.WorkoutNameLocalizer;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class IntervalWorkoutFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "IntervalWorkoutFragment";
    private static final String PAGE_NAME = "app.training.interval.workout";
    private static final String ANALYTICS_NONE = "None";
    private FragmentIntervalWorkoutBinding binding;
    private static final int WORKOUT_LOADER_ID = 1;
    private EventBus eventBus;
    private Class<?> redirectClass;
    /**
     * Created once per fragment instance and empty at first. A recreated view attaches this same
     * adapter again.
     */
    private final WorkoutAdapter adapter = new WorkoutAdapter(new ArrayList<>());
    /**
     * A PublishSubject does not replay earlier emissions, so only lists emitted after
     * onViewCreated subscribes reach the adapter.
     */
    private final Subject<List<WorkoutAdapter.WorkoutItem>> workouts = PublishSubject.create();

    public IntervalWorkoutFragment() {
        // Read at construction so an instance created without arguments still has a redirect
        // target.
        redirectClass = TrainingModule.launchIntentsProvider.getIntentClass();
    }

    public static IntervalWorkoutFragment newInstance(final Class<?> redirectClass) {
        final IntervalWorkoutFragment fragment = new IntervalWorkoutFragment();

        final Bundle args = new Bundle();
        // A Bundle cannot hold a Class, so the name is stored and onCreate turns it back into a
        // Class with Class.forName.
        args.putString("redirectClassKey", redirectClass.getName());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(PAGE_NAME);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // The current class's name serves as the fallback when the key is absent, so forName
            // then reloads the same default.
            final String className = redirectClass.getName();

            try {
                // When the name cannot be resolved, the catch leaves redirectClass at the value
                // set in the constructor.
                redirectClass = Class.forName(
                        bundle.containsKey("redirectClassKey") ? bundle.getString("redirectClassKey") : className
                );
            } catch (final ClassNotFoundException e) {
                // keep the default redirect class
            }
        }

        // Only fetched here. register and unregister happen in onResume and onPause.
        eventBus = EventBus.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        binding = FragmentIntervalWorkoutBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prepare the loader.  Either reconnect with an existing one, or start a new one.
        getActivity().getSupportLoaderManager().initLoader(WORKOUT_LOADER_ID, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The loader was registered with the activity's LoaderManager, so it is destroyed there
        // too. The next view then starts a new loader instead of reconnecting to the old one.
        getActivity().getSupportLoaderManager().destroyLoader(WORKOUT_LOADER_ID);
    }

    private void createNewWorkout() {
        logWorkoutSelectionPressed("Create New Workout");

        final Intent intent = new Intent(getActivity(), EditWorkoutActivity.class);
        intent.setAction("com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE");
        startActivity(intent);
    }

    private void onNoneClicked() {
        // Clears the stored selection first, so the redirect target starts with no workout
        // selected.
        PreferencesModule.rxWorkoutSettings(requireContext()).clearSelectedWorkout();

        startActivity(new Intent(getActivity(), redirectClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        EventNameAndProperties selectedWorkoutChangedEventNameAndProperties = new ActionEventNameAndProperties.SelectedWorkoutChanged(ANALYTICS_NONE);
        EventLoggerFactory.getEventLogger().logEventExternal(selectedWorkoutChangedEventNameAndProperties.getName(), selectedWorkoutChangedEventNameAndProperties.getProperties());
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.createNewWorkout.setOnClickListener((v) -> this.createNewWorkout());
        binding.noneWorkout.setOnClickListener((v) -> this.onNoneClicked());
        binding.surplusLayout.setEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider));
        binding.recyclerView.addItemDecoration(itemDecoration);

        // Item clicks deliver the workout id to onItemClick. This subscription sits in
        // viewAutoDisposable, which holds view-scoped subscriptions.
        viewAutoDisposable.add(
                adapter.getItemClicks().subscribe(
                        this::onItemClick,
                        throwable -> LogUtil.e(getTag(), "Failed to get status updates for trip.")
                ));

        // Emissions come from the worker thread started in onLoadFinished, so observeOn moves the
        // adapter update onto the main thread. An error clears the list.
        autoDisposable.add(workouts.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                adapter::setItems,
                throwable -> adapter.setItems(new ArrayList<>())
        ));
    }

    public void onItemClick(final long workoutId) {
        logWorkoutSelectionPressed("Select Workout");

        final Intent intent = new Intent(getActivity(), ViewWorkoutActivity.class);
        intent.putExtra("workoutId", workoutId);
        intent.putExtra("Custom Workout", true);
        // Forwards the redirect class name under the same key newInstance uses for this fragment.
        intent.putExtra("redirectClassKey", redirectClass.getName());

        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        logScreenViewEvent();

        // Restarting discards the previous cursor result and queries again on each resume, so the
        // list reflects changes made while the screen was away.
        getActivity().getSupportLoaderManager().restartLoader(WORKOUT_LOADER_ID, null, this);
        eventBus.register(this);
    }

    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // id and args are ignored because this fragment uses only the one loader id.
        return new WorkoutLoader(getActivity());
    }

    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        LogUtil.d(TAG, " processing " + cursor.getCount() + " training workouts");

        // Walks the cursor and localizes names off the main thread, then emits the finished list
        // from this worker thread.
        new Thread(() -> {
            final List<WorkoutAdapter.WorkoutItem> workoutItems = new ArrayList<>();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                try {
                    final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    final String resId = cursor.getString(cursor.getColumnIndexOrThrow("resid"));
                    final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    final String localizedName = WorkoutNameLocalizer.getLocalizedName(requireContext(), name, resId);

                    final WorkoutAdapter.WorkoutItem workoutItem = new WorkoutAdapter.WorkoutItem(localizedName, id);
                    workoutItems.add(workoutItem);
                } catch (final Exception e) {
                    LogUtil.e(TAG, "Error creating workout item", e);
                }

                cursor.moveToNext();
            }
            // The cursor is closed only after every row has been read.
            cursor.close();

            workouts.onNext(workoutItems);
        }).start();

        // The root becomes visible as soon as loading finishes, possibly before the worker thread
        // has emitted the items.
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    public static class WorkoutLoader extends AsyncTaskLoader<Cursor> {
        public WorkoutLoader(final Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            return TripsModule.getWorkoutsPersistor().getIntervalWorkoutCursor();
        }

        @Override
        protected void onStartLoading() {
            // Calls forceLoad on every start with no cached result, so each start runs the query
            // again.
            forceLoad();
        }
    }

    private void logScreenViewEvent() {
        EventNameAndProperties customWorkoutCreationSelectionScreenViewedEventNameAndProperties = new ViewEventNameAndProperties.CustomWorkoutCreationSelectionScreenViewed();
        EventLoggerFactory.getEventLogger().logEventExternal(customWorkoutCreationSelectionScreenViewedEventNameAndProperties.getName(), customWorkoutCreationSelectionScreenViewedEventNameAndProperties.getProperties());
    }

    private void logWorkoutSelectionPressed(String actionOnScreen) {
        // The label passed in, such as "Create New Workout" or "Select Workout", tells which
        // button was pressed.
        EventNameAndProperties startScreenWorkoutSelectionScreenButtonPressedAndroidEventNameAndProperties = new ActionEventNameAndProperties.StartScreenWorkoutSelectionScreenButtonPressedAndroid(actionOnScreen);
        EventLoggerFactory.getEventLogger().logEventExternal(startScreenWorkoutSelectionScreenButtonPressedAndroidEventNameAndProperties.getName(), startScreenWorkoutSelectionScreenButtonPressedAndroidEventNameAndProperties.getProperties());
    }
}
