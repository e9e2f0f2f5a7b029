/*
 * Defines fixed display orders for the activity types as top-level read-only properties. Each
 * getter builds a new array on every access, so a caller can reorder or change a result without
 * affecting later reads. Three orders are written out by hand: a Japanese order, a grouped general
 * order and a grouped manual-entry order, each with 41 entries and no repeats. The indoor and
 * outdoor lists are not written out; they are derived by filtering the general order, so they
 * follow its sequence and change only when it changes. Nothing here reads the device locale, so
 * the caller picks which property to use.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Returns a list of available activity types sorted for Japanese language and region.
 *
 * @see [ActivityType]
 */
val japaneseSorting: Array<ActivityType>
    get() {
        // The order is fixed by this literal and is not worked out by collation at runtime. A new
        // ActivityType has to be added here by hand, or it will be missing from this list.
        return arrayOf(
            ActivityType.ARC_TRAINER,
            ActivityType.WALK,
            ActivityType.ELLIPTICAL,
            ActivityType.RUNNING_WITH_FAMILY,
            ActivityType.KAYAKING,
            ActivityType.STRENGTH_TRAINING,
            ActivityType.GROUP_WORKOUT,
            ActivityType.WHEELCHAIR,
            ActivityType.XC_SKI,
            ActivityType.CROSSFIT,
            ActivityType.GOLF,
            ActivityType.CIRCUIT_TRAINING,
            ActivityType.BIKE,
            ActivityType.SWIMMING,
            ActivityType.SKATE,
            ActivityType.STAIRMASTER_STEPWELL,
            ActivityType.SNOWBOARD,
            ActivityType.SPORTS,
            ActivityType.ZUMBA,
            ActivityType.CORE_STRENGTHENING,
            ActivityType.DH_SKI,
            ActivityType.DANCE,
            ActivityType.TENNIS,
            ActivityType.TRAIL_RUNNING,
            ActivityType.NORDIC_WALKING,
            ActivityType.HIKE,
            ActivityType.SPINNING,
            ActivityType.PADDLEBOARDING,
            ActivityType.BARRE,
            ActivityType.PICKLEBALL,
            ActivityType.PILATES,
            ActivityType.BOOTCAMP,
            ActivityType.PLOG_JOGGING,
            ActivityType.BOXING_MMA,
            ActivityType.MOUNTAINBIKE,
            ActivityType.MEDITATION,
            ActivityType.YOGA,
            ActivityType.RUCKING,
            ActivityType.RUN,
            ActivityType.ROWING,
            ActivityType.OTHER
        )
    }

/**
 * Returns a list of available activity types sorted in a logical order.
 *
 * @see [ActivityType]
 */
val orderedActivityTypes: Array<ActivityType>
    get() {
        // The section comments group entries only for readers and carry no data, so an entry's
        // group comes only from its position. This order is also the source for
        // orderedIndoorActivityTypes and orderedOutdoorActivityTypes, so moving an entry here
        // moves it in both filtered lists.
        return arrayOf(
            // Cardio
            ActivityType.RUN,
            ActivityType.WALK,
            ActivityType.BIKE,
            ActivityType.RUNNING_WITH_FAMILY,
            ActivityType.TRAIL_RUNNING,
            ActivityType.MOUNTAINBIKE,
            ActivityType.HIKE,
            ActivityType.DH_SKI,
            ActivityType.XC_SKI,
            ActivityType.SNOWBOARD,
            ActivityType.SKATE,
            ActivityType.SWIMMING,
            ActivityType.WHEELCHAIR,
            ActivityType.ROWING,
            ActivityType.NORDIC_WALKING,
            ActivityType.PLOG_JOGGING,

            // Cardio Gyms
            ActivityType.ELLIPTICAL,

            // Classes
            ActivityType.YOGA,
            ActivityType.PILATES,
            ActivityType.CROSSFIT,
            ActivityType.SPINNING,
            ActivityType.ZUMBA,
            ActivityType.BARRE,
            ActivityType.GROUP_WORKOUT,
            ActivityType.DANCE,
            ActivityType.BOOTCAMP,
            ActivityType.BOXING_MMA,
            ActivityType.MEDITATION,

            // Strength and Core
            ActivityType.STRENGTH_TRAINING,
            ActivityType.CIRCUIT_TRAINING,
            ActivityType.CORE_STRENGTHENING,
            ActivityType.ARC_TRAINER,
            ActivityType.STAIRMASTER_STEPWELL,
            ActivityType.SPORTS,
            ActivityType.RUCKING,


            // Boating
            ActivityType.KAYAKING,
            ActivityType.PADDLEBOARDING,

            //Other
           ActivityType.TENNIS,
           ActivityType.PICKLEBALL,
           ActivityType.GOLF,
           ActivityType.OTHER,

        )
    }
