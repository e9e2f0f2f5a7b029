/*
 * Models a race's audio cues as a closed hierarchy with two branches: local triggers pass their
 * cue URI up as audioUri, and remote triggers override filePath. Each branch has time, distance,
 * intro and outro cases, so a when over either branch can be exhaustive.
 */
package com.ixmevel.callevel.virtualraces.racemode

import com.ixmevel.callevel.core.measurement.Distance

/**
 * Base sealed class for all trigger configurations
 */
sealed class RaceModeTriggerConfig {

    // Local trigger configs
    sealed class LocalTriggerConfig(open val audioUri: String) : RaceModeTriggerConfig() {
        data class TimeConfig(
            val valueSeconds: Long,
            val timeCueUri: String
        ) : LocalTriggerConfig(timeCueUri)

        data class DistanceConfig(
            val distanceMeters: Double,
            val distanceCueUri: String
        ) : LocalTriggerConfig(distanceCueUri)

        /**
         * The private type has a default and sits in the primary constructor, so it takes part in
         * equals, hashCode and toString even though callers can't read it.
         */
        data class IntroConfig(
            val introCueUri: String,
            private val type: String = "intro"
        ) : LocalTriggerConfig(introCueUri)

        data class OutroConfig(
            val outroCueUri: String,
            private val type: String = "outro"
        ) : LocalTriggerConfig(outroCueUri)
    }

    // Remote trigger configs
    sealed class RemoteTriggerConfig(open val filePath: String) : RaceModeTriggerConfig() {
        /**
         * Holds a Distance value instead of the raw meters used by the local variant, plus a
         * fromEnd flag.
         */
        data class DistanceConfig(
            val distance: Distance,
            override val filePath: String,
            val fromEnd: Boolean
        ) : RemoteTriggerConfig(filePath)

        data class TimeConfig(
            val valueSeconds: Long,
            override val filePath: String
        ) : RemoteTriggerConfig(filePath)

        data class IntroConfig(override val filePath: String) : RemoteTriggerConfig(filePath)
        data class OutroConfig(override val filePath: String) : RemoteTriggerConfig(filePath)
    }
}
