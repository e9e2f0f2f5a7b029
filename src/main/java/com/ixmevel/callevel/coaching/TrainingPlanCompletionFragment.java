/*
 * Shows a summary once a training plan is done. It loads either the adaptive plan's workouts or
 * all workouts, counts the completed ones, and sums the distance of their linked trips off the
 * main thread. onCreate reads the adaptive flag from the arguments before onCreateView uses it to
 * choose the data source, the title and the menu entry. setLabels sets the run count at once and
 * the distance when it arrives. The loading view is hidden when the distance arrives or when the
 * plan or workouts fail to load. The plans button ends the plan and then leaves the screen, and
 * each subscription goes into autoDisposable.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.training.adaptiveWorkout.PlanOverviewActivity;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.TrainingPlanCompletionFragmentBinding;
import com.ixmevel.callevel.coaching.WeeklyWorkoutListItem;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TrainingPlanCompletionFragment extends BaseFragment {

    private static final String TAG = TrainingPlanCompletionFragment.class.getSimpleName();

    /**
     * Defaults to false when no arguments are given; it decides the data source, the title,
     * whether the overflow menu entry exists, and whether goToPlanOverview does anything.
     */
    private Boolean isAdaptivePlan = false;
    private TrainingPlanCompletionFragmentBinding binding;

    /**
     * doOnTerminate runs goBack after either completion or error, so the screen closes even when
     * leaving the plan fails; the error is only logged.
     */
    private void endPlan() {
        Disposable disposable = new AdaptiveWorkoutDatabaseManager(getContext()).leavePlan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::goBack)
                .subscribe(
                      () -> {},
                      (e)-> LogUtil.e(TAG,"error ending training plan",e)
                );
        autoDisposable.add(disposable);
    }

    /**
     * The database handle is opened when this is called, but the lookups run only on subscription,
     * on the io scheduler chosen by the caller. Items without a trip UUID add nothing, and an
     * empty list gives 0. For example, trips of 5.0 and 3.2 plus one item without a trip give 8.2.
     */
    private Single<Double> getTotalPlanDistance(final List<? extends WeeklyWorkoutListItem> workouts) {
        final DatabaseManager databaseManager = DatabaseManager.openDatabase(getContext());
        return Single.fromCallable(
                () -> {
                    double totalDistance = 0;
                    for (final WeeklyWorkoutListItem workout : workouts) {
                        if(workout.getTripUuid().isPresent()) {
                            totalDistance += databaseManager.getTripByUuid(workout.getTripUuid().get()).getDistance();
                        }
                    }
                    return totalDistance;
                }
        );
    }

    /**
     * If the back stack has entries, the top one is popped synchronously. Otherwise this fragment
     * is the root, so the host activity is finished.
     */
    private void goBack() {
        final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            requireActivity().finish();
        }
    }

    /**
     * Only adaptive plans have an overview to open; for other plans this does nothing.
     */
    private void goToPlanOverview() {
        if (isAdaptivePlan) {
            startActivity(PlanOverviewActivity.getStartIntent(getContext()));
        }
    }

    /**
     * The key must match the one read in onCreate. The value is unboxed by putBoolean, so a null
     * argument throws.
     */
    public static TrainingPlanCompletionFragment newInstance(final Boolean isAdaptivePlan) {
        final Bundle bundle = new Bundle();
        final TrainingPlanCompletionFragment fragment = new TrainingPlanCompletionFragment();
        bundle.putBoolean("_is-adaptive_", isAdaptivePlan);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only completed workouts are counted and measured. For example, 10 workouts with 7 complete
     * show 7 runs, and the distance sums the trips of those 7 only.
     */
    private void setLabels(final List<? extends WeeklyWorkoutListItem> workouts) {
        final List<WeeklyWorkoutListItem> completedWorkout = new ArrayList<>();
        for(final WeeklyWorkoutListItem workout : workouts) {
            if(workout.isComplete()) {
                completedWorkout.add(workout);
            }
        }
        binding.planCompletionRunsValue.setTitle(String.valueOf(completedWorkout.size()));

        final Disposable disposable = getTotalPlanDistance(completedWorkout).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    totalDistance -> {
                        // The unit system comes from the metric-units preference, and the loading
                        // view is hidden only here on the success path.
                        binding.planCompletionTotalDistanceValue.setTitle(RKDisplayUtils.formatDistance(
                                getContext(),
                                RKPreferenceManager.getInstance(getContext()).getMetricUnits(),
                                totalDistance,
                                2,
                                false,
                                false));
                        binding.loadingView.setVisibility(View.GONE);
                    },
                    (e) -> LogUtil.e(TAG, "Error getting total plan distance", e));
        autoDisposable.add(disposable);

        // The unit in the label follows the metric preference, kilometers or miles, with its first
        // letter capitalized to fit the title format string.
        final String totalDistance = getString(R.string.trainingPlanCompletion_totalDistance,
                TextUtils.capitalizeFirstChar(preferenceManager.getMetricUnits() ? getString(R.string.global_kilometers) : getString(R.string.global_miles)));
        binding.planCompletionTotalDistance.setTitleStart(totalDistance);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if(args != null) {
            isAdaptivePlan = args.getBoolean("_is-adaptive_", false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.removeItem(0);
        // The extra entry is added only for adaptive plans and sits in the overflow menu;
        // returning true marks the click as handled.
        if(isAdaptivePlan) {
            menu.add(R.string.trainingPlan_viewFull)
                    .setOnMenuItemClickListener(item -> {
                        goToPlanOverview();
                        return true;
                    })
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        binding = TrainingPlanCompletionFragmentBinding.inflate(inflater, container, false);
        // The loading view stays visible until the distance is shown or a load fails.
        binding.loadingView.setVisibility(View.VISIBLE);

        if(isAdaptivePlan) {
            // The plan id comes from the stored settings; if none is stored, the empty default is
            // passed to the lookup.
            final String adaptivePlanId = userSettings.getString("_adaptive-plan-id_", "");
            Disposable disposable = new AdaptiveWorkoutDatabaseManager(getContext()).getAdaptivePlan(adaptivePlanId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (adaptivePlan)-> {
                                final List<AdaptiveWorkout> workouts = adaptivePlan.getWorkouts();
                                // The title is the singular name of the plan's race distance.
                                binding.planCompletionTitle.setText(getString(adaptivePlan.getRaceDistance().getSingularStringResId()));

                                setLabels(workouts);
                            },
                            (e) -> {
                                LogUtil.e(TAG,"could not fetch adaptive plan", e);
                                binding.loadingView.setVisibility(View.GONE);
                            }
                    );
            autoDisposable.add(disposable);
        } else {
           // Non-adaptive plans use every stored workout and a fixed title.
           Disposable disposable = RXWorkoutsManager.getInstance(getContext()).getAllWorkouts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                           workouts -> {
                               binding.planCompletionTitle.setText(R.string.training_running_forexercise);

                               setLabels(workouts);
                           },
                          (e) -> {
                              LogUtil.e(TAG, "Error getting all workouts", e);
                              binding.loadingView.setVisibility(View.GONE);
                          }
                    );
           autoDisposable.add(disposable);
        }

        // Each click on the plans button ends the current plan through viewMorePlansButtonClick,
        // which then closes this screen.
        autoDisposable.add(
                RxView.clicks(binding.planCompletionViewPlansButton).subscribe(
                        (Object object) -> viewMorePlansButtonClick(),
                        (Throwable t) -> LogUtil.e(TAG, "Error on Button Subscription", t)
                )
        );
        return binding.getRoot();
    }

    void viewMorePlansButtonClick() {
        endPlan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released because its views are destroyed; onCreateView inflates a new one
        // if the view is created again.
        binding = null;
    }
}
