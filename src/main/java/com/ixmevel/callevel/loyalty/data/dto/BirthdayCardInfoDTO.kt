/*
 * Birthday card data; isExpired defaults to false, while every other field may be null.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class BirthdayCardInfoDTO(
    val isExpired: Boolean = false,
    val stats: List<BirthdayStatDTO>?,
    val favoriteWeather: String?,
    val promoInfo: BirthdayPromoInfoDTO?,
    val longestTrip: LongestTripDTO?,
)
