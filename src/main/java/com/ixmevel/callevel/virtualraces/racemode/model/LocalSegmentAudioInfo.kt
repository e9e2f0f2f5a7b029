/*
 * Pairs a segment's UUID with its local audio triggers, as a value compared, hashed and printed by
 * both.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class LocalSegmentAudioInfo(
    val triggers: List<LocalRaceModeTriggerConfig>,
    val segmentUUID: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalSegmentAudioInfo) return false

        if (triggers != other.triggers) return false
        if (segmentUUID != other.segmentUUID) return false

        return true
    }

    override fun hashCode(): Int {
        // Gives the same result as starting from triggers.hashCode() and folding in segmentUUID
        // with the 31 multiplier.
        return 31 * triggers.hashCode() + segmentUUID.hashCode()
    }

    override fun toString(): String {
        return "LocalSegmentAudioInfo(triggers=$triggers, segmentUUID=$segmentUUID)"
    }
}
