package com.ixmevel.callevel.trips.audiocue.trigger;

import android.content.Context;

import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats;

import io.reactivex.disposables.Disposable;

/**
 * A trigger that follows the trip's distance while it runs: each distance update (in meters) goes
 * to onTripDistanceUpdated, which decides from lastFireDistance whether to fire again.
 */
public abstract class RecurringDistanceTrigger extends AbstractTrigger {
    private static final String TAG = "RecurringDistanceTrigger";

    protected double lastFireDistance;
    private Disposable distanceSubscription;

    protected RecurringDistanceTrigger(Context context) {
        super(context);
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.DISTANCE;
    }

    protected abstract void onTripDistanceUpdated(double tripDistanceMeters);

    @Override
    public void start(AudioCueTriggersActiveTripStats stats) {
        super.start(stats);
        if (distanceSubscription == null || distanceSubscription.isDisposed()) {
            // Each update is a running total, so only the newest one matters.
            distanceSubscription = stats.getDistanceUpdatesInMeters()
                    .onBackpressureLatest()
                    .subscribe(this::onTripDistanceUpdated, e -> LogUtil.e(TAG, "Error in trip distance subscription", e));
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();
        if (distanceSubscription != null && !distanceSubscription.isDisposed()) {
            distanceSubscription.dispose();
        }
    }
}
