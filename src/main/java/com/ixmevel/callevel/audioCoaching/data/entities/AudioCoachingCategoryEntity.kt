/*
 * An immutable category record; data class equality compares all five fields, including the
 * timestamps.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

data class AudioCoachingCategoryEntity(
    val uuid: String,
    val categoryName: String,
    val position: Int,
    val updatedAt: Double,
    val createdAt: Double
)
