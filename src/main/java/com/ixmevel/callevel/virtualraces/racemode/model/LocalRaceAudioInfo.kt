/*
 * Holds a race's local audio triggers together with its UUID and optional segment audio, as a
 * value whose equality, hash and text form cover all three properties.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

class LocalRaceAudioInfo(
    val triggers: List<LocalRaceModeTriggerConfig>,
    val raceUUID: String,
    val segmentAudioInfo: LocalSegmentAudioInfo?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRaceAudioInfo) return false

        // List equality goes element by element and depends on order, so the same triggers in a
        // different order make two infos unequal.
        if (triggers != other.triggers) return false
        if (raceUUID != other.raceUUID) return false
        if (segmentAudioInfo != other.segmentAudioInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = triggers.hashCode()
        result = 31 * result + raceUUID.hashCode()
        result = 31 * result + (segmentAudioInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocalRaceAudioInfo(triggers=$triggers, raceUUID=$raceUUID, segmentAudioInfo=$segmentAudioInfo)"
    }

}
