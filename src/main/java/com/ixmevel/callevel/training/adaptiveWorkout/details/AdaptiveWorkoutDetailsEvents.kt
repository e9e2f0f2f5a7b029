/*
 * Defines the closed set of events for the adaptive workout details screen, split into two sealed
 * branches: View events carry user actions and lifecycle signals with their inputs, and ViewModel
 * events carry fetched data or navigation targets. Because both branches are sealed, a `when` over
 * either can be exhaustive without an else branch, so any new subtype must be handled there.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.os.Bundle
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

internal sealed class AdaptiveWorkoutDetailsEvents {

    sealed class View : AdaptiveWorkoutDetailsEvents() {
        data object ViewResumed : View()
        data object OnLogActivityClicked : View()
        data class OnTabSelected(val selectedTab: AdaptiveWorkoutTabEnum) : View()

        /**
         * buttonType is a plain String rather than an enum, so the compiler cannot restrict which
         * values arrive.
         */
        data class OnButtonClicked(val buttonType: String) : View()

        data object OnSelectWorkoutButtonClicked : View()
        data object OnSelectWorkoutFromHistoryClicked : View()
        data class SetWorkoutAsComplete(val tripId: Long) : View()
        data class SetWorkouts(
            val mainWorkout: DisplayableAdaptiveWorkout,
            val alternativeWorkout: DisplayableAdaptiveWorkout,
            val planTitle: String
        ) : View()

        /**
         * The extras Bundle is nullable, so receivers must handle a missing Bundle.
         */
        data class ManualActivityIsAdded(val dataTripExtras: Bundle?) : View()
        data class GetTripSummaryInfo(val isTripDeleted: Boolean) : View()
    }

    sealed class ViewModel : AdaptiveWorkoutDetailsEvents() {
        data class AdaptiveWorkoutDetailsFetched(val workoutViewData: AdaptiveWorkoutViewData) : ViewModel()
        data class OpenTripSummary(val adaptiveWorkout: AdaptiveWorkout, val dataTripExtras: Bundle?) : ViewModel()
        data class OpenActivitySelectionPage(val workout: AdaptiveWorkout) : ViewModel()
        data class OpenManualTrip(val tripId: Long) : ViewModel()
        data object OpenLogActivity : ViewModel()
        data class OpenSelectedTripSummary(val trip: Trip, val workout: AdaptiveWorkout) : ViewModel()
        /**
         * The trip is identified twice, by UUID and by numeric id, and both are required.
         */
        data class NavigateToActivitySummary(
            val tripUuid: String,
            val tripId: Long,
            val isComplete: Boolean
        ) : ViewModel()

        data object NavigateToStartScreen : ViewModel()
    }
}
