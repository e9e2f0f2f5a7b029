/*
 * Converts the server's birthday card into the domain card in one pass. Flags and weather are
 * copied, each stat is rebuilt from its type, value and activity type names, and the optional
 * promo and longest trip blocks are copied field by field.
 */
package com.ixmevel.callevel.loyalty.data.mappers.dtoToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.BirthdayCardInfo
import com.ixmevel.callevel.loyalty.data.domain.BirthdayPromoInfo
import com.ixmevel.callevel.loyalty.data.domain.BirthdayStat
import com.ixmevel.callevel.loyalty.data.domain.LongestTrip
import com.ixmevel.callevel.loyalty.data.dto.BirthdayCardInfoDTO
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The birthday card from the server. Missing stats become an empty list; stat and activity type
 * names are read as BirthdayStat and ActivityType read them.
 */
class BirthdayCardInfoDtoToDomainMapper : Mapper<BirthdayCardInfoDTO, BirthdayCardInfo, Unit> {

    /**
     * Stats keep the server's order, and a null stats list gives no stats, the same as an empty
     * one. Nothing else gets a default: the promo and the longest trip stay null when the server
     * leaves them out.
     */
    override fun mapItem(input: BirthdayCardInfoDTO, context: Unit): BirthdayCardInfo =
        BirthdayCardInfo(
            isExpired = input.isExpired,
            stats = input.stats.orEmpty().map { BirthdayStat.getStatFromString(it.type, it.value, it.activityType) },
            favoriteWeather = input.favoriteWeather,
            promoInfo = input.promoInfo?.let {
                // Built only when the server sends a promo; all eight fields are copied as they
                // are, and the expiry timestamp is not converted.
                BirthdayPromoInfo(
                    code = it.code,
                    description = it.description,
                    termsAndConditions = it.termsAndConditions,
                    termsAndConditionsUrl = it.termsAndConditionsUrl,
                    expiryTimestamp = it.expiryTimestamp,
                    purchaseUrl = it.purchaseUrl,
                    infoTitle = it.infoTitle,
                    infoDescription = it.infoDescription
                )
            },
            longestTrip = input.longestTrip?.let {
                // Only the activity type changes form, from the server's name to an ActivityType;
                // distance, pace, time, elevation and heart rate pass through in the server's
                // units.
                LongestTrip(
                    tripUuid = it.tripUuid,
                    tripName = it.tripName,
                    tripStartTime = it.tripStartTime,
                    activityType = ActivityType.activityTypeFromName(it.activityType),
                    distanceMeters = it.distanceMeters,
                    paceSecondsPerMeter = it.paceSecondsPerMeter,
                    timeSeconds = it.timeSeconds,
                    elevationMeters = it.elevationMeters,
                    heartRate = it.heartRate
                )
            }
        )
}
