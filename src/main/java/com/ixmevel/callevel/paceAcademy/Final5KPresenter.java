/*
 * Builds the Final 5K screen content from the completed trip and the user's baseline, then pushes
 * it to the view in onCreateView. The baseline comes from the manager, falling back to a
 * placeholder time. The final time is the manager's normalized time for the trip, cut to a whole
 * number. Both raw times go to setAnalyticsValues and are then formatted for setUi. The
 * metric-units preference selects the distance and pace formats and their labels.
 */
package com.ixmevel.callevel.paceAcademy;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseActivityPresenter;
import com.ixmevel.callevel.ui.base.IBaseActivityView;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

class Final5KPresenter extends BaseActivityPresenter<Final5KPresenter.View> {

    interface View extends IBaseActivityView {
        void setUi(String baseline5kTime,
                   String final5kTime,
                   int bodyTextVisibility,
                   String initialActivityTime,
                   String activityDistance,
                   String activityPace,
                   @StringRes int distanceLabelResourceId,
                   @StringRes int paceLabelResourceId,
                   @StringRes int timeLabelResourceId);
        void setAnalyticsValues(double baseline5kTime, double final5kTime);
    }

    private PaceAcademyManagerContract paceAcademyManager;
    private RKPreferenceManager preferenceManager;
    private Trip trip;

    Final5KPresenter(@NonNull View activityInterface,
                     PaceAcademyManagerContract paceAcademyManager,
                     RKPreferenceManager preferenceManager,
                     Trip trip) {
        super(activityInterface);
        this.paceAcademyManager = paceAcademyManager;
        this.preferenceManager = preferenceManager;
        this.trip = trip;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        // With no stored baseline the placeholder is used, so the comparison below always has a
        // number.
        final double baseline5kTime = paceAcademyManager.getUsersBaseline5kTime().or(Double.valueOf(paceAcademyManager.getPlaceholder5kTime()));
        // longValue drops any fraction, so 1745.8 becomes 1745.0 before both the comparison and
        // the display.
        final double final5kTime = paceAcademyManager.getNormalized5kTime(trip).longValue();
        activityInterface.setAnalyticsValues(baseline5kTime, final5kTime);
        final String baseline5kTimeString = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(baseline5kTime);
        final String final5kTimeString = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(final5kTime);

        final boolean isTimeFasterThanBaseline = final5kTime < baseline5kTime;
        // The body text is hidden only when strictly faster. For example, baseline 1800 and final
        // 1800 are not faster, so it stays VISIBLE.
        final int bodyTextVisibility = isTimeFasterThanBaseline ? android.view.View.GONE : android.view.View.VISIBLE;

        final String activityTime = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(trip.getElapsedTimeInSeconds());
        final boolean isMetricUnits = preferenceManager.getMetricUnits();
        final String distance = RKDisplayUtils.formatDistance(isMetricUnits, trip.getDistance());
        // The average pace is first converted to the user's unit, then formatted as minutes.
        final String averagePace = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(RKDisplayUtils.formatPace(isMetricUnits, trip.getAveragePace()));
        final @StringRes int distanceLabelResourceId = isMetricUnits ? R.string.global_distanceStringFormatKm : R.string.global_distanceStringFormatMilesAbbreviated;
        final @StringRes int paceLabelResourceId = isMetricUnits ? R.string.global_min_per_km : R.string.global_min_per_mi;
        // The time label uses the same minute abbreviation whatever the unit setting.
        final @StringRes int timeLabelResourceId = R.string.trip_minuteAbbreviation;

        activityInterface.setUi(
                baseline5kTimeString,
                final5kTimeString,
                bodyTextVisibility,
                activityTime,
                distance,
                averagePace,
                distanceLabelResourceId,
                paceLabelResourceId,
                timeLabelResourceId);
    }
}
