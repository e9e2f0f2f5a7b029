package com.ixmevel.callevel.trips.training.model

/**
 * The options a workout stores in its "options" column: whether the default warmup and the default
 * cooldown are on.
 */
enum class WorkoutOption(val serializationStringValue: String) {
    COOLDOWN("cooldown"),
    WARMUP("warmup");

    companion object {
        /**
         * Produces "warmup:cooldown", "warmup", "cooldown" or "", which isDefaultWorkoutOption
         * reads back.
         */
        fun serializeOptions(warmupEnabled: Boolean, cooldownEnabled: Boolean): String = when {
            warmupEnabled && cooldownEnabled -> WARMUP.serializationStringValue + ":" + COOLDOWN.serializationStringValue
            warmupEnabled -> WARMUP.serializationStringValue
            cooldownEnabled -> COOLDOWN.serializationStringValue
            else -> ""
        }

        /**
         * A substring test, so "warmup:cooldown" enables both options in either order.
         */
        fun isDefaultWorkoutOption(serializedOptions: String?, option: WorkoutOption): Boolean =
            serializedOptions != null && serializedOptions.contains(option.serializationStringValue)
    }
}
