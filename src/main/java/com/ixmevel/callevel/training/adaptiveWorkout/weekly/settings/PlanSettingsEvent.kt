/*
 * Splits plan-settings events into two sealed branches, View and ViewModel, so a when over either
 * branch must handle each of its members; only the data classes carry a payload, a day-of-week Int
 * or an OnboardingUserResponse.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings

import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse

sealed class PlanSettingsEvent {

    sealed class View: PlanSettingsEvent() {
        data object Created: View()
        data object Viewed: View()
        data object CalendarSyncPressed: View()
        data object ChangePlanPressed: View()
        data object EndPlanPressed: View()
        data object EndPlanConfirmed: View()
        data object EndPlanCancelled: View()
        data object FirstDayOfWeekPressed: View()
        /**
         * The day is a bare Int with no range check here, so sender and receiver must agree on its
         * encoding.
         */
        data class FirstDayOfWeekSelected(val selectedDayOfWeek: Int): View()
    }

    sealed class ViewModel : PlanSettingsEvent() {
        data object ShowCalendarSyncSettings : ViewModel()
        data object ErrorLoadingUserResponse : ViewModel()
        data class UserResponseLoaded(val userResponse: OnboardingUserResponse) : ViewModel()
        data class ShowChangeFirstDayOfWeekPopup(val currentSelection: Int) : ViewModel()
    }

}
