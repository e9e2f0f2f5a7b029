/*
 * Copies the server's loyalty streak into the stored streak, keyed by the asics id passed in.
 */
package com.ixmevel.callevel.loyalty.data.mappers.dtoToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyStreakDTO
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyStreakEntity

/**
 * extras is the asics id, which keys the stored streak.
 */
class LoyaltyStreakDtoToEntityMapper : Mapper<LoyaltyStreakDTO, LoyaltyStreakEntity, String> {

    /**
     * The id comes from extras, not from the server; every streak field is copied unchanged.
     */
    override fun mapItem(item: LoyaltyStreakDTO, extras: String): LoyaltyStreakEntity =
        LoyaltyStreakEntity(
            id = extras,
            week = item.week,
            weekCompleted = item.weekCompleted,
            pointsPerWeek = item.pointsPerWeek,
            bonusPoints = item.bonusPoints,
            bonusPointsWeekCadence = item.bonusPointsWeekCadence
        )
}
