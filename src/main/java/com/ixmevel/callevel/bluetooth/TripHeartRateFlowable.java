package com.ixmevel.callevel.bluetooth;

import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.google.common.base.Supplier;

import io.reactivex.Flowable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Transforms a stream of heart-rate readings from a {@link BluetoothDeviceManager} into a flowable of
 * {@link RKTripHeartRateData} records.  It includes the trip uuid and the elapsed trip time in the emitted
 * events.
 */
public class TripHeartRateFlowable {
    private final BluetoothDeviceManager deviceManager;
    private final Supplier<UUID> tripUuidSupplier;
    private final Supplier<Long> tripElapsedTimeSupplier;
    private final long samplePeriod;

    /**
     * @param deviceManager the {@link BluetoothDeviceManager} from which we receive heart-rate readings
     * @param tripUuidSupplier a lambda that provides the in-progress trip's uuid
     * @param tripElapsedTimeSupplier a lambda that provides the in-progress trip's elapsed time
     * @param samplePeriod how often to emit heart-rate data
     */
    public TripHeartRateFlowable(BluetoothDeviceManager deviceManager, Supplier<UUID> tripUuidSupplier, Supplier<Long> tripElapsedTimeSupplier, long samplePeriod) {
        this.deviceManager = deviceManager;
        this.tripUuidSupplier = tripUuidSupplier;
        this.tripElapsedTimeSupplier = tripElapsedTimeSupplier;
        this.samplePeriod = samplePeriod;
    }

    /**
     * Observe a stream of heart-rate data datapoints.
     * @return a flowable that emits datapoints at an interval (if > 0) or for each reading that it receives from
     * the underlying {@link BluetoothDeviceManager}.  Also, will filter out heart-rate data with a value of 0.
     */
    public Flowable<RKTripHeartRateData> heartRateDataFlowable() {
        Flowable<RKTripHeartRateData> allHrDatapointsFlowable = deviceManager.getHeartRateFlowable()
                .filter((Integer heartRate) -> heartRate > 0) // Readings that aren't positive are invalid, so filter them out.
                .map((Integer heartRate) -> new RKTripHeartRateData(tripUuidSupplier.get(), tripElapsedTimeSupplier.get(), heartRate));
        // sample() keeps only the latest record in each window of samplePeriod milliseconds and
        // drops the rest. With a period of 1000 and readings every 250 ms, about one in four
        // passes. A zero or negative period passes every positive reading.
        return samplePeriod > 0 ? allHrDatapointsFlowable.sample(samplePeriod, TimeUnit.MILLISECONDS) : allHrDatapointsFlowable;
    }

    /**
     * @return the last heart rate read by the underlying device manager.
     */
    public int lastRecordedHeartrate() {
        return deviceManager.getLastReadBpm();
    }
}
