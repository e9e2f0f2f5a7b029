/*
 * Turns raw heart-rate readings from the Bluetooth wrapper into trip heart-rate records, with
 * optional throttling. Each reading above zero is paired with the trip UUID and elapsed time, both
 * read from the suppliers at that moment. When the sample period is positive, only the latest
 * record in each period is kept.
 */
package com.ixmevel.callevel.trips.bluetooth;

import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.google.common.base.Supplier;

import io.reactivex.Flowable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TripHeartRateFlowable {
    /**
     * Five seconds, which is 5000 ms; the package-private constructor uses this.
     */
    private static final long DEFAULT_SAMPLE_PERIOD = TimeUnit.SECONDS.toMillis(5);

    private final TripsBluetoothWrapper tripsBluetoothWrapper;
    private final long samplePeriod;
    /**
     * Both suppliers are called once per reading that passes the filter, not once at subscription,
     * so each record reflects the trip at that instant.
     */
    private final Supplier<UUID> tripUuidSupplier;
    private final Supplier<Long> tripElapsedTimeSupplier;

    TripHeartRateFlowable(TripsBluetoothWrapper tripsBluetoothWrapper, Supplier<UUID> tripUuidSupplier, Supplier<Long> tripElapsedTimeSupplier) {
        this(tripsBluetoothWrapper, tripUuidSupplier, tripElapsedTimeSupplier, DEFAULT_SAMPLE_PERIOD);
    }

    public TripHeartRateFlowable(TripsBluetoothWrapper tripsBluetoothWrapper, Supplier<UUID> tripUuidSupplier, Supplier<Long> tripElapsedTimeSupplier, long samplePeriod) {
        this.tripsBluetoothWrapper = tripsBluetoothWrapper;
        this.tripUuidSupplier = tripUuidSupplier;
        this.tripElapsedTimeSupplier = tripElapsedTimeSupplier;
        this.samplePeriod = samplePeriod;
    }

    public Flowable<RKTripHeartRateData> heartRateDataFlowable() {
        //Filtering out invalid values
        Flowable<RKTripHeartRateData> flowable = tripsBluetoothWrapper.heartRateFlowable()
                .filter(bpm -> bpm > 0)
                .map(beatsPerMinute -> new RKTripHeartRateData(tripUuidSupplier.get(), tripElapsedTimeSupplier.get(), beatsPerMinute));
        // A zero or negative period turns sampling off, so every valid reading is emitted.
        if (samplePeriod <= 0) {
            return flowable;
        }
        // sample emits the newest record in each window. With 5000 ms and readings at 1 s, 2 s and
        // 4 s, only the 4 s record is emitted, at 5 s. A window with no readings emits nothing.
        return flowable.sample(samplePeriod, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads straight from the wrapper, so it skips both the above-zero filter and the sampling.
     */
    public int lastRecordedHeartrate() {
        return tripsBluetoothWrapper.lastReadBpm();
    }
}
