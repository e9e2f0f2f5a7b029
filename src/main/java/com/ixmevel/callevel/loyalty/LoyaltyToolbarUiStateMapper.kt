/*
 * Turns the loyalty info into the toolbar's state.
 */
package com.ixmevel.callevel.loyalty

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.utils.LoyaltyUtmContent
import java.text.NumberFormat

internal class LoyaltyToolbarUiStateMapper(private val numberFormat: NumberFormat) {
    fun map(loyaltyInfo: LoyaltyInfo): LoyaltyToolbarUiState {
        // Points show only when showPoints is exactly true; false or null hide them.
        val points = loyaltyInfo.currentPoints.takeIf { loyaltyInfo.showPoints == true }
        return LoyaltyToolbarUiState(
            isVisible = loyaltyInfo.isSupported,
            pointsCount = points,
            pointsText = points?.let { numberFormat.format(it) },
            isDirectToAsics = loyaltyInfo.isDirectToAsics,
            dashboardUrlWithUtmContent = loyaltyInfo.dashboardUrl?.let {
                // A missing dashboard URL leaves the link null.
                LoyaltyUtmContent.addUtmContent(it, LoyaltyUtmContent.CtaButton)
            }
        )
    }
}
