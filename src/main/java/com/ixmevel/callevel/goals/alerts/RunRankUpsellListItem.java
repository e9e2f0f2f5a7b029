/*
 * Builds one row of a fitness alert list that compares the latest trip with similar trips and
 * offers an upgrade. getView inflates the layout binding once and keeps it. On every call it fills
 * the first header line from getRunRankText and then calls setupUpsellView, which logs view
 * events, sets the header's second line and icon, and wires the upgrade button to log a click and
 * open the feature paywall. getRunRankText uses the current trip, the similar-trip list and the
 * user's metric preference to choose one of three messages.
 */
package com.ixmevel.callevel.goals.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.billing.paywall.PaywallLauncher;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.pro.databinding.ListItemFitnessrewardBinding;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripDistanceBounds;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.extensions.ActivityType_nounKt;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.List;

class RunRankUpsellListItem implements ListItem {

    private final BaseActivity activity;
    /**
     * Taken from System.nanoTime() when the item is constructed, so each instance gets its own
     * value, which getItemId returns.
     */
    private final long id = System.nanoTime();
    private final List<Trip> similarTrips;
    private final Trip currentTrip;
    private final static String PAGE_NAME = "app.activity.runrank.upsell.subview";

    /**
     * Null until the first getView call inflates it; every later call reuses the same binding and
     * root view.
     */
    private ListItemFitnessrewardBinding binding;

    /**
     * Constructor for RunRankUpsellListItem
     * @param activity used to get resources and launch the paywall
     * @param similarTrips List of similar trips
     * @param currentTrip Trip representing the last recorded activity
     */
    RunRankUpsellListItem(final BaseActivity activity, final List<Trip> similarTrips, final Trip currentTrip) {
        this.activity = activity;
        this.currentTrip = currentTrip;
        this.similarTrips = similarTrips;
    }

    /**
     * Returns a dynamically generated string showing a range of distances for comparison
     * @return String for display in a View
     */
    private String getRunRankText() {
        // The distance range in every message comes from the current trip, not from the similar
        // trips.
        final TripDistanceBounds tripDistanceBounds = TripsModule.tripDistanceBoundsGenerator(activity.getApplicationContext()).generate(currentTrip);
        final Distance lowerDistance = tripDistanceBounds.getLower();
        final Distance upperDistance = tripDistanceBounds.getUpper();

        final boolean useMetric = RKPreferenceManager.getInstance(activity).getMetricUnits();

        final Distance.DistanceUnits distanceUnits = useMetric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        // The cast truncates toward zero, so bounds of 4.8 and 6.2 kilometres are shown as 4 and
        // 6.
        final int lowerBound = (int) lowerDistance.getDistanceMagnitude(distanceUnits);
        final int upperBound = (int) upperDistance.getDistanceMagnitude(distanceUnits);

        // A list of two or more trips leads to a comparison; a null list, an empty list and a list
        // of one trip all fall through to the first-activity message.
        if(similarTrips != null && similarTrips.size() > 1) {
            // The first element is treated as the best; when its trip id equals the current trip's
            // id, the current trip is the best.
            if(similarTrips.get(0).getTripId() == currentTrip.getTripId()) {
                // this is a personal best!
                return activity.getResources().getString(R.string.runrank_your_best) + " " + activity.getResources().getString(R.string.runrank_for_range, lowerBound, upperBound, distanceUnits.getUiString(activity));
            } else {
                // NOT a personal best
                // calculate how much slower the current activity was compared to the best, using the pace
                final String slowerTime = RKDisplayUtils.formatElapsedTime(RKDisplayUtils.formatPace(useMetric, currentTrip.getAveragePace() - similarTrips.get(0).getAveragePace()), false);

                // The gap is the current average pace minus the first trip's average pace, passed
                // through formatPace for the chosen units and then formatElapsedTime. It is placed
                // before the bounds in the format string.
                return activity.getResources().getString(R.string.runrank_from_best_range, slowerTime , lowerBound, upperBound, distanceUnits.getUiString(activity));
            }
        } else {
            // no similar activities found, so this is the first
            return activity.getResources().getString(R.string.runrank_first_activity, lowerBound, upperBound, distanceUnits.getUiString(activity), activity.getString(ActivityType_nounKt.getNoun(currentTrip.getActivityType())));
        }
    }

    /**
     * Setup the onclick listener and onclick handlers for the view (triggers the PaywallLauncher when clicked)
     */
    private void setupUpsellView() {
        // Runs on every getView call, so both view events below are logged again each time the row
        // is rebound.
        final EventLogger eventLogger = EventLoggerFactory.getEventLogger();

        //amplitude events
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.AndroidRunRankComparePostActivityModuleViewed();
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());

        eventLogger.logViewEvent(PAGE_NAME, Optional.absent(), Optional.of(ImmutableMap.of("Page state", "Upsell Displayed")), Optional.absent());

        // The text, icon and button label are fixed; only the first header line depends on the
        // trip.
        binding.headerData.setSecondLineText(activity.getResources().getString(R.string.fitnessAlerts_runrankUpsell));
        binding.headerData.setImageIcon(ContextCompat.getDrawable(activity, R.drawable.ic_run_rank));

        binding.upsellToRkGoButton.setText(R.string.settings_upgradeToRkGoPreferenceTitle);
        // Setting the listener on each call replaces the previous one, so a rebind leaves a single
        // listener on the button.
        binding.upsellToRkGoButton.setOnClickListener(view -> {
            //log Event
            eventLogger.logClickEvent("Become Elite Clicked", PAGE_NAME, Optional.absent(), Optional.absent(), Optional.absent());
            // amplitude event log
            EventNameAndProperties actionEventNameAndProperties = new ActionEventNameAndProperties.AndroidRunRankComparePostActivityModuleButtonPressed("Get Callevel Go");
            eventLogger.logEventExternal(actionEventNameAndProperties.getName(), actionEventNameAndProperties.getProperties());

            // launch the purchase ui
            final PaywallLauncher paywallLauncher = PaywallLauncher.newInstance();
            // The activity is passed so the paywall can be launched for a result from it, tagged
            // with the run rank upsell purchase channel and showing the run rank title, subtitle
            // and image.
            paywallLauncher.launchFeaturePaywallForResult(activity, PurchaseChannel.RUNRANK_UPSELL, R.string.rkGoSignup_runkRank_title, R.string.rkGoSignup_runkRank_sub, R.drawable.go_runrank);
        });
    }


    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public View getView(Context context, View recycledView, ViewGroup parent) {
        // The layout is inflated without a parent, and recycledView and parent are not used, so
        // this item always returns its own root view.
        if(binding == null) {
            binding = ListItemFitnessrewardBinding.inflate(LayoutInflater.from(context));
        }

        binding.headerData.setFirstLineText(getRunRankText());
        binding.upsellToRkGoButton.setVisibility(View.VISIBLE);

        // Must follow the binding setup above, since setupUpsellView writes into binding.
        setupUpsellView();
        return binding.getRoot();
    }

    /**
     * Row taps do nothing here; the only action is the upgrade button's listener set in
     * setupUpsellView.
     */
    @Override
    public void handleClick(Context context, ListView listView, View cellView, final int position, long id) {
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public int getViewTypeNum() {
        // Returns the adapter's run rank upsell constant as this row's view type.
        return FitnessAlertListAdapter.RUNRANK_UPSELL_CELL;
    }

}
