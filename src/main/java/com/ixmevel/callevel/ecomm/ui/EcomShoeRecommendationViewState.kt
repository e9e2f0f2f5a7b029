package com.ixmevel.callevel.ecomm.ui

/**
 * A Data block to represent information about an individual shoe
 * @property imgUrl A URL to an image pertaining to the shoe
 * @property name The name of the shoe
 * @property brand The brand of the shoe in the recommendation.
 * @property price The price of the shoe
 * @property storeUrl The URL associated with the shoe
 */
data class EcomShoeRecommendationViewState(
    val imgUrl: String,
    val name: String,
    val brand: String,
    val gender: String,
    val category: String,
    val numColors: String,
    val rating: String,
    val price: String,
    val tagline: String,
    val storeUrl: String
)
