/*
 * Pairs a token string with a list of registration entries.
 */
package com.ixmevel.callevel.virtualraces

data class VirtualRaceTokenData(
	val token: String,
	val registrations: List<VirtualRaceRegistrationInfo>
)
