package com.ixmevel.callevel.loyalty.data.domain

/**
 * A data class for containing all birthday card info
 *
 * [isExpired] - A boolean for when the birthday card expires
 * [stats] - A list of [BirthdayStat] used for displaying stats to the user
 * [favoriteWeather] - A string used for setting the user's favorite weather. Null if this is not availible
 * [promoInfo] - A [BirthdayPromoInfo] object for displaying promo info to the user. Null if this is not availible
 * [longestTrip] - A [LongestTrip] object for displaying the user's longest trip. Null if this is not availible
 */
data class BirthdayCardInfo(
    val isExpired: Boolean,
    val stats: List<BirthdayStat>,
    val favoriteWeather: String?,
    val promoInfo: BirthdayPromoInfo?,
    val longestTrip: LongestTrip?,
)
