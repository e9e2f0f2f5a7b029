/*
 * Callbacks the controller drives: the show methods choose a unit label, and the set methods
 * receive text that is already formatted.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

interface TripStatsHeaderViewContract {

    void showKmDistanceLabel();

    void showMilesDistanceLabel();

    void showMetersDistanceLabel();

    void setDistanceText(final String distanceText);

    void showMinPerMilePaceLabel();

    void showMinPerKmPaceLabel();

    void showKmPerHrPaceLabel();

    void showMiPerHrPaceLabel();

    void setPaceText(final String paceText);

    void setTimeText(final String timeText);
}
