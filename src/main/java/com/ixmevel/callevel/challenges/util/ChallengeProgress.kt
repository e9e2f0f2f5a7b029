/*
 * Holds a progress percentage together with its display title and description.
 */
package com.ixmevel.callevel.challenges.util

data class ChallengeProgress(
    val value: Double,
    private val title: String,
    private val description: String,
)
