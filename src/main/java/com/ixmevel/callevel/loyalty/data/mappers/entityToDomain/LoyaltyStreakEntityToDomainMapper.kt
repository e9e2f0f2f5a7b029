/*
 * Copies the stored streak into the domain streak, the reverse of LoyaltyStreakDtoToEntityMapper.
 */
package com.ixmevel.callevel.loyalty.data.mappers.entityToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyStreak
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyStreakEntity

/**
 * Extras are unused; the entity's id (the asics id) has no domain field.
 */
class LoyaltyStreakEntityToDomainMapper : Mapper<LoyaltyStreakEntity, LoyaltyStreak, Unit> {

    /**
     * The five streak fields pass through unchanged, so the domain streak holds exactly what was
     * stored.
     */
    override fun mapItem(item: LoyaltyStreakEntity, extras: Unit): LoyaltyStreak =
        LoyaltyStreak(
            week = item.week,
            weekCompleted = item.weekCompleted,
            pointsPerWeek = item.pointsPerWeek,
            bonusPoints = item.bonusPoints,
            bonusPointsWeekCadence = item.bonusPointsWeekCadence
        )
}
