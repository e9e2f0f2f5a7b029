/*
 * Pairs a training title with its ordered list of plans.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class CreatorTraining(val title: String, val plans: List<CreatorTrainingPlan>)
