/*
 * Turns a trip start time in epoch milliseconds into a localized label that pairs the weekday with
 * a period of the day. tripTimeDayDisplayString loads the time into a Calendar. getTimeOfDay sorts
 * its hour into morning, afternoon or evening, and that period picks one of three weekday lookups.
 * The lookup returns a string resource id, which the Context resolves. Nothing is stored between
 * calls.
 */
package com.ixmevel.callevel.trips.util

import android.content.Context
import androidx.annotation.StringRes
import com.ixmevel.callevel.trips.R
import java.util.Calendar

object TripNameGenerator {
    /**
     * Returns the localized day-of-week and time-of-day label for the trip start time.
     */
    @JvmStatic
    fun tripTimeDayDisplayString(displayStartTimeMillis : Long, context: Context): String {
        // Calendar.getInstance uses the device's default time zone, so the same millis can give a
        // different weekday or period on another device.
        val tripStartCalendar = Calendar.getInstance()
        tripStartCalendar.timeInMillis = displayStartTimeMillis
        return context.getString(getActivityStringNameFromDayAndTime(tripStartCalendar))
    }

    /**
     * The period is chosen first, then the weekday within it: a Wednesday at 14:30 gives AFTERNOON
     * and so wednesday_afternoon.
     */
    @StringRes
    private fun getActivityStringNameFromDayAndTime(tripStart: Calendar): Int  = when (getTimeOfDay(tripStart)) {
        DayPeriod.MORNING -> getMorningStringOnADay(tripStart.get(Calendar.DAY_OF_WEEK))

        DayPeriod.AFTERNOON -> getAfternoonStringOnADay(tripStart.get(Calendar.DAY_OF_WEEK))

        DayPeriod.EVENING -> getEveningStringOnADay(tripStart.get(Calendar.DAY_OF_WEEK))
    }

    private fun getTimeOfDay(tripStart: Calendar) : DayPeriod {
        // HOUR_OF_DAY runs 0–23: hours before 12 are morning, 12–16 afternoon, and 17 onward
        // evening, so 00:30 counts as morning and 17:00 as evening.
        val timeOfDay = tripStart.get(Calendar.HOUR_OF_DAY)
        return when {
            timeOfDay < 12 -> {
                DayPeriod.MORNING
            }
            timeOfDay < 17 -> {
                DayPeriod.AFTERNOON
            }
            else -> {
                DayPeriod.EVENING
            }
        }
    }

    /**
     * DAY_OF_WEEK yields only SUNDAY through SATURDAY, so the Monday fallback in else covers only
     * other inputs. The afternoon and evening lookups below follow the same shape.
     */
    @StringRes
    private fun getMorningStringOnADay(day : Int) = when (day) {
        Calendar.MONDAY -> R.string.monday_morning

        Calendar.TUESDAY -> R.string.tuesday_morning

        Calendar.WEDNESDAY -> R.string.wednesday_morning

        Calendar.THURSDAY -> R.string.thursday_morning

        Calendar.FRIDAY -> R.string.friday_morning

        Calendar.SATURDAY -> R.string.saturday_morning

        Calendar.SUNDAY -> R.string.sunday_morning

        else -> R.string.monday_morning
    }

    @StringRes
    private fun getAfternoonStringOnADay(day : Int) = when (day) {
        Calendar.MONDAY -> R.string.monday_afternoon

        Calendar.TUESDAY -> R.string.tuesday_afternoon

        Calendar.WEDNESDAY -> R.string.wednesday_afternoon

        Calendar.THURSDAY -> R.string.thursday_afternoon

        Calendar.FRIDAY -> R.string.friday_afternoon

        Calendar.SATURDAY -> R.string.saturday_afternoon

        Calendar.SUNDAY -> R.string.sunday_afternoon

        else -> R.string.monday_afternoon
    }

    @StringRes
    private fun getEveningStringOnADay(day : Int) = when (day) {
        Calendar.MONDAY -> R.string.monday_evening

        Calendar.TUESDAY -> R.string.tuesday_evening

        Calendar.WEDNESDAY -> R.string.wednesday_evening

        Calendar.THURSDAY -> R.string.thursday_evening

        Calendar.FRIDAY -> R.string.friday_evening

        Calendar.SATURDAY -> R.string.saturday_evening

        Calendar.SUNDAY -> R.string.sunday_evening

        else -> R.string.monday_evening
    }
}
