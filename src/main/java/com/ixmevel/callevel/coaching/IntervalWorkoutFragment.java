/*
 * Shows a screen for choosing an interval workout: a list of saved workouts from the database,
 * buttons to create a new workout or choose none, and a calorie-surplus entry fed by Google Fit.
 * Loader 1 is started in onActivityCreated, restarted on each resume and destroyed with the view.
 * onLoadFinished turns the cursor into items on a background thread and pushes them through the
 * workouts subject to the adapter on the main thread. For Google Fit, fitConnected reads the
 * surplus off the main thread and posts a GoogleFitCalorieSurplusEvent, which this fragment
 * receives while registered on the bus between onResume and onPause.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.training.EditWorkoutActivity;
import com.ixmevel.callevel.training.ViewWorkoutActivity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.eventbus.GoogleFitCalorieSurplusEvent;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentIntervalWorkoutBinding;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler;
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter;
import com.ixmevel.callevel.trips.training.model.CalorieInterval;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutNameLocalizer;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntervalWorkoutFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, GoogleFitConnectionHandler.GoogleFitConnectionResponder {
    private static final String TAG = "IntervalWorkoutFragment";
    /**
     * Starts empty; its items are replaced only through the workouts subscription set up in
     * onViewCreated.
     */
    private final WorkoutAdapter adapter = new WorkoutAdapter(new ArrayList<>());
    /**
     * Defaults to CalleVelActivity and may be replaced in onCreate from the arguments.
     * onNoneClicked opens it, and its name is passed on to ViewWorkoutActivity.
     */
    private Class<?> redirectClass;
    private FragmentIntervalWorkoutBinding binding;
    /**
     * Last surplus taken from a GoogleFitCalorieSurplusEvent, clamped to zero or more. It stays 0
     * until an event arrives, so a surplus workout launched before then gets a 0-calorie interval.
     */
    private float mSurplusCalories;
    private EventBus eventBus;
    private GoogleFitnessAdapter googleFitnessAdapter;
    /**
     * A PublishSubject keeps no past values, so item lists emitted before the onViewCreated
     * subscription exists are not delivered to the adapter.
     */
    private final Subject<List<WorkoutAdapter.WorkoutItem>> workouts = PublishSubject.create();

    public IntervalWorkoutFragment() {
        redirectClass = CalleVelActivity.class;
        mSurplusCalories = 0;
    }

    private void createNewWorkout() {

        logWorkoutSelectionPressed("Create New Workout");

        // redirect to edit activity to create new workout
        Intent editActivity = new Intent(getActivity(), EditWorkoutActivity.class);
        editActivity.setAction("com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE");
        startActivity(editActivity);
    }

    private void fitConnectionUpSell() {
        putAnalyticsAttribute("Clicked connect", "true");
        handleFitnessAuthorization();

        logWorkoutSelectionPressed("Connect to Google Fit");
    }

    private void handleFitnessAuthorization() {

        EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent(
                "Google Fit Clicked",
                "app.training.interval.workout",
                Optional.absent(),
                Optional.absent(),
                Optional.absent()
        );

        // An empty or missing email only shows an informational dialog. The method still goes on
        // to create the adapter and call connect right after the dialog is shown.
        String email = preferenceManager.getEmail();
        if (email == null || TextUtils.isEmpty(email)) {
            RKAlertDialogBuilder builder = new RKAlertDialogBuilder(getActivity());
            builder.setTitle(R.string.settings_unsatisfiedDependencyAlertTitle);
            builder.setMessage(R.string.settings_googleFitnessNoAccountMessage);
            builder.setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        // Each call builds a fresh adapter and replaces any earlier one. This fragment is passed
        // in as the responder whose fitConnected, fitDisconnected and fitSuspended methods it
        // implements.
        googleFitnessAdapter = new GoogleFitnessAdapter(
                getActivity(),
                TripsModule.INSTANCE.getTripsPersister(),
                TripsModule.INSTANCE.getWeightPersistor());
        googleFitnessAdapter.connect(this);
    }

    private void launchSurplusWorkout() {
        Workout workout = DatabaseManager.openDatabase(getActivity()).getCalorieBurnWorkout();

        CalorieInterval interval = new CalorieInterval(
                new Calorie(mSurplusCalories, Calorie.CalorieUnits.CALORIE));

        // The first interval of the calorie-burn workout is replaced by one sized to the surplus;
        // with mSurplusCalories at 350 it becomes a 350-calorie interval.
        workout.replaceInterval(0, interval);

        // The changed workout is saved before the view screen is started with its id.
        DatabaseManager.openDatabase(getActivity()).saveWorkout(workout);
        // redirect to view workout activity with new workout id
        Intent viewWorkoutIntent = new Intent(getActivity(), ViewWorkoutActivity.class);
        viewWorkoutIntent.putExtra("workoutId", workout.getId());
        viewWorkoutIntent.putExtra("redirectClassKey", redirectClass.getName());
        startActivity(viewWorkoutIntent);
    }

    private void logWorkoutSelectionPressed(final String buttonType) {

        EventNameAndProperties startScreenWorkoutSelectionScreenButtonPressedAndroid =
                new ActionEventNameAndProperties.StartScreenWorkoutSelectionScreenButtonPressedAndroid(buttonType);

        EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(
                startScreenWorkoutSelectionScreenButtonPressedAndroid.getName(),
                startScreenWorkoutSelectionScreenButtonPressedAndroid.getProperties());
    }

    /**
     * The class name is stored under "redirectClassKey", the same key onCreate reads back to
     * restore redirectClass.
     */
    public static IntervalWorkoutFragment newInstance(Class<?> redirectClass) {
        IntervalWorkoutFragment fragment = new IntervalWorkoutFragment();
        Bundle args = new Bundle();
        args.putString("redirectClassKey", redirectClass.getName());
        fragment.setArguments(args);
        return fragment;
    }

    private void onNoneClicked() {
        preferenceManager.noIntervalWorkout();
        // FLAG_ACTIVITY_CLEAR_TOP means that if redirectClass is already on the back stack, the
        // activities above it are finished instead of a second copy being stacked.
        startActivity(new Intent(getActivity(), redirectClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        final EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.SelectedWorkoutChanged("None");
        EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(
                eventNameAndProperties.getName(),
                eventNameAndProperties.getProperties());
    }

    private void onSurplusLayoutClicked() {
        // An authorized user goes straight to the surplus workout. Anyone else is sent into the
        // same authorization flow as the upsell button.
        if (preferenceManager.isGoogleFitnessAuthorized()) {
            putAnalyticsAttribute("Clicked surplus", "true");
            launchSurplusWorkout();
        } else {
            putAnalyticsAttribute("Clicked connect", "true");
            handleFitnessAuthorization();
        }
    }

    @Override
    public void fitConnected() {

        // Only on the first successful connection is the preference set and the trip sync started.
        // Later connections skip both and just refresh the surplus.
        if (!preferenceManager.isGoogleFitnessAuthorized()) { //first time accessing data from Calorie Burn interval
            preferenceManager.setGoogleFitnessAuthorized(true);
            googleFitnessAdapter.syncUnsyncedTrips();
        }
        // fetch data to allow use of Calorie Burn
        new Thread(() -> {

            float calories = googleFitnessAdapter.getSurplusCalories();
            LogUtil.d(TAG, "Calories = " + calories);

            final Handler handler = new Handler(Looper.getMainLooper());

            if(Looper.myLooper() == Looper.getMainLooper()){  //if on main thread, post back immediately
                eventBus.post(new GoogleFitCalorieSurplusEvent(calories));
            }
            else {
                // Queues the post on the main thread's message queue, where
                // onSurplusCaloriesReceived then updates the binding.
                handler.post(() -> {
                    eventBus.post(new GoogleFitCalorieSurplusEvent(calories));
                });
            }
        }).start();
    }

    @Override
    public void fitDisconnected(ConnectionResult result) {
        // Without a resolution the failure is only logged and the screen keeps its current state.
        if (!result.hasResolution()) {
            LogUtil.d(TAG, "cannot resolve error");
        } else {
            try {
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("source", TAG);
                // Uses request code 1001, the code onActivityResult checks for before
                // reconnecting.
                result.startResolutionForResult(getActivity(), 1001);
            } catch (IntentSender.SendIntentException e) {
                LogUtil.d(TAG, "error sending intent");
            }
        }
    }

    @Override
    public void fitSuspended() {
        //do nothing
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.interval.workout");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader id 1 is shared by restartLoader in onResume and destroyLoader in onDestroyView.
        // It lives in the activity's loader manager, not the fragment's.
        getActivity().getSupportLoaderManager().initLoader(1, null, this);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results that arrive after the fragment is detached are ignored.
        if (getActivity() == null) return;
        switch (requestCode) {
            //Resolution SuccessFul
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // After the user resolves the connection problem, the existing adapter
                    // connects again and the normal fitConnected path follows.
                    googleFitnessAdapter.connect(this);
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class name comes from newInstance. If the key is missing or the class cannot be
        // found, redirectClass keeps its default of CalleVelActivity.
        Bundle args = getArguments();
        if (args != null) {
            try {

                // Starts from the current class name, so arguments without the key reload the
                // default. A name that cannot be loaded leaves redirectClass unchanged, since the
                // catch is empty.
                String classString = redirectClass.getName();
                if (args.containsKey("redirectClassKey")) {
                    classString = args.getString("redirectClassKey");
                }
                this.redirectClass = Class.forName(classString);
            } catch (ClassNotFoundException ex) {
            }
        }

        eventBus = com.ixmevel.callevel.core.eventBus.EventBus.getInstance();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // The loader id and args are ignored, because this fragment uses only the one workout
        // loader.
        return new WorkoutLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentIntervalWorkoutBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The loader belongs to the activity's manager and would outlive this view, so it is
        // destroyed here to stop onLoadFinished from reaching a view that is gone.
        getActivity().getSupportLoaderManager().destroyLoader(1);
    }

    /**
     * The id comes from the adapter's click stream and is the workout's database _id column, as
     * stored in each WorkoutItem.
     */
    public void onItemClick(long id) {

        logWorkoutSelectionPressed("Select Workout");
        // redirect to view workout activity with new workout id
        Intent viewWorkoutIntent = new Intent(getActivity(), ViewWorkoutActivity.class);
        viewWorkoutIntent.putExtra("workoutId", id);
        viewWorkoutIntent.putExtra("redirectClassKey", redirectClass.getName());
        startActivity(viewWorkoutIntent);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogUtil.d(TAG, " processing " + data.getCount() + " training workouts");

        // The rows are read off the main thread. A row that throws, for example in localization,
        // is logged and skipped, so 3 rows with one failure yield 2 items.
        new Thread(() -> {
            List<WorkoutAdapter.WorkoutItem> items = new ArrayList<>();

            for (data.moveToFirst(); !data.isAfterLast(); data.moveToNext()) {
                try {
                    String name = data.getString(data.getColumnIndexOrThrow("name"));
                    String resId = data.getString(data.getColumnIndexOrThrow("resid"));
                    long id = data.getLong(data.getColumnIndexOrThrow("_id"));

                    String workoutName = WorkoutNameLocalizer.getLocalizedName(requireContext(), name, resId);

                    WorkoutAdapter.WorkoutItem item = new WorkoutAdapter.WorkoutItem(workoutName, id);
                    items.add(item);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error creating workout item", e);
                }
            }
            // The cursor is closed here once every row has been read, so it must not be used after
            // this thread runs.
            data.close();

            // Emitted from this background thread; the observeOn in onViewCreated moves the
            // adapter update onto the main thread.
            workouts.onNext(items);
        }).start();


        // The root is made visible as soon as the cursor arrives, while the item list may still be
        // building on the other thread.
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume, so surplus events are handled only while the fragment
        // is resumed.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes workouts created or edited in other screens show up on
        // return.
        getActivity().getSupportLoaderManager().restartLoader(1, null, this);
        eventBus.register(this);
    }

    @Subscribe
    public void onSurplusCaloriesReceived(GoogleFitCalorieSurplusEvent event) {

        mSurplusCalories = event.surplusCalories;

        // Negative surplus is clamped to 0, so the plural text below never gets a negative count.
        if (mSurplusCalories < 0) {
            mSurplusCalories = 0;
        }

        binding.surplusText.setVisibility(View.VISIBLE);
        binding.fitConnectionUpsell.setVisibility(View.GONE);

        // 200 is the cutoff for enabling the surplus entry. At 250 the layout is enabled with the
        // burn-off title; at 150 it stays disabled with the plural text. The (int) cast truncates,
        // so 199.9 shows as 199.
        if (mSurplusCalories >= 200) {
            putAnalyticsAttribute("Had surplus", "true");
            binding.surplusLayout.setEnabled(true);
            binding.surplusText.setTitle(getActivity().getString(R.string.training_burn_off_yesterday, (int) mSurplusCalories));
        } else {
            putAnalyticsAttribute("Had surplus", "false");
            binding.surplusLayout.setEnabled(false);
            Resources res = this.getResources();
            String description = res.getQuantityString(R.plurals.training_great_job, (int) mSurplusCalories, (int) mSurplusCalories);
            binding.surplusText.setTitle(description);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Resources res = this.getResources();

        binding.createNewWorkout.setOnClickListener(v -> createNewWorkout());

        binding.noneWorkout.setOnClickListener(v -> onNoneClicked());

        //default for surplus layout has it disabled until we find out if there is a surplus or not
        binding.surplusLayout.setEnabled(false);

        //setup recyclerview
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider));
        binding.recyclerView.addItemDecoration(itemDecoration);

        viewAutoDisposable.add(
                adapter.getItemClicks().subscribe(
                        this::onItemClick,
                        throwable -> LogUtil.e(getTag(), "Failed to get status updates for trip.")
                )
        );

        // Any error on the stream clears the list instead of leaving stale items on screen.
        autoDisposable.add(workouts.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(items -> adapter.setItems(items),
                        throwable -> adapter.setItems(new ArrayList<>())));

        // Authorized users see a zero-count placeholder title until fitConnected delivers a real
        // surplus event. Others see the upsell, and the surplus text stays hidden until an event
        // makes it visible.
        if (preferenceManager.isGoogleFitnessAuthorized()) {
            putAnalyticsAttribute("Fit connected", "true");
            String description = res.getQuantityString(R.plurals.training_great_job, (int) 0, (int) 0);
            binding.surplusText.setTitle(description);

            googleFitnessAdapter = new GoogleFitnessAdapter(
                    getActivity(),
                    TripsModule.INSTANCE.getTripsPersister(),
                    TripsModule.INSTANCE.getWeightPersistor());
            googleFitnessAdapter.connect(this);
        } else {
            putAnalyticsAttribute("Fit connected", "false");
            binding.fitConnectionUpsell.setVisibility(View.VISIBLE);
            binding.fitConnectionUpsell.setOnClickListener(v -> fitConnectionUpSell());
            binding.surplusText.setVisibility(View.GONE);
        }

        // The click handler checks authorization itself, so this listener is set for both branches
        // above.
        binding.surplusLayout.setOnClickListener(v -> onSurplusLayoutClicked());
    }

    /**
     * Loads the interval workout cursor from the database; onLoadFinished closes it after reading.
     */
    public static class WorkoutLoader extends AsyncTaskLoader<Cursor> {


        public WorkoutLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            // AsyncTaskLoader runs this on a worker thread, so the database query stays off the
            // main thread.
            return DatabaseManager.openDatabase(getContext())
                    .getIntervalWorkoutCursor();
        }

        @Override
        protected void onStartLoading() {
            // Forces a new query on every start, with no cached cursor, so each start or restart
            // reads fresh rows.
            forceLoad();
        }
    }
}
