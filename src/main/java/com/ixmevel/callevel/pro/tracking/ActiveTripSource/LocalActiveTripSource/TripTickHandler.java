/*
 * Pushes the supplier's current trip to the active trip stream at once on start, then every tick
 * on the given Handler's thread. A runnable that reposts itself does this until stop clears the
 * handler's queue.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource;

import android.os.Handler;

import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.ActiveTripStreamContract;
import com.ixmevel.callevel.pro.utils.Supplier;

/**
 * This handler class will just emit the trip updates to the active trip stream every second.
 */

class TripTickHandler {
    private final long tick;
    private final Handler handler;
    private final Supplier<ActiveTrip> tripSupplier;
    private final ActiveTripStreamContract activeStream;

    TripTickHandler(final Handler handler,
                    final Supplier<ActiveTrip> tripSupplier,
                    final ActiveTripStreamContract activeTripStreamContract) {
        // Tick in milliseconds: 1000 means one push per second after the immediate first one.
        tick = 1000L;
        this.handler = handler;
        this.tripSupplier = tripSupplier;
        activeStream = activeTripStreamContract;
    }

    /**
     * Start the update Handler.
     */
    public void start() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                activeStream.pushTripUpdate((Trip) tripSupplier.get());
                handler.postDelayed(this, tick);
            }
        };

        handler.post(runnable);
    }

    /**
     * Stop the handler.
     */
    public void stop() {
        // A null token removes every pending callback and message on this Handler, which ends the
        // reposting loop.
        handler.removeCallbacksAndMessages(null);
    }
}
