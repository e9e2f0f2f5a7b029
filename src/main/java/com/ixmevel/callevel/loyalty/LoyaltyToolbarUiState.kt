package com.ixmevel.callevel.loyalty

/**
 * The loyalty item of the Me tab's toolbar: shown when loyalty is supported, with the points
 * (grouped for the user's locale) when the program shows points, and the dashboard link when the
 * item leads straight to the dashboard.
 */
data class LoyaltyToolbarUiState(
    val isVisible: Boolean,
    val pointsCount: Int?,
    val pointsText: String?,
    val isDirectToAsics: Boolean,
    val dashboardUrlWithUtmContent: String?
) {
    companion object {
        val hidden = LoyaltyToolbarUiState(
            isVisible = false,
            pointsCount = null,
            pointsText = null,
            isDirectToAsics = false,
            dashboardUrlWithUtmContent = null
        )
    }
}
