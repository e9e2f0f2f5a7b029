/*
 * Domain model of a plan category with its locales, position and Double creation and update times.
 */
package com.ixmevel.callevel.audioCoaching.domain

import java.util.Locale

data class AudioCoachingPlanCategory(
    val uuid: String,
    val categoryName: String,
    val locales: List<Locale>,
    val position: Int,
    val updatedAt: Double,
    val createdAt: Double
)
