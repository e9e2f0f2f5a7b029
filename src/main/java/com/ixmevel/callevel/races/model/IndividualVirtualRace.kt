/*
 * Describes one race inside an individual event, forwarding each field to VirtualRace and keeping
 * a fixed distance in meters.
 */
package com.ixmevel.callevel.races.model

import java.io.Serializable

data class IndividualVirtualRace(
    override val uuid:                  String,
    override val eventUUID:             String,
    override val name:                  String,
    override val startDate:             Long?,
    override val endDate:               Long?,
    override val distanceMeters:        Long,
    override val resultsUrl:            String?,
    override val raceModeAudioStatus:   RaceModeAudioStatus
):VirtualRace(
    uuid                  = uuid,
    eventUUID             = eventUUID,
    name                  = name,
    startDate             = startDate,
    endDate               = endDate,
    distanceMeters        = distanceMeters,
    resultsUrl            = resultsUrl,
    raceModeAudioStatus   = raceModeAudioStatus
), Serializable{

    /**
     * Ignores the given event and returns this race's own distance, so a race built with
     * distanceMeters 5000 reports 5000 for any event.
     */
    override fun raceDistanceMeters(event: RegisteredEvent): Long {
        return distanceMeters
    }

    companion object {
        /**
         * Pins the version of the serialized form.
         */
        private const val serialVersionUID = -118L
    }
}
