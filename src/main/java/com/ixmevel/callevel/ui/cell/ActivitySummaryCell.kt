package com.ixmevel.callevel.ui.cell

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.other.TwoLineCell

/**
 * One row of an activity list: the trip's activity icon, then its distance and time (or only its
 * time when the activity is not distance based), as the history list shows a trip.
 */
class ActivitySummaryCell(context: Context, attrs: AttributeSet?) : TwoLineCell(context, attrs) {

    fun setData(trip: Trip) {
        val activityType = trip.activityType
        // Trips without an activity type get the run icon.
        leftIcon.setImageDrawable(ContextCompat.getDrawable(context, (activityType ?: ActivityType.RUN).iconResId))

        val stats = StatsFormatterFactory.getFormatter(activityType, context)
            .getFormattedStats(TripStatsBuilder.build(trip))
        val appLocale = LocaleFactory.provider(context).appLocale
        if (activityType != null && activityType.isDistanceBased) {
            firstLineTextView.text = stats.distance.formattedValueAndUnits(context, appLocale)
            secondLineTextView.text = stats.time.formattedValue(context, appLocale)
        } else {
            firstLineTextView.text = stats.time.formattedValue(context, appLocale)
            secondLineTextView.text = ""
        }
    }
}