/**
 * Returns a list of available activity types sorted in a logical order for manual entry.
 *
 * @see [ActivityType]
 */
val orderedActivityTypesManualEntry: Array<ActivityType>
    get() {
        // Holds the same 41 types as orderedActivityTypes in a different order. MOUNTAINBIKE comes
        // before TRAIL_RUNNING, NORDIC_WALKING follows XC_SKI, and RUNNING_WITH_FAMILY and
        // PLOG_JOGGING move from the cardio block to just before RUCKING in the strength and core
        // block. The filtered indoor and outdoor lists do not use this order.
        return arrayOf(
            // Cardio
            ActivityType.RUN,
            ActivityType.WALK,
            ActivityType.BIKE,
            ActivityType.MOUNTAINBIKE,
            ActivityType.TRAIL_RUNNING,
            ActivityType.HIKE,
            ActivityType.DH_SKI,
            ActivityType.XC_SKI,
            ActivityType.NORDIC_WALKING,
            ActivityType.SNOWBOARD,
            ActivityType.SKATE,
            ActivityType.SWIMMING,
            ActivityType.WHEELCHAIR,
            ActivityType.ROWING,

            // Cardio Gyms
            ActivityType.ELLIPTICAL,

            // Classes
            ActivityType.YOGA,
            ActivityType.PILATES,
            ActivityType.CROSSFIT,
            ActivityType.SPINNING,
            ActivityType.ZUMBA,
            ActivityType.BARRE,
            ActivityType.GROUP_WORKOUT,
            ActivityType.DANCE,
            ActivityType.BOOTCAMP,
            ActivityType.BOXING_MMA,
            ActivityType.MEDITATION,

            // Strength and Core
            ActivityType.STRENGTH_TRAINING,
            ActivityType.CIRCUIT_TRAINING,
            ActivityType.CORE_STRENGTHENING,
            ActivityType.ARC_TRAINER,
            ActivityType.STAIRMASTER_STEPWELL,
            ActivityType.SPORTS,
            ActivityType.RUNNING_WITH_FAMILY,
            ActivityType.PLOG_JOGGING,
            ActivityType.RUCKING,

            // Boating
            ActivityType.KAYAKING,
            ActivityType.PADDLEBOARDING,

            //Other
            ActivityType.TENNIS,
            ActivityType.PICKLEBALL,
            ActivityType.GOLF,
            ActivityType.OTHER,
        )
    }

/**
 * Returns a sub-set of the activity types defined in [orderedActivityTypes] which are indoor activities.
 *
 * @see [ActivityType]
 */
val orderedIndoorActivityTypes: Array<ActivityType>
    get() {
        // filter keeps the relative order of orderedActivityTypes, so if RUN and WALK both pass,
        // RUN still comes first. Types whose activityIsIndoor is false are dropped, and if none
        // pass the result is an empty array.
        return orderedActivityTypes.filter {
            it.activityIsIndoor
        }.toTypedArray()
    }

/**
 * Returns a sub-set of the activity types defined in [orderedActivityTypes] which are outdoor activities.
 *
 * @see [ActivityType]
 */
val orderedOutdoorActivityTypes: Array<ActivityType>
    get() {
        // Filters the same way as the indoor list but reads activityIsOutdoor. The two flags are
        // read separately, so a type with both true appears in both lists and a type with neither
        // appears in none. toTypedArray turns the filtered List back into an Array to match the
        // other properties.
        return orderedActivityTypes.filter {
            it.activityIsOutdoor
        }.toTypedArray()
    }
