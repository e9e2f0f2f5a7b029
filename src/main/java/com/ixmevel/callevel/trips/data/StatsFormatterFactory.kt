package com.ixmevel.callevel.trips.data

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter
import com.ixmevel.callevel.trips.model.ActivityType

object StatsFormatterFactory {

    /** A formatter in the user's units that shows [primaryDisplay] in the primary slot. */
    @JvmStatic
    fun getFormatter(primaryDisplay: PrimaryDisplay, context: Context): StatsFormatter {
        return StatsFormatter(primaryDisplay, RKPreferenceManager.getInstance(context).metricUnits)
    }

    /** Speed for the activity types that display speed, pace for the rest and for no type. */
    @JvmStatic
    fun getFormatter(activityType: ActivityType?, context: Context): StatsFormatter {
        val primaryDisplay = if (activityType?.displaySpeed == true) PrimaryDisplay.SPEED else PrimaryDisplay.PACE
        return getFormatter(primaryDisplay, context)
    }
}
