/*
 * Keeps the tracking widget in step with the live activity. The manager is itself a
 * BroadcastReceiver: after startReceivingUpdates it hears screen on/off and the widget's pause and
 * resume actions, and forwards pause and resume to the bound LiveTripStateUpdater. While the
 * screen is on, a one-second timer pushes the active trip to the widget. Both bind methods must be
 * called before any broadcast or timer tick, since those read lateinit fields.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import com.ixmevel.callevel.core.util.RxUtils

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

internal class LiveTripTrackingWidgetManager(private val broadcastReceiverRegistrar: BroadcastReceiverRegistrar,
                                             private val trackingWidgetType: TrackingWidgetType,
                                             private val liveTripCountdownProvider: LiveTripCountDownProvider,
                                             private val intentFilterCreator: IntentFilterCreator,
                                             private val recurringFlowableProvider: RxUtils.RecurringFlowableProvider)
    : BroadcastReceiver(), LiveTripTrackingWidgetManagerType {

    /**
     * Lets stopReceivingUpdates unregister only after startReceivingUpdates has registered.
     */
    private var registeredForUpdates = false
    /**
     * Null or disposed means no timer is running; createRecurringUpdateTimer checks this so
     * repeated starts never stack timers.
     */
    private var recurringDisposable: Disposable? = null

    private lateinit var activeTripProvider: ActiveTripProvider
    private lateinit var liveTripStateUpdater: LiveTripStateUpdater

    override fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider) {
        this.activeTripProvider = activeTripProvider
    }
    override fun bindLiveTripStateUpdater(stateUpdater: LiveTripStateUpdater) {
        this.liveTripStateUpdater = stateUpdater
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> {
                //Cancel update timer while screen is off.
                cancelRecurringUpdateTimer()
            }
            Intent.ACTION_SCREEN_ON -> {
                createRecurringUpdateTimer()
            }
            "callevel.intent.action.pauseActivity" -> {
                // A running countdown blocks the press: a count of 3 ignores it, while 0 pauses.
                if (liveTripCountdownProvider.getCountdownCount() <= 0) {
                    //Pause the current activity when the Pause button is pressed and no countdown is running.
                    liveTripStateUpdater.pauseActivity()
                }
            }
            "callevel.intent.action.resumeActivity" -> {
                //Resume the current activity when the Resume button is pressed.
                liveTripStateUpdater.resumeActivity()
            }
        }
    }

    /**
     * Unlike pauseTracking, resumeTracking and stopTracking, this also starts the timer; those
     * three leave any running timer alone.
     */
    override fun startTracking() {
        trackingWidgetType.setActivityStarted()
        createRecurringUpdateTimer()
    }

    override fun pauseTracking() {
        trackingWidgetType.setActivityPaused()
    }

    override fun resumeTracking() {
        trackingWidgetType.setActivityResumed()
    }

    override fun stopTracking() {
        trackingWidgetType.setActivityStopped()
    }

    /**
     * The same receiver is registered under two filters; the flag records that registration
     * happened.
     */
    override fun startReceivingUpdates() {
        registerForScreenUpdates()
        registerForWidgetUpdates()
        registeredForUpdates = true
    }

    override fun stopReceivingUpdates() {
        if (registeredForUpdates) {
            broadcastReceiverRegistrar.unregisterBroadcastReceiver(this)
            registeredForUpdates = false
        }

            // The timer is cancelled whether or not registration happened.
            cancelRecurringUpdateTimer()
    }

    private fun registerForScreenUpdates() {
        val screenIntentFilteredHashMap = intentFilterCreator.createIntentFilter(
                listOf(Intent.ACTION_SCREEN_OFF,
                        Intent.ACTION_SCREEN_ON))
        broadcastReceiverRegistrar.registerBroadcastReceiver(this, screenIntentFilteredHashMap,)
    }

    private fun registerForWidgetUpdates() {
        val widgetIntentFilteredHashMap = intentFilterCreator.createIntentFilter(listOf("callevel.intent.action.pauseActivity",
                "callevel.intent.action.resumeActivity"))
        broadcastReceiverRegistrar.registerBroadcastReceiver(this, widgetIntentFilteredHashMap)
    }

    private fun createRecurringUpdateTimer() {
        val disposable = this.recurringDisposable

        // If a live timer already exists nothing is created, so SCREEN_ON after startTracking
        // still leaves one timer.
        if (disposable == null||disposable.isDisposed) {
            recurringDisposable = recurringFlowableProvider
                    .getIntervalFlowable(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe {
                // Ticks every 1000 ms on the io scheduler and reads the active trip afresh on each
                // tick.
                trackingWidgetType.updateStats(activeTripProvider.getActiveTrip())
            }
        }
    }

    private fun cancelRecurringUpdateTimer() {
        val disposable = recurringDisposable

        if (disposable != null && !disposable.isDisposed) {
            // The field stays set but disposed, which createRecurringUpdateTimer treats as no
            // timer.
            recurringDisposable?.dispose()
        }
    }

    companion object {
        /**
         * Wraps the given registrar and countdown provider with production widget, filter and
         * interval wrappers; callers must still bind the trip provider and state updater.
         */
        fun newInstance(context: Context, registrar: BroadcastReceiverRegistrar, countDownProvider: LiveTripCountDownProvider): LiveTripTrackingWidgetManagerType {
            return LiveTripTrackingWidgetManager(registrar,
                    TrackingWidgetWrapper(context),
                    countDownProvider,
                    CalleVelIntentFilterWrapper(),
                    RxUtils.FlowableIntervalWrapper())
        }
    }
}
