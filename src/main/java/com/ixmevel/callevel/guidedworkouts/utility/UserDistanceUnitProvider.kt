package com.ixmevel.callevel.guidedworkouts.utility

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/** The distance unit the user chose ("units" setting: metric unless turned off). */
object UserDistanceUnitProvider {
    @JvmStatic
    fun getDistanceUnits(context: Context): Distance.DistanceUnits =
        if (UserSettingsFactory.getInstance(context).getBoolean("units", true)) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
}
