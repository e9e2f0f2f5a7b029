package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.remotevalue.RemoteValueManagerFactory
import com.ixmevel.callevel.remotevalue.RemoteValueProvider
import com.ixmevel.callevel.logging.log.LogUtil
import rx.Observable

class VirtualRaceCacheManager(
	private val rkPreferenceManager: RKPreferenceManager,
	private val remoteValueProvider: RemoteValueProvider
) : VirtualRaceCachePolicy {

	companion object {
		fun newInstance(context: Context): VirtualRaceCachePolicy = VirtualRaceCacheManager(
			RKPreferenceManager.getInstance(context.applicationContext),
			RemoteValueManagerFactory.getProvider()
		)
	}

	/**
	 * Two different TTL is set for virtual race service response,
	 * TTL refers to how long the data is allowed to be used
	 * */
	enum class ExpirationPolicy (val valueMs: Long) {
		RACE_PARTICIPANT(10 * 60 * 1000L),		// 10 minutes TTL for when user signed up for any virtual race or virtual event
		DEFAULT(24 * 60 * 60 * 1000L);					// 1 day TTL for when user not signed up for virtual races or events
	}

	private var expirationPolicy: ExpirationPolicy
		get() = rkPreferenceManager.virtualRaceActiveCachePolicy
		set(value) {
			rkPreferenceManager.virtualRaceActiveCachePolicy = value
		}

	private var lastServiceFetchTime: Long
		get() = rkPreferenceManager.virtualRaceLastFetchTime
		set(value) { rkPreferenceManager.virtualRaceLastFetchTime = value }

	/**
	 * An error ends the stream, so once it is logged no later events update the cache.
	 */
	override fun initialize(events: Observable<VirtualRaceCacheEvent>) {
		events.subscribe(
			// onNext
			{ event: VirtualRaceCacheEvent ->
				processCacheUpdateEvent(event)
			},
			// onError
			{ error: Throwable ->
				LogUtil.e("VirtualRaceCacheManager", "Error in cache event subscription", error)
			}
		)
	}

	override val fresh: Boolean
		get() {
			val currentTime = System.currentTimeMillis()
			val lastFetchTime = lastServiceFetchTime

			// Under RACE_PARTICIPANT, a fetch 9 minutes ago is fresh and one 11 minutes ago is
			// stale.
			val isWithinExpiration = (currentTime - lastFetchTime) < expirationPolicy.valueMs
			// A remotely supplied cutoff: a fetch time at or before it counts as stale whatever
			// the TTL.
			val isNewerThanMinTime = lastFetchTime > remoteValueProvider.getLong("MinVirtualRaceCacheAge")
			return isWithinExpiration && isNewerThanMinTime
		}

	private fun processCacheUpdateEvent(event: VirtualRaceCacheEvent) {
		when (event) {
			is VirtualRaceEventsFetchedFromService -> {
				lastServiceFetchTime = System.currentTimeMillis()
				// Sets RACE_PARTICIPANT when the response has events, and DEFAULT when it is
				// empty.
				if(event.hasEvents) {
					expirationPolicy = ExpirationPolicy.RACE_PARTICIPANT
				} else {
					expirationPolicy = ExpirationPolicy.DEFAULT
				}
			}
			is VirtualRaceParticipantRegistered -> {
				// With -1, the age check sees a huge elapsed time, so fresh stays false until the
				// next successful fetch.
				lastServiceFetchTime = -1L // invalid lastFetchTime
				expirationPolicy = ExpirationPolicy.RACE_PARTICIPANT
			}
		}
	}
}
