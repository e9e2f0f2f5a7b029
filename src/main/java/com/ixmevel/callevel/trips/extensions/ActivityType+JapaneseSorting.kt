/*
 * Gives each activity type a fixed integer rank, so lists can be ordered in the Japanese order by
 * sorting on this value. The when has no else branch, so it must name every ActivityType constant,
 * and adding a constant stops compilation until it gets a rank here.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Position of this activity type in the Japanese sort order.
 */
val ActivityType.japaneseSorting: Int
    get() = when(this) {
        // Ranks run from 0 to 40 with no repeats, so they give a total order; for example, WALK
        // (3) sorts before BIKE (10).
        ActivityType.ARC_TRAINER -> 0
        ActivityType.CROSSFIT -> 1
        ActivityType.ZUMBA -> 2
        ActivityType.WALK -> 3
        ActivityType.ELLIPTICAL -> 4
        ActivityType.RUNNING_WITH_FAMILY -> 5
        ActivityType.STRENGTH_TRAINING -> 6
        ActivityType.WHEELCHAIR -> 7
        ActivityType.GROUP_WORKOUT -> 8
        ActivityType.XC_SKI -> 9
        ActivityType.BIKE -> 10
        ActivityType.CIRCUIT_TRAINING -> 11
        ActivityType.SWIMMING -> 12
        ActivityType.SKATE -> 13
        ActivityType.STAIRMASTER_STEPWELL -> 14
        ActivityType.SNOWBOARD -> 15
        ActivityType.SPORTS -> 16
        ActivityType.CORE_STRENGTHENING -> 17
        ActivityType.DH_SKI -> 18
        ActivityType.DANCE -> 19
        ActivityType.TRAIL_RUNNING -> 20
        ActivityType.NORDIC_WALKING -> 21
        ActivityType.HIKE -> 22
        ActivityType.SPINNING -> 23
        ActivityType.BARRE -> 24
        ActivityType.PILATES -> 25
        ActivityType.BOOTCAMP -> 26
        ActivityType.PLOG_JOGGING -> 27
        ActivityType.BOXING_MMA -> 28
        ActivityType.MOUNTAINBIKE -> 29
        ActivityType.MEDITATION -> 30
        ActivityType.YOGA -> 31
        ActivityType.RUN -> 32
        ActivityType.ROWING -> 33
        // OTHER is not last; it sorts between ROWING (33) and RUCKING (35).
        ActivityType.OTHER -> 34
        ActivityType.RUCKING -> 35
        ActivityType.KAYAKING -> 36
        ActivityType.PADDLEBOARDING -> 37
        ActivityType.TENNIS -> 38
        ActivityType.PICKLEBALL -> 39
        // GOLF holds the highest rank, so a new constant needs 41 to keep the ranks unique.
        ActivityType.GOLF -> 40
    }
