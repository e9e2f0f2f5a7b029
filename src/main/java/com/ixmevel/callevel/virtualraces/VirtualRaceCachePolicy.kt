package com.ixmevel.callevel.virtualraces

import rx.Observable

/***
 * Provides a way to control caching of virtual race service data. This prevents
 * us from retrieving event info from the service every single time we want to load
 * the current info from the back-end. This will temporarily bank on some newly-received data.
 * */
interface VirtualRaceCachePolicy {
	/**
	 * Provide an event observable here so that the cache manager can subscribe and
	 * process any events that may occur all at once.
	 * This and that alone will update the cache's last fetch time
	 * */
	fun initialize(events: Observable<VirtualRaceCacheEvent>)

	/**
	 * Whether or not we should bank on cached data and not fetch data
	 * from VR service/back-end
	 * */
	val fresh: Boolean
}
