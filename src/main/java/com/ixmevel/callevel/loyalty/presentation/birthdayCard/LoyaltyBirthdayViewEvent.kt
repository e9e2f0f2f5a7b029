/*
 * Defines the closed set of events the birthday modal's view can report: one object per tap
 * target, plus events for creation and resumption.
 */
package com.ixmevel.callevel.loyalty.presentation.birthdayCard

internal sealed class LoyaltyBirthdayViewEvent {
    data object OnCloseModalClicked : LoyaltyBirthdayViewEvent()
    data object OnShopButtonClicked : LoyaltyBirthdayViewEvent()
    data object OnUpperPromoClicked : LoyaltyBirthdayViewEvent()
    data object OnLowerPromoClicked : LoyaltyBirthdayViewEvent()
    data object OnDistanceCardClicked : LoyaltyBirthdayViewEvent()
    data object OnFastestActivityCardClicked : LoyaltyBirthdayViewEvent()
    data object OnElevationGainedCardClicked: LoyaltyBirthdayViewEvent()
    /**
     * The longest activity card has two events, split by whether it is shown with a map.
     */
    data object OnLongestActivityWithMapCardClicked : LoyaltyBirthdayViewEvent()
    data object OnLongestActivityWithoutMapCardClicked : LoyaltyBirthdayViewEvent()
    data object OnTermsAndConditionsClicked : LoyaltyBirthdayViewEvent()
    data object OnPromoInfoClicked : LoyaltyBirthdayViewEvent()

    data object Created : LoyaltyBirthdayViewEvent()

    /**
     * The source name stays a raw string here. BirthdayCardIntentSource.getTypeFromSourceName maps
     * it to a source, and returns null for unknown names.
     */
    data class Resumed(
        val sourceName: String
    ) : LoyaltyBirthdayViewEvent()
}
