/*
 * Location, proximity and date helpers for virtual races, all bound to an application context that
 * supplies user settings and the system locale. A proximity slider percentage is scaled from the
 * maximum radius and rounded to whole kilometres or miles according to the "units" setting, with
 * the rounded minimum as a floor. Dates are parsed and formatted with the short date style of the
 * system locale, so the parse and format methods read and write the same text.
 */
package com.ixmevel.callevel.virtualraces.util

import android.content.Context
import android.location.Location

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.ixmevel.callevel.virtualraces.VirtualRaceConstants

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.roundToInt

class VirtualRaceCommonUtils(private val applicationContext: Context) : VirtualRaceUtils.Common {
    override fun getKmDistanceFromEvent(
        startLat: Double,
        startLong: Double,
        endLat: Double,
        endLong: Double
    ): Double {
        // The "gps" provider string only labels the Location objects. distanceTo gives metres as a
        // Float, which is divided by 1000 to return kilometres.
        val startingLoc = Location("gps")
        startingLoc.latitude = startLat
        startingLoc.longitude = startLong

        val eventLoc = Location("gps")
        eventLoc.latitude = endLat
        eventLoc.longitude = endLong

        return startingLoc.distanceTo(eventLoc).toDouble() / 1000
    }

    override fun getDefaultProximityInMeters() = VirtualRaceConstants.FILTER_PROXIMITY_DEFAULT.getDistanceMagnitude(Distance.DistanceUnits.METERS)

    fun getMinProximityInMeters() = VirtualRaceConstants.FILTER_PROXIMITY_MIN.getDistanceMagnitude(Distance.DistanceUnits.METERS)

    fun getMaxProximityInMeters() = VirtualRaceConstants.FILTER_PROXIMITY_MAX.getDistanceMagnitude(Distance.DistanceUnits.METERS)

    fun getProximityInMeters(value: Int): Double {
        // For example, with value 50 and a maximum of 100000 m, the result is 50000 m. In metric
        // units that stays 50000. In imperial units, 50000/1609.344 ≈ 31.07 rounds to 31 miles,
        // giving 49889.664 m. A value of 0 always falls back to the minimum.
        val calcdProximity = (getMaxProximityInMeters() * value) / 100 // Calculate x% of our max radius

        val minProximity = roundProximity(getMinProximityInMeters())
        val scaledProximity = roundProximity(calcdProximity)

        // Checks if the user's calculated proximity is below our minimum - If not use the calculated, if so, use min.
        return Math.max(scaledProximity, minProximity)
    }

    // round proximity value according to units user specified.
    private fun roundProximity(radius: Double): Double {
        // A true "units" setting is treated as metric. roundToInt rounds halves up, so 2500 m
        // gives 2.5 km, which becomes 3 km, or 3000 m.
        val userUnitsMetric = UserSettingsFactory.getInstance(applicationContext).getBoolean("units")
        return if (userUnitsMetric) {
            (radius / 1000).roundToInt() * 1000.0
        } else {
            (radius / 1609.344).roundToInt() * 1609.344
        }
    }

    fun getDistanceWithUnits(distance: Double): String {
        val userSetting = UserSettingsFactory.getInstance(applicationContext).getBoolean("units")
        // trim strips whitespace that the formatter may put around the distance text.
        return RKDisplayUtils.formatDistance(applicationContext, userSetting, distance, 0, true, true).trim()
    }

    @Throws(ParseException::class)
    fun dateTimeStrToDate(dateTimeStr: String?): Date? {
        // Null input returns null before any parsing. Text that does not match the short date
        // pattern throws ParseException.
        dateTimeStr ?: return null

        // A SHORT date instance reads only a date, so the resulting Date is at midnight in the
        // default time zone.
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, LocaleFactory.provider(applicationContext).systemLocale).parse(dateTimeStr)
    }

    /**
     * Same as dateTimeStrToDate, with the time set to the last moment of that day, so that a range
     * ending on that date takes in the whole day.
     */
    @Throws(ParseException::class)
    fun dateTimeStrToDateEndOfDay(dateTimeStr: String?): Date? {
        // A null or missing date returns null here, before the Calendar is touched.
        val date = dateTimeStrToDate(dateTimeStr) ?: return null
        val calendar = Calendar.getInstance()
        calendar.time = date
        DateTimeUtils.setTimeMax(calendar)
        return calendar.time
    }

    fun dateToDateTimeStr(date: Date): String {
        // This uses the same format as the parser, so its output can be fed back to
        // dateTimeStrToDate.
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, LocaleFactory.provider(applicationContext).systemLocale).format(date)
    }

    fun millisToDateStr(milliseconds: Long): String {
        // The value is treated as epoch milliseconds and formatted as a short date in the
        // formatter's default time zone.
        val date = Date(milliseconds)
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, LocaleFactory.provider(applicationContext).systemLocale).format(date)
    }
}
