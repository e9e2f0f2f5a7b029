package com.ixmevel.callevel.virtualraces

import rx.Single

/**
 * The registration getters are nullable, so callers must handle having no parsed registration.
 * registerRaceToken reports its result asynchronously through a Single.
 */
interface VirtualRaceRegistrationHolder {

	/**
	 * Key of the deep link query parameter
	 */
	fun getDeepLinkTokenKey(): String

	/**
	 * Converts an encoded string to a VR Registration Entity.
	 * @param registrationInfo encoded data retrieved from deep link
	 */
	fun parseRegistrationInfo(registrationInfo: String): Boolean

	/**
	 * This determines whether we are currently holding onto a registration token
	 */
	val hasRegistration: Boolean

	/**
	 * Retrieve the entry that we have created from the deep link
	 */
	val currentRegistrationInfo: VirtualRaceRegistrationInfo?

	/**
	 * The participant info that we have retrieved from the deep link
	 */
	fun getCurrentParticipant(): String?

	/**
	 * API call to verify whether the current registration info is valid
	 * */
	fun registerRaceToken(): Single<Boolean>

	/**
	 * Whether the participant name has been confirmed
	 * */
	var confirmedParticipantName: Boolean
}
