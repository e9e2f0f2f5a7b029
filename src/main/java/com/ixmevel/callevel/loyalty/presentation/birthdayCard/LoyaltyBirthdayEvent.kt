/*
 * Defines the closed set of events for the birthday card feature, split into two sealed branches:
 * one whose members are payload-free singleton objects, and one whose members mostly carry values,
 * resource ids or text. Because both branches are sealed, a when over either branch can be
 * exhaustive, so adding a subtype makes every such when handle it.
 */
package com.ixmevel.callevel.loyalty.presentation.birthdayCard

import com.ixmevel.callevel.loyalty.data.domain.BirthdayPromoInfo
import com.ixmevel.callevel.trips.data.StatsForDisplay

sealed class LoyaltyBirthdayEvent {
    /**
     * Every member here is an object, so each event is one shared instance with no fields and can
     * be matched by identity.
     */
    sealed class View : LoyaltyBirthdayEvent() {
        object Created : View()
        object Resumed : View()
        object OnElevationGainedCardClicked : View()
        object OnFastestActivityCardClicked : View()
        object OnLongestActivityCardClicked : View()
        object OnFavoriteWeatherStatClicked : View()
        object OnLowerPromoClicked : View()
        object OnShopButtonClicked : View()
        object OnTermsAndConditionsClicked : View()
        object OnUpperPromoClicked : View()
    }

    /**
     * Error is the only object in this branch; the data classes compare and copy field by field.
     */
    sealed class ViewModel : LoyaltyBirthdayEvent() {
        data class LoadTotalElevation(
            val elevation: Int,
            val unitResId: Int,
            val favoriteWeatherIconResId: Int,
        ) : ViewModel()

        data class LoadFastestActivity(
            val statsForDisplay: StatsForDisplay,
            val unitResId: Int,
        ) : ViewModel()
        data class LoadLongestTrip(
            val statsForDisplay: StatsForDisplay,
            val elevation: Int,
            val elevationUnitResId: Int,
            val distanceUnitResId: Int,
            val paceOrSpeedResId: Int,
        ) : ViewModel()
        /**
         * Only heartRate is nullable among these fields, so consumers must handle its absence.
         */
        data class LoadLongestDurationTrip(
            val statsForDisplay: StatsForDisplay,
            val heartRate: Int?,
        ) : ViewModel()
        data class LoadTotalDistance(
            val statsForDisplay: StatsForDisplay,
            val unitResId: Int,
        ) : ViewModel()
        data class LoadTotalDuration(
            val statsForDisplay: StatsForDisplay,
        ) : ViewModel()
        data class LoadPromoInfo(
            val promoInfo: BirthdayPromoInfo
        ) : ViewModel()
        data class BirthdayInfoLoaded(
            val firstName: String,
            val happyBirthdaySubtitleResId: Int,
        ) : ViewModel()
        object Error: ViewModel()
        data class RedirectToWeb(val url: String) : ViewModel()
        data class CopyToClipboard(val text: String): ViewModel()
    }
}
