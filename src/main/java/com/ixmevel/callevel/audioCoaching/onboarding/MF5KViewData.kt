/*
 * Holds the two plan fields that the intro view model sends out.
 */
package com.ixmevel.callevel.audioCoaching.onboarding

data class MF5KViewData(
    val description: String,
    val uuid: String
)
