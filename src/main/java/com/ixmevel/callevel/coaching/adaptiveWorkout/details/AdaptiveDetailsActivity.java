/*
 * Shows one adaptive workout as a list of interval sets and lets the user start it, open its
 * linked trip, or mark it complete by logging a new activity or picking a past one. The workout
 * arrives as a parcelable extra and is wrapped in a display object that every UI, analytics and
 * preference step reads. The screen is rebuilt on each resume, so it reflects any change made on
 * screens launched from here. Those screens report back through onActivityResult, keyed by the
 * request codes. Trip and workout writes run on an IO thread and are tracked in a
 * CompositeDisposable that is disposed in onDestroy.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityHistoryActivity;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.paceAcademy.WorkoutDetailAdapter;
import com.ixmevel.callevel.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveDetailsBinding;
import com.ixmevel.callevel.io.sync.ShoesSync;
import com.ixmevel.callevel.startscreen.StartNavItem;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.ManualActivity;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.model.Interval;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.StringResource;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.util.AnalyticsUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdaptiveDetailsActivity extends BaseActivity {
    private static final String TAG = AdaptiveDetailsActivity.class.getSimpleName();
    /**
     * The four request codes tell onActivityResult which launched screen is returning. The
     * manual-activity flow chains into trip details under the selected-trip code, so its final
     * result arrives in that branch.
     */
    private final static int ADAPTIVE_WORKOUT_MANUAL_ACTIVITY_REQUEST_CODE = 101;
    private final static int ADAPTIVE_WORKOUT_SELECTED_TRIP_DETAILS_REQUEST_CODE = 102;
    private final static int ADAPTIVE_WORKOUT_PAST_ACTIVITY_REQUEST_CODE = 103;
    private final static int ADAPTIVE_WORKOUT_COMPLETED_TRIP_DETAILS_REQUEST_CODE = 104;

    /**
     * Holds the IO-thread save and lookup chains from onActivityResult so onDestroy can dispose
     * them and stop their callbacks from reaching an activity that is gone.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private TripsPersister tripsPersister;
    private DatabaseManager databaseManager;
    private ActivityAdaptiveDetailsBinding binding;
    /**
     * Not final: the manual-activity branch swaps in a reloaded workout so that later lookups,
     * such as getTripUuid in the selected-trip branch, see the newly linked trip.
     */
    private IDisplayableAdaptiveWorkout workout;

    /**
     * The extra key must match the one read in onCreate, or the cast there gets null.
     */
    public static Intent createStartIntent(final Context context, final AdaptiveWorkout workout) {
        Intent intent = new Intent(context, AdaptiveDetailsActivity.class);
        intent.putExtra("_extra-workout_", workout);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdaptiveDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The intent's workout is wrapped with this activity as context. Every other method reads
        // the workout through this field.
        workout = new DisplayableAdaptiveWorkout((AdaptiveWorkout) getIntent().getParcelableExtra("_extra-workout_"), this);

        // The view event is logged only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            EventLoggerFactory.INSTANCE.getEventLogger().logViewEvent("app.training.adaptive-workout.detail", getLoggableType(), Optional.absent(),
                    Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, workout.getPlanId())));
        }

        // UI setup is not done here; onResume calls setup after both database handles exist.
        databaseManager = DatabaseManager.openDatabase(getApplicationContext());
        tripsPersister = TripsModule.INSTANCE.getTripsPersister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.dispose();
    }

    /**
     * Builds the adapter's sections in order: an optional warmup set, an always-present main set
     * (even when it has no intervals), and an optional cooldown set. Each optional title, colour
     * or pace text is applied only when the workout supplies a non-null value; otherwise the
     * builder default stays.
     */
    private List<IntervalSet> buildIntervalSets(final IDisplayableAdaptiveWorkout adaptiveWorkout) {
        List<IntervalSet> intervalSetList = new ArrayList<>();
        Optional<Interval> warmupInterval = adaptiveWorkout.getWarmup();
        if (warmupInterval.isPresent()) {
            // Arrays.asList gives a fixed-size list backed by one element. It allows the set call
            // below, which swaps the interval for a retitled copy.
            List<DisplayableInterval> warmUpList = Arrays.asList((DisplayableInterval)warmupInterval.get());
            IntervalSet.Builder warmUp = IntervalSet.builder()
                    .subIntervals(warmUpList)
                    .isWarmupOrCooldown(true);
            Optional<String> warmUpText = Optional.fromNullable(adaptiveWorkout.getWarmupIntervalSetTitle());
            if (warmUpText.isPresent()) {
                warmUp.title(new StringResource(warmUpText.get()));
            }

            Optional<String> warmupIntervalTitle = Optional.fromNullable(adaptiveWorkout.getWarmupIntervalTitle());
            if (warmupIntervalTitle.isPresent()) {
                warmUpList.set(0, setIntervalTitle(warmUpList.get(0), warmupIntervalTitle.get()));
                // The list is passed again after the replacement so the builder clearly receives
                // the retitled interval.
                warmUp.subIntervals(warmUpList);
            }
            Optional<Integer> warmupIntervalBackgroundColor = Optional.fromNullable(adaptiveWorkout.getWarmupIntervalBackgroundColor());
            if (warmupIntervalBackgroundColor.isPresent()) {
                warmUp.backgroundColor(warmupIntervalBackgroundColor.get());
            }
            intervalSetList.add(warmUp.build());
        }
        // Position 0 of the main list is treated as the work interval and position 1 as the
        // recovery interval. The retitled copies are written back into this same list with set.
        List<DisplayableInterval> mainInterval = adaptiveWorkout.getDisplayableIntervalList();
        if (mainInterval.size() > 0) {
            Optional<String> mainIntervalTitle = Optional.fromNullable(adaptiveWorkout.getMainIntervalTitle());
            if (mainIntervalTitle.isPresent()) {
                mainInterval.set(0, setIntervalTitle(mainInterval.get(0), mainIntervalTitle.get()));
            }
        }
        // A recovery title and recovery pace text can both apply. The pace copy is built from the
        // already retitled copy, so both changes are kept.
        if (mainInterval.size() > 1) {
            DisplayableInterval recoveryInterval = mainInterval.get(1);
            Optional<String> recoveryIntervalTitle = Optional.fromNullable(adaptiveWorkout.getRecoveryIntervalTitle());
            if (recoveryIntervalTitle.isPresent()) {
                recoveryInterval = setIntervalTitle(recoveryInterval, recoveryIntervalTitle.get());
            }
            Optional<String> recoveryIntervalPaceText = Optional.fromNullable(adaptiveWorkout.getRecoveryIntervalPaceText());
            if (recoveryIntervalPaceText.isPresent()) {
                recoveryInterval = setIntervalTargetPaceText(recoveryInterval, recoveryIntervalPaceText.get());
            }
            mainInterval.set(1, recoveryInterval);
        }

        IntervalSet.Builder mainSet = IntervalSet.builder()
                .repetitions(adaptiveWorkout.getRepetition().getRepetitions() + 1)
                .subIntervals(mainInterval);
        Optional<String> mainText = Optional.fromNullable(adaptiveWorkout.getMainIntervalSetTitle());
        if (mainText.isPresent()) {
            mainSet.title(new StringResource(mainText.get()));
        }
        Optional<Integer> mainIntervalBackgroundColor = Optional.fromNullable(adaptiveWorkout.getMainIntervalBackgroundColor());
        if (mainIntervalBackgroundColor.isPresent()) {
            mainSet.backgroundColor(mainIntervalBackgroundColor.get());
        }
        intervalSetList.add(mainSet.build());

        Optional<Interval> cooldown = adaptiveWorkout.getCoolDown();
        if (cooldown.isPresent()) {
            // Mirrors the warmup block but uses the cooldown interval, titles and colour.
            List<DisplayableInterval> coolDownList = Arrays.asList((DisplayableInterval)cooldown.get());
            IntervalSet.Builder coolDown = IntervalSet.builder()
                    .subIntervals(coolDownList)
                    .isWarmupOrCooldown(true);
            Optional<String> coolDownText = Optional.fromNullable(adaptiveWorkout.getCooldownIntervalSetTitle());
            if (coolDownText.isPresent()) {
                coolDown.title(new StringResource(coolDownText.get()));
            }

            Optional<String> cooldownIntervalTitle = Optional.fromNullable(adaptiveWorkout.getCooldownIntervalTitle());
            if (cooldownIntervalTitle.isPresent()) {
                coolDownList.set(0, setIntervalTitle(coolDownList.get(0), cooldownIntervalTitle.get()));
                coolDown.subIntervals(coolDownList);
            }
            Optional<Integer> cooldownIntervalBackgroundColor = Optional.fromNullable(adaptiveWorkout.getCooldownIntervalBackgroundColor());
            if (cooldownIntervalBackgroundColor.isPresent()) {
                coolDown.backgroundColor(cooldownIntervalBackgroundColor.get());
            }
            intervalSetList.add(coolDown.build());
        }
        return intervalSetList;
    }

    /**
     * Called from onResume, so the list and buttons are rebuilt and click listeners re-registered
     * each time the user comes back.
     */
    private void setup() {
        setWorkoutUi();
        setButtons();
    }

    @Override
    public void customOnBackPressed() {
        // The default back handling runs first, then the back click is logged.
        super.customOnBackPressed();
        logBackPressedAnalytics();
    }

    private void logBackPressedAnalytics() {
        logClickEvent("back", new HashMap<>(), "go-back");
    }

    /**
     * The event name joins the source and the clicked thing, for example
     * "app.training.adaptive-workout.detail.back". The plan id and click intent travel as loggable
     * state, separate from the caller's attributes.
     */
    private void logClickEvent(String clickedThing, Map<String, String> attributes, String clickIntent) {
        String clickSource = "app.training.adaptive-workout.detail";
        ImmutableMap<String, String> loggableStateAttribute = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, workout.getPlanId(),
                EventProperty.CLICKED_THING, clickedThing,
                EventProperty.CLICK_INTENT, clickIntent,
                EventProperty.CLICK_SOURCE, clickSource
        );
        EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent(clickSource + "." + clickedThing, clickSource, getLoggableType(), Optional.of(attributes), Optional.of(loggableStateAttribute));
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @Override
    public void onResume() {
        super.onResume();
        setup();
    }

    private void setButtons() {
        // Listeners are set in both cases. For a completed workout, the first button opens the
        // linked activity and the mark-complete button is hidden.
        binding.selectWorkout.setOnClickListener(v -> selectWorkoutClicked());
        binding.markComplete.setOnClickListener(v -> showMarkCompleteDialog());
        if (workout.isComplete()) {
            binding.selectWorkout.setText(getString(R.string.workouts_viewActivity));
            binding.markComplete.setVisibility(View.GONE);
            binding.workoutCompletedIcon.setVisibility(View.VISIBLE);
        } else {
            binding.markComplete.setVisibility(View.VISIBLE);
            binding.workoutCompletedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new database manager is made per result. It is captured by the IO callable in the
        // past-activity branch.
        final AdaptiveWorkoutDatabaseManager adaptiveWorkoutDatabaseManager = new AdaptiveWorkoutDatabaseManager(getApplicationContext());

        // Handled whatever the result code: it reports the linked trip's id back to the caller,
        // unless the summary screen says the trip was deleted, and then closes. The
        // manual-activity branch also ends here.
        if (requestCode == ADAPTIVE_WORKOUT_SELECTED_TRIP_DETAILS_REQUEST_CODE) {
            final Intent adaptiveWorkoutIntent = new Intent();
            final boolean wasTripDeleted = data.getBooleanExtra("tripDeleted", false);
            if (!wasTripDeleted && workout.getTripUuid().isPresent()) {
                Long selectedTripId = databaseManager.getTripIdByUuid(workout.getTripUuid().get());
                adaptiveWorkoutIntent.putExtra("_manual_workout_extra_", selectedTripId);
            }
            setResult(Activity.RESULT_OK, adaptiveWorkoutIntent);
            finish();
        }

        // Completing workout by selecting existing activity
        if (requestCode == ADAPTIVE_WORKOUT_PAST_ACTIVITY_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            // -1 is the fallback when no trip id came back. Only non-negative ids are treated as a
            // real selection.
            long tripInternalId =
                    data.getLongExtra("_extra_trip_selected_id_", -1);

            if (tripInternalId > -1) {
                // On the IO thread, this loads the chosen trip, attaches the workout, stamps a
                // sync time, and records the trip UUID on the workout. The trip UUID must be set
                // before persistTripUUIDForWorkout so the stored link is correct. The trip is
                // saved before that link is persisted.
                Disposable saveTrip = Single.fromCallable(() -> {
                    Trip trip = databaseManager.getTripByInternalId(tripInternalId);
                    trip.setWorkout(workout.getWorkout());
                    trip.setDeviceSyncTime(new Date());
                    workout.getWorkout().setTripUuid(trip.getUuid());
                    tripsPersister.saveTrip(trip);
                    adaptiveWorkoutDatabaseManager.persistTripUUIDForWorkout(workout.getWorkout());
                    return trip;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(() -> finish())
                        .subscribe(trip -> {
                                    syncTrip(getApplicationContext());
                                    Intent intent = new Intent();
                                    intent.putExtra("_manual_workout_extra_", trip.getTripId());
                                    setResult(Activity.RESULT_OK, intent);
                                    AnalyticsUtils.logAdaptiveWorkoutCompletionEvent(this, workout.getWorkout(), trip);
                                },
                                throwable -> LogUtil.e(TAG, "error getting trip from activity selection", throwable));
                subscriptions.add(saveTrip);
            } else {
                finish();
            }
            // Runs at once, before the asynchronous save completes, and whether or not a trip was
            // chosen.
            preferenceManager.removeWorkoutId();
        }

        // Completing workout by logging activity on manual trip screen
        if (requestCode == ADAPTIVE_WORKOUT_MANUAL_ACTIVITY_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            // Reloads the workout by its base id to pick up the trip UUID that logging the manual
            // activity stored. An empty result becomes an error, so it reaches the logging error
            // handler instead of completing silently.
            final Disposable saveTrip =
                    adaptiveWorkoutDatabaseManager.getAdaptiveWorkoutWithBaseWorkoutId(workout.getId())
                            .switchIfEmpty(Single.error(new Exception("Could not get adaptive workout with id: " + workout.getId())))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(adaptiveWorkout -> {
                                syncTrip(getApplicationContext());
                                final Intent intent = new Intent(this, PersonalTripSummaryActivity.class);
                                if (adaptiveWorkout.getTripUuid().isPresent()) {
                                    // The field is replaced only when a trip is linked. This lets
                                    // the selected-trip branch later resolve the trip id from this
                                    // workout.
                                    workout = new DisplayableAdaptiveWorkout(adaptiveWorkout, this);
                                    intent.putExtra("tripUUID", adaptiveWorkout.getTripUuid().get().toString());
                                }
                                // Extras returned by the manual activity screen are forwarded to
                                // the summary, alongside the trip UUID.
                                Bundle bundle = data.getExtras();
                                if (bundle != null) {
                                    intent.putExtras(bundle);
                                }
                                // Uses the selected-trip code, so closing the summary returns the
                                // trip id to this screen's caller and finishes this screen.
                                startActivityForResult(intent, ADAPTIVE_WORKOUT_SELECTED_TRIP_DETAILS_REQUEST_CODE);
                            }, throwable -> LogUtil.e(TAG, "Error getting adaptive workout with id=" + workout.getId(), throwable));
            subscriptions.add(saveTrip);
            preferenceManager.removeWorkoutId();
        }

        if (requestCode == ADAPTIVE_WORKOUT_COMPLETED_TRIP_DETAILS_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            // Only a deleted trip closes this screen. Otherwise it stays, and onResume redraws it.
            final boolean wasTripDeleted = data.getBooleanExtra("tripDeleted", false);
            if (wasTripDeleted) {
                finish();
            }
        }
    }

    /**
     * After a completion, two sync jobs are started: one for activities and one for shoes.
     */
    private void syncTrip(final Context context) {
        new ActivityPushSync().start(context);
        new ShoesSync().start(context);
    }

    void selectWorkoutFromHistory() {
        // The workout preferences are written before launching, so the next screen can see which
        // workout is being completed.
        setWorkoutSharedPrefs();
        Intent intent = new Intent(this, ActivityHistoryActivity.class);
        intent.putExtra("workout", workout.getWorkout());
        startActivityForResult(intent, ADAPTIVE_WORKOUT_PAST_ACTIVITY_REQUEST_CODE);
        logClickEvent("mark-as-complete-past-activity", AnalyticsUtils.getAdaptiveWorkoutAttributes(this, workout.getWorkout()), "mark-this-workout-as-complete");
    }

    void logActivity() {
        setWorkoutSharedPrefs();
        // The manual activity screen's OK result leads to the manual-activity branch of
        // onActivityResult.
        startActivityForResult(ManualActivity.addRunningActivity(this), ADAPTIVE_WORKOUT_MANUAL_ACTIVITY_REQUEST_CODE);
        logClickEvent("mark-as-complete-log", AnalyticsUtils.getAdaptiveWorkoutAttributes(this, workout.getWorkout()), "mark-this-workout-as-complete");
    }

    void selectWorkoutClicked() {
        // With a linked trip, the trip summary opens. With no linked trip, the user goes to the
        // start tab to run the workout.
        if (workout.getTripUuid().isPresent()) {
            UUID tripUuid = workout.getTripUuid().get();
            Long tripId = databaseManager.getTripIdByUuid(tripUuid);
            Intent startIntent = new Intent(getApplicationContext(), PersonalTripSummaryActivity.class);
            startIntent.putExtra("tripID", tripId);
            startIntent.putExtra("tripUUID", tripUuid.toString());
            // Only a completed workout waits for a result, so deleting its trip from the summary
            // also closes this screen.
            if (workout.isComplete()) {
                startActivityForResult(startIntent, ADAPTIVE_WORKOUT_COMPLETED_TRIP_DETAILS_REQUEST_CODE);
            } else {
                startActivity(startIntent);
            }
        } else {
            Intent intent = new Intent(this, CalleVelActivity.class);
            // The workout is stored in preferences before the start screen opens, so that screen
            // can pick it up.
            setWorkoutSharedPrefs();
            intent.putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.INSTANCE.getInternalName());
            startActivity(intent);
            logClickEvent("start-this-workout", AnalyticsUtils.getAdaptiveWorkoutAttributes(this, workout.getWorkout()), "select-the-workout");
        }
    }

    public void showMarkCompleteDialog() {
        CharSequence[] list = new CharSequence[] { getString(R.string.workouts_logActivity), getString(R.string.workouts_selectPastActivity)};
        RKAlertDialogBuilder alertDialog = new RKAlertDialogBuilder(this);
        // The first option is preselected, and no listener runs on item taps. The choice is read
        // from the list's checked position only when OK is pressed.
        alertDialog.setSingleChoiceItems(list, 0, null)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> {
                    dialog.dismiss();
                    int selectedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    // Index 0 is "log activity" and index 1 is "select past activity", matching
                    // the order of the list array. Any other position does nothing.
                    switch (selectedIndex) {
                        case 0:
                            logActivity();
                            break;
                        case 1:
                            selectWorkoutFromHistory();
                            break;
                    }
                }).setNegativeButton(R.string.global_cancel, (dialog, which) -> {
            dialog.cancel();
        }).show();
    }

    /**
     * Clears any other selected workout id and target pace, then stores this workout's id. The
     * completion branches later remove that id with removeWorkoutId.
     */
    private void setWorkoutSharedPrefs() {
        preferenceManager.setRxWorkoutSelectedWorkoutId(null);
        preferenceManager.setWorkoutId(workout.getId());
        preferenceManager.setTargetPace(null);
    }

    private void setWorkoutUi() {
        // The unit preference drives both the adapter's formatting and the choice between
        // kilometres and miles for the total distance.
        final boolean useMetric = preferenceManager.getMetricUnits();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new WorkoutDetailAdapter(buildIntervalSets(workout), useMetric, R.color.primaryColor, R.color.quaternaryUtilityColor));
        binding.recyclerView.setNestedScrollingEnabled(false);

        Distance distance = workout.getTotalDistance();
        Distance.DistanceUnits units = useMetric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        // The title is lowercased using the app's locale, not the device default, so case mapping
        // follows the app's language.
        binding.workoutTitle.setText(workout.getWorkoutTitle().toLowerCase(LocaleFactory.provider(this).getAppLocale()));
        binding.detailsTitle.setText(distance.toString(units,1, 1, getApplicationContext()));
        binding.workoutDescription.setText(workout.getWorkoutDescription());
    }

    /**
     * Returns a new interval copied from the given one with only the title replaced; the passed
     * interval is left as it was.
     */
    private DisplayableInterval setIntervalTitle(DisplayableInterval interval, String title) {
        return Interval.builder().from(interval).title(new StringResource(title)).build();
    }

    /**
     * Like setIntervalTitle, but it replaces only the target pace text.
     */
    private DisplayableInterval setIntervalTargetPaceText(DisplayableInterval interval, String targetPaceText) {
        return Interval.builder().from(interval).targetPaceText(targetPaceText).build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is logged as a back click, the same as customOnBackPressed.
        // Handling then continues to the superclass.
        if (item.getItemId() == android.R.id.home) {
            logBackPressedAnalytics();
        }
        return super.onOptionsItemSelected(item);
    }
}
