/*
 * Records heart rate samples for the active trip and keeps the trip's average up to date. It
 * builds a TripHeartRateFlowable from the bound trip's UUID and elapsed time. It keeps only
 * samples that arrive while the live trip status is TRACKING, and adds each one to the trip,
 * recomputes the average and saves the sample. bindActiveTripProvider must run before
 * startTracking, because the provider is lateinit. When the app is not in the foreground, start
 * and stop tracking also start and stop a Bluetooth device scan, and a timer ends that scan after
 * the scan duration.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersistor
import android.content.Context
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager
import com.ixmevel.callevel.bluetooth.TripHeartRateFlowable
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.RKTripHeartRateData
import com.ixmevel.callevel.core.util.LifeCycleUtil
import com.google.common.base.Supplier
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Manages heart rate tracking during Live Trip
 */
class LiveTripHeartRateManager(private val btManager: BluetoothDeviceManager,
                               private val lifeCycleUtil: LifeCycleUtil,
                               private val liveTripStatusProvider: LiveTripStatusProvider,
                               private val databaseManager: TripsPersistor,
                               private val heartRateScanDuration: Long,
                               private val heartRateSamplePeriod: Long): LiveTripHeartRateManagerType {

    /**
     * Set by startTracking. suspendTracking disposes it, which stops further calls to
     * heartRateDataReceived.
     */
    private var heartRateDisposable: Disposable? = null
    private var heartRateListener: TripHeartRateFlowable? = null
    /**
     * Running total of every sample this instance has received. It is divided by the trip's sample
     * count to get the average.
     */
    private var heartRateSum = 0
    private lateinit var activeTripProvider: ActiveTripProvider

    private fun beginHeartRateSearching() {
        btManager.startScanForDevices()
        // Calls stopHeartRateSearching on the main thread after heartRateScanDuration milliseconds
        // (30000 from newInstance), so the scan ends even if stopTracking is never called.
        Observable.timer(heartRateScanDuration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { stopHeartRateSearching() }
    }

    private fun heartRateDataReceived(trip: ActiveTrip, data: RKTripHeartRateData) {
        trip.addHeartRateData(data)
        heartRateSum += data.heartRate.toInt()
        // Integer division truncates. Samples 70, 75 and 81 sum to 226, and 226 / 3 gives an
        // average of 75.
        trip.setAverageHeartRate((heartRateSum / trip.heartRateData.size).toLong())
        databaseManager.saveHeartRateData(data)
    }

    private fun stopHeartRateSearching() {
        btManager.stopScanForDevices()
    }

    override fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider){
        this.activeTripProvider = activeTripProvider
    }

    /**
     * @return the last recorded heart rate value, or 0 if no listener exists
     */
    override fun getHeartRate(): Int {
        return heartRateListener?.lastRecordedHeartrate() ?: 0
    }

    override fun startTracking() {
        // The scan only starts when the app is in the background; stopTracking checks the same
        // condition.
        if(!lifeCycleUtil.applicationIsInForeground()) {
            beginHeartRateSearching()
        }

        val activeTrip = activeTripProvider.getActiveTrip()
        // The suppliers read the trip's uuid and elapsed time each time they are invoked, so the
        // listener always sees current values.
        val listener = TripHeartRateFlowable(btManager, Supplier<UUID> { activeTrip.uuid },
                        Supplier<Long> { activeTrip.elapsedTimeInMilliseconds },
                        heartRateSamplePeriod)
        heartRateListener = listener

        // If heartRateDataFlowable returns null, the safe calls leave heartRateDisposable null and
        // no samples are recorded. onBackpressureLatest keeps only the newest sample when the
        // subscriber falls behind.
        heartRateDisposable = listener.heartRateDataFlowable()
                ?.filter { liveTripStatusProvider.getStatus() == Status.TRACKING }
                ?.onBackpressureLatest()
                ?.subscribeOn(Schedulers.io())
                ?.subscribe { data -> heartRateDataReceived(activeTrip, data) }
    }

    override fun stopTracking() {
        if(!lifeCycleUtil.applicationIsInForeground()) {
            stopHeartRateSearching()
        }
    }

    override fun suspendTracking() {
        // Disposing keeps heartRateListener, so getHeartRate still returns the last value it
        // recorded.
        if (heartRateDisposable != null && !heartRateDisposable!!.isDisposed) {
            heartRateDisposable?.dispose()
        }
    }

    companion object {
        fun newInstance(context: Context, liveTripStatusProvider: LiveTripStatusProvider): LiveTripHeartRateManagerType {
            // Passed as the scan duration; SAMPLE_PERIOD is passed to the listener as its sample
            // period, both in milliseconds.
            val CONNECTION_TIMEOUT: Long = 30000 // 30 seconds
            val SAMPLE_PERIOD: Long = 5000

            val btManager = BluetoothDeviceManager.getInstance(context)
            val lifeCycleUtil = LifeCycleUtil.getInstance()
            val databaseManager = TripsModule.getTripsPersistor()

            return LiveTripHeartRateManager(btManager, lifeCycleUtil, liveTripStatusProvider,
                                            databaseManager, CONNECTION_TIMEOUT, SAMPLE_PERIOD)
        }
    }
}
