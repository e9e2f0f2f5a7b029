/*
 * Defines the events exchanged between the frequency insights view and its view model: view events
 * ask for trip data for a goal, and view model events return daily chart entries or weekly trip
 * counts.
 */
package com.ixmevel.callevel.goals.insights.frequency

import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.github.mikephil.charting.data.Entry
import java.util.Date

sealed class ActivityFrequencyEvent {
    sealed class View : ActivityFrequencyEvent() {
        data class FetchTripData(val today: Date, val currentGoal: ActivityFrequencyGoal) : View()
        data class FetchTripWeeklyTripData(val currentGoal: ActivityFrequencyGoal) : View()
    }

    sealed class ViewModel : ActivityFrequencyEvent() {
        data class DidPrepareGraphData(val entries: ArrayList<Entry>) : ViewModel()
        /**
         * Each pair holds a weekly bin's start date and the trip count recorded for it.
         */
        data class DidPrepareWeeklyBins(val bins: List<Pair<Date, Int>>) : ViewModel()
    }
}
