/*
 * Builds a post-trip list row that compares the current trip with similar trips and offers an
 * upgrade button. The binding is inflated lazily on the first getView and reused after that. Each
 * getView recomputes the header text, shows the button and runs setupUpsellView, which logs two
 * view events, fills the second line and the icon, and wires the button. getRunRankText picks one
 * of three messages from the size and first element of similarTrips, using distance bounds from
 * RunRankUtils in the user's preferred units. A button press logs two events and opens a feature
 * paywall for a result.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ListItemFitnessrewardBinding;
import com.ixmevel.callevel.runrank.RunRankUtils;
import com.ixmevel.callevel.trips.extensions.ActivityType_nounKt;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.List;

/**
 * Displays information about runrank and a button to upgrade.
 */
class RunRankUpsellListItem implements ListItem {

    /**
     * This is not final because it stays null until getView first inflates it; later calls reuse
     * it and ignore the view passed in.
     */
    private ListItemFitnessrewardBinding binding;
    private final long id;
    private final BaseActivity activity;
    /**
     * This may be null; getRunRankText treats null like a list of at most one trip and otherwise
     * compares against its first element.
     */
    private final List<Trip> similarTrips;
    private final Trip currentTrip;

    RunRankUpsellListItem(final BaseActivity activity, final List<Trip> similarTrips,
                          final Trip currentTrip) {
        this.id = System.nanoTime();
        this.activity = activity;
        this.currentTrip = currentTrip;
        this.similarTrips = similarTrips;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public View getView(Context context, View view, ViewGroup viewGroup) {
        if (binding == null) {
            //lazily inflate the view when it is first requested
            binding = ListItemFitnessrewardBinding.inflate(LayoutInflater.from(context));
        }

        binding.headerData.setFirstLineText(getRunRankText());
        // Visibility is set on every bind, so the button shows whatever the layout's initial
        // state.
        binding.upsellToRkGoButton.setVisibility(View.VISIBLE);
        setupUpsellView();

        return binding.getRoot();
    }

    @Override
    public int getViewTypeNum() {
        return FitnessAlertListAdapter.RUNRANK_UPSELL_CELL;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {

    }

    @Override
    public boolean isClickable() {
        return true;
    }

    //Display your runrank if you have completed more than one run with the selected activity type
    //Display that this is your first run if this is the first activity recorded with this activity type
    private String getRunRankText() {
        // The bounds come from RunRankUtils built for the current trip and the stored preferences,
        // so the range depends on the trip and not on similarTrips.
        final RunRankUtils rankUtils = new RunRankUtils(currentTrip, RKPreferenceManager.getInstance(activity));
        final Distance lowerBound = rankUtils.lowerBound();
        final Distance upperBound = rankUtils.upperBound();
        final boolean metric = RKPreferenceManager.getInstance(activity).getMetricUnits();
        // The metric preference selects kilometers, otherwise miles; the same unit converts both
        // bounds and supplies the displayed unit label.
        final Distance.DistanceUnits distanceUnits = metric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        // The int cast truncates toward zero, so a bound of 4.8 km displays as 4 and 10.99 as 10.
        final int lower = (int) lowerBound.getDistanceMagnitude(distanceUnits);
        final int upper = (int) upperBound.getDistanceMagnitude(distanceUnits);

        //Scenario: First Activity
        if (similarTrips == null || similarTrips.size() <= 1) {
            // Reached when similarTrips is null, empty or holds one trip; the format receives
            // lower, upper, the unit label and the noun for the trip's activity type.
            return activity.getResources().getString(R.string.runrank_first_activity, lower, upper, distanceUnits.getUiString(activity), activity.getString(ActivityType_nounKt.getNoun(currentTrip.getActivityType())));
        }
        //Scenario: Your Best
        else if (similarTrips.get(0).getTripId() == currentTrip.getTripId()) {
            // Chosen when the first similar trip has the same trip id as the current one; the best
            // label and the range text are joined with a space.
            return activity.getResources().getString(R.string.runrank_your_best) + " " + activity.getResources().getString(R.string.runrank_for_range, lower, upper, distanceUnits.getUiString(activity));
        }
        //Scenario: From best with delta from best
        else {
            // Otherwise, the current pace minus the first-listed trip's pace is formatted with the
            // metric flag, rendered as elapsed time and prefixed with a minus sign, then followed
            // by the from-best range text.
            return "-" + RKDisplayUtils.formatElapsedTime(RKDisplayUtils.formatPace(metric, currentTrip.getAveragePace() - similarTrips.get(0).getAveragePace()), false) + " " + activity.getResources().getString((R.string.runrank_from_best_range), lower, upper, distanceUnits.getUiString(activity));
        }

    }

    private void onUpsellButtonClicked(EventLogger eventLogger, View v) {
        // One press logs two events: first a click event with every optional field absent, then
        // the external button-pressed event.
        eventLogger.logClickEvent("Become Elite Clicked", "app.activity.runrank.upsell.subview", Optional.absent(), Optional.absent(), Optional.absent());

        final EventNameAndProperties buttonPressed = new ActionEventNameAndProperties.AndroidRunRankComparePostActivityModuleButtonPressed("Get Callevel Go");
        eventLogger.logEventExternal(buttonPressed.getName(), buttonPressed.getProperties());

        // Opens the paywall for a result through the activity, tagged with the upsell purchase
        // channel and a feature key, and shown with this feature's title, subtitle and image
        // resources.
        PaywallLauncherFactory.newInstance().launchFeaturePaywallForResult(
                activity,
                PurchaseChannel.RUNRANK_UPSELL,
                "run_rank",
                R.string.rkGoSignup_runkRank_title,
                R.string.rkGoSignup_runkRank_sub,
                R.drawable.go_runrank
        );
    }

    private void setupUpsellView() {
        // The logger comes from the shared factory rather than the constructor, and the click
        // lambda below captures it.
        final EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

        final EventNameAndProperties upsellViewed = new ViewEventNameAndProperties.AndroidRunRankComparePostActivityModuleViewed();
        eventLogger.logEventExternal(upsellViewed.getName(), upsellViewed.getProperties());
        // This view event carries a page-state property recording that the upsell was shown; both
        // view events repeat on every getView.
        eventLogger.logViewEvent("app.activity.runrank.upsell.subview", Optional.absent(), Optional.of(ImmutableMap.of("Page state", "Upsell Displayed")), Optional.absent());

        binding.headerData.setSecondLineText(activity.getResources().getString(R.string.fitnessAlerts_runrankUpsell));
        Drawable upsellIconLarge = ContextCompat.getDrawable(activity, R.drawable.ic_run_rank);
        binding.headerData.setImageIcon(upsellIconLarge);

        binding.upsellToRkGoButton.setText(R.string.settings_upgradeToRkGoPreferenceTitle);

        // The lambda passes the captured logger, so the click handler logs through the same
        // instance used for the view events.
        binding.upsellToRkGoButton.setOnClickListener((View v) -> onUpsellButtonClicked(eventLogger, v));
    }
}
