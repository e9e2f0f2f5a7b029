/*
 * Wraps an AvailableEventRegistration and lazily builds one comma-joined text from its name, event
 * type label, location fields, tags, date text and search terms.
 * DiscoverRacesSearchedEventsProvider matches query words against this text. Dates become either
 * one "MMMM dd" date or a run of English month names covering the event, so a query like "April"
 * finds an event running from March to May.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class SearchableAvailableEventRegistration(
    val availableEventRegistration: AvailableEventRegistration
) {
    companion object

    /**
     * Formats with the default locale, so single dates follow the device language while
     * listOfMonths stays English.
     */
    private val singleDateFormat = SimpleDateFormat("MMMM dd", Locale.getDefault())
    private val listOfMonths = listOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")

    /**
     * Built on first read and then reused, so the Calendar work for the date and type text happens
     * once per entry.
     */
    val searchableInfo: String by lazy {
        listOf(
            availableEventRegistration.name,
            getEventTypeAsString(),
            availableEventRegistration.location,
            availableEventRegistration.country,
            availableEventRegistration.province,
            availableEventRegistration.city,
            availableEventRegistration.tags,
            getEventDatesAsString(),
            availableEventRegistration.searchTerms
        ).joinToString(separator = ",")
    }

    private fun getEventDateRange(): String {
        Calendar.getInstance().set(Calendar.MONTH, Calendar.JANUARY)

        val startDateCalendar = Calendar.getInstance()
        // Requires a start date whenever an end date exists; eventStartDate!! throws
        // NullPointerException otherwise.
        startDateCalendar.timeInMillis = availableEventRegistration.eventStartDate!!

        val endDateCalendar = Calendar.getInstance()
        endDateCalendar.timeInMillis = availableEventRegistration.eventEndDate!!


        // Only Calendar.MONTH is compared and years are ignored: a November start with a February
        // end takes the wrap-around branch.
        return if (startDateCalendar.get(Calendar.MONTH) == endDateCalendar.get(Calendar.MONTH)) {
            /**
             * If month is the same for both start/end event dates... then show it "Month dd"
             */
            singleDateFormat.format(startDateCalendar.time)
        } else if (startDateCalendar.get(Calendar.MONTH) > endDateCalendar.get(Calendar.MONTH)){
            /**
             * If month of start date is greater than month of end date, we'll have to iterate over months, and wrap around to next year
             */
            getMonthsWithWrapAround(startDateCalendar, endDateCalendar)
        } else {
            /**
             * If there are multiple months... but no wrap around, only iterate from month-to-month for search string
             */
            getMonthsFromStartToEndDate(startDateCalendar, endDateCalendar)
        }
    }

    /**
     * With no end date it falls back to the start date as "MMMM dd", or to an empty string when
     * both dates are null.
     */
    private fun getEventDatesAsString(): String {
        return availableEventRegistration.eventEndDate?.let { endDate ->
            endDate.toLong()
            getEventDateRange()
        } ?: getEventStartDateMonth()
    }

    private fun getEventStartDateMonth(): String {
        return availableEventRegistration.eventStartDate?.let { startDate ->
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startDate

            singleDateFormat.format(calendar.time)
        } ?: ""
    }

    /**
     * Because this when is the returned value, it must cover every EventType, so a new type needs
     * a label here before the code compiles.
     */
    private fun getEventTypeAsString(): String {
        return when (availableEventRegistration.eventType) {
            EventType.IN_PERSON                 -> { "In Person" }
            EventType.VIRTUAL                   -> { "Virtual" }
            EventType.IN_PERSON_AND_VIRTUAL     -> { "In Person and Virtual" }
        }
    }

    private fun getMonthsFromStartToEndDate(startDateCalendar: Calendar, endDateCalendar: Calendar): String {
        val months = arrayListOf<String>()

        val startMonth = startDateCalendar.get(Calendar.MONTH)
        val endMonth = endDateCalendar.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, matching listOfMonths indexes: March (2) to May (4) gives
        // "March,April,May".
        for (i in startMonth..endMonth) {
            months.add(listOfMonths[i])
        }

        return months.joinToString(",")
    }

    private fun getMonthsWithWrapAround(startDateCalendar: Calendar, endDateCalendar: Calendar): String {
        val months = arrayListOf<String>()

        val startMonth = startDateCalendar.get(Calendar.MONTH)
        val endMonth = endDateCalendar.get(Calendar.MONTH)
        // November (10) to February (1) runs 10..11 and then 0..1, giving
        // "November,December,January,February".
        for (i in startMonth .. 11) {
            months.add(listOfMonths[i])
        }
        for (i in 0 .. endMonth) { months.add(listOfMonths[i]) }

        return months.joinToString(",")
    }
}
