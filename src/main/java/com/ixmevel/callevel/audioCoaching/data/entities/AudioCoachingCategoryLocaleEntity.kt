/*
 * Pairs a locale string with a category UUID; two instances are equal when both strings match.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

data class AudioCoachingCategoryLocaleEntity(
    val locale: String,
    val categoryUUID: String
)
