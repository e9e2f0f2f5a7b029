/*
 * Countdown control on top of reading the count: start it as a Completable, cancel it, switch tick
 * speed, and manage per-tick handlers.
 */
package com.ixmevel.callevel.services.livetrip

import io.reactivex.Completable

interface LiveTripCountdownManagerType : LiveTripCountDownProvider {
    fun cancelCountdown()
    fun registerCountdownTickHandler(handler: CountdownTickHandler)
    fun resetCountdownSpeed()
    fun setFastCountdownSpeed()
    fun startCountdown(): Completable
    fun unregisterCountdownTickHandler(handler: CountdownTickHandler)
}
