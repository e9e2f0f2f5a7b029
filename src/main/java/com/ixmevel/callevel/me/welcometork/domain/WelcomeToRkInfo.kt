package com.ixmevel.callevel.me.welcometork.domain

import java.io.Serializable

/**
 * The Welcome card's progress: the offered milestones, how many of them are completed and how
 * many there are.
 */
data class WelcomeToRkInfo(
    val milestones: List<WelcomeToRkMilestone>,
    val currentStepNumber: Int,
    val totalStepsNumber: Int
) : Serializable
