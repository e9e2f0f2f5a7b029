/*
 * Maps each ActivityType case to a Google Fit activity-name string. The when has no else branch
 * and is the getter's value, so it must cover every case; adding a case fails compilation until an
 * entry is added here. Several cases share a string, such as the four running variants mapping to
 * "running".
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

internal val ActivityType.googleFitActivity: String
    get() = when (this) {
        ActivityType.RUN -> "running"
        ActivityType.RUNNING_WITH_FAMILY -> "running"
        ActivityType.TRAIL_RUNNING -> "running"
        ActivityType.PLOG_JOGGING -> "running"
        // Cases without a closer match return "unknown", while RUCKING, PADDLEBOARDING and
        // PICKLEBALL return "other"; the two strings are distinct values.
        ActivityType.BARRE -> "unknown"
        ActivityType.GROUP_WORKOUT -> "unknown"
        ActivityType.BOOTCAMP -> "unknown"
        ActivityType.BIKE -> "biking"
        ActivityType.OTHER -> "unknown"
        // Dotted values such as this one are separate strings from their undotted prefix, so
        // MOUNTAINBIKE does not yield "biking".
        ActivityType.MOUNTAINBIKE -> "biking.mountain"
        ActivityType.WALK -> "walking"
        ActivityType.HIKE -> "hiking"
        ActivityType.DH_SKI -> "skiing.downhill"
        ActivityType.XC_SKI -> "skiing.cross_country"
        ActivityType.SNOWBOARD -> "snowboarding"
        ActivityType.SKATE -> "ice_skating"
        ActivityType.SWIMMING -> "swimming"
        ActivityType.WHEELCHAIR -> "wheelchair"
        ActivityType.ROWING -> "rowing"
        ActivityType.ELLIPTICAL -> "elliptical"
        ActivityType.YOGA -> "yoga"
        ActivityType.PILATES -> "pilates"
        ActivityType.SPINNING -> "biking.spinning"
        ActivityType.CROSSFIT -> "unknown"
        ActivityType.ZUMBA -> "zumba"
        ActivityType.DANCE -> "dancing"
        ActivityType.BOXING_MMA -> "boxing"
        ActivityType.CORE_STRENGTHENING -> "unknown"
        ActivityType.MEDITATION -> "meditation"
        ActivityType.STRENGTH_TRAINING -> "strength_training"
        ActivityType.CIRCUIT_TRAINING -> "circuit_training"
        ActivityType.STAIRMASTER_STEPWELL -> "stair_climbing.machine"
        ActivityType.SPORTS -> "team_sports"
        ActivityType.ARC_TRAINER -> "unknown"
        ActivityType.NORDIC_WALKING -> "walking.nordic"
        ActivityType.RUCKING -> "other"
        ActivityType.PADDLEBOARDING -> "other"
        ActivityType.KAYAKING -> "kayaking"
        ActivityType.PICKLEBALL -> "other"
        ActivityType.TENNIS -> "tennis"
        ActivityType.GOLF -> "golf"
    }
