/*
 * Holds screen-view and button-press callbacks; both default to no-ops, so either may be omitted.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.data

data class EducationScreenActions(
    val onScreenViewed: (EducationScreenTypes) -> Unit = {},
    val onButtonPressed: (EducationScreenTypes, EducationButtonTypes) -> Unit = { _, _ -> },
)
