/*
 * Groups a segment's zip URL, trigger configs and UUID string as one immutable value.
 */
package com.ixmevel.callevel.virtualraces.racemode.model

data class RemoteSegmentAudioInfo(
    val segmentZipUrl: String,
    val triggers: List<RemoteRaceModeTriggerConfig>,
    val segmentUUID: String
)
