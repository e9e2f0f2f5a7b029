/*
 * Maps the four info pages to a zero-based pager position and a one-based order;
 * getPageFromPosition inverts position.
 */
package com.ixmevel.callevel.coaching.rxWorkouts

enum class RxWorkoutsInfoPageEnum {
    ONBOARDING,
    WORKOUT_LIST,
    SCHEDULING,
    ADJUSTMENTS;

    companion object {
        @JvmStatic
        fun getPageFromPosition(position: Int): RxWorkoutsInfoPageEnum {
            return when (position) {
                0 -> ONBOARDING
                1 -> WORKOUT_LIST
                2 -> SCHEDULING
                3 -> ADJUSTMENTS
                else -> ONBOARDING
            }
        }
    }

    val position: Int
        get() {
            return when (this) {
                ONBOARDING -> 0
                WORKOUT_LIST -> 1
                SCHEDULING -> 2
                ADJUSTMENTS -> 3
            }
        }

    /**
     * Always position plus one, e.g. SCHEDULING has position 2 and order 3.
     */
    val order: Int
        get() {
            return when (this) {
                ONBOARDING -> 1
                WORKOUT_LIST -> 2
                SCHEDULING -> 3
                ADJUSTMENTS -> 4
            }
        }
}
