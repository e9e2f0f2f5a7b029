package com.ixmevel.callevel.onboarding.virtualraces

/**
 * Who opened the race intro screens, passed to them as the "sourceType" argument: the races
 * screens (VirtualRaceIntroScreensActivity) or the onboarding flow.
 */
enum class VirtualRaceIntroScreenSource(val value: Int) {
    VIRTUAL_RACES(0),
    ONBOARDING(1);

    companion object {
        /**
         * An unknown value, like a missing argument (0), means the races screens.
         */
        @JvmStatic
        fun fromIntValue(value: Int): VirtualRaceIntroScreenSource =
            values().firstOrNull { it.value == value } ?: VIRTUAL_RACES
    }
}
