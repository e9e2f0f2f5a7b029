/*
 * Ties each plan-settings button to one fixed text label in value; because the class is sealed, a
 * when over these objects can cover every button without an else branch.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings

sealed class PlanSettingsButtonType(val value: String) {
    data object CalendarSync: PlanSettingsButtonType("Calendar Sync")
    data object PlanChange: PlanSettingsButtonType("Change Plan")
    data object PlanEnd: PlanSettingsButtonType("End Plan")
    data object PlanEndCanceled: PlanSettingsButtonType("End Plan Canceled")
    data object PlanEndConfirmed: PlanSettingsButtonType("End Plan Confirmed")
    data object FirstDayOfWeek: PlanSettingsButtonType("First Day Of Week")
}
