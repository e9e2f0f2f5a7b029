package com.ixmevel.callevel.bluetooth;

import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.google.common.base.Supplier;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Maps heart rate samples to heart rate data samples that belong to a trip.
 */
public class TripHeartRateObservable {

    private final BluetoothDeviceManager deviceManager;
    private final Supplier<UUID> tripUuidSupplier;
    private final Supplier<Long> tripElapsedTimeSupplier;
    private final long samplePeriod;

    public TripHeartRateObservable(BluetoothDeviceManager deviceManager,
                                   Supplier<UUID> tripUuidSupplier,
                                   Supplier<Long> tripElapsedTimeSupplier,
                                   long samplePeriod){

        this.deviceManager = deviceManager;
        this.tripUuidSupplier = tripUuidSupplier;
        this.tripElapsedTimeSupplier = tripElapsedTimeSupplier;
        this.samplePeriod = samplePeriod;
    }

    /**
     * Creates an observable of {@link RKTripHeartRateData} from sample observable.
     *
     * @return {@link Observable<RKTripHeartRateData>}
     */
    public Observable<RKTripHeartRateData> heartRateDataObservable() {

        // Trip UUID and elapsed time are read when each sample arrives, before any sampling. An
        // emitted item therefore carries the time it was received, not the time it was emitted.
        Observable<RKTripHeartRateData> observable = deviceManager
                .getHeartRateObservable()
                // Filter out 0 bpm samples.
                .filter(heartRate -> heartRate > 0)
                .map(heartRate -> new RKTripHeartRateData(
                        tripUuidSupplier.get(),
                        tripElapsedTimeSupplier.get(),
                        heartRate));

        // A period of zero or less turns throttling off, so every nonzero sample passes through.
        // With 1000 ms and four samples a second, at most the latest one per second is emitted.
        if (samplePeriod > 0) {
            observable = observable
                    // Limits how often samples are emitted
                    .sample(samplePeriod, TimeUnit.MILLISECONDS);
        }

        return observable;
    }

    /**
     * Gets last recorded heart rate BPM.
     * @return int containing last received BPM
     */
    public int lastRecordedHeartrate(){
        // Read straight from the device manager, so it skips the filter and sampling above.
        return this.deviceManager.getLastReadBpm();
    }
}
