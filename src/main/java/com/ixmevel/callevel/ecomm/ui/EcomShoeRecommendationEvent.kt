/*
 * View events carry user input (the shoe brand and model, or the tapped product with its list
 * position), while ViewModel events carry loaded recommendations back.
 */
package com.ixmevel.callevel.ecomm.ui

import com.ixmevel.callevel.ecomm.domain.EcomRecommendationInfo

class EcomShoeRecommendationEvent {
    sealed class View {
        data class ParamsReceived(val brand: String, val model: String): View()
        data class ProductPressed(val name: String, val position: Int, val internalName: String): View()
    }

    sealed class ViewModel {
        data class RecommendationsLoaded(val result: EcomRecommendationInfo): ViewModel()
    }
}
