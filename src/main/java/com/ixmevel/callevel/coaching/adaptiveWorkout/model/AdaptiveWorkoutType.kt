/*
 * Maps the short description codes of adaptive workouts to workout types, with DEFAULT holding a
 * null code as the fallback.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.model

enum class AdaptiveWorkoutType(val descriptionCode: String? = null) {
    LONG_RUN("L"),
    SURGES("Su"),
    LONG_RUN_COMBO("LC"),
    SHORT_INTERVALS("SSp"),
    MEDIUM_INTERVALS("MSp"),
    LONG_INTERVALS("LSp"),
    TEMPO_RUN("T"),
    RELAXED_RUN("R"),
    RACE_PACE_RUN("RP"),
    RACE_DAY("E"),
    DEFAULT();

    companion object {
        @JvmStatic
        fun fromDescriptionCode(descriptionCode: String?): AdaptiveWorkoutType {
            AdaptiveWorkoutType.values().forEach {
                // A null code matches DEFAULT, whose code is null, and any unknown code also falls
                // through to DEFAULT.
                if (it.descriptionCode == descriptionCode) {
                    return it
                }
            }
            return AdaptiveWorkoutType.DEFAULT
        }
    }
}
