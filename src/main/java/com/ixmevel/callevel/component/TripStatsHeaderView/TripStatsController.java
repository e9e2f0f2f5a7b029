/*
 * Turns a trip into header text: TripStatsBuilder builds the raw stats, a formatter chosen from
 * the trip's activity type and the view's Context formats them, and the distance, time and
 * primary-display entries are written to the view as unit labels and values. Every string is
 * formatted with the locale given at construction.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.model.Trip;

import java.util.Locale;

class TripStatsController implements TripStatsControllerContract {

    private final TripStatsViewContract view;
    private final Locale locale;

    TripStatsController(TripStatsViewContract view, Locale locale) {
        this.view = view;
        this.locale = locale;
    }

    /**
     * Takes the formatter as a parameter, while setTripAndPopulateViews picks it from the trip's
     * activity type before calling here.
     */
    StatsForDisplay getStatsForDisplay(Trip trip, StatsFormatter statsFormatter) {
        return statsFormatter.getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));
    }

    @Override
    public void setTripAndPopulateViews(Trip trip) {
        StatsForDisplay statsForDisplay =
                getStatsForDisplay(
                        trip, StatsFormatterFactory.getFormatter(trip.getActivityType(), view.getContext()));
        view.setDistanceLabel(statsForDisplay.getDistance().formattedUnits(view.getContext(), locale));
        view.setTimeLabel(statsForDisplay.getTime().formattedUnits(view.getContext(), locale));
        view.setPrimaryDisplayLabel(statsForDisplay.getPrimaryDisplay().formattedUnits(view.getContext(), locale));

        view.setDistanceValue(statsForDisplay.getDistance().formattedValue(view.getContext(), locale));
        view.setTimeValue(statsForDisplay.getTime().formattedValue(view.getContext(), locale));

        // The primary value is written only when the activity type is null or distance based; for
        // any other type the view keeps whatever primary text it already held.
        if (trip.getActivityType() == null || trip.getActivityType().getIsDistanceBased()) {
            view.setPrimaryDisplayValue(statsForDisplay.getPrimaryDisplay().formattedValue(view.getContext(), locale));
        }
    }
}
