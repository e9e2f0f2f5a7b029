/*
 * Runs a pre-trip countdown as an RxJava Completable, lowering the remaining count once per period
 * and telling registered handlers after each tick. The period is fixed when startCountdown
 * subscribes, normal or fast depending on which speed setter was called last. cancelCountdown
 * stops the ticks without completing and drops all handlers.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.preference.RKPreferenceManager

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class LiveTripCountdownManager(private var mutableCountdown: Int) : LiveTripCountdownManagerType {
    private var countdownDisposable: Disposable? = null
    private var currentCountdownSpeed: Long = NORMAL_COUNTDOWN_SPEED
    private val handlers = mutableListOf<CountdownTickHandler>()

    /**
     * Example with 3 at normal speed: ticks after 1, 2 and 3 seconds leave 2, 1 and 0. The third
     * tick completes the emitter, and handlers still receive the 0.
     */
    private fun countdownUpdate(emitter: CompletableEmitter) {
        --mutableCountdown
        if (mutableCountdown <= 0) {
            emitter.onComplete()
            countdownDisposable?.dispose()
        }
        for(handler in handlers) {
            handler.handleTick(mutableCountdown)
        }
    }

    override fun cancelCountdown() {
        countdownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        handlers.clear()
    }

    override fun getCountdownCount() = mutableCountdown

    override fun registerCountdownTickHandler(handler: CountdownTickHandler) {
        if(!handlers.contains(handler)) {
            handlers.add(handler)
        }
    }

    override fun resetCountdownSpeed() {
        currentCountdownSpeed = NORMAL_COUNTDOWN_SPEED
    }

    override fun setFastCountdownSpeed() {
        currentCountdownSpeed = FAST_COUNTDOWN_SPEED
    }

    override fun startCountdown(): Completable {
        // A count of zero or less completes at once. Below, take limits the interval to the
        // current count, and observeOn runs updates and handlers on the main thread.
        if (getCountdownCount() <= 0) return Completable.complete()

        return Completable.create { emitter ->
            countdownDisposable = Observable.interval(currentCountdownSpeed, TimeUnit.MILLISECONDS, Schedulers.io())
                .take(getCountdownCount().toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { countdownUpdate(emitter) }
                .also { emitter.setDisposable(it) }
        }
    }

    override fun unregisterCountdownTickHandler(handler: CountdownTickHandler) {
        handlers.remove(handler)
    }

    companion object {
        private const val NORMAL_COUNTDOWN_SPEED: Long = 1000
        private const val FAST_COUNTDOWN_SPEED: Long = 200

        fun newInstance(context: Context): LiveTripCountdownManagerType {
            val rkPreferenceManager = RKPreferenceManager.getInstance(context)
            return LiveTripCountdownManager(
                if (rkPreferenceManager.isCountdownEnabled) rkPreferenceManager.countdownTime else 0)
        }
    }
}
