package com.ixmevel.callevel.virtualraces.util

/**
 * Groups the common race helpers; [VirtualRaceCommonUtils] implements [Common].
 */
interface VirtualRaceUtils {

    /**
     * An interface to give common, useful data and methods
     */
    interface Common {

        /**
         * calculate the distance between the current location provided and the event's marker on the map
         */
        fun getKmDistanceFromEvent(userLat: Double, userLong: Double, eventLat: Double, eventLong: Double): Double

        /**
         * The proximity within which the user should be to an event to display an event info popup.
         */
        fun getDefaultProximityInMeters(): Double
    }
}
