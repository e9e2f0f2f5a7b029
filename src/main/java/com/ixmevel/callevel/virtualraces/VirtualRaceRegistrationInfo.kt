package com.ixmevel.callevel.virtualraces

/*
 * This entry is coming from the encoded token from VR Deep Link
 * this encapsulates the participant, eventUUID and subEventUUID data
 */
data class VirtualRaceRegistrationInfo (
	val participant: String?,
	val participantUUID: String?,
	val eventUUID: String?,
	val subEventUUID: String?
)
