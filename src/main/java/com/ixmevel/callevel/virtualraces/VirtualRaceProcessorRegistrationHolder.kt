package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor
import rx.Single

/**
 * The registration holder that onboarding reads (the race a deep link registered the user for,
 * and the participant's name), over the deep link registration processor that parses and
 * registers the race token. The first registration of the token stands for the holder's entry.
 */
class VirtualRaceProcessorRegistrationHolder(
    private val processor: VirtualRaceRegistrationProcessor
) : VirtualRaceRegistrationHolder {

    override fun getDeepLinkTokenKey(): String = "racetoken"

    override fun parseRegistrationInfo(registrationInfo: String): Boolean =
        processor.parseRegistration(mapOf(getDeepLinkTokenKey() to registrationInfo))

    override val hasRegistration: Boolean
        get() = processor.hasPendingRegistration

    override val currentRegistrationInfo: VirtualRaceRegistrationInfo?
        get() = processor.currentRegistrationInfo.firstOrNull()?.let {
            VirtualRaceRegistrationInfo(
                listOfNotNull(it.firstName, it.lastName).joinToString(" ").ifEmpty { null },
                it.participantUUID,
                it.eventUUID,
                it.subEventUUID
            )
        }

    override fun getCurrentParticipant(): String? = currentRegistrationInfo?.participant

    override fun registerRaceToken(): Single<Boolean> = Single.create { subscriber ->
        processor.registerRaceToken().subscribe({ subscriber.onSuccess(it) }, { subscriber.onError(it) })
    }

    override var confirmedParticipantName: Boolean = false
}
