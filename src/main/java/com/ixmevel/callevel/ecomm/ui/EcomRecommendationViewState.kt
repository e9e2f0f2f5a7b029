package com.ixmevel.callevel.ecomm.ui

/**
 * A data block to represent the information that should be displayed to the user
 *
 * @property name The name of the recommendation
 * @property description A description associated with the recommendation instance
 * @property shoes A list of [EcomShoeRecommendationViewState]
 */
data class EcomRecommendationViewState(
    private val name: String,
    val description: String,
    val shoes: List<EcomShoeRecommendationViewState>
)
