/*
 * Decodes device-specific ANT pages, tracks which kinds of bike data have gone without a fresh
 * page for too long, and broadcasts that stale set back to the device. Each page type clears its
 * related stale flags and restarts a delayed timer on the connection's handler, so a flag only
 * returns if no matching page arrives before the delay ends. The set lives in MustLock and is read
 * and changed only while holding that lock, both here and in the timer tasks. A rate reducer
 * limits how often the set is encoded and sent, and each decoded page is then handed to the
 * parent.
 */
package com.ralrevio.connector.conn.profiles;

import android.os.Handler;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.RateReducer;
import com.ralrevio.connector.pages.shimano.ANTDataPageShim;
import com.ralrevio.connector.pages.shimano.ANTDataPageShim.ANTDataPageShimType;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ANTCustomPccShim extends ANTCustomPcc {

    static final Logger			L								= new Logger("ANTCustomPccShim");

    /**
     * Timer delays per data type; each restarts from zero on a matching page, so a type is flagged
     * only after this long with no fresh page.
     */
    private static final long	BATTERY_LEVEL_STALE_TIME_MS		= TimeUnit.MINUTES.toMillis(10);
    private static final long	SYSTEM_STATUS_STALE_TIME_MS		= TimeUnit.MINUTES.toMillis(1);
    private static final long	CURRENT_SPEEDS_STALE_TIME_MS	= TimeUnit.SECONDS.toMillis(5);
    private static final long	SPEEDS_MAX_STALE_TIME_MS		= TimeUnit.MINUTES.toMillis(60);
    private static final long	GEAR_SHIFTING_ADJUSTMENT_STALE_TIME_MS	= TimeUnit.MINUTES
            .toMillis(60);
    private static final long	SUSPENSION_POSITION_STALE_TIME_MS	= TimeUnit.MINUTES.toMillis(1);

    @Override
    protected Logger L() {
        return L;
    }

    /**
     * Receives each decoded page; the parent given to the base class must implement this, because
     * getShimParent casts to it.
     */
    public interface Parent extends ANTCustomPcc.Parent {

        void onANTDataPageShim(ANTDataPageShim antDataPageShim);

    }

    /**
     * Throws ClassCastException if the registered parent does not implement this Parent.
     */
    protected Parent getShimParent() {
        return (Parent) super.getParent();
    }

    /**
     * Holds the shared stale set and serves as its lock. EnumSet ignores duplicate adds, so a type
     * flagged twice is still listed once.
     */
    static class MustLock {
        final Set<BikeDataType> staleBikeDataTypes = EnumSet.noneOf(BikeDataType.class);

        private MustLock() {
        }
    }

    /**
     * Package-visible so the timer task classes can lock on it and add stale types.
     */
    MustLock					mustLock						= new MustLock();

    /**
     * Broadcasts are encoded only when tooSoon() returns false, so many pages in quick succession
     * produce at most one broadcast per allowed interval.
     */
    private RateReducer			mBroadcastRateReducer;
    private Runnable			mBatteryLevelDataRequiredRunnable;
    private Runnable			mSpeedsCurrentDataRequiredRunnable;
    private Runnable			mSpeedsMaxDataRequiredRunnable;
    private Runnable			mGearShiftingAdjustmentDataRequiredRunnable;
    private Runnable			mSystemStatusDataRequiredRunnable;
    private Runnable			mSuspensionStatusDataRequiredRunnable;

    @Override
    protected void onANTDataPageDeviceTypeSpecific(byte[] antPayload) {
        // Returns null when the payload can't be decoded; that path logs and returns without a
        // broadcast or a parent callback.
        final ANTDataPageShim antDataPageShim = ANTDataPageShim.create(antPayload);

        if (antDataPageShim == null) {
            L.e("onANTDataPageDeviceTypeSpecific create FAILED");
            return;
        } else {
            final ANTDataPageShimType type = antDataPageShim.getANTDataPageShimType();

            final Handler thread = getThread();
            byte[] broadcastData = null;

            // Clearing flags and encoding share one lock hold, so a timer task can't add a type
            // between the two and the encoded bytes match the set just updated.
            synchronized (mustLock) {
                // Data just received is fresh: clear its stale flags and restart its stale timer
                switch (type) {
                    case BIKE_STATUS:
                        mustLock.staleBikeDataTypes.remove(BikeDataType.FRONT_SPEEDS_MAX);
                        mustLock.staleBikeDataTypes.remove(BikeDataType.REAR_SPEEDS_MAX);
                        // Removing the pending task before posting keeps one timer per type; e.g.
                        // pages at 0 and 30 min leave one timer due at 90 min, not two.
                        thread.removeCallbacks(mSpeedsMaxDataRequiredRunnable);
                        thread.postDelayed(mSpeedsMaxDataRequiredRunnable,
                                SPEEDS_MAX_STALE_TIME_MS);
                        break;
                    case GEAR_SHIFTING_ADJUSTMENT:
                        mustLock.staleBikeDataTypes.remove(BikeDataType.FRONT_ADJUSTMENT_CURRENT);
                        mustLock.staleBikeDataTypes.remove(BikeDataType.REAR_ADJUSTMENT_CURRENT);
                        mustLock.staleBikeDataTypes.remove(BikeDataType.FRONT_ADJUSTMENT_MIN);
                        mustLock.staleBikeDataTypes.remove(BikeDataType.REAR_ADJUSTMENT_MIN);
                        mustLock.staleBikeDataTypes.remove(BikeDataType.FRONT_ADJUSTMENT_MAX);
                        mustLock.staleBikeDataTypes.remove(BikeDataType.REAR_ADJUSTMENT_MAX);
                        thread.removeCallbacks(mGearShiftingAdjustmentDataRequiredRunnable);
                        thread.postDelayed(mGearShiftingAdjustmentDataRequiredRunnable,
                                GEAR_SHIFTING_ADJUSTMENT_STALE_TIME_MS);
                        break;
                    case SUSPENSION_STATUS:
                        mustLock.staleBikeDataTypes.remove(BikeDataType.SUSPENSION_POSITION);
                        thread.removeCallbacks(mSuspensionStatusDataRequiredRunnable);
                        thread.postDelayed(mSuspensionStatusDataRequiredRunnable,
                                SUSPENSION_POSITION_STALE_TIME_MS);
                        break;
                    // This one page refreshes three groups, each with its own delay: current
                    // speeds 5 s, battery 10 min, system status 1 min.
                    case BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS:
                        // Current speed data
                        mustLock.staleBikeDataTypes.remove(BikeDataType.FRONT_SPEEDS_CURRENT);
                        mustLock.staleBikeDataTypes.remove(BikeDataType.REAR_SPEEDS_CURRENT);
                        thread.removeCallbacks(mSpeedsCurrentDataRequiredRunnable);
                        thread.postDelayed(mSpeedsCurrentDataRequiredRunnable,
                                CURRENT_SPEEDS_STALE_TIME_MS);
                        // Battery level
                        mustLock.staleBikeDataTypes.remove(BikeDataType.BATTERY_INDICATOR);
                        thread.removeCallbacks(mBatteryLevelDataRequiredRunnable);
                        thread.postDelayed(mBatteryLevelDataRequiredRunnable,
                                BATTERY_LEVEL_STALE_TIME_MS);
                        // System status
                        mustLock.staleBikeDataTypes.remove(BikeDataType.SYSTEM_STATUS);
                        thread.removeCallbacks(mSystemStatusDataRequiredRunnable);
                        thread.postDelayed(mSystemStatusDataRequiredRunnable,
                                SYSTEM_STATUS_STALE_TIME_MS);
                        break;
                    // Other page types clear no flags but can still trigger a broadcast and still
                    // reach the parent.
                    default:
                        break;
                }

                if (!mBroadcastRateReducer.tooSoon()) {
                    broadcastData = ANTDataPageShimAntSlaveStatus.encodePayload(mustLock.staleBikeDataTypes);
                }
            }

            // The bytes are sent after the lock is released, so the send call never runs while the
            // timer tasks are waiting on that lock.
            if (broadcastData != null) {
                // Broadcast the stale data types so the device resends them
                setBroadcastData(broadcastData);
            }
        }

        // Runs for each page that decoded, whether or not a broadcast went out.
        getShimParent().onANTDataPageShim(antDataPageShim);
    }

}
