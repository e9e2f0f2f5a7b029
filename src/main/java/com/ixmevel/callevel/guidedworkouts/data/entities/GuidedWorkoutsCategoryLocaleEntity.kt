/*
 * Pairs a locale string with a category UUID; equality compares both fields.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class GuidedWorkoutsCategoryLocaleEntity(
    val locale: String,
    val categoryUUID: String
)
