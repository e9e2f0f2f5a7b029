/*
 * Maps a raw integer exercise type to the app's ActivityType through a fixed table. Many codes
 * collapse into one value: the whole first list becomes SPORTS, and pairs such as 53 and 54, 56
 * and 57, or 39 and 60 share ROWING, RUN and SKATE. The mapping goes one way only, so the original
 * code cannot be recovered from the result.
 */
package com.ixmevel.callevel.healthconnect.repository.mapper

import com.ixmevel.callevel.trips.model.ActivityType

object ExerciseSessionToRKActivityTypeMapper {
    /**
     * Never throws: any code absent from the table, negative ones included, yields OTHER.
     */
    fun fromInt(exerciseType: Int): ActivityType {
        return when(exerciseType) {
            // A when takes its first matching branch, so a code placed both here and further down
            // would always give SPORTS.
            2,
            4,
            5,
            14,
            27,
            28,
            29,
            31,
            35,
            38,
            44,
            47,
            50,
            51,
            52,
            55,
            64,
            65,
            66,
            75,
            78,
            80,
            81-> ActivityType.SPORTS
            8 -> ActivityType.BIKE
            9 -> ActivityType.SPINNING
            10 -> ActivityType.BOOTCAMP
            11 -> ActivityType.BOXING_MMA
            16 -> ActivityType.DANCE
            25 -> ActivityType.ELLIPTICAL
            32 -> ActivityType.GOLF
            36 -> ActivityType.CIRCUIT_TRAINING
            37 -> ActivityType.HIKE
            39 -> ActivityType.SKATE
            46 -> ActivityType.PADDLEBOARDING
            48 -> ActivityType.PILATES
            53 -> ActivityType.ROWING
            54 -> ActivityType.ROWING
            56 -> ActivityType.RUN
            57 -> ActivityType.RUN
            60 -> ActivityType.SKATE
            62 -> ActivityType.SNOWBOARD
            68 -> ActivityType.STAIRMASTER_STEPWELL
            69 -> ActivityType.STAIRMASTER_STEPWELL
            70 -> ActivityType.STRENGTH_TRAINING
            73 -> ActivityType.SWIMMING
            74 -> ActivityType.SWIMMING
            76 -> ActivityType.TENNIS
            79 -> ActivityType.WALK
            82 -> ActivityType.WHEELCHAIR
            83 -> ActivityType.YOGA
            else -> ActivityType.OTHER
        }
    }
}
