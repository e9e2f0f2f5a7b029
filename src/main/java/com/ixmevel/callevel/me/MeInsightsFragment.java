/*
 * Shows a Me-screen cell that sums up the user's lifetime distance and trip count, and sends a tap
 * either to insights or to an Elite signup screen. setupCell is the one redraw path: it reads the
 * trip count from the database on an IO thread, then fills the cell on the main thread from
 * preference values. It runs when the view is created, on each resume, on MeRefreshEvent from the
 * event bus while the fragment is active, and on the broadcast sent when an activity pull sync
 * completes. onResume registers both listeners and onPause removes them, so the two must stay
 * paired.
 */
package com.ixmevel.callevel.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelIntentFilter;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.component.MegaCellWithIconTextSubtextAndHeaders;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.MeRefreshEvent;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Uses preferenceManager and lifecycle() inherited from BaseFragment; onCreateView must have run
 * before onPause, because onPause unregisters through the broadcast manager set there.
 */
public class MeInsightsFragment extends BaseFragment implements View.OnClickListener {

    //Lifetime distance is stored in meters and returned in kilometers or miles
    public long getTotalDistance() {
        // Math.round gives the nearest whole unit: 5000 m gives 5 km in metric, or 5000 / 1609.344
        // ≈ 3.11, rounded to 3 miles, otherwise.
        double distance = preferenceManager.getLifetimeTotalDistance();
        if (preferenceManager.getMetricUnits()) {
            return Math.round(distance / 1000);
        } else {
            return Math.round(distance / 1609.344);
        }
    }

    private MegaCellWithIconTextSubtextAndHeaders insightsCell;

    private View layout;
    private EventBus eventBus;
    private LocalBroadcastManager localBroadcastManager;
    private Integer tripCount;
    /**
     * True only between onResume and onPause; refresh checks it so that bus events arriving while
     * paused do not redraw the cell.
     */
    private final AtomicBoolean active = new AtomicBoolean(false);

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.profile.insights.subview");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.view_your_insights, container, false);

        insightsCell = (MegaCellWithIconTextSubtextAndHeaders) layout.findViewById(R.id.insightsCell);
        // The whole layout is the click target, so a tap anywhere in it reaches onClick.
        layout.setOnClickListener(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        setupCell();

        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so the bus is there before onResume registers this fragment.
        eventBus = EventBus.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        active.set(false);
        eventBus.unregister(this);
        localBroadcastManager.unregisterReceiver(onActivityPullSyncComplete);
    }

    @Override
    public void onResume() {
        super.onResume();
        // active is set before refresh(null) below; in the other order refresh would see false and
        // skip the redraw on resume.
        active.set(true);
        eventBus.register(this);

        // Redraws after each completed activity pull sync, when stored trips and distance may have
        // changed.
        localBroadcastManager.registerReceiver(onActivityPullSyncComplete,
                new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync.class)));
        refresh(null);
    }

    @Subscribe
    public void refresh(MeRefreshEvent event) {
        if (active.get()) {
            setupCell();
        }
    }

    @Override
    public void onClick(View v) {
        // Elite users open insights unless an activity push or pull sync is scheduled, in which
        // case a dialog is shown instead; everyone else goes to Elite signup, and that click is
        // logged.
        if (preferenceManager.hasElite()){
            if (LongRunningIOService.RunningTasks.isTaskScheduled(ActivityPushSync.class)
                    || LongRunningIOService.RunningTasks.isTaskScheduled(ActivityPullSync.class)) {
                RKAlertDialogBuilder builder = new RKAlertDialogBuilder(getActivity());
                builder.setTitle(R.string.me_insights_syncing_dialog_title);
                builder.setMessage(R.string.me_insights_syncing_dialog_message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //dialog closes
                    }
                });
                builder.show();
            } else {
                startActivity(new Intent(getActivity(), NativeInsightsActivity.class));
            }
        } else {
            startActivity(EliteSignupActivity.create(getActivity(), PurchaseChannel.ME_INSIGHTS, EliteSignupDisplayView.ME_INSIGHTS));
            EventLogger.getInstance(getActivity()).logClickEvent("Insights Clicked", "Me View");
        }
    }

    /**
     * Not gated by active, but it is only registered between onResume and onPause.
     */
    private BroadcastReceiver onActivityPullSyncComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("MeInsightsFragment", "Activity Pull Sync completed");
            setupCell();
        }
    };

    public void setupCell() {
        // Guards calls from the receiver or the bus that arrive while the fragment is detached,
        // when getActivity() would be null.
        if(getActivity() != null && isAdded()) {
            // Binding to the fragment lifecycle ends the subscription along with the fragment; the
            // count query runs on the IO scheduler and the result is delivered on the main thread,
            // where views may be changed.
            LifecycleObservable.bindFragmentLifecycle(lifecycle(), DatabaseManager.openDatabase(getActivity()).getTripCountObservable())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer newTripCount) {
                            // Checked again because the fragment can be removed while the query is
                            // still running.
                            if (MeInsightsFragment.this.isAdded()) {
                                tripCount = newTripCount;
                                //show lifetime mileage for Elite users or when fewer than 2 trips are logged
                                if (preferenceManager.hasElite() || newTripCount < 2) {
                                    if (preferenceManager.getMetricUnits()) {
                                        insightsCell.setSecondLineText(getResources().getString(R.string.your_insights_cell_units_kilometers));
                                    } else {
                                        insightsCell.setSecondLineText(getResources().getString(R.string.your_insights_cell_units_miles));
                                    }

                                    insightsCell.setFirstLineText(String.format("%,d", getTotalDistance())); // localize with commas every three digits
                                    insightsCell.setRightHeaderText(getResources().getString(R.string.your_insights_cell_lifetime_mileage_right_header));
                                } else {
                                    // Non-Elite users with two or more trips see the upgrade
                                    // prompt; for example, 5 trips and 12,345 miles give the
                                    // unlock text, the plural trips line for 5, and a miles header
                                    // built from "12,345".
                                    insightsCell.setFirstLineText(getResources().getString(R.string.your_insights_cell_unlock_advanced_insights));
                                    insightsCell.setSecondLineText(getResources().getQuantityString(R.plurals.number_trips_logged, newTripCount, newTripCount));

                                    if (!preferenceManager.getMetricUnits()) {
                                        // The int cast picks the plural form from the distance,
                                        // while the comma-grouped string is the text actually
                                        // displayed.
                                        insightsCell.setRightHeaderText(getResources().getQuantityString(R.plurals.lifetime_mileage_miles, (int) getTotalDistance(), String.format("%,d", getTotalDistance())));
                                    } else {
                                        // The rounded kilometers are passed as a double, so this
                                        // string's format specifier must accept a floating-point
                                        // value.
                                        insightsCell.setRightHeaderText(getResources().getString(R.string.lifetime_mileage_kilometers, (double) getTotalDistance()));
                                    }
                                }
                            }
                        }
                    }, throwable -> LogUtil.e("MeInsightsFragment", "Error binding to fragment lifecycle", throwable));
        }
    }

}
