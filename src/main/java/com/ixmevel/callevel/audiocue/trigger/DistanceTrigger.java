/*
 * Plays the bound cues each time the trip has covered a set distance since the last cue. The
 * distance comes from the units and distance preferences and is compared in meters with the trip's
 * distance updates, which are received on the main thread. internalFire only schedules cues while
 * the trigger is active.
 */
package com.ixmevel.callevel.audiocue.trigger;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * This trigger will flag for an audio event based on a distance threshold value.
 */
public class DistanceTrigger extends AbstractTrigger {
    protected double lastFireDistance;
    private final Distance queueDistance;
    private Disposable distanceSubscription;

    public DistanceTrigger(Context context, boolean isAllowFunCues) {
        super(context, isAllowFunCues);
        this.lastFireDistance = 0.0;
        // A true unit preference selects kilometers and false selects miles. The distance
        // preference must hold a number, or parseDouble throws NumberFormatException.
        Distance.DistanceUnits units = this.getBooleanPreference(R.string.unitsPreference, false) ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        String newDistanceString = this.getStringPreference(R.string.distanceTriggerTypeKey, this.getStringResource(R.string.distanceTriggerTypeDefaultValue));
        this.queueDistance = new Distance(Double.parseDouble(newDistanceString), units);
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.DISTANCE;
    }

    /**
     * Check to see if the distance threshold has been met, if so then schedule the audio cue
     */
    protected void onTripDistanceUpdated(double distance) {
        double diff = distance - lastFireDistance;
        // With a 1 km setting and a last fire at 0, an update of 999 m does nothing and 1040 m
        // fires. The baseline becomes 1040, not 1000, so the next cue comes at 2040 m.
        if (diff >= queueDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)) {
            // The baseline moves even while the trigger is paused, so a distance crossed during a
            // pause uses up that interval without playing a cue.
            this.lastFireDistance = distance;
            super.internalFire();
        }
    }

    @Override
    public void pause() {
        if (this.active) {
            this.active = false;
        }
    }

    @Override
    public void resume() {
        if (!this.active) {
            super.resume();
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();

        if (distanceSubscription != null && !distanceSubscription.isDisposed()) {
            distanceSubscription.dispose();
        }
    }

    @Override
    public void start(Trip trip) {
        // The guard makes start() do nothing while the trigger is already running.
        if (!this.active) {
            super.start(trip);

            if(distanceSubscription == null || distanceSubscription.isDisposed()){
                // onBackpressureLatest keeps only the newest distance when updates arrive faster
                // than the main thread handles them. This is enough because each check uses the
                // total distance.
                distanceSubscription = currentTrip.getDistanceUpdatesInMeters()
                        .onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onTripDistanceUpdated, e -> LogUtil.e("DistanceTrigger", "Error in trip distance subscription", e));
            }
        }
    }
}
