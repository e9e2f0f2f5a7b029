/*
 * Decodes a race token from deep-link parameters into registration entries and holds that token
 * until it is sent to the service. parseRegistration fills parsedRegistrations and keeps raceToken
 * only when at least one entry was decoded. registerRaceToken sends the token and then wipes both
 * pieces of state, whether the call succeeded or failed. abortRegistration wipes them without
 * sending anything. The first new-account event checks whether a token is pending at that moment,
 * so the new user can be logged as a participant.
 */
package com.ixmevel.callevel.virtualraces.registration

import android.content.Context
import com.auth0.android.jwt.Claim
import com.ixmevel.callevel.core.globalEvent.GlobalAppEvent
import com.ixmevel.callevel.core.globalEvent.GlobalAppEventBroadcaster
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.JwtManager
import com.ixmevel.callevel.virtualraces.JwtManagerType
import com.ixmevel.callevel.virtualraces.VirtualRaceParticipantLogger
import com.ixmevel.callevel.virtualraces.VirtualRaceThirdPartyAnalyticsManagerWrapper
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.service.VirtualRaceService
import com.ixmevel.callevel.virtualraces.service.VirtualRaceServiceImpl
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single

class VirtualRaceDeepLinkRegistrationProcessor internal constructor(
    private val jwtManager: JwtManagerType,
    private val service: VirtualRaceService,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder,
    virtualRaceParticipantLogger: VirtualRaceParticipantLogger,
    newAccountCreatedEvent: Observable<GlobalAppEvent.NewAccountCreated>
) : VirtualRaceRegistrationProcessor {

    companion object {
        private const val TAG = "VirtualRaceDeepLinkRegistrationProcessor"

        /* Single shared instance so that all callers see the same parsed registration information. */
        private var instance: VirtualRaceRegistrationProcessor? = null

        /**
         * Builds the instance on the first call; later calls return that same instance and ignore
         * their context.
         */
        fun getInstance(context: Context): VirtualRaceRegistrationProcessor {
            if (instance == null) {
                val newAccountCreatedEvent = GlobalAppEventBroadcaster.getInstance(context).events
                        .ofType(GlobalAppEvent.NewAccountCreated::class.java)
                instance = VirtualRaceDeepLinkRegistrationProcessor(
                    JwtManager,
                    VirtualRaceServiceImpl.newInstance(context),
                    VirtualRaceCacheManager,
                    VirtualRaceThirdPartyAnalyticsManagerWrapper(context),
                    newAccountCreatedEvent
                )
            }

            return instance!!
        }
    }

    init {
        // Because of take(1), only the first new-account event is checked, so a token parsed after
        // that event is never reported from here.
        newAccountCreatedEvent
            .take(1)
            .subscribe({
                if(getHasPendingRegistration()) {
                    virtualRaceParticipantLogger.newUserIsVirtualRaceParticipant()
                }
            },{ error ->
                LogUtil.e(TAG, "Error in new account created event", error)
            })
    }

    private var raceToken: String? = null
    private val parsedRegistrations = mutableListOf<VirtualRaceRegistrationInfo>()
    /**
     * Returns the backing list itself rather than a copy, so a caller sees it change when a later
     * parse or clear runs.
     */
    override fun getCurrentRegistrationInfo(): List<VirtualRaceRegistrationInfo> = parsedRegistrations

    override fun abortRegistration() {
        clearTokenData()
    }

    override fun getHasPendingRegistration(): Boolean = raceToken.isNullOrEmpty().not()

    override fun parseRegistration(map: Map<String, String>): Boolean {
        map["racetoken"]?.let { token ->
            try {
                // Clearing first means a token that throws or has no registrations leaves the list
                // empty. addAll runs only after every entry has been mapped, so the list never
                // holds part of a token's entries.
                parsedRegistrations.clear()
                parsedRegistrations.addAll((jwtManager.decodeToken(token)
                        .body["registrations"] as Claim?)
                        ?.asList(JsonObject::class.java)
                        ?.takeIf { it.isNotEmpty() }
                        ?.map { extractRegistrationInfo(it) } ?: emptyList())
                // raceToken is only ever set in this method, never cleared, so an empty result
                // keeps any token from an earlier call and the method can still return true.
                if(getCurrentRegistrationInfo().isNotEmpty()) {
                    raceToken = token
                }
            } catch(exception: Exception) {
                LogUtil.e(TAG, "Exception parsing registration token", exception)
            }
        }

        // With no racetoken key, nothing changes and the result reports whatever token is already
        // held.
        return raceToken.isNullOrEmpty().not()
    }

    override fun registerRaceToken(): Single<Boolean> {
        val token: String? = raceToken
        if (token == null) {
            LogUtil.w(
                TAG,
                "Request to register but there was nothing in race data"
            )
            return Single.just(false)
        } else {
            // doAfterTerminate clears the token and list after either success or error. An error
            // is logged and passed on to the subscriber, and only a true result marks the
            // participant as registered.
            return service
                .registerVirtualRaceToken(token!!)
                .doAfterTerminate { clearTokenData() }
                .doOnError { e: Throwable ->
                    LogUtil.e(
                        TAG,
                        "Error registering race token",
                        e
                    )
                }
                .doOnSuccess { success ->
                    if (success) {
                        cachePolicyHolder.virtualRaceParticipantRegistered()
                    }
                }
        }
    }

    /*
     * Clear all registration related data
     */
    private fun clearTokenData() {
        parsedRegistrations.clear()
        raceToken = null
    }

    /**
     * Gson returns null for a missing key, so the asString call throws for any required field and
     * parseRegistration logs the exception; only teamName may be absent.
     */
    private fun extractRegistrationInfo(json: JsonObject): VirtualRaceRegistrationInfo {
        return VirtualRaceRegistrationInfo(
            json["firstName"].asString,
            json["lastName"].asString,
            json["id"].asString,
            json["eventId"].asString,
            json["subEventId"].asString,
            json.getOrNull("teamName")?.asString
        )
    }
}
