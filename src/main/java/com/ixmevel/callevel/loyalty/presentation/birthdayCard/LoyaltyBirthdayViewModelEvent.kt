/*
 * Declares a closed set of event values, each carrying display-ready data: a first name, promo
 * info, a map bitmap, trip statistics with string and drawable resource ids for titles, units and
 * icons, plus signals for loading end, error, expiry, web redirect, clipboard copy and modal
 * control. Events hold only values and no behavior, so all formatting choices such as which unit
 * or icon to show are made before an event is built.
 */
package com.ixmevel.callevel.loyalty.presentation.birthdayCard

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.loyalty.data.domain.BirthdayPromoInfo
import com.ixmevel.callevel.trips.data.StatsForDisplay

/**
 * Being sealed, every subclass lives in this file, so a Kotlin when over this type can be
 * exhaustive without an else branch; adding a new event then forces each such when to handle it.
 */
sealed class LoyaltyBirthdayViewModelEvent {
    data class BirthdayInfoLoaded(
        val firstName: String,
        val happyBirthdaySubtitleResId: Int
    ) : LoyaltyBirthdayViewModelEvent()
    data class LoadPromoInfo(
        val promoInfo: BirthdayPromoInfo,
        val showBottomPromo: Boolean
    ) : LoyaltyBirthdayViewModelEvent()
    data class LoadMap(val bitmap: Bitmap) : LoyaltyBirthdayViewModelEvent()
    /**
     * heartRate is nullable, so consumers must handle the case where no value is supplied.
     */
    data class LoadLongestDurationTrip(
        val tripName: String,
        val tripStartTimeInSec: Long,
        val statsForDisplay: StatsForDisplay,
        val heartRate: Int?,
        @StringRes
        val activityTypeResId: Int,
        @DrawableRes
        val activityIconResId: Int
    ) : LoyaltyBirthdayViewModelEvent()
    data class LoadTotalDistance(
        val statsForDisplay: StatsForDisplay,
        @StringRes
        val unitResId: Int
    ) : LoyaltyBirthdayViewModelEvent()
    data class LoadTotalDuration(
        val statsForDisplay: StatsForDisplay
    ) : LoyaltyBirthdayViewModelEvent()
    /**
     * Unlike the without-map variant below, this one has no trip name, start time or activity
     * fields; a bitmap arrives separately through LoadMap.
     */
    data class LoadLongestTripWithMap(
        val statsForDisplay: StatsForDisplay,
        val elevation: Int,
        @StringRes
        val titleResId: Int,
        @StringRes
        val distanceUnitResId: Int,
        @StringRes
        val elevationUnitResId: Int
    ) : LoyaltyBirthdayViewModelEvent()
    data class LoadFastestActivity(
        val statsForDisplay: StatsForDisplay,
        @StringRes
        val titleResId: Int
    ) : LoyaltyBirthdayViewModelEvent()
    /**
     * favoriteWeatherIconResId may be null, so the icon cannot be assumed present.
     */
    data class LoadTotalElevation(
        val elevation: Int,
        @StringRes
        val unitResId: Int,
        @DrawableRes
        val favoriteWeatherIconResId: Int?
    ) : LoyaltyBirthdayViewModelEvent()
    data class LoadLongestTripWithoutMap(
        val tripName: String,
        val tripStartTimeInSec: Long,
        val statsForDisplay: StatsForDisplay,
        val elevation: Int,
        @StringRes
        val titleResId: Int,
        @StringRes
        val activityTypeResId: Int,
        @DrawableRes
        val activityIconResId: Int,
        @StringRes
        val distanceUnitResId: Int,
        @StringRes
        val elevationUnitResId: Int
    ) : LoyaltyBirthdayViewModelEvent()
    data class LoadingFinished(val withError: Boolean) : LoyaltyBirthdayViewModelEvent()
    data class RedirectToWeb(val url: String) : LoyaltyBirthdayViewModelEvent()
    /**
     * Data objects are singletons with equality by identity and a generated toString that returns
     * the object's name.
     */
    data object Error : LoyaltyBirthdayViewModelEvent()
    data object Expired : LoyaltyBirthdayViewModelEvent()
    data object OpenPromoInfoDialog : LoyaltyBirthdayViewModelEvent()
    data class CopyToClipboard(val text: String) : LoyaltyBirthdayViewModelEvent()
    data object DismissInfoModal : LoyaltyBirthdayViewModelEvent()
}
