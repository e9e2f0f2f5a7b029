package com.ixmevel.callevel.ecomm.domain

/**
 * The shoe recommendations loaded for a brand and model, handed to the screen by
 * EcomShoeRecommendationEvent.ViewModel.RecommendationsLoaded. No caller reads its fields yet.
 */
class EcomRecommendationInfo
