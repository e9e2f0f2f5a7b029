package com.ixmevel.callevel.guidedworkouts.domain

sealed class GuidedWorkoutLength {

    /**
     * Represents a distance of the [GuidedWorkoutsWorkoutContent] in meters
     */
    data class Distance(val meters: Long) : GuidedWorkoutLength(){
        /**
         * The companion's toString gives the unit name, so Distance.toString() returns "meters";
         * instances keep the data-class toString.
         */
        companion object {
            override fun toString(): String {
                return "meters"
            }
        }
    }

    /**
     * Represents a duration of the [GuidedWorkoutsWorkoutContent] in seconds
     */
    data class Time(val seconds: Long) : GuidedWorkoutLength(){
        /**
         * Likewise, Time.toString() returns "seconds".
         */
        companion object {
            override fun toString(): String {
                return "seconds"
            }
        }
    }

    /**
     * Represents no defined length of the [GuidedWorkoutsWorkoutContent]
     */
    object None : GuidedWorkoutLength()


}
