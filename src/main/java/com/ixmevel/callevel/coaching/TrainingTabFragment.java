/*
 * Chooses which screen fills the training tab's child container, from stored preferences: a blank
 * slate, the RX weekly workouts list, the adaptive weekly plan, or a plan completion screen.
 * onResume registers a local receiver for adaptive plan pull completion, starts any pending RX and
 * adaptive sync work, reads the source argument and then calls setPageState. Async completions and
 * the receiver call setPageState again on the main thread. The options menu offers either a
 * no-workout action or an end-plan action, and the end-plan action leaves whichever plan is active
 * after a confirmation dialog. Subscriptions added to disposables are cleared in onStop, and the
 * receiver is unregistered in onPause.
 */
package com.ixmevel.callevel.coaching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.coaching.adaptiveWorkout.weekly.WeeklyTrainingPlanFragment;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.events.TrainingEvents;
import com.ixmevel.callevel.io.sync.AdaptivePlanPullSync;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.Date;

/**
 * Hosts the training tab: a blank slate, the workouts of the current training plan, or the plan completion screen
 */

public class TrainingTabFragment extends BaseFragment implements
        TrainingPlanCompletionFragment.TrainingPlanCompletionListener,
        WeeklyWorkoutsListFragment.WeeklyWorkoutsListListener {
    /**
     * Holds the end-plan, RX push and RX pull subscriptions so that onStop can dispose them; the
     * other calls that onResume subscribes to are not added here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Child fragments are cached so that repeated setPageState calls pass the same instance to
     * replaceChildFragment, which then skips a new transaction; resetWorkoutsListFragment nulls
     * only the two list fragments.
     */
    @Nullable private WeeklyWorkoutsListFragment weeklyWorkoutsListFragment;
    @Nullable private TrainingTabBlankSlateFragment blankSlateFragment;
    @Nullable private TrainingPlanCompletionFragment trainingPlanCompletionFragment;
    /**
     * The fragment most recently committed to the container, compared by identity in
     * replaceChildFragment.
     */
    @Nullable private Fragment currentFragment;
    @Nullable private WeeklyTrainingPlanFragment newAdaptiveWorkoutsListFragment;
    /**
     * Assigned in onResume from the arguments, falling back to UNKNOWN; it decides which menu
     * action onCreateOptionsMenu adds.
     */
    private TrainingEvents.AttributeValues source;
    /**
     * Stays CalleVelActivity unless onCreate resolves a different class name from the arguments;
     * only its name is passed on to WeeklyWorkoutsListFragment.
     */
    private Class<?> redirectClass = CalleVelActivity.class;

    private static final String TAG = "TrainingTabFragment";

    /**
     * Refreshes the page with both cached list fragments dropped, so the views are rebuilt from
     * freshly synced data; it is registered only between onResume and onPause.
     */
    private final BroadcastReceiver adaptiveWorkoutPlanSyncComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(@NotNull final Context context, @NotNull final Intent intent) {
            setPageState(true);
        }
    };

    /**
     * Stores the source as a Serializable and the redirect class by name under "redirectClassKey";
     * onResume and onCreate read these back, and redirectClass must be non-null because getName is
     * called on it.
     */
    @NotNull
    public static TrainingTabFragment newInstance(@NotNull final TrainingEvents.AttributeValues source, final Class<?> redirectClass) {
        TrainingTabFragment fragment = new TrainingTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TrainingEvents.AttributeKeys.SOURCE.getValue(), source);
        bundle.putString("redirectClassKey", redirectClass.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, redirectClass keeps its CalleVelActivity default.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                String defaultValue = redirectClass.getName();
                // With no key, the default name is looked up again; an unknown name leaves
                // CalleVelActivity in place.
                redirectClass = Class.forName(bundle.containsKey("redirectClassKey") ? bundle.getString("redirectClassKey") : defaultValue);
            } catch (ClassNotFoundException e) {
                // keep the default redirect class
            }
        }
    }


    /**
     * Create an option menu button for ending the workout plan
     */
    private void createEndPlanButton(Menu menu) {
        // The click handler shows the dialog and, without waiting for an answer, clears the
        // selected RX workout and notifies the adaptive list; the plan itself is left only from
        // the positive button.
        MenuItem item = menu.add(R.string.trainingPlan_endPlanButtonText);
        item.setOnMenuItemClickListener(menuItem -> {

            RKAlertDialogBuilder alertDialogBuilder = new RKAlertDialogBuilder(getActivity());
            alertDialogBuilder.setTitle(R.string.trainingPlan_endPlanDialogTitle)
                    .setMessage(R.string.trainingPlan_endPlanDialogMessage)
                    .setPositiveButton(R.string.trainingPlan_deletePlan,
                            (dialog, which) -> {
                                // endPlan only starts an async leave and resets the cached
                                // fragments later, so they still exist when the next line passes
                                // the analytics count to them.
                                endPlan();
                                onEndPlanDialogOptionSelected(true);

                            })
                    .setNegativeButton(R.string.trainingPlan_keepPlan,
                            (dialog, which) -> {
                                dialog.cancel();
                                onEndPlanDialogOptionSelected(false);
                            })
                    .show();

            // This runs as soon as show() returns, so the selected workout is cleared whether or
            // not the user confirms.
            preferenceManager.setRxWorkoutSelectedWorkoutId(null);
            if (newAdaptiveWorkoutsListFragment != null) {
                newAdaptiveWorkoutsListFragment.onEndPlanClicked();
            }
            return true;
        });

        // Placed in the overflow menu rather than the action bar.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Create an option menu button for choosing no workout
     */
    private void createNoWorkoutButton(Menu menu) {
        MenuItem item = menu.add(R.string.rxWorkouts_no_workout);
        item.setOnMenuItemClickListener(menuItem -> {
            // Records that no interval workout was chosen, then closes the host activity; this
            // assumes the fragment is still attached to an activity.
            preferenceManager.noIntervalWorkout();
            getActivity().finish();
            return true;
        });
        // Always shown directly in the action bar.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private void endPlan() {
        Completable callToDeletePlan;

        // Leaves the RX plan if the RX list has been built or the RX plan qualifies, otherwise the
        // adaptive plan if it has an id, otherwise there is nothing to leave and the Completable
        // finishes at once.
        if (weeklyWorkoutsListFragment != null || shouldShowRxWorkoutPlan()) {
            callToDeletePlan = RXWorkoutsManager.getInstance(getContext()).leavePlan();
        } else if (!preferenceManager.getAdaptivePlanId().isEmpty()) {
            callToDeletePlan = new AdaptiveWorkoutDatabaseManager(getContext()).leavePlan();
        } else {
            callToDeletePlan = Completable.complete();
        }
        // The leave runs on the io scheduler, and doOnTerminate runs on the main thread after
        // either success or error, so the page is rebuilt with the list fragments reset even when
        // the leave fails; errors are only logged.
        Disposable disposable = callToDeletePlan
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    setPageState(true);
                })
                .subscribe(
                        () -> {
                            // do nothing
                        }, error -> {
                            LogUtil.e(TAG, "error ending training plan", error);
                        });
        disposables.add(disposable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // source is set in onResume, and setPageState turns the menu on only after that; for
        // example, an UNKNOWN source gets the no-workout button.
        if (source != TrainingEvents.AttributeValues.TRAINING_TAB_SOURCE) {
            createNoWorkoutButton(menu);
        } else {
            createEndPlanButton(menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout supplies R.id.fragmentContainer, into which replaceChildFragment
        // places every child.
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so sync broadcasts that arrive while paused are
        // ignored; the next onResume calls setPageState anyway.
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(adaptiveWorkoutPlanSyncComplete);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventNameAndProperties viewEvent = new ViewEventNameAndProperties.TrainingTabViewed();
        EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(viewEvent.getName(), viewEvent.getProperties());

        analyticsTrackerDelegate.setPauseAnalyticsSending(false);
        analyticsTrackerDelegate.onResume();

        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(adaptiveWorkoutPlanSyncComplete,
                        new IntentFilter(BaseLongRunningIOTask.getCompletedAction(
                                AdaptivePlanPullSync.class)));

        // At most one RX step runs per resume, in this order of priority: push a pending end-plan,
        // push updated workouts, then do the first pull.
        RXWorkoutsManager rxWorkoutsManager = RXWorkoutsManager.getInstance(getActivity());
        if (preferenceManager.isRxWorkoutsNeedsEndPlanPush()) {
            // This call is not added to disposables, so onStop does not cancel it, and it never
            // refreshes the page.
            rxWorkoutsManager.endPlanOnServer()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new RxUtils.LogErrorObserver(TAG, "Error ending plan"));
        } else if (preferenceManager.isAwaitingRxWorkoutsPush()) {
            Disposable rxWorkoutsPushDisposable = rxWorkoutsManager.pushRecentlyUpdatedRxWorkouts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                // Refreshes without resetting, so the cached list fragments are
                                // kept.
                                setPageState(false);
                            },
                            error -> {
                                LogUtil.e(TAG, "RxWorkouts push error", error);
                                // Sets the awaiting flag again so that a later onResume takes this
                                // branch once more.
                                preferenceManager.setIsAwaitingRxWorkoutsPush(true);
                            }
                    );
            disposables.add(rxWorkoutsPushDisposable);

        } else if (rxWorkoutsManager.shouldPullRxWorkoutsFromServer()) {
            Disposable rxWorkoutsPullDisposable = rxWorkoutsManager.firstRxWorkoutsPull()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            rxWorkoutsResponse -> {
                                setPageState(false);
                            },
                            error -> {
                                LogUtil.e(TAG, "RxWorkouts pull error", error);
                            }
                    );
            disposables.add(rxWorkoutsPullDisposable);
        }

        // The adaptive chain runs independently of the RX chain above, with the same order of
        // priority: leave, push, then pull.
        if (preferenceManager.doesAdaptivePlanNeedEndPlanPush()) {
            new AdaptiveWorkoutDatabaseManager(getContext())
                    .leavePlan()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new RxUtils.LogErrorObserver(TAG, "could not leave adaptive plan"));
        } else if (preferenceManager.needsAdaptivePlanPush()) {
            new AdaptiveWorkoutDatabaseManager(getContext())
                    .pushRecentlyUpdatedWorkouts()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new RxUtils.LogErrorObserver(TAG,
                                    "could not push recently updated adaptive workouts"));
        } else if (userSettings.getBoolean("_adaptive-plan-pull-needed_", false)) {
            // The pull's completion broadcast reaches adaptiveWorkoutPlanSyncComplete, which
            // refreshes the page.
            new AdaptivePlanPullSync().start(getContext());
        }

        // The source is read on every resume, so the menu and the analytics attribute below always
        // reflect the current arguments.
        if (getArguments() != null) {
            source = (TrainingEvents.AttributeValues) getArguments().getSerializable(TrainingEvents.AttributeKeys.SOURCE.getValue());
        }

        if (source == null) {
            source = TrainingEvents.AttributeValues.UNKNOWN;
        }

        putAnalyticsAttribute(TrainingEvents.AttributeKeys.SOURCE.getValue(), source.getValue());

        // Shows a page built from the current preferences straight away, before any of the syncs
        // started above finish.
        setPageState(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // clear() disposes every tracked subscription but leaves the container usable for the next
        // onResume.
        disposables.clear();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable(TrainingEvents.EventValues.TRAINING_VIEW.getValue());
    }

    private void replaceChildFragment(Fragment frag, boolean fadeAnimation) {
        // Fragments are compared by instance, so the fragment already showing is not swapped in
        // again, while a freshly built one is. A null fragment is ignored.
        if (frag != null && (currentFragment == null || currentFragment != frag)) {
            currentFragment = frag;

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            if (fadeAnimation) {
                // fade the fragment container in and out
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                // disable all transitions
                ft.setTransitionStyle(0);
            }

            // Each swap is added to the back stack, and commitAllowingStateLoss lets callbacks
            // from async work commit even after the state has been saved, where a plain commit
            // would throw.
            ft.replace(R.id.fragmentContainer, frag);

            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Only the two list fragments are dropped; the blank slate and completion fragments stay
     * cached.
     */
    private void resetWorkoutsListFragment(Boolean resetWorkoutsListFragment) {
        if (resetWorkoutsListFragment) {
            weeklyWorkoutsListFragment = null;
            newAdaptiveWorkoutsListFragment = null;
        }
    }

    /**
     * The press count goes to the RX list if it exists, otherwise to the adaptive list; only the
     * adaptive list also receives a confirm or cancel callback, and with neither list present
     * nothing happens.
     */
    private void onEndPlanDialogOptionSelected(Boolean confirmed) {
        final String key;
        if (confirmed) {
            key = "End Plan Confirm Pressed Count";
        } else {
            key = "End Plan Cancel Pressed Count";
        }
        if (weeklyWorkoutsListFragment != null) {
            weeklyWorkoutsListFragment.incrementAnalyticsAttribute(key);
        } else if (newAdaptiveWorkoutsListFragment != null) {
            newAdaptiveWorkoutsListFragment.incrementAnalyticsAttribute(key);
            if (confirmed) {
                newAdaptiveWorkoutsListFragment.onEndPlanConfirmClicked();
            } else {
                newAdaptiveWorkoutsListFragment.onEndPlanCancelClicked();
            }
        }
    }

    private void setPageState(@Nullable Boolean resetWorkoutsListFragment) {
        if (!isAdded()) {
            return; // nothing to show while the fragment is not added
        }
        resetWorkoutsListFragment(resetWorkoutsListFragment);

        // The RX plan wins over the adaptive plan: an elite user with both an RX response and an
        // adaptive plan id sees the RX list, and a non-elite user always sees the blank slate.
        boolean shouldShowRxWorkoutPlan = shouldShowRxWorkoutPlan();
        boolean shouldShowAdaptiveWorkoutPlan = shouldShowAdaptiveWorkoutPlan();

        if (!shouldShowRxWorkoutPlan && !shouldShowAdaptiveWorkoutPlan) {
            putAnalyticsAttribute("Page State", "Blank Slate");
            // Removes the end-plan or no-workout action while the blank slate is showing.
            setHasOptionsMenu(false);

            if (blankSlateFragment == null) {
                blankSlateFragment = TrainingTabBlankSlateFragment.newInstance(source);
            }
            replaceChildFragment(blankSlateFragment, true);
        } else {
            setHasOptionsMenu(true);
            if (shouldShowRxWorkoutPlan) {
                //Show the list of the week's RX workouts
                boolean displaySurveyResponseMessage = preferenceManager.getRxWorkoutJustCompletedSurvey();
                if (weeklyWorkoutsListFragment == null) {
                    weeklyWorkoutsListFragment = WeeklyWorkoutsListFragment.newInstance(displaySurveyResponseMessage,
                            redirectClass.getName());
                }
                putAnalyticsAttribute("Page State", "RX Workout Page");
                replaceChildFragment(weeklyWorkoutsListFragment, false);
            } else {
                //Check to see if adaptive plan is complete, and show user if this is the case
                Optional<Date> optionalEndDateDate = preferenceManager.getAdaptivePlanEndDate();
                // The plan counts as complete once the current time is after the midnight that
                // DateTimeUtils derives from the stored end date; with no stored end date it never
                // counts as complete.
                boolean isAPlanComplete = optionalEndDateDate
                        .isPresent() && new Date().after(
                        DateTimeUtils.getLocalDateAtMidnight(optionalEndDateDate.get()));

                if (isAPlanComplete) {
                    // This branch sets no "Page State" attribute, so the previous value stays in
                    // place.
                    showPlanCompletionFragment(true);
                } else {
                    putAnalyticsAttribute("Page State", "Adaptive Workout Page");
                    if (newAdaptiveWorkoutsListFragment == null) {
                        newAdaptiveWorkoutsListFragment = new WeeklyTrainingPlanFragment();
                        // Lets the adaptive plan fragment add its own menu items next to the
                        // end-plan action.
                        newAdaptiveWorkoutsListFragment.setHasOptionsMenu(true);
                    }
                    replaceChildFragment(newAdaptiveWorkoutsListFragment,
                            false);
                }
            }
        }
    }

    /**
     * Both plan checks require elite; here any non-null response string counts, including an empty
     * one.
     */
    private boolean shouldShowRxWorkoutPlan() {
        return preferenceManager.getRxWorkoutsResponseString() != null && preferenceManager.hasElite();
    }

    /**
     * TextUtils.isEmpty treats a null id and an empty id the same way.
     */
    private boolean shouldShowAdaptiveWorkoutPlan() {
        return !TextUtils.isEmpty(preferenceManager.getAdaptivePlanId()) && preferenceManager.hasElite();
    }

    /**
     * Called from setPageState and by the completion listener; the isAdaptivePlan flag is used
     * only when the fragment is first created, and later calls reuse the cached instance.
     */
    @Override
    public void showPlanCompletionFragment(Boolean isAdaptivePlan) {
        if (trainingPlanCompletionFragment == null) {
            trainingPlanCompletionFragment = TrainingPlanCompletionFragment.newInstance(isAdaptivePlan);
        }

        replaceChildFragment(trainingPlanCompletionFragment, false);
    }

    /**
     * Completion listener callback: it leaves the plan through the same path as the dialog, with
     * no confirmation and no analytics count.
     */
    @Override
    public void endTrainingPlan() {
        endPlan();
    }
}
